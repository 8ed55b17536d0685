package eu.lorvebex.sdn.tools.debug.recording.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

/**
 * Binds the recording screen's views onto the activity's fields and its share button to onShare.
 */
public final class RecorderActivity_ViewBinding implements Unbinder {
    public RecorderActivity target;
    public View shareView;

    public RecorderActivity_ViewBinding(RecorderActivity target, View source) {
        this.target = target;

        // The share button must be in the layout: a null here fails at setOnClickListener.
        View share = source.findViewById(R.id.btn_share);
        target.share = (Button) share;
        // The view is kept so that unbind can detach the click listener, which holds the activity.
        this.shareView = share;
        share.setOnClickListener(v -> target.onShare());
        target.recordingSize = (TextView) source.findViewById(R.id.recording_size);
        target.recordingPath = (TextView) source.findViewById(R.id.recording_path);
        target.recordingCompressedSize = (TextView) source.findViewById(R.id.recording_compressed_size);
        target.loadingBar = (ProgressBar) source.findViewById(R.id.loading_bar);
    }

    @Override
    public final void unbind() {
        // A second unbind throws before the listener is touched, so a listener is detached at most
        // once.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
    }
}
