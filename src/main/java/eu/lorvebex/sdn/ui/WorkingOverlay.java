package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen while its worker runs: a spinner with the worker's message and sub-message.
 */
public final class WorkingOverlay extends LinearLayout {
    public final TextView message;
    public final TextView subMessage;

    public WorkingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so touches land on the overlay and don't reach the screen beneath it.
        setClickable(true);
        // The spinner is the first child, above the message and the sub-message in the vertical
        // layout.
        addView(new ProgressBar(context));
        message = new TextView(context);
        subMessage = new TextView(context);
        message.setGravity(Gravity.CENTER);
        subMessage.setGravity(Gravity.CENTER);
        addView(message);
        addView(subMessage);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setSubMessage(String text) {
        subMessage.setText(text);
    }
}
