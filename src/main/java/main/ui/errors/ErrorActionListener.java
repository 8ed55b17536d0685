/*
 * Handles a click on an error-screen button, choosing the behavior by the action code given at
 * construction. Code 0 closes every activity and ends the app's process. Any other code opens the
 * system settings page that lists all installed apps.
 */
package main.ui.errors;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.errors.CoreErrorActivity;
import eu.lorvebex.sdn.main.ui.errors.OreoInstantAppsFragment;

public final class ErrorActionListener implements View.OnClickListener {
    public final int action;

    public final OreoInstantAppsFragment fragment;

    public ErrorActionListener(OreoInstantAppsFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (this.action) {
            case 0:
                // Close the app and end its process.
                ((CoreErrorActivity) fragment.requireActivity()).finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            default:
                // Open the system list of all apps.
                Intent intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Context context = fragment.getContext();
                    Toast.makeText(context, R.string.status_unavailable, 0).show();
                }
        }
    }
}
