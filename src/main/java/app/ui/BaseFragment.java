package app.ui;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import eu.lorvebex.sdn.App;
import upgrade.Upgrade;

/**
 * Base of the app's fragments: releases the view bindings it was handed when its view goes away.
 */
public class BaseFragment extends Fragment {
    public Unbinder unbinder;

    /**
     * Only one Unbinder is held. A later call replaces the earlier one without unbinding it.
     */
    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * Same as setUnbinder().
     */
    public void addUnbinder(Unbinder unbinder) {
        setUnbinder(unbinder);
    }

    /**
     * Same as setUnbinder().
     */
    public void registerUnbinder(Unbinder unbinder) {
        setUnbinder(unbinder);
    }

    /** Whether the user has the given upgrade. */
    public boolean hasUpgrade(Upgrade upgrade) {
        return App.sdmContext.getUpgradeControl().hasUpgrade(upgrade);
    }

    @Override
    public void onDestroyView() {
        // Cleared after unbinding, so a repeated onDestroyView() does not unbind the same bindings
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
