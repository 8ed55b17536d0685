/*
 * Shows a slider preference's value in a dialog built in code, with a title, a large value label
 * and a seek bar stacked vertically. The seek bar starts at the preference's stored value and
 * reports each change back here. Values below the preference's minimum are pushed back up, and the
 * label is redrawn. The chosen value is written to the preference only when the dialog closes with
 * a positive result.
 */
package app.preferences.size;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import eu.lorvebex.sdn.ui.preferences.SliderPreference;

import util.StringUtils;

public class SliderPreferenceDialog extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    public TextView valueView;
    public TextView titleView;

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // 24 dp converted to pixels pads the left and right edges; top and bottom stay at zero.
        int margin = StringUtils.dpToPx(requireContext(), 24.0F);
        layout.setPadding(margin, 0, margin, 0);

        titleView = new TextView(requireContext());
        if (getSliderPreference().getTitle() != null) {
            titleView.setText(getSliderPreference().getTitle());
        }
        layout.addView(titleView);

        valueView = new TextView(requireContext());
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueView.setTextSize(32);
        LinearLayout.LayoutParams susp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(valueView, susp);

        seekBar = new SeekBar(requireContext());
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Max is set before progress so that a stored value above the seek bar's default maximum
        // is not clamped when it is applied.
        seekBar.setMax(getSliderPreference().getMax());
        seekBar.setProgress(getSliderPreference().getValue());
        updateValueText();

        builder.setView(layout);
        builder.setNegativeButton(null, null);
    }

    public final SliderPreference getSliderPreference() {
        return (SliderPreference) getPreference();
    }

    public final void updateValueText() {
        int progress = seekBar.getProgress();
        // With a plural resource, progress is both the quantity that picks the plural form and the
        // format argument; without one, the bare number is shown.
        if (getSliderPreference().getTitleResId() != 0) {
            valueView.setText(getResources().getQuantityString(getSliderPreference().getTitleResId(), progress, progress));
        } else {
            valueView.setText(String.valueOf(progress));
        }

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar has no minimum of its own, so a value below the preference's minimum is
        // snapped back. With a minimum of 5, dragging to 2 sets 5, which fires this callback again
        // before the label is redrawn.
        if (progress < getSliderPreference().getMin()) {
            seekBar.setProgress(getSliderPreference().getMin());
        }
        updateValueText();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            final int progress = seekBar.getProgress();
            getSliderPreference().setValue(progress);
        }
    }
}
