/*
 * Binds a StateAppCard.ViewHolder's tag fields to views looked up by id in the given root, and
 * later clears them. The constructor fills every field; unbind nulls each field and the target,
 * and may run only once.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class StateAppCard$ViewHolder_ViewBinding implements Unbinder {

    public StateAppCard.ViewHolder target;

    public StateAppCard$ViewHolder_ViewBinding(StateAppCard.ViewHolder target, View source) {
        // Kept so that unbind can find which holder's fields to clear.
        this.target = target;

        target.tagInstantApp = source.findViewById(R.id.tag_instantapp);
        target.tagLibraryApp = source.findViewById(R.id.tag_libraryapp);
        target.tagSystemPackage = source.findViewById(R.id.tag_systempackage);
        target.tagFrozen = source.findViewById(R.id.tag_frosted);
        target.tagRunning = source.findViewById(R.id.tag_running);
        target.tagStopped = source.findViewById(R.id.tag_stopped);
        // Only this lookup is cast, because tagNoInternet is the one field typed as TextView.
        target.tagNoInternet = (TextView) source.findViewById(R.id.tag_internet);
    }

    @Override
    public final void unbind() {
        StateAppCard.ViewHolder target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are, so any later call reaches the check above.
        this.target = null;

        target.tagInstantApp = null;
        target.tagLibraryApp = null;
        target.tagSystemPackage = null;
        target.tagFrozen = null;
        target.tagRunning = null;
        target.tagStopped = null;
        target.tagNoInternet = null;
    }
}
