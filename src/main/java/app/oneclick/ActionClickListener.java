/*
 * Adapts a Kotlin no-argument function into an Android dialog button listener: on any click it
 * runs the stored callback once, ignoring the dialog and which-button arguments. The mode integer
 * only selects a switch branch, and every branch, default included, performs the same null check
 * and invoke, differing only in the parameter name handed to the check.
 */
package app.oneclick;

import android.content.DialogInterface;

import eu.lorvebex.sdn.oneclick.OneClickFragment;
import kotlin.jvm.functions.Function0;
import checks.Preconditions;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Chosen at construction; the boolean constructor maps true to 1 and false to 0, while the int
     * constructor can set any value, with 2 and everything else falling to the last two branches.
     */
    public final int mode;
    public final Function0 callback;

    public ActionClickListener(Function0 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    public ActionClickListener(Function0 callback) {
        this(callback, 0);
    }

    public ActionClickListener(Function0 callback, boolean confirmed) {
        this(callback, confirmed ? 1 : 0);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ActionClickListener this_handlerActionClick = this;

        switch (mode) {
            case 0: {
                Function0 callback = this_handlerActionClick.callback;
                String logTag = OneClickFragment.logTag;
                // The null check runs on each click rather than in the constructor, so a null
                // callback is only noticed when a button is pressed.
                Preconditions.checkNotNullParameter("$callback", callback);
                callback.invoke();
                return;
            }
            case 1: {
                Function0 callback = this_handlerActionClick.callback;
                String logTag = OneClickFragment.logTag;
                Preconditions.checkNotNullParameter("$callback", callback);
                callback.invoke();
                return;
            }
            case 2: {
                Function0 callback = this_handlerActionClick.callback;
                Preconditions.checkNotNullParameter("$onStartRecord", callback);
                callback.invoke();
                return;
            }
            default: {
                Function0 callback = this_handlerActionClick.callback;
                Preconditions.checkNotNullParameter("$launchAction", callback);
                callback.invoke();
            }
        }
    }
}
