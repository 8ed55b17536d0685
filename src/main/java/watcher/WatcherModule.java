package watcher;

import android.content.Context;

import eu.lorvebex.sdn.App;
import androidx.core.app.NotificationManagerCompat;

/**
 * The uninstall watcher: after an app is removed, the corpse finder's scan of its leftovers is
 * shown as a notification through this module's helper, and dismissed when they are deleted.
 */
public final class WatcherModule {
    public static final String TAG = App.logTag("CorpseFinder", "UninstallWatcher");

    public final Context context;
    /**
     * Posts and cancels the leftover notifications.
     */
    public final NotificationManagerCompat notificationHelper;

    /**
     * Both collaborators come from the caller; the module keeps no other state.
     */
    public WatcherModule(Context context, NotificationManagerCompat notificationHelper) {
        this.context = context;
        this.notificationHelper = notificationHelper;
    }
}
