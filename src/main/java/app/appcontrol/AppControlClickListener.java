/*
 * Handles two clicks on the app list screen, chosen by action: action 0 flips the presenter's
 * hasPendingScan flag and reloads the list, and any other action asks the presenter to refresh.
 */
package app.appcontrol;

import android.view.View;

import checks.Preconditions;

import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;

public final class AppControlClickListener implements View.OnClickListener {
    public final int action;
    public final AppControlFragment fragment;

    public AppControlClickListener(AppControlFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i;
        int i2 = this.action;
        AppControlFragment appControlFragment = this.fragment;
        switch (i2) {
            case 0:
                i = AppControlFragment.DEFAULT_FLAG;
                Preconditions.checkNotNullParameter("this$0", appControlFragment);
                AppControlPresenter presenter = appControlFragment.getPresenter();
                // The sort pass reverses the sorted list while hasPendingScan is true, so each
                // click flips the list order; a list sorted by label from A to Z becomes Z to A.
                boolean z = !presenter.hasPendingScan;
                presenter.hasPendingScan = z;
                presenter.loadSubscription.dispose();
                presenter.subscribeItems();
                return;
            default:
                i = AppControlFragment.DEFAULT_FLAG;
                Preconditions.checkNotNullParameter("this$0", appControlFragment);
                appControlFragment.getPresenter().refresh();
                return;
        }
    }
}
