package app.di;

import android.content.Context;

/**
 * Holds the context that the unlocker check (CallbackDispatcher, variant 20) reads the unlocker
 * package and its signatures through; the check locks on this object.
 */
public final class SignatureChecker {
    public final Context context;

    public SignatureChecker(Context context) {
        this.context = context;
    }
}
