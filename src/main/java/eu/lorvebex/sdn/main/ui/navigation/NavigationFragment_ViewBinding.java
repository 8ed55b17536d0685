/*
 * Binding for the navigation fragment. It sets the recycler view, the settings entry and the badge
 * container from the root view. unbind clears the three fields and fails on a second call.
 */
package eu.lorvebex.sdn.main.ui.navigation;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public final class NavigationFragment_ViewBinding implements Unbinder {
    public NavigationFragment target;

    public NavigationFragment_ViewBinding(NavigationFragment target, View source) {
        this.target = target;
        target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.rv_navigationitems);
        // Assigned as a plain View with no cast, so any view type with this id is accepted.
        target.navEntrySettings = source.findViewById(R.id.global_settings);
        target.badgeContainer = (ViewGroup) source.findViewById(R.id.badgecontainer);
    }

    @Override
    public final void unbind() {
        final NavigationFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so any later unbind call throws.
        this.target = null;

        target.recyclerView = null;
        target.navEntrySettings = null;
        target.badgeContainer = null;
    }
}
