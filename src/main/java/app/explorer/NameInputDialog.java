/*
 * Asks for a name in one text field, with Cancel and Add buttons. The field is refilled from saved
 * state after recreation, or else from the "input" argument. onSaveInstanceState writes it back
 * under the same key. AddButtonWatcher enables Add only while the field is non-empty, and a
 * ButtonEnabler is attached to run when the dialog is shown. Button presses go to
 * DialogCloseListener and DialogClickListener2.
 */
package app.explorer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dialogs.DialogCloseListener;
import app.dialog.DialogClickListener2;
import eu.lorvebex.sdn.R;

public class NameInputDialog extends DialogFragment {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Assigned in onCreateDialog and read in onSaveInstanceState, so saving relies on the dialog
     * having been created first.
     */
    public EditText inputField;

    /**
     * Reports text edits to the dialog's positive button; it keeps a reference only to that
     * dialog.
     */
    public static final class AddButtonWatcher implements TextWatcher {

        public final AlertDialog dialog;

        public AddButtonWatcher(AlertDialog dialog) {
            this.dialog = dialog;
        }

        // -1 is the positive button
        @Override
        public final void afterTextChanged(Editable editable) {
            // For example, deleting the last character gives length 0 and disables Add; typing one
            // character enables it again.
            this.dialog.getButton(-1).setEnabled(editable.length() > 0);
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    public interface InputDialogCallback {
    }

    public NameInputDialog.InputDialogCallback callback;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inflated layout must contain R.id.editText; the code does not check findViewById for
        // null.
        View dialogView = (ViewGroup) requireActivity().getLayoutInflater().inflate(R.layout.explorer_dialog_simple_padded_edittext, null);
        this.inputField = dialogView.findViewById(R.id.editText);
        // InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        this.inputField.setInputType(524288);


        String arguments;
        // Saved state wins over the arguments, so text typed before recreation is not replaced by
        // the initial argument value.
        if (savedInstanceState != null) {
            arguments = savedInstanceState.getString("input");
            this.inputField.setText(arguments);
        } else {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                arguments = bundle.getString("input");
                this.inputField.setText(arguments);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setView(dialogView);
        builder.setMessage(R.string.label);
        builder.setNegativeButton(this.getActivity().getText(R.string.button_cancel), new DialogCloseListener(12));
        builder.setPositiveButton(this.getActivity().getText(R.string.button_add), new DialogClickListener2(12, this));
        AlertDialog addButtonDialog = builder.create();
        // The show listener is attached before the dialog is returned, so it is in place for the
        // first show.
        addButtonDialog.setOnShowListener(new ButtonEnabler(this, addButtonDialog, 1));

        // Added after the text was set above, so seeding the field does not call the watcher; only
        // later edits do.
        this.inputField.addTextChangedListener(new AddButtonWatcher(addButtonDialog));

        return addButtonDialog;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Uses key "input", the one read in onCreateDialog, so the saved text is restored on
        // recreation.
        outState.putString("input", this.inputField.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
