package cleanup;

import android.app.Activity;

import eu.lorvebex.sdn.statistics.ui.StatisticsPreferencesFragment;

/**
 * Trims the statistics database to the given number of days off the UI thread, then shows the new
 * database size on the settings screen while it is still shown.
 */
public final class TrimTask implements Runnable {
    public final int days;
    public final int kind;
    public final StatisticsPreferencesFragment fragment;

    public TrimTask(int days, int kind, StatisticsPreferencesFragment fragment) {
        this.days = days;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the calling thread, so truncate finishes before the size is read.
        fragment.historyDatabase.truncate(days);
        // getActivity is null once the fragment is detached, and then no update is posted.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // The fragment can be removed between posting and running, so it is checked again
                // here.
                if (fragment.isAdded()) fragment.updateDatabaseSize();
            });
        }
    }
}
