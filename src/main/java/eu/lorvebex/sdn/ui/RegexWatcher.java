package eu.lorvebex.sdn.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.entrybox.RegexEntryBox;

import java.util.regex.Pattern;

/**
 * A {@link TextWatcher} which revalidates the {@link RegexEditorView} and enables the dialog's
 * positive button when the pattern is valid and differs from the current one.
 */
public final class RegexWatcher implements TextWatcher {

    public final RegexEditorView view;

    public RegexWatcher(RegexEditorView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Update regex pattern state
        view.updateState();
        RegexEditorView.DataListener listener = view.dataListener;
        if (listener != null) {
            view.mRegexInput.getText().toString();
            view.mTestInput.getText().toString();
            // This assumes the listener is a RegexEntryBox; any
            // other listener type throws ClassCastException.
            RegexEntryBox editor = (RegexEntryBox) listener;
            RegexEditorView.RegexState regexState = editor.regexEditor.getRegexState();
            boolean changed = false;
            // An invalid pattern always leaves the button disabled. A valid one enables it only
            // when it differs from the stored pattern or when nothing is stored yet.
            if (regexState != RegexEditorView.RegexState.INVALID) {
                Pattern current = (Pattern) editor.data;
                Pattern pattern = editor.regexEditor.getPattern();
                // The comparison uses the pattern source strings, because Pattern does not
                // override equals.
                if (!(current != null && current.pattern().equals(pattern.pattern()))) {
                    changed = true;
                }
            }
            // -1 selects the dialog's positive button.
            editor.dialog.getButton(-1).setEnabled(changed);
        }
    }

}
