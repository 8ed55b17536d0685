/*
 * Rx consumer for the debug screen that reads each emitted value according to the kind passed to
 * the constructor. Kind 0 takes a Throwable and shows its message as a long toast. Kind 1 takes
 * DebugOptions, shows or hides the recording state and path, and turns the trigger off while
 * recording. Any other kind takes a Boolean, refreshes the armed status and enables the armed
 * toggle from that value. A value of the wrong type for the kind fails at the cast.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.debug.DebugOptions;
import eu.lorvebex.sdn.main.ui.DebugFragment;
import io.reactivex.rxjava3.functions.Consumer;
import checks.Preconditions;

public final class DebugFragmentConsumer implements Consumer {
    public final int kind;
    public final DebugFragment fragment;

    public DebugFragmentConsumer(DebugFragment debugFragment, int kind) {
        this.kind = kind;
        this.fragment = debugFragment;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        DebugFragment debugFragment = this.fragment;
        // 0: error toast, 1: recording state, otherwise: experimental mode flag
        switch (kind) {
            case 0:
                Throwable error = (Throwable) value;
                Preconditions.checkParameterNotNull("this$0", debugFragment);
                Context context = debugFragment.requireContext();
                String message = error.getMessage();
                if (message == null) {
                    // A Throwable with no message still produces a toast, with the text Error.
                    message = "Error";
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, message, 1).show();
                return;
            case 1:
                DebugOptions debugOptions = (DebugOptions) value;
                Preconditions.checkParameterNotNull("this$0", debugFragment);
                boolean recording = debugOptions.recording;
                View view = debugFragment.debugRecordingState;
                if (view == null) {
                    Preconditions.throwUninitialized("debugRecordingState");
                    throw null;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the state line takes no layout space
                // when nothing is recording.
                view.setVisibility(recording ? 0 : 8);
                TextView textView = debugFragment.debugRecordingState;
                if (textView == null) {
                    Preconditions.throwUninitialized("debugRecordingState");
                    throw null;
                }
                // The path is set even while the line is hidden; for example, recording false
                // still writes recorderPath.
                textView.setText(debugOptions.recorderPath);
                View view2 = debugFragment.debugRecordingTrigger;
                if (view2 == null) {
                    Preconditions.throwUninitialized("debugRecordingTrigger");
                    throw null;
                }
                // The trigger stays disabled while recording is true and is enabled again by the
                // next emission with recording false.
                view2.setEnabled(!recording);
                return;
            default:
                final Boolean bool = (Boolean) value;
                Preconditions.checkParameterNotNull("this$0", debugFragment);
                // updateArmedStatus runs before the armedToggle check, so it still runs when the
                // toggle is unset.
                debugFragment.updateArmedStatus();
                View view3 = debugFragment.armedToggle;
                if (view3 == null) {
                    Preconditions.throwUninitialized("armedToggle");
                    throw null;
                }
                // A null Boolean fails here, before unboxing is reached.
                Preconditions.checkExpressionNotNull("isExperimental", bool);
                view3.setEnabled(bool.booleanValue());
                return;
        }
    }
}
