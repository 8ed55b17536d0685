package support;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.DialogClickListener2;
import eu.lorvebex.sdn.R;

/**
 * About the app: its name and version, with a button to its store page.
 */
public class InfoDialog extends DialogFragment {
    public static final int defaultId = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null when the lookup fails or no version name is set. The dialog then shows only
        // its title and buttons, with no message.
        String version;
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        // The store button hands code 19 and this fragment to DialogClickListener2; OK only closes
        // the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.app_name)
                .setMessage(version != null ? getString(R.string.info_version, version) : null)
                .setPositiveButton(R.string.button_store_page, new DialogClickListener2(19, this))
                .setNegativeButton(android.R.string.ok, null)
                .create();
    }
}
