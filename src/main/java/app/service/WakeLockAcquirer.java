/*
 * Despite its name, cancel() acquires a partial wake lock for the service, but only when no tasks
 * are active and no lock is already held. This keeps the device awake while a new batch of tasks
 * runs. It works with ResultHandler kind 0, which releases the lock and clears the field under the
 * same monitor.
 */
package app.service;

import android.content.Context;
import android.os.PowerManager;

import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.TaskExecutor;
import logging.Logger2;

public final class WakeLockAcquirer implements TaskExecutor.Cancellable {

    public final SDMService service;

    public WakeLockAcquirer(SDMService service) {
        this.service = service;
    }

    @Override
    public final void cancel() {
        synchronized (service.wakeLockMonitor) {
            // Both conditions must hold: a busy executor or an existing lock leaves things
            // unchanged, so repeated calls never stack locks.
            if (service.eventBus.activeTaskCount.get() == 0 && service.wakeLock == null) {
                PowerManager pM = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
                service.wakeLock = pM.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:sdmservice");
                // Without reference counting, a single release() frees the lock no matter how many
                // times it was acquired.
                service.wakeLock.setReferenceCounted(false);
                Logger2.tag(SDMService.TAG).debug("Acquiring wakelock while processing tasks.");
                try {
                    // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock expires after ten
                    // minutes even if it is never released. A failed acquire is logged, but the
                    // lock object stays in the field.
                    service.wakeLock.acquire(10 * 60 * 1000L);
                } catch (Exception e) {
                    Logger2.tag(SDMService.TAG).error(e, "Failed to aquire worker wakelock. Modified permissions?");
                }
            }
        }
    }
}
