/*
 * Common base for app-control tasks; it passes AppScanResult.class to the WorkerTask constructor.
 */
package eu.lorvebex.sdn.appcontrol.core;

import appcontrol.AppScanResult;
import app.worker.WorkerTask;

public abstract class AppControlTask extends WorkerTask {
    public AppControlTask() {
        super(AppScanResult.class);
    }
}
