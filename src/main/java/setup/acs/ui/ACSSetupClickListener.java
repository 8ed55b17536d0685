/*
 * Routes clicks on the accessibility setup screen to one of two actions, chosen by the kind passed
 * to the constructor. Kind 0 forwards the click to the fragment's grantAccess view, so that view's
 * own handler does the work. Any other kind asks the presenter's attached view to open the
 * accessibility settings and marks the presenter as dismissed. The fragment's grantAccess and
 * presenter fields are read when the click happens, so they must already be set by then.
 */
package setup.acs.ui;

import android.view.View;

import eu.lorvebex.sdn.setup.modules.acs.ui.ACSSetupFragment;
import checks.Preconditions;

public final class ACSSetupClickListener implements View.OnClickListener {
    public final int kind;
    public final ACSSetupFragment fragment;

    public ACSSetupClickListener(ACSSetupFragment setupFragment, int kind) {
        this.kind = kind;
        this.fragment = setupFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        ACSSetupFragment setupFragment = this.fragment;
        // Every value other than 0 takes the settings branch, so kind 1 and kind 7 behave the
        // same.
        switch (kind) {
            case 0:
                int stableOnGrant = ACSSetupFragment.defaultIndex;
                Preconditions.checkParameterNotNull("this$0", setupFragment);
                View view2 = setupFragment.grantAccess;
                if (view2 != null) {
                    view2.performClick();
                    return;
                } else {
                    // An unset grantAccess ends the click with an exception: throwUninitialized
                    // gets the field name, and the following throw null means the method cannot go
                    // on past this point.
                    Preconditions.throwUninitialized("grantAccess");
                    throw null;
                }
            default:
                int stableOnSettings = ACSSetupFragment.defaultIndex;
                Preconditions.checkParameterNotNull("this$0", setupFragment);
                ACSSetupPresenter presenter = setupFragment.presenter;
                if (presenter == null) {
                    Preconditions.throwUninitialized("presenter");
                    throw null;
                }
                // With no view attached, the settings screen is not opened, but dismissed is still
                // set below.
                if (presenter.view != null) {
                    ((ACSSetupPresenter.ACSSetupView) presenter.view).openAccessibilitySettings();
                }
                // ACSSetupUpdateFunction reads this flag. When the step has no result yet, the
                // service is off and the step is not skippable, it posts the set-once update.
                presenter.dismissed = true;
                return;
        }
    }
}
