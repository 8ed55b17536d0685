package cleanerui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dialogs.DialogCloseListener;

import eu.lorvebex.sdn.R;

/**
 * A dialog with a hint text (argument "content") and an OK button.
 */
public final class HintDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing "content" argument gives a null message. requireArguments throws if no
        // arguments were set at all.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("content"))
                .setPositiveButton(R.string.button_ok, new DialogCloseListener(0))
                .create();
    }
}
