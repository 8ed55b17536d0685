package accessibility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import logging.Logger2;

/**
 * Opens the system's accessibility settings, where the user switches the app's service on.
 */
public final class AccessibilityLauncher {
    public final Context context;

    public AccessibilityLauncher(Context context) {
        this.context = context;
    }

    public final void open() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.tag(AccServiceController.TAG).error(e, "No accessibility settings screen");
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
