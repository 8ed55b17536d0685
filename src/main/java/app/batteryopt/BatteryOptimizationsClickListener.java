/*
 * Routes clicks on the battery-optimization setup screen to one of two behaviours, picked by the
 * integer given at construction. Action 0 forwards the click to the fragment's grantAccess view,
 * so a second control behaves like the grant button. Any other value asks the presenter's attached
 * view to open settings and then sets the presenter's ready flag. BatteryOptimizationsStateHandler
 * reads that flag later when it decides whether to post a hide update.
 */
package app.batteryopt;

import android.view.View;

import app.mvp.Presenter;

import eu.lorvebex.sdn.setup.modules.batteryoptimizations.ui.BatteryOptimizationsFragment;

public final class BatteryOptimizationsClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 selects the forward-click path and every other value selects the
     * open-settings path.
     */
    public final int action;
    public final BatteryOptimizationsFragment fragment;

    public BatteryOptimizationsClickListener(BatteryOptimizationsFragment fragment, int type) {
        this.action = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BatteryOptimizationsFragment fragment = this.fragment;
        switch (action) {
            case 0:
                {
                    int defaultState = BatteryOptimizationsFragment.defaultState;
                    checks.Preconditions.checkNotNullParameter("this$0", fragment);
                    // grantAccess must be set before a click arrives, otherwise an
                    // uninitialized-property exception is thrown.
                    View grantAccess = fragment.grantAccess;
                    if (grantAccess == null) {
                        checks.Preconditions.throwUninitializedPropertyAccessException("grantAccess");
                        throw null;
                    }
                    // Runs whatever listener grantAccess has, as if that view itself were clicked.
                    grantAccess.performClick();
                    return;
                }
            default:
                {
                    int defaultState = BatteryOptimizationsFragment.defaultState;
                    checks.Preconditions.checkNotNullParameter("this$0", fragment);
                    BatteryOptimizationsModule presenter = fragment.presenter;
                    if (presenter == null) {
                        checks.Preconditions.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    // This is null when no view is attached; settings are then not opened, but
                    // ready is still set below.
                    Presenter.PresenterCallback callback = presenter.view;
                    if (callback != null) {
                        ((BatteryOptimizationsModule.BatteryOptimizationsView) callback).openSettings();
                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                    // Records that the user took the settings path, so a later emission with no
                    // result, optimizations off and a non-skippable step makes the state handler
                    // post OptimizationsHideDismissed.
                    presenter.ready = true;
                    return;
                }
        }
    }
}
