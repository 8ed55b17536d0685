package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.worker.WorkerStatus;
import eu.lorvebex.sdn.R;

/**
 * A bar above a tool's list while its worker runs: title, message, progress and a cancel button.
 */
public class WorkerStatusBar extends LinearLayout {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ProgressBar progressBar;
    public final View cancelButton;

    public WorkerStatusBar(Context context) {
        this(context, null);
    }

    public WorkerStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the layout's children straight into this bar, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_workerstatusbar, this, true);
        primaryText = findViewById(R.id.primary_text);
        secondaryText = findViewById(R.id.secondary_text);
        progressBar = findViewById(R.id.progressbar);
        cancelButton = findViewById(R.id.cancel);
    }

    /**
     * Hands the click to the listener once; the button stays disabled until the next status.
     */
    public static void handleClick(WorkerStatusBar bar, View.OnClickListener listener, View view) {
        // Disabling comes first so a second tap can't reach the listener before the next status
        // arrives; setStatus enables it again.
        bar.cancelButton.setEnabled(false);
        listener.onClick(view);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        if (listener == null) {
            cancelButton.setOnClickListener(null);
            cancelButton.setVisibility(GONE);
        } else {
            cancelButton.setVisibility(VISIBLE);
            cancelButton.setOnClickListener(v -> handleClick(this, listener, v));
        }
    }

    /**
     * Shown only while the worker works.
     */
    public void setStatus(WorkerStatus status) {
        // When not working the bar only hides; its texts and progress keep their last values.
        setVisibility(status.working ? VISIBLE : GONE);
        if (!status.working) return;
        // Every status while working re-enables cancel, undoing handleClick.
        cancelButton.setEnabled(true);
        primaryText.setText(status.title);
        secondaryText.setText(status.message);
        secondaryText.setVisibility(status.message == null ? GONE : VISIBLE);
        // A progressMax of zero or below has no range to fill, so it shows as indeterminate. For
        // example, max 0 spins, while max 10 with current 3 fills 30%.
        progressBar.setIndeterminate(status.indeterminate || status.progressMax <= 0);
        if (!progressBar.isIndeterminate()) {
            progressBar.setMax(status.progressMax);
            progressBar.setProgress(status.progressCurrent);
        }
    }
}
