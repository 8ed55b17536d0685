/*
 * Runnable that calls the listener's update(context, this, false) about every 500 ms until running
 * turns false or the sleep is interrupted, then makes one last call with true.
 */
package app.ui;

import android.content.Context;

import app.core.ProgressCallback;
import progress.ProgressUpdater;

public final class PollingTask implements Runnable {
    public Thread thread;
    public final Context context;
    public long lastTime;
    public volatile boolean running = true;
    public final ProgressCallback settings;
    public final PollListener listener;

    public PollingTask(Context context, ProgressCallback settings, ProgressUpdater listener) {
        this.context = context;
        this.settings = settings;
        this.listener = listener;
    }

    public interface PollListener {
    }

    @Override
    public void run() {
        // running is volatile, so a false set from another thread ends the loop after the current
        // pass; an interrupt during update stays pending unless update clears it, and the next
        // sleep then throws at once.
        while (running) {
            try {
                ((ProgressUpdater) listener).update(context, this, false);
                Thread.sleep(500);
            } catch (InterruptedException ignore) {
                running = false;
            }
        }
        ((ProgressUpdater) listener).update(context, this, true);
    }


}
