/*
 * Click handler for the usage-stats setup screen whose action selects one of two behaviours: 0
 * forwards the click to the fragment's grantAccess view, and any other value asks the presenter's
 * view to open the usage-access settings and marks the user as prompted.
 */
package da;

import android.view.View;

import app.mvp.Presenter;

import eu.lorvebex.sdn.setup.modules.usagestats.ui.UsageStatsFragment;

import checks.Preconditions;

public final class UsageStatsClickListener implements View.OnClickListener {
    public final int action;

    public final UsageStatsFragment fragment;

    public UsageStatsClickListener(UsageStatsFragment usageStatsFragment, int action) {
        this.action = action;
        this.fragment = usageStatsFragment;
    }

    @Override 
    public final void onClick(View view) {
        int action = this.action;
        UsageStatsFragment usageStatsFragment = this.fragment;
        switch (action) {
            case 0:
                int initialStep = UsageStatsFragment.initialStep;
                Preconditions.checkNotNullParameter("this$0", usageStatsFragment);
                View grantAccess = usageStatsFragment.grantAccess;
                if (grantAccess != null) {
                    // performClick runs whatever click listener grantAccess has, so this control
                    // and the grant button share one code path.
                    grantAccess.performClick();
                    return;
                } else {
                    Preconditions.throwUninitializedPropertyAccessException("grantAccess");
                    throw null;
                }
            default:
                int initialStepValue = UsageStatsFragment.initialStep;
                Preconditions.checkNotNullParameter("this$0", usageStatsFragment);
                UsageStatsPresenter usageStatsPresenter = usageStatsFragment.presenter;
                if (usageStatsPresenter == null) {
                    // The presenter must be initialised before this click; the helper throws, so
                    // the throw after it never runs.
                    Preconditions.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                Presenter.PresenterCallback presenterCallback = usageStatsPresenter.view;
                // With no view attached the settings screen is not opened, yet hasPrompted is
                // still set below.
                if (presenterCallback != null) {
                     ((UsageStatsPresenter.UsageStatsView) presenterCallback).openUsageAccessSettings();
                }
                // UsageStatsStateHandler reads this flag to decide whether to post
                // UsageStatsGrantFunction while access is still missing.
                usageStatsPresenter.hasPrompted = true;
                return;
        }
    }
}
