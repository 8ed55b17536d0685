/*
 * Base fragment for tool screens that show a worker's results in a multi-select RecyclerView and
 * switch between intro, working, no-results and list states. The subclass supplies the worker
 * through createWorker, and each flip of the worker's working state calls onWorkingStateChanged.
 * When work starts it saves the scroll position and empties the list; when work ends it refills
 * the adapter through populateAdapter and picks which views to show. Selection runs in an
 * ActionMode started on the toolbar with this class as its callback, and drawer slides, worker
 * resumes and non-configuration state saves all finish that mode. onViewCreated must run before
 * any working-state change, since it creates the adapter and layout manager those handlers use.
 */
package eu.lorvebex.sdn.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.Gate;
import app.ui.FastScrollViewProvider;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import accessibility.ClickDispatcher;

import decoration.DividerItemDecoration;
import adapters.ListAdapter2;

import butterknife.BindView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import overview.OverviewAdapter;

public abstract class AbstractWorkerUIListFragment<ItemType, TaskType extends WorkerTask, Result extends TaskResult>
        extends AbstractWorkerUIFragment<TaskType, Result>
        implements DrawerLayout.DrawerListener, Gate, ActionMode.Callback, SDMRecyclerView.OnItemClickListener, SDMRecyclerView.OnItemLongClickListener {

    // Views
    @BindView(R.id.recyclerview) SDMRecyclerView recyclerView;
    /**
     * Bound by AbstractWorkerUIListFragment_ViewBinding, which sets these to null again on unbind.
     */
    @BindView(R.id.toolintro) ToolIntroView toolIntroView;
    @BindView(R.id.fastscroller) FastScroller fastScroller;
    /**
     * Looked up in inflateView and may be null when the layout lacks them, so every use checks for
     * null.
     */
    public SDMFAB fab;
    public ViewGroup extraBarContainer;
    // Vars
    public DividerItemDecoration dividerDecoration;
    public LinearLayoutManager layoutManager;
    public ListAdapter2<ItemType> adapter;
    /**
     * Scroll snapshot and adapter-data hash taken when work starts; a listHash of 0 means no
     * snapshot is waiting to be restored.
     */
    public Parcelable scrollState = null;
    public int listHash = 0;

    // Abstract
    public abstract DataWorker<ItemType, TaskType, Result> createWorker(SDMService.LocalBinder serviceBinder);

    /**
     * Must return a ListAdapter2 of ItemType, because onViewCreated casts the result unchecked.
     */
    public abstract OverviewAdapter createAdapter();

    /**
     * Hook with an empty default, run each time the worker reports a pause.
     */
    public void onSetup() {

    }

    /**
     * Runs after every finished run, before the visibility checks read adapter.isEmpty().
     */
    public abstract void populateAdapter(ListAdapter2<ItemType> listAdapter2);

    /**
     * Receives the tapped item only while no action mode is running; the returned value is
     * ignored.
     */
    public abstract boolean onItemSelected(Object item);

    @Override
    public DataWorker<?, TaskType, Result> createWorkerController(SDMService.LocalBinder serviceBinder) {
        return createWorker(serviceBinder);
    }

    @Override
    public final View inflateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The subclass layout is built first, then the optional FAB and extra bar are looked up in
        // it.
        View view = buildView(inflater);

        fab = (SDMFAB) view.findViewById(R.id.fab);
        extraBarContainer = (ViewGroup) view.findViewById(R.id.extrabar_container);
        return view;
    }

    public final SDMRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @SuppressWarnings("unchecked")
    public DataWorker<?, TaskType, Result> getWorker() {
        // The cast holds when workerController came from createWorkerController, which returns the
        // DataWorker built by createWorker.
        return (DataWorker<?, TaskType, Result>) workerController;
    }

    // DrawerLayout.DrawerListener
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // Any drawer movement ends an open selection mode.
        if (recyclerView != null && recyclerView.actionMode != null) {
            recyclerView.getActionMode().finish();
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    // Gate
    @Override
    public final boolean isReady() {
        // Returns true only when a selection action mode was open, finishing it first; with no
        // action mode it returns false.
        if (recyclerView.getActionMode() != null) {
            if (recyclerView != null && recyclerView.actionMode != null) {
                recyclerView.getActionMode().finish();
            }
            return true;
        }
        return false;
    }

    // Worker listeners
    @Override
    public final void onWorkPaused() {
        onSetup();
    }

    @Override
    public final void onWorkResumed() {
        if (recyclerView != null && recyclerView.actionMode != null) {
            recyclerView.getActionMode().finish();
        }
    }

    /**
     * The FAB's extra part stays hidden for as long as work runs.
     */
    @Override
    public void onWorkingStateChanged(boolean working) {
        // Main UI stuff
        if (fab != null) fab.setExtraHidden(working);

        if (!working) {
            // Work has finished, let's restore some view
            if (extraBarContainer != null) extraBarContainer.setVisibility(View.VISIBLE);

            // The adapter must be refilled before the intro and empty checks below read it.
            populateAdapter(adapter);

            if (getWorker().status.intro) {
                // Back in intro state, let's print it
                toolIntroView.setMode(this, ToolIntroView.Mode.INTRO);
                recyclerView.setVisibility(View.INVISIBLE);
                if (fastScroller != null) fastScroller.setVisibility(View.INVISIBLE);
            } else {
                // An empty result hides the list and switches the intro view to its no-results
                // mode.
                if (adapter.isEmpty()) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    if (fastScroller != null) fastScroller.setVisibility(View.VISIBLE);
                    toolIntroView.setMode(this, ToolIntroView.Mode.NORESULTS);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (fastScroller != null) fastScroller.setVisibility(View.VISIBLE);
                    toolIntroView.setMode(this, ToolIntroView.Mode.GONE);
                }
            }

            // If items are still checked after the refill, the selection mode is started again,
            // finishing any old mode and refreshing the adapter first; a null toolbar throws
            // IllegalStateException.
            if (recyclerView.getMultiItemSelector().checkedItemCount > 0) {
                if (toolbar != null) {
                    if (recyclerView.actionMode != null) {
                        recyclerView.actionMode.finish();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    recyclerView.actionModeCallback = this;
                    recyclerView.actionMode = toolbar.startActionMode(recyclerView);
                } else {
                    throw new IllegalStateException("Trying startActionMode and Toolbar is NULL");
                }
            }
            // The scroll position is restored only when the refilled data hashes the same as at
            // the start of work. For example, a start hash of 12345 with an end hash of 12345
            // restores it, while any other end hash keeps the list at its new position. listHash
            // is reset to 0 either way.
            if (listHash != 0 && adapter.data.hashCode() == listHash) {
                if (scrollState != null) {
                    layoutManager.onRestoreInstanceState(scrollState);
                }
                scrollState = null;
            }
            listHash = 0;
        } else {
            // Work started

            // Backup of scroll position
            listHash = adapter.data.hashCode();
            // The hash is taken before setItems(null) below empties the adapter, so it reflects
            // the list the user was viewing.
            scrollState = layoutManager.onSaveInstanceState();

            // Cleanup selection and such
            if (recyclerView != null && recyclerView.actionMode != null) {
                recyclerView.getActionMode().finish();
            }
            if (extraBarContainer != null) extraBarContainer.setVisibility(View.INVISIBLE);

            recyclerView.setVisibility(View.INVISIBLE);
            if (fastScroller != null) fastScroller.setVisibility(View.INVISIBLE);
            // The list stays empty during a run, so no stale rows can be selected or clicked.
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
            toolIntroView.setMode(this, ToolIntroView.Mode.WORKING);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The divider, layout manager, listeners and adapter are all wired before
        // super.onViewCreated runs.
        dividerDecoration = new DividerItemDecoration(requireActivity());
        recyclerView.addItemDecoration(dividerDecoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Interactions
        recyclerView.setChoiceMode(MultiItemSelector.ChoiceMode.MULTIPLE);
        recyclerView.setOnItemClickListener(this);
        // Layout
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnItemLongClickListener(this);

        recyclerView.setHasFixedSize(true);
        // The adapter is kept in a field because populateAdapter, the hash backup and the click
        // handlers all go through it.
        adapter = (ListAdapter2<ItemType>) createAdapter();
        recyclerView.setAdapter(adapter);

        // Fast scroller
        if (fastScroller != null) {
            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setViewProvider(new FastScrollViewProvider());
        }

        // FAB clicks are routed through a ClickDispatcher that is given this fragment.
        if (fab != null) fab.setOnClickListener(new ClickDispatcher(27, this));

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The selection mode is finished only on real state saves and left open across
        // configuration changes.
        if (!requireActivity().isChangingConfigurations()) {
            if (recyclerView != null && recyclerView.actionMode != null) {
                recyclerView.getActionMode().finish();
            }
        }
    }

    @Override
    public final void onResume() {
        // The adapter is redrawn on each resume before the base class resumes.
        if (adapter != null) adapter.notifyDataSetChanged();
        super.onResume();
    }

    // ActionMode Callback
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The mode is created only when a worker exists, and only then is the FAB's extra part
        // hidden.
        boolean isReady = getWorker() != null;
        if (fab != null) fab.setExtraHidden(isReady);
        if (extraBarContainer != null) extraBarContainer.setVisibility(View.INVISIBLE);
        MenuItem selectAll = menu.findItem(R.id.cab_selectall);
        // Select-all starts hidden, and onPrepareActionMode then decides whether it shows.
        if (selectAll != null) selectAll.setVisible(false);
        return isReady;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cab_selectall:
                // With 3 items checked after selectAll, the subtitle becomes the plural string for
                // 3 and invalidate re-runs onPrepareActionMode, which hides select-all once
                // everything is selected. Every other item just finishes the mode, and the method
                // always returns true.
                recyclerView.getMultiItemSelector().selectAll();
                int count = recyclerView.getCheckedItemCount();
                mode.setSubtitle(getResources().getQuantityString(R.plurals.result_x_items, count, count));
                mode.invalidate();
                break;
            default:
                mode.finish();
        }
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The subtitle is refreshed with the checked count on every prepare pass.
        int count = recyclerView.getCheckedItemCount();
        mode.setSubtitle(getResources().getQuantityString(R.plurals.result_x_items, count, count));
        MenuItem selectAll = menu.findItem(R.id.cab_selectall);
        if (selectAll != null) selectAll.setVisible(!recyclerView.getMultiItemSelector().isAllSelected());
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // The FAB and extra bar come back only when no work is running, because a running task
        // keeps them hidden.
        if (workerController == null || !workerController.isWorking()) {
            if (fab != null) fab.setExtraHidden(false);
            if (extraBarContainer != null) extraBarContainer.setVisibility(View.VISIBLE);
        }
    }

    // RecyclerView list interaction
    @Override
    public final boolean onItemClick(SDMRecyclerView parent, View view, int position) {
        // If in multi-select mode and action mode is running, do not start items
        if (parent.actionMode != null) return false;
        // Always returns false, whether or not the item was passed on.
        onItemSelected(adapter.getItem(position));
        return false;
    }

    /**
     * A long click opens selection mode unless the choice mode is NONE; onViewCreated sets it to
     * MULTIPLE. If a mode is already open it is finished and the adapter redrawn first, and a null
     * toolbar throws IllegalStateException.
     */
    @Override
    public final boolean onItemLongClick(SDMRecyclerView parent, View view, int position) {
        // If in multi-select mode and action mode is running, do not start items
        if (parent.actionMode != null) return false;

        // Go in multi-selection mode if we have not yet started and if allowed and stuff.
        if (recyclerView.getMultiItemSelector().choiceMode != MultiItemSelector.ChoiceMode.NONE) {
            if (toolbar != null) {
                if (recyclerView.actionMode != null) {
                    recyclerView.actionMode.finish();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                recyclerView.actionModeCallback = this;
                recyclerView.actionMode = toolbar.startActionMode(recyclerView);
            } else {
                throw new IllegalStateException("Trying startActionMode and Toolbar is NULL");
            }
        } else {
            adapter.getItem(position);
        }
        return false;
    }
}
