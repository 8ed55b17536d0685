package progress;

import android.content.Context;

import app.ui.PollingTask;

/**
 * Told by a PollingTask about every half second, and a last time when it stops.
 */
public interface ProgressUpdater extends PollingTask.PollListener {

    /**
     * last is true only on the final call after the task stops.
     */
    void update(Context context, PollingTask task, boolean last);
}
