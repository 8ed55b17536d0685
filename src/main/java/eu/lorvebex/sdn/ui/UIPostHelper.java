/*
 * Posts Runnables to a held View's message queue, but only while a view is set and every
 * registered condition is met. It checks again when the Runnable actually runs, so an action is
 * dropped if the view went away or a condition stopped holding in between. The attach-state
 * listener clears the view and unregisters itself once the view leaves the window.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;


import eu.lorvebex.sdn.App;

import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A helper to post actions to the view thread. Keeks track of the view and detaches if the view goes away.
 */
public final class UIPostHelper {

    public static final String TAG = App.logTag("UIPostHelper");

    public interface Condition2 {
        boolean isMet();
    }

    /**
     * The conditions that must all be met for {@link #post(PostAction)} to post an action.
     */
    public final ArrayList<Condition2> conditions = new ArrayList<>();
    public final ArrayList pendingTasks = new ArrayList<>();
    /**
     * The view to post {@link PostAction} on.
     */
    public View view;
    public final HashMap cache = new HashMap();
    /**
     * Guards reads and writes of view across threads; canPost, post and the detach callback all
     * take it.
     */
    public final Object lock = new Object();
    public final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public final void onViewAttachedToWindow(View view) {
            Logger2.tag(UIPostHelper.TAG).log("onViewAttachedToWindow(%s)", view);
        }

        @Override
        public final void onViewDetachedFromWindow(View view) {
            Logger2.tag(UIPostHelper.TAG).log("onViewDetachedFromWindow(%s)", view);
            UIPostHelper helper = UIPostHelper.this;
            synchronized (helper.lock) {
                if (helper.view != null) {
                    helper.view.removeOnAttachStateChangeListener(helper.attachListener);
                }
                helper.view = null;
            }
        }
    };

    /**
     * Returns false on a null view or at the first unmet condition; with an empty condition list
     * it is true whenever a view is set.
     */
    public final boolean canPost() {
        synchronized (this.lock) {
            if (this.view == null) {
                return false;
            }
            // Iteration takes the list's own monitor, so writers that synchronize on the same list
            // cannot change it mid-loop.
            synchronized (this.conditions) {
                Iterator it = this.conditions.iterator();
                while (it.hasNext()) {
                    Condition2 condition2 = (Condition2) it.next();
                    if (!condition2.isMet()) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Nothing is queued when canPost is false, and the caller is not told.
     */
    public final void post(PostAction action) {
        synchronized (this.lock) {
            if (!canPost()) {
            } else {
                UIPostHelper helper = this;
                // The second canPost runs on the view's thread when the Runnable executes and
                // catches a detach or a condition change that happened after posting.
                helper.view.post(() -> { if (helper.canPost()) action.run(); });
            }
        }
    }

    public interface PostAction extends Runnable {
    }

    public interface TimeSource {
        long getMillis();
    }
}
