package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import eu.lorvebex.sdn.R;

/**
 * Tells about the app that follows this one (the one-click screen's successor button).
 */
public class InfoDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so a tap on it only closes the dialog and nothing else
        // happens.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.oneclick_successor_title)
                .setMessage(R.string.oneclick_successor_info)
                .setPositiveButton(R.string.button_ok, null)
                .create();
    }
}
