/*
 * Task callback that logs a debug line when external tasks have finished and returns the finished
 * flag unchanged as its result.
 */
package app.service;

import eu.lorvebex.sdn.main.core.InternalTaskReceiver;
import eu.lorvebex.sdn.main.core.TaskExecutor;
import logging.Logger2;

public final class ExternalTaskCallback implements TaskExecutor.TaskCallback {
    @Override
    public final boolean onResult(boolean finished) {
        if (finished) {
            Logger2.tag(InternalTaskReceiver.TAG).debug("External tasks processed.");
            return true;
        } else {
            return false;
        }
    }
}
