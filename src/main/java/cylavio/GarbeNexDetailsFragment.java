/*
 * List screen for one filter and the files it matched, backed by FilterDetailsPresenter, which is
 * bound in onAttach and given the itemIdentifier argument once it is available. Selection actions
 * delete the chosen files or exclude a single one, a long click deletes the pressed file, and the
 * options menu deletes the filter itself. Each delete request is sent through the presenter, and
 * showDelete opens a confirmation dialog whose positive button has the presenter run the task.
 */
package cylavio;

import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import app.dialog.TaskConfirmDialog;

import app.core.TargetBinder;
import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;
import app.rx.callbacks.CallbackAdapter;
import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import app.ui.PagedListFragment;

import core.task.StorageFile;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;
import eu.lorvebex.sdn.garbenex.ui.details.FilterDetailsPagerActivity;
import eu.lorvebex.sdn.garbenex.ui.details.filter.FilterAdapter;

import helpers.SelectionCollector;

import garbenex.listeners.DeleteCallback;

import ui.mvp.FragmentPresenterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GarbeNexDetailsFragment extends PagedListFragment implements FilterDetailsPresenter.FilterDetailsView, PresenterHost.PresenterCallback {

    public FilterDetailsPresenter presenter;

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // The selection is read before the menu id is checked, so both actions work on the same
        // list of files.
        ArrayList files = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        int id = menuItem.getItemId();
        if (id == R.id.cab_delete) {
            FilterDetailsPresenter presenter = this.presenter;
            // Uses the filter last stored by the presenter's stream, so the task targets the
            // filter currently shown.
            FileDeleteTask task = new FileDeleteTask(presenter.filter, files);
            presenter.sendToView(new CallbackAdapter(6, task));
            actionMode.finish();
            return true;
        } else if (id == R.id.cab_exclude) {
            FilterDetailsPresenter presenter = this.presenter;
            // onPrepareActionMode shows this item only when exactly one file is selected, so index
            // 0 is that file.
            StorageFile file = (StorageFile) files.get(0);
            SimpleExclusion exclusion = new SimpleExclusion(file.getPath(), Exclusion.Tag.GARBENEX);
            presenter.exclusionRepository.add(exclusion);
            actionMode.finish();
            return true;
        }
        // Other items go to the superclass, yet the method still reports the click as handled.
        super.onActionItemClicked(actionMode, menuItem);
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.garbenex_details_cab_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        ArrayList files = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        // Exclude needs exactly one selected file and delete needs at least one; with 3 selected
        // only delete shows, and with none both are hidden.
        menu.findItem(R.id.cab_exclude).setVisible(files.size() == 1);
        menu.findItem(R.id.cab_delete).setVisible(files.size() > 0);
        super.onPrepareActionMode(actionMode, menu);
        return true;
    }

    /**
     * Reads the itemIdentifier argument; requireArguments throws IllegalStateException when the
     * fragment has no arguments.
     */
    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        ((FilterDetailsPresenter) presenter).itemIdentifier = requireArguments().getString("itemIdentifier");
    }

    @Override
    public final boolean onItemLongClick(BaseViewHolder holder, int position, long id) {
        FilterDetailsPresenter presenter = this.presenter;
        // Wraps only the pressed row in a one-element set, independent of any current selection.
        Set set = Collections.singleton((StorageFile) ((FilterAdapter) adapter).getItem(position));
        FileDeleteTask task = new FileDeleteTask(presenter.filter, set);
        presenter.sendToView(new CallbackAdapter(6, task));
        return false;
    }

    @Override
    public final Toolbar getToolbar() {
        FilterDetailsPagerActivity activity = (FilterDetailsPagerActivity) requireActivity();
        return activity.getToolbar();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.garbenex_details_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_delete) {
            FilterDetailsPresenter presenter = this.presenter;
            // Deletes the whole filter, not the selected files, as a one-element DeleteTask.
            DeleteTask task = new DeleteTask(Collections.singleton(presenter.filter));
            presenter.sendToView(new DeleteCallback(task, 1));
            return true;
        }
        return false;
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.extra_simple_recyclerview, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        return new FilterAdapter(requireContext());
    }

    @Override
    public final void showFilterDetails(Filter filter, List<StorageFile> items) {
        FilterAdapter adapter = (FilterAdapter) this.adapter;
        // Row 0 is the filter and the files follow, so a filter with 2 files gives 3 rows; a null
        // filter leaves the list empty and ignores items.
        ArrayList data = adapter.items;
        data.clear();
        if (filter != null) {
            data.add(filter);
            data.addAll(items);
        }
        ((FilterAdapter) this.adapter).notifyDataSetChanged();
        Activity activity = getActivity();
        // Rebuilds the options menu once the new data is in place.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        PresenterBinder.Builder onInject = new PresenterBinder.Builder<>();
        onInject.targetBinder(new TargetBinder<>(this));
        onInject.presenterFactory = new PresenterFactory2<>(this);
        onInject.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        // Runs on each attach, building a new presenter binder for this fragment.
        onInject.build(this);
    }

    @Override
    public final void showDelete(GarbeNexTask task) {
        TaskConfirmDialog builder = new TaskConfirmDialog(requireContext());
        builder.setDefaults();
        builder.setTask(task);
        // The listener runs the same task instance that the dialog displays.
        builder.setPositiveListener(new DeleteConfirmListener(this, task));
        builder.show();
    }
}
