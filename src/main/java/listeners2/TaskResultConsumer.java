/*
 * Receives the bound service's local binder and submits the stored explorer task to the service's
 * task registry. For any type other than 0, it first cancels the explorer worker and then submits.
 */
package listeners2;

import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.main.core.SDMService;

import io.reactivex.rxjava3.functions.Consumer;

import explorer.ExplorerWorker;

public final class TaskResultConsumer implements Consumer {
    public final CDTask task;
    public final int type;

    public TaskResultConsumer(CDTask task, int type) {
        super();
        this.type = type;
        this.task = task;
    }

    @Override
    public void accept(Object o) {
        switch (this.type) {
            case 0: {
                // The emitted object must be the service's LocalBinder, or the cast fails.
                SDMService.LocalBinder binder = (SDMService.LocalBinder)o;
                binder.service.taskRegistry.submit(this.task);
                break;
            }
            default: {
                SDMService.LocalBinder binder = (SDMService.LocalBinder)o;
                // The cancel happens before the submit, so the worker has already been told to
                // stop when the new task is handed over.
                binder.service.taskRegistry.obtainWorker(ExplorerWorker.class).cancel();
                binder.service.taskRegistry.submit(this.task);
                break;
            }
        }
    }
}
