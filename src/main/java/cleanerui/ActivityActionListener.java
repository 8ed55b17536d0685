package cleanerui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import accessibility.AccessibilityLauncher;

/**
 * Buttons of the app cleaner's dialogs that leave for a system screen: kind 0 the accessibility
 * settings (to enable the service), 1 the system's storage settings (to clear caches by hand).
 */
public final class ActivityActionListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int kind;

    public ActivityActionListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind but 0 opens the storage settings.
        if (kind == 0) {
            new AccessibilityLauncher(context).open();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
