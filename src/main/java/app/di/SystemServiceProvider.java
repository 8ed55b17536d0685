/*
 * Supplies an Android system object derived from the Context the wrapped provider returns, chosen
 * by type: 0 the ContentResolver, 1 a NotificationManagerCompat, 2 the platform
 * NotificationManager, 3 the PackageManager, and any other type the path of the app's shared_prefs
 * directory. Nothing is cached, so the Context is fetched and the lookup repeated on every get.
 */
package app.di;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;

import core.task.PathUtils;
import dagger.internal.Factory;
import javax.inject.Provider;
import modules.GlobalModule;
import androidx.core.app.NotificationManagerCompat;

public final class SystemServiceProvider implements Factory {
    public final int type;
    public final GlobalModule module;
    public final Provider contextProvider;

    public SystemServiceProvider(GlobalModule module, Provider contextProvider, int type) {
        this.type = type;
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        int type = this.type;
        Provider contextProvider = this.contextProvider;
        switch (type) {
            case 0: {
                Context context = (Context) contextProvider.get();
                ContentResolver contentResolver = context.getContentResolver();
                // The null checks for cases 0, 2 and 3 make a missing service fail here with
                // NullPointerException instead of reaching a caller.
                if (contentResolver == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return contentResolver;
            }
            case 1: {
                Context context = (Context) contextProvider.get();
                // NotificationManagerCompat.from builds a compat wrapper rather than returning a
                // looked-up service, so this case has no null check.
                return NotificationManagerCompat.from(context);
            }
            case 2: {
                Context context = (Context) contextProvider.get();
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                NotificationManager systemService = (NotificationManager) context.getSystemService("notification");
                if (systemService == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return systemService;
            }
            case 3: {
                Context context = (Context) contextProvider.get();
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageManager;
            }
            default: {
                Context context = (Context) contextProvider.get();
                // The cache directory's parent is the app data directory, e.g. /data/user/0/pkg
                // for /data/user/0/pkg/cache, and shared_prefs is joined under it.
                return PathUtils.join(context.getCacheDir().getParent(), "shared_prefs");
            }
        }
    }
}
