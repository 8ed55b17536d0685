/*
 * Edits a string through a multi-line EditText seeded with the current data. A text watcher
 * enables the dialog's positive button whenever the text is non-empty, and editor actions go to a
 * SearchEditorActionListener holding this box. getData returns the text, with empty text reported
 * as null.
 */
package app.entrybox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

import listeners2.SearchEditorActionListener;

import util.StringUtils;

import layout.Layouts;

public final class TextEntryBox extends EntryDataEditor {
    public EditText editText;

    @Override
    public final View createView() {
        int padding = StringUtils.dpToPx(getContext(), 16.0f);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(padding, padding, padding, 0);
        EditText editText = new EditText(getContext());
        this.editText = editText;
        // A null data value leaves the field empty.
        editText.setText((CharSequence) this.data);
        this.editText.setSingleLine(false);
        this.editText.setLayoutParams(new Layouts.LayoutParams(-1));
        linearLayout.addView(this.editText);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                boolean enabled;
                // Unlike the location box, this does not compare with the original value, so
                // retyping the starting text still enables the button.
                if (editable.length() > 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                AlertDialog dialog = TextEntryBox.this.dialog;
                dialog.getButton(-1).setEnabled(enabled);
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.editText.setOnEditorActionListener(new SearchEditorActionListener(2, this));
        return linearLayout;
    }

    @Override
    public final Object getData() {
        String text = this.editText.getText().toString();
        // Returning null for empty text keeps EntryBoxShowListener's button disabled and makes
        // ReplaceEntryClickListener add nothing.
        if (text.isEmpty()) {
            return null;
        }
        return text;
    }
}
