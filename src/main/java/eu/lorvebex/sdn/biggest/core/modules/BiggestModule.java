/*
 * Binds the WorkerDelegate base to BiggestTask inputs, BiggestTask.Result outputs and the
 * BiggestWorker handed to the base.
 */
package eu.lorvebex.sdn.biggest.core.modules;

import biggest.BiggestWorker;

import app.worker.WorkerDelegate;

public abstract class BiggestModule extends WorkerDelegate<BiggestTask, BiggestTask.Result, BiggestWorker> {
    public BiggestModule(BiggestWorker toolWorker) { super(toolWorker); }
}
