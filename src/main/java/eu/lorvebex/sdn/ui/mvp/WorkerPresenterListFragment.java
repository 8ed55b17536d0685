/*
 * Base fragment for a worker's result list: it sets up the recycler view, its adapter and a
 * selection controller, and maps worker status to list visibility. The selector drives the action
 * mode, whose subtitle shows the selection count. The scroll position is saved on pause and across
 * recreation, and restored on request from the presenter. onViewCreated must build the adapter and
 * selector before onActivityCreated starts the selector.
 */
package eu.lorvebex.sdn.ui.mvp;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import decoration.DividerItemDecoration;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import app.core.ObjectUtils;
import app.selection.ActionModeCallback;
import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import selection.ItemListener;
import selection.ItemProvider;
import app.selection.SelectionController;
import app.ui.FastScrollViewProvider;
import app.worker.TaskResult;
import app.worker.WorkerStatus;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.modular.ModularRecyclerView;

import java.util.ArrayList;

public abstract class WorkerPresenterListFragment<AdapterT extends DataAdapter & AppListAdapter>
        extends MvpFragment implements ActionMode.Callback, ListPresenter.ListPresenterView, BaseViewHolder.ClickListener, BaseViewHolder.LongClickListener {

    public LinearLayoutManager layoutManager;
    /**
     * The value -1 means no position is saved.
     */
    public int scrollPosition = -1;
    public AdapterT adapter;
    public SelectionController selector;
    public boolean showIntro = true;

    public DividerItemDecoration itemDecoration;

    @BindView(R.id.recyclerview)
    ModularRecyclerView recyclerView;
    @Nullable @BindView(R.id.fastscroller)
    FastScroller fastScroller;

    public AdapterT getAdapter() {
        return adapter;
    }

    @Nullable
    public abstract Toolbar getToolbar();

    public final boolean isActionModeActive() {
        // True only while the selector holds an action mode.
        return this.selector != null && selector.getActionMode() != null;
    }

    public abstract AdapterT createAdapter();

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the adapter and selector built in onViewCreated, which the fragment lifecycle runs
        // first.
        selector.start(getToolbar(), adapter, this);
        adapter.addItemListener(new ItemListener() {
            @Override
            public boolean onItemClick(BaseViewHolder viewHolder, int position, long id) {
                return WorkerPresenterListFragment.this.onItemClick(viewHolder, position, id);
            }
        });
        adapter.addItemListener(new ItemListener() {
            @Override
            public boolean onItemLongClick(BaseViewHolder viewHolder, int position, long id) {
                return WorkerPresenterListFragment.this.onItemLongClick(viewHolder, position, id);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written while no position is known, and the read in onViewCreated falls back
        // to -1.
        if (scrollPosition != -1) {
            outState.putInt("recyclerview.scrollposition", scrollPosition);
        }
    }

    @Override
    public void onWorkerStatus(WorkerStatus status) {
        super.onWorkerStatus(status);
        showIntro = status.intro;
        // Starting work ends any selection.
        if (status.working) {
            finishActionMode();
        }

        // The list is hidden both while working and while the intro shows.
        if (status.working || status.intro) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void finishActionMode() {
        if (selector != null && selector.getActionMode() != null) {
            selector.getActionMode().finish();
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        itemDecoration = new DividerItemDecoration(requireActivity());
        recyclerView.addItemDecoration(itemDecoration);

        getContext();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        if (fastScroller != null) {
            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setViewProvider(new FastScrollViewProvider());
        }

        selector = new SelectionController();
        // updateItems returns at once when the choice mode is 1, so this value keeps it active.
        selector.setChoiceMode(3);

        // Restored before the superclass runs, so a later restoreScrollPosition can use it.
        if (savedInstanceState != null) {
            this.scrollPosition = savedInstanceState.getInt("recyclerview.scrollposition", -1);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuItem selectAllItem = menu.findItem(R.id.cab_selectall);
        // Select-all starts hidden; onPrepareActionMode shows it when not everything is selected.
        if (selectAllItem != null) selectAllItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Example: with 3 items selected, the subtitle is the quantity string for 3.
        int count = selector.getSelectionCount();
        actionMode.setSubtitle(getResources().getQuantityString(R.plurals.result_x_items, count, count));
        MenuItem selectAllItem = menu.findItem(R.id.cab_selectall);
        if (selectAllItem != null) selectAllItem.setVisible(!selector.isAllSelected());
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.cab_selectall) {
            selector.selectAll();
            int count = selector.getSelectionCount();
            actionMode.setSubtitle(getResources().getQuantityString(R.plurals.result_x_items, count, count));
            // Invalidating runs onPrepareActionMode again, which hides select-all now that every
            // item is selected.
            actionMode.invalidate();
        } else {
            // Any other action item ends the action mode.
            actionMode.finish();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    @CallSuper
    public boolean onItemClick(BaseViewHolder viewHolder, int position, long id) {
        return false;
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder viewHolder, int position, long id) {
        return false;
    }

    @Override
    public final void scrollToItem(Object item) {
        int position = 0;
        // If no item matches, position stays 0 and the list scrolls to the top.
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            if (ObjectUtils.equalsNullSafe(getAdapter().getItem(i), item)) {
                position = i;
                break;
            }
        }
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    @Override
    public void updateItems(ArrayList list, boolean keepActionMode) {
        // Ignored entirely while the choice mode is 1.
        if (selector.getChoiceMode() == 1) {
            return;
        }
        if (!keepActionMode) {
            finishActionMode();
        }

        // An empty list leaves the selector untouched, after the action mode has been ended unless
        // keepActionMode is set.
        if (list.isEmpty()) {
            return;
        }
        selector.clearSelection();
        for (Object item : list) {
            // Each item is marked at the position the adapter reports for it.
            selector.setItemChecked(getAdapter().getItemPosition(item), true, false, false);
        }
        // Keeping the action mode refreshes its menu, the selection listener and the adapter.
        // Otherwise a fresh action mode is started on the selector's toolbar.
        if (keepActionMode) {
            if (selector.getActionMode() != null) {
                selector.getActionMode().invalidate();
            }
            if (selector.getListener() != null) {
                selector.getListener().onSelectionChanged();
            }
            if (selector.getAdapter() != null) {
                selector.getAdapter().notifyDataSetChanged();
            }

        } else {
            if (selector.getActionMode() != null) {
                selector.getActionMode().finish();
            }
            selector.setActionMode(selector.getToolbar().startActionMode(new ActionModeCallback(selector)));
        }
    }

    @Override
    public void onAdapterReady(TaskResult<?> task) {
        // Only adapters that are ItemProviders receive results; others ignore them.
        if (getAdapter() instanceof ItemProvider) {
            ((ItemProvider) getAdapter()).onResult(task);
        }
    }

    @Override
    public final void resetScrollPosition() {
        scrollPosition = -1;
    }

    @Override
    public final void onPause() {
        saveScrollPosition();
        super.onPause();
    }

    @Override
    public final void saveScrollPosition() {
        // NO_POSITION (-1) is stored when no item is fully visible, so the next restore does
        // nothing.
        scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public final void restoreScrollPosition() {
        // Skipped when nothing was saved, such as after resetScrollPosition.
        if (scrollPosition != -1) {
            layoutManager.scrollToPosition(scrollPosition);
        }
    }

    @CallSuper
    @Override
    public final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflateView(inflater);
        ButterKnife.bind(this, root);
        return root;
    }
}
