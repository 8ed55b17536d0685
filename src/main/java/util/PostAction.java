package util;

import app.worker.Worker;
import app.worker.WorkerHub;

/**
 * Run when WorkerHub shuts down, after the queues were dropped: cancels the task each worker is
 * on and lets it close what it holds open.
 */
public final class PostAction implements Runnable {
    public final int kind;
    public final WorkerHub hub;

    public PostAction(int kind, WorkerHub hub) {
        this.kind = kind;
        this.hub = hub;
    }

    @Override
    public final void run() {
        // Iterates under the list's own lock, so any code that locks the same list waits until
        // every worker is cancelled and cleaned up.
        synchronized (hub.workers2) {
            for (Worker worker : hub.workers2) {
                worker.cancel(true);
                worker.cleanUp(true);
            }
        }
    }
}
