/*
 * Holds a Context for its users, with a shared log tag for the class.
 */
package app.core;

import android.content.Context;

import eu.lorvebex.sdn.App;

public final class TagContext {
    public static final String TAG = App.logTag("Phoenix");
    public final Context context;

    public TagContext(Context context) {
        this.context = context;
    }
}
