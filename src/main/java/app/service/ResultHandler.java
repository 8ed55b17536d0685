/*
 * One TaskCallback class serves four roles, chosen by kind. Kind 0 releases the service wake lock
 * on success, 1 sends a widget update, 2 pushes the inverse of success into the service's running
 * subject, and any other value refreshes the notification helper's foreground state, plus the
 * result notification on success. target must match the type that kind expects, or the cast throws
 * ClassCastException. onResult returns false in every case.
 */
package app.service;

import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.ServiceNotificationHelper;
import eu.lorvebex.sdn.main.core.TaskExecutor;
import logging.Logger2;

public final class ResultHandler implements TaskExecutor.TaskCallback {
    public final int kind;
    public final Object target;

    public ResultHandler(int kind, Object target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onResult(boolean success) {
        switch (kind) {
            case 0:
                SDMService service = (SDMService) target;
                if (success) {
                    // Synchronizes on the same monitor that WakeLockAcquirer uses, so a release
                    // cannot interleave with creating and acquiring a new lock.
                    synchronized (service.wakeLockMonitor) {
                        if (service.wakeLock != null) {
                            Logger2.tag(SDMService.TAG).debug("All tasks processed, releasing wakelock.");
                            try {
                                service.wakeLock.release();
                            } catch (SecurityException e) {
                                Logger2.tag(SDMService.TAG).error(e, "Failed to release worker wakelock. Modified permissions?");
                            }
                            // The field is cleared even when release throws, so a later task batch
                            // can create and acquire a fresh lock.
                            service.wakeLock = null;
                        }
                    }
                } else {
                    service.getClass();
                }
                break;
            case 1:
                service = (SDMService) target;
                service.sendWidgetUpdate();
                break;
            case 2:
                service = (SDMService) target;
                // Running is the inverse of success: onResult(false) emits true and onResult(true)
                // emits false.
                service.runningSubject.onNext(!success);
                break;
            default:
                ServiceNotificationHelper helper = (ServiceNotificationHelper) target;
                helper.updateForegroundState();
                if (success) {
                    helper.updateResultNotification();
                }
                break;
        }

        return false;
    }

}
