package appcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import apps.SortMode;

import core.task.PathUtils;

import eu.lorvebex.sdn.App;

/**
 * The app manager's settings, in their own preference file.
 */
public final class AppControlSettings {
    public static final String TAG = App.logTag("AppControl", "Settings");
    public static final String KEY_EXPORT_DESTINATION = "appcontrol.export.destination";

    public final Context context;
    public final SharedPreferences preferences;
    /**
     * The same object as preferences.
     */
    public final SharedPreferences prefs;

    public AppControlSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("appcontrol_settings", Context.MODE_PRIVATE);
        this.prefs = preferences;
    }

    public SortMode getSortMode() {
        // LABEL is the default while no sort mode is stored.
        return SortMode.fromKey(preferences.getString("appcontrol.sortmode", SortMode.LABEL.key));
    }

    public SortMode getAppControlSortMode() {
        return getSortMode();
    }

    /** Where exported APKs go; the public download folder unless the user picked another one. */
    public PathUtils getExportDestination() {
        String path = preferences.getString(KEY_EXPORT_DESTINATION, null);
        if (path != null) return PathUtils.fromPath(path);
        // Computed on each call; nothing is stored until setExportDestination runs.
        return PathUtils.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    public PathUtils getExportPath() {
        return getExportDestination();
    }

    /** Null goes back to the default folder. */
    public void setExportDestination(PathUtils destination) {
        // apply writes in the background, but reads from this SharedPreferences see the new value
        // at once.
        if (destination == null) preferences.edit().remove(KEY_EXPORT_DESTINATION).apply();
        else preferences.edit().putString(KEY_EXPORT_DESTINATION, destination.getPath()).apply();
    }
}
