/*
 * Formats a day count as a pluralised age label, shows a dash for zero, and moves a seek bar to
 * match when one is given.
 */
package listeners2;

import android.widget.SeekBar;
import android.widget.TextView;

import eu.lorvebex.sdn.R;

public final class AgeLabelUpdater {

    public static void updateAgeLabel(int days, SeekBar seekBar, TextView label) {
        label.setText((days == 0 ? "-" : label.getResources().getQuantityString(R.plurals.age_x_days, days, new Object[]{days})));
        if(seekBar != null) {
            seekBar.setProgress(days);
        }
    }
}
