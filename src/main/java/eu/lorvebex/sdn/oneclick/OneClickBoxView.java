package eu.lorvebex.sdn.oneclick;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.worker.WorkerStatus;

import eu.lorvebex.sdn.R;

/**
 * One tool's box on the one-click screen: its name, what its worker is doing or has found, and a
 * button for the operation the tool offers next.
 */
public class OneClickBoxView extends LinearLayout {
    public final TextView caption;
    public final TextView statusText;
    public final Button actionButton;
    public OneClickOperation operation = OneClickOperation.NONE;

    /**
     * What the box's button offers: nothing, cancelling the running work, acting on the results,
     * scanning, or running all.
     */
    public enum OneClickOperation {
        NONE, CANCEL, ACTION, SCAN, RUN
    }

    /**
     * Where a tool stands: its worker runs, its state is still being gathered, it has results to
     * act on, or its results are gone (nothing found or deleted).
     */
    public enum State {
        WORKING, GATHERING, SCANNED, DELETED
    }

    public OneClickBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 8dp to pixels, e.g. 8 × density 2.0 = 16px. Fractions are truncated toward
        // zero.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        caption = new TextView(context);
        statusText = new TextView(context);
        actionButton = new Button(context);
        // The caption is read first, then the TypedArray is recycled so it goes back to the pool.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.OneClickBoxView);
        caption.setText(values.getString(R.styleable.OneClickBoxView_oneclickCaption));
        values.recycle();
        addView(caption);
        addView(statusText);
        addView(actionButton);
        // The button stays hidden until update() names an operation.
        actionButton.setVisibility(GONE);
    }

    public void setBoxClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /**
     * Shows the worker's state and the operation its button offers (none hides the button).
     */
    public void update(WorkerStatus status, OneClickOperation operation) {
        // A null operation counts as NONE.
        this.operation = operation != null ? operation : OneClickOperation.NONE;
        // A working worker shows its title, and an idle one its message. A null text shows as
        // empty.
        String text = status.working ? status.title : status.message;
        statusText.setText(text != null ? text : "");
        // ACTION is labelled as delete. NONE keeps the old label, but the button is hidden below.
        switch (this.operation) {
            case CANCEL:
                actionButton.setText(R.string.button_cancel);
                break;
            case ACTION:
                actionButton.setText(R.string.button_delete);
                break;
            case SCAN:
                actionButton.setText(R.string.button_scan);
                break;
            case RUN:
                actionButton.setText(R.string.button_run);
                break;
            default:
                break;
        }
        actionButton.setVisibility(this.operation == OneClickOperation.NONE ? GONE : VISIBLE);
    }
}
