package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import eu.lorvebex.sdn.R;

/**
 * The settings screen's "follow" entry: tells where news about the app are published.
 */
public final class InfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener: AlertDialog dismisses itself on a button click, so
        // nothing more is needed.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.info_follow_message)
                .setPositiveButton(R.string.button_ok, null)
                .create();
    }
}
