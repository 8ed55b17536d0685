package app.core;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import io.reactivex.rxjava3.core.Single;

/**
 * Asks the launcher to pin the shortcut the builder describes; the answer is false when the
 * launcher can't pin shortcuts.
 */
public final class ShortcutHelper {
    public final Context context;
    public ShortcutInfoCompat.Builder builder;

    public ShortcutHelper(Context context) {
        this.context = context;
    }

    /**
     * builder is read and built when the Single is subscribed, on every subscription, not when
     * show is called; it must be set by then.
     */
    public Single<Boolean> show() {
        return Single.fromCallable(() -> ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null));
    }
}
