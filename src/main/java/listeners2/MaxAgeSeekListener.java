/*
 * Keeps the maximum-age seek bar, its label and the stored setting in step: each progress change,
 * from the user or from code, relabels the bar and saves the day count.
 */
package listeners2;

import android.widget.SeekBar;
import android.widget.TextView;

import searcher.SearcherSettings;

public final class MaxAgeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView maxAgeLabel;
    public final SearcherSettings settings;

    public MaxAgeSeekListener(TextView maxAgeLabel, SearcherSettings settings) {
        super();
        this.maxAgeLabel = maxAgeLabel;
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
        // Passes null for the seek bar so only the label changes, since the bar already holds this
        // value.
        AgeLabelUpdater.updateAgeLabel(p, null, this.maxAgeLabel);
        // Zero days is saved as 0 and shown as a dash.
        this.settings.preferences.edit().putInt("searcher.search.maxage.days", p).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
