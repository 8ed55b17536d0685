/*
 * Click handler for the navigation fragment with two behaviours, picked by the constructor's
 * integer. Action 0 starts a SetupTask on the host activity. Any other value opens the changelog
 * page with the title shown.
 */
package app.navigation;

import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.AlertBuilder;
import app.ui.actions.DismissListener;

import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;

import ui.listeners.ChangelogInit;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final NavigationFragment fragment;

    public NavigationClickListener(NavigationFragment fragment, int type) {
        this.action = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Fragment fragment = this.fragment;
        switch (action) {
            case 0:
                // requireActivity throws when the fragment is not attached to an activity, so this
                // path must run only while it is attached.
                SetupTask setupTask = new SetupTask(fragment.requireActivity(), new DismissListener(23, fragment));
                int unused = 1 << 0;
                // Starts the task through AsyncTask.execute with no arguments.
                setupTask.execute(new Void[0]);
                return;
            default:
                int zero = NavigationFragment.ZERO;
                checks.Preconditions.checkNotNullParameter("this$0", fragment);
                // Unlike the first path, getActivity returns null instead of throwing when the
                // fragment is detached, and that value is passed on to the builder.
                FragmentActivity activity = fragment.getActivity();
                int defaultMode = ChangelogInit.DEFAULT_MODE;
                // Opens the changelog page in a custom tab.
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(activity).customTabs("https://app.example/changelog");
                builder.activity = activity;
                builder.showTitle = true;
                builder.launch();
                return;
        }
    }
}
