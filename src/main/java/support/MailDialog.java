package support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.core.InstallIdStore;
import app.dialog.DialogClickListener2;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

/**
 * Asks before writing a support mail; the mail carries the device details and the install id
 * from installIdProvider.
 */
public class MailDialog extends DialogFragment {
    public static final int defaultId = 0;
    public InstallIdStore installIdProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched from the app component only when not already set, so a value put in before
        // attaching is kept.
        if (installIdProvider == null) installIdProvider = App.getInstance().appComponent.installIdStoreProvider.get();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sending goes through DialogClickListener2 with code 20 and this fragment; cancel just
        // closes, and no mail is written.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.support_mail_title)
                .setMessage(R.string.support_mail_message)
                .setPositiveButton(R.string.button_send, new DialogClickListener2(20, this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
