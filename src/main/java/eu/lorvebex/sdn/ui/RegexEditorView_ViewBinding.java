/*
 * Fills RegexEditorView's two input fields and their labels by id from the source view, and nulls
 * all four on unbind.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class RegexEditorView_ViewBinding implements Unbinder {
    public RegexEditorView target;

    public RegexEditorView_ViewBinding(RegexEditorView target, View source) {
        this.target = target;

        target.mRegexLabel = (TextView) source.findViewById(R.id.regexinput_label);
        target.mRegexInput = (EditText) source.findViewById(R.id.regexinput);
        target.mTestLabel = (TextView) source.findViewById(R.id.testinput_label);
        target.mTestInput = (EditText) source.findViewById(R.id.testinput);
    }

    @Override
    public final void unbind() {
        // Unbind is single-use: it nulls target first, so a repeat call finds null and throws.
        RegexEditorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRegexLabel = null;
            target.mRegexInput = null;
            target.mTestLabel = null;
            target.mTestInput = null;
        }
    }
}
