/*
 * Hosts the cleaner list screen and turns menu, action-mode, long-click and fab input into
 * presenter calls. Scans go straight to the presenter. Every delete, whether of all items or of
 * selected filters, passes through runTask and a confirmation dialog whose positive handler is a
 * DeleteConfirmListener. showFilters replaces the rows and then refreshes the action bar, so the
 * delete item tracks whether the list is empty.
 */
package eu.lorvebex.sdn.garbenex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.dialog.TaskConfirmDialog;

import app.ui.actions.FragmentAction;

import accessibility.ClickDispatcher;

import app.core.TargetBinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.ScanTask;
import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;
import eu.lorvebex.sdn.garbenex.ui.details.FilterDetailsPagerActivity;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;

import helpers.SelectionCollector;

import garbenex.listeners.DeleteConfirmListener;
import garbenex.listeners.GarbeNexFilterListener;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import ui.mvp.FragmentPresenterFactory;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eu.lorvebex.sdn.App;

public class GarbeNexFragment extends MAWorkerPresenterListFragment implements GarbeNexPresenter.GarbeNexView {
    public static final String TAG = App.logTag("GarbeNex", "Fragment");
    public static final int initialMode = 0;
    /**
     * This class never assigns this field, yet createPresenter returns it as is and the menu,
     * selection and long-click handlers call it, so it must be set before any of those run.
     */
    public GarbeNexPresenter presenter;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.garbenex_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Delete all is offered only when an adapter exists and holds at least one filter.
        menu.findItem(R.id.menu_delete).setVisible(this.adapter != null && !((GarbeNexAdapter) this.adapter).data.isEmpty());
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.garbenex_main_fragment, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        return new GarbeNexAdapter(this.getContext(), new GarbeNexFilterListener(this));
    }

    @Override
    public final ListPresenter createPresenter() {
        return this.presenter;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        PresenterBinder.Builder<GarbeNexFragment> builder = new PresenterBinder.Builder<>();
        builder.setTargetBinder(new TargetBinder<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final void showFilters(List<Filter> filters) {
        ((GarbeNexAdapter) adapter).setItems(filters);
        ((GarbeNexAdapter) adapter).notifyDataSetChanged();
        this.refreshActionBar();
    }

    @Override
    public final void runTask(GarbeNexTask task) {
        // Only a DeleteTask may be passed in; any other GarbeNexTask fails at the cast when the
        // listener is built.
        TaskConfirmDialog builder = new TaskConfirmDialog(this.requireContext());
        builder.setDefaults();
        builder.setTask(task);
        builder.setPositiveListener(new DeleteConfirmListener(this, (DeleteTask) task));
        builder.show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // Delete all skips the presenter and goes straight to confirmation, as a DeleteTask
            // with no filters.
            this.runTask(new DeleteTask());
            return true;
        } else if (item.getItemId() == R.id.menu_scan) {
            // Scans start without any confirmation.
            this.presenter.runTask(new ScanTask());
            return true;
        } else if (item.getItemId() == R.id.menu_filter) {
            new SetupTask(this.requireActivity(), new GarbeNexFilterListener(this)).execute(new Void[0]);
            return true;
        }
        // Unhandled items return false so that other handlers can take them.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The selected filters are gathered before the item is identified, and only the delete
        // item uses them.
        ArrayList<Filter> filters = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        if (item.getItemId() == R.id.cab_delete) {
            this.presenter.deleteFilters(filters);
            // Ends the action mode as soon as the delete request is passed on, before any
            // confirmation.
            mode.finish();
            return true;
        }
        super.onActionItemClicked(mode, item);
        // Every other item is handed to the base class, and the click is still reported as
        // handled.
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.garbenex_cab_menu, menu);
        super.onCreateActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        ArrayList<Filter> filters = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        // Delete shows in the action mode only while at least one filter is selected.
        menu.findItem(R.id.cab_delete).setVisible(filters.size() > 0);
        super.onPrepareActionMode(mode, menu);
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getFab().setOnClickListener(new ClickDispatcher(24, this));
        selector.setListener(new FragmentAction(this, 4));
        selector.setChoiceMode(3);
        itemDecoration.mode = 1;
    }

    @Override
    public final void openDetails(Filter filter) {
        Intent intent = new Intent(requireContext(), FilterDetailsPagerActivity.class);
        // The detail pager receives only the filter's identifier, under the details.initial key.
        intent.putExtra("details.initial", filter.getIdentifier());
        requireContext().startActivity(intent);
    }

    @Override
    public final boolean onItemLongClick(BaseViewHolder holder, int position, long itemId) {
        Filter filter = (Filter) ((GarbeNexAdapter) adapter).getItem(position);
        // A long press asks to delete just that row's filter, through the same confirmation as a
        // multi-select delete.
        presenter.deleteFilters(Collections.singleton(filter));
        // Returns false, reporting the long click as not consumed.
        return false;
    }
}
