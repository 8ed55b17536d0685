/*
 * Asks for the name of a new item, with Cancel and Create buttons and an optional file/directory
 * choice. The choice group is hidden unless the "allowMkFile" argument is true. Typed text is
 * saved under "newfolder_input" and restored when the fragment is recreated. CreateButtonWatcher
 * keeps Create enabled only while the name is non-empty, and a ButtonEnabler runs when the dialog
 * shows. NewItemListener and ItemType describe the result passed to a listener.
 */
package app.explorer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dialogs.DialogCloseListener;
import app.dialog.DialogClickListener2;
import eu.lorvebex.sdn.R;

public class NewItemDialog extends DialogFragment {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    public EditText inputField;
    /**
     * Holds the layout's rb_file radio button; this class only stores it.
     */
    public RadioButton typeRadio;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.explorer_dialog_newitem, null);
        this.typeRadio = dialogView.findViewById(R.id.rb_file);
        this.inputField = dialogView.findViewById(R.id.et_input);
        // InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        this.inputField.setInputType(524288);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setView(dialogView);
        builder.setNegativeButton(requireContext().getText(R.string.button_cancel), new DialogCloseListener(9));
        builder.setPositiveButton(this.getActivity().getText(R.string.button_create), new DialogClickListener2(11, this));
        // getArguments() is not null-checked, so the dialog needs an arguments bundle. A missing
        // "allowMkFile" key counts as false and hides the type group.
        if (!this.getArguments().getBoolean("allowMkFile", false)) {
            dialogView.findViewById(eu.lorvebex.sdn.R.id.rg_type).setVisibility(View.GONE);
        }
        builder.setMessage(R.string.input_enter_name);
        // Restores only when there is saved state: it clears the field, then appends the saved
        // text.
        if (bundle != null) {
            this.inputField.setText("");
            this.inputField.append(bundle.getString("newfolder_input"));
        }
        AlertDialog dialog = builder.create();
        // Attached after the restore above, so the restored text does not trigger the watcher.
        this.inputField.addTextChangedListener(new CreateButtonWatcher(dialog));
        dialog.setOnShowListener(new ButtonEnabler(this, dialog, 0));
        return dialog;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("newfolder_input", this.inputField.getText().toString());
        super.onSaveInstanceState(outState);
    }

    public interface NewItemListener {
        void onNewItem(String name, NewItemDialog.ItemType type);
    }

    /**
     * The two kinds of item that can be reported through NewItemListener.onNewItem.
     */
    public enum ItemType {
        Directory,
        File

    }

    public static final class CreateButtonWatcher implements TextWatcher {
        public final AlertDialog dialog;

        public CreateButtonWatcher(AlertDialog dialog) {
            super();
            this.dialog = dialog;
        }

        // -1 is the positive button
        @Override
        public final void afterTextChanged(Editable editable) {
            // getButton(-1) is the Create button, and it is enabled only while the length is above
            // 0.
            this.dialog.getButton(-1).setEnabled(editable.length() > 0);
        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }
}
