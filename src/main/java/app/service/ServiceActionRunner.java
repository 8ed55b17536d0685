/*
 * Executor action that, when run, refreshes the service's task registry; it holds the service only
 * to reach that registry.
 */
package app.service;

import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.TaskExecutor;

public final class ServiceActionRunner implements TaskExecutor.Action {
    public final SDMService service;

    public ServiceActionRunner(SDMService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.taskRegistry.refresh();
    }
}
