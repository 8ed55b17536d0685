/*
 * Notifier whose behavior depends on kind. Kind 0 treats target as an SDMService and sends a
 * widget update. Any other kind treats target as a ServiceNotificationHelper and updates its
 * foreground state. A target of the wrong type throws ClassCastException in notifyChanged.
 */
package app.service;

import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.ServiceNotificationHelper;
import eu.lorvebex.sdn.main.core.TaskExecutor;

public final class TaskAction implements TaskExecutor.Notifier {
    public final int kind;
    public final Object target;

    public TaskAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void notifyChanged() {
        switch (kind) {
            case 0:
                SDMService service = (SDMService) target;
                service.sendWidgetUpdate();
                break;
            default:
                ServiceNotificationHelper helper = (ServiceNotificationHelper) target;
                helper.updateForegroundState();
                break;
        }

    }
}
