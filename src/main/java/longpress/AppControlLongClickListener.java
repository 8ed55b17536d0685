package longpress;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import apps.AppObject;

/**
 * Long press on an app's icon in the app list: kind 0 opens the system's info screen of that app.
 */
public final class AppControlLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final View view;
    public final AppObject app;

    public AppControlLongClickListener(int kind, View view, AppObject app) {
        this.kind = kind;
        this.view = view;
        this.app = app;
    }

    @Override
    public boolean onLongClick(View clicked) {
        // Other kinds return false, so the long press is not consumed and normal handling goes on.
        if (kind != 0) return false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null));
        // NEW_TASK lets the screen start even when the view's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no screen to handle the intent, the error text is shown. The press still counts
            // as handled.
            Toast.makeText(view.getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
