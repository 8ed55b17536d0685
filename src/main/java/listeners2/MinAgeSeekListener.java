/*
 * Keeps the minimum-age seek bar, its label and the stored setting in step: each progress change,
 * whether user or programmatic, relabels the bar and saves the day count.
 */
package listeners2;

import android.widget.SeekBar;
import android.widget.TextView;

import searcher.SearcherSettings;

public final class MinAgeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView minAgeLabel;
    public final SearcherSettings settings;

    public MinAgeSeekListener(TextView minAgeLabel, SearcherSettings settings) {
        super();
        this.minAgeLabel = minAgeLabel;
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
        // A null seek bar limits the update to the label, since the bar already holds p.
        AgeLabelUpdater.updateAgeLabel(p, null, this.minAgeLabel);
        // Written with apply, so the preference write happens asynchronously.
        this.settings.preferences.edit().putInt("searcher.search.minage.days", p).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
