/*
 * Base for list screens that have a toolbar, a worker status bar, an intro panel, a fab and an
 * extra bar. Worker status and action mode state together decide which of these show and which
 * look the fab takes. Opening the navigation drawer, changing navigation or passing the gate check
 * all end the action mode.
 */
package eu.lorvebex.sdn.ui.mvp;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import colors.ColorResolver;
import app.core.Gate;
import app.navigation.NavigationChangeListener;
import app.selection.AppListAdapter;
import app.selection.DataAdapter;
import app.worker.DataWorker;
import app.worker.WorkerStatus;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.ToolIntroView;
import eu.lorvebex.sdn.ui.WorkerStatusBar;

import java.util.ArrayList;

public abstract class MAWorkerPresenterListFragment<AdapterT extends DataAdapter & AppListAdapter>
        extends WorkerPresenterListFragment<AdapterT> implements DrawerLayout.DrawerListener, Gate, NavigationChangeListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.actionprogressbar)
    WorkerStatusBar workerStatusBar;
    @BindView(R.id.toolintro)
    ToolIntroView toolIntroView;
    @BindView(R.id.fab)
    SDMFAB fab;
    @BindView(R.id.extrabar_container)
    ViewGroup extraBarContainer;
    /**
     * Whether the fab is meant to show: only while the intro shows instead of a list, and not while
     * the worker runs or a selection is active.
     */
    public boolean fabVisible = true;

    @Nullable
    @Override
    public final Toolbar getToolbar() {
        return toolbar;
    }

    public final SDMFAB getFab() {
        return fab;
    }

    public abstract ListPresenter createPresenter();

    /**
     * The options menu is rebuilt as well as the fab, since both depend on the selection state.
     */
    public final void refreshActionBar() {
        getActivity().invalidateOptionsMenu();
        if (fab != null) updateFab(fab);
    }

    /**
     * Shows a scan look when no action mode is active and the list is empty. In every other case
     * it shows a delete look.
     */
    public void updateFab(SDMFAB fab) {
        if (!isActionModeActive() && getAdapter().isEmpty()) {
            fab.setContentDescription(getString(R.string.button_scan));
            fab.setImageResource(R.drawable.ic_refresh_white_24dp);
            fab.setBackgroundTintList(
                    ColorStateList.valueOf(ColorResolver.getColor(requireContext(), R.color.accent_default)));
        } else {
            fab.setContentDescription(getString(R.string.button_delete));
            fab.setImageResource(R.drawable.ic_delete_forever_white_24dp);
            fab.setBackgroundTintList(ColorStateList.valueOf(ColorResolver.getColor(requireContext(), R.color.red)));
        }
    }

    /**
     * Does nothing while the view is unbound and the container field is null.
     */
    public final void setExtraBarVisibility(int visibility) {
        if (extraBarContainer != null) extraBarContainer.setVisibility(visibility);
    }

    @Override
    public final void updateItems(ArrayList list, boolean keepActionMode) {
        super.updateItems(list, keepActionMode);
        // The fab look depends on whether the adapter is empty, so it is refreshed after every
        // item update.
        if (fab != null) updateFab(fab);
    }

    @Override
    public void onWorkerStatus(WorkerStatus status) {
        super.onWorkerStatus(status);
        workerStatusBar.setStatus(status);

        // Example: status not working, no action mode, intro shown gives fabVisible true and the
        // fab's extras shown. If the worker is running, fabVisible is false and the extras are
        // hidden.
        boolean disableMotion = status.working || isActionModeActive();
        fabVisible = !disableMotion && status.intro;
        if (fab != null) fab.setExtraHidden(disableMotion);

        // Working takes priority over intro when choosing the intro panel mode.
        if (status.working) {
            toolIntroView.setMode(this, ToolIntroView.Mode.WORKING);
        } else if (status.intro) {
            toolIntroView.setMode(this, ToolIntroView.Mode.INTRO);
        } else {
            toolIntroView.setMode(this, ToolIntroView.Mode.GONE);
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // Any drag of the drawer, however small, ends the current action mode.
        finishActionMode();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public boolean isReady() {
        // Returns true only when it had an action mode to finish, and false otherwise.
        if (isActionModeActive()) {
            finishActionMode();
            return true;
        }
        return false;
    }

    @Override
    public void onNavigationChanged() {
        finishActionMode();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        super.onCreateActionMode(actionMode, menu);
        // INVISIBLE keeps the bar's layout space while it is hidden.
        setExtraBarVisibility(View.INVISIBLE);
        if (fab != null) fab.setExtraHidden(true);
        return true;
    }


    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        if (fab != null) updateFab(fab);
        // A null status counts as not working, so the extras come back before any status has
        // arrived.
        if (workerStatus == null || !workerStatus.working) {
            if (fab != null) fab.setExtraHidden(false);
            setExtraBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        super.onPrepareActionMode(actionMode, menu);
        if (fab != null) updateFab(fab);
        return true;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        workerStatusBar.setVisibility(View.GONE);
        // Cancel gets the worker through a presenter from createPresenter, takes only the first
        // worker emitted and cancels it.
        workerStatusBar.setCancelButtonListener(v -> createPresenter().observeWorker().take(1).subscribe(worker -> ((DataWorker<?, ?, ?>) worker).cancel()));
        // The menu icon is only set when the activity has a drawer.
        if (!getMainActivity().noDrawer) {
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        }

        getMainActivity().setSupportActionBar(toolbar);
    }

}
