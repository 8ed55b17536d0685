/*
 * A Preference whose summary is not cut to a line limit: on each bind it raises the summary
 * TextView's max lines to Integer.MAX_VALUE and then lets the standard binding fill in the text.
 * The four constructors pass their arguments unchanged to the matching Preference constructors, so
 * the class can be created from XML or from code.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;

public class HighPreference extends Preference {


    @SuppressWarnings("unused")
    @TargetApi(21)
    public HighPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @SuppressWarnings("unused")
    public HighPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unused")
    public HighPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public HighPreference(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // Assumes the bound layout has an android.R.id.summary view; without one, summary is null
        // here.
        TextView summary = (TextView) holder.itemView.findViewById(android.R.id.summary);
        summary.setMaxLines(Integer.MAX_VALUE);
        super.onBindViewHolder(holder);
    }

}
