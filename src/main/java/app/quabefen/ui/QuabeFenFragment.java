/*
 * Shows one corpse and its files as a list and turns menu, action-mode and row-tap input into
 * delete, exclude and report actions. It acts as the presenter's view: CorpsePresenter pushes data
 * into showCorpse, asks for tasks to be confirmed through startTask and opens reports through
 * openReport. The presenter is bound in onAttach and receives the item identifier from the
 * fragment arguments when it becomes available. Most actions read presenter.result, the corpse the
 * presenter last stored, so they depend on that stream having emitted.
 */
package app.quabefen.ui;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import app.dialog.TaskConfirmDialog;

import ui.mvp.FragmentPresenterFactory;

import app.core.TargetBinder;

import app.quabefen.settings.Corpse;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask;
import eu.lorvebex.sdn.quabefen.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.quabefen.ui.details.CorpseDetailsPagerActivity;
import eu.lorvebex.sdn.quabefen.ui.details.corpse.CorpseAdapter;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.tools.clutter.report.ReportActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import helpers.SelectionCollector;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;

import app.ui.PagedListFragment;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;

import core.task.StorageFile;

import taskactions.TaskAction;

public class QuabeFenFragment extends PagedListFragment
        implements CorpsePresenter.CorpseView, PresenterHost.PresenterCallback {
    /**
     * Not assigned in this class. Handlers here dereference it without a null check, so they must
     * run only after it has been set.
     */
    public CorpsePresenter presenter;

    @Override
    public final View inflateView(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the layout root itself is returned.
        return inflater.inflate(R.layout.extra_simple_recyclerview, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        return new CorpseAdapter(requireContext());
    }

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        CorpsePresenter corpsePresenter = (CorpsePresenter) presenter;
        // Copies the itemIdentifier argument to the presenter. A missing arguments bundle makes
        // requireArguments throw.
        corpsePresenter.selectedItem = (StorageFile) requireArguments().getParcelable("itemIdentifier");
    }

    @Override
    public final Toolbar getToolbar() {
        // The cast means this fragment must be hosted by CorpseDetailsPagerActivity; any other
        // host throws ClassCastException.
        CorpseDetailsPagerActivity detailsActivity = (CorpseDetailsPagerActivity) requireActivity();
        return detailsActivity.getToolbar();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // attach is called last, once the builder holds the target binder and both factories.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.addBinder(new TargetBinder<>(this));

        builder.factory = new PresenterFactory2<>(this);
        builder.fragmentFactory = new FragmentPresenterFactory<>(this);
        builder.attach(this);
    }

    @Override
    public final void showCorpse(Corpse corpse, List<StorageFile> list) {
        // The adapter's list is changed in place and cleared first, so a null corpse leaves it
        // empty. Otherwise the corpse comes first and its files follow: a corpse with 3 files
        // gives 4 rows, with the corpse at position 0.
        ArrayList items = ((CorpseAdapter) adapter).items;
        items.clear();
        if (corpse != null) {
            items.add(corpse);
            items.addAll(list);
        }
        ((CorpseAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Deleting the whole corpse builds a DeleteTask over a one-element set and passes it
            // to the view's startTask, so a dialog confirms it first. With no view attached,
            // nothing happens.
            case R.id.menu_delete:
                CorpsePresenter corpsePresenter = this.presenter;
                DeleteTask.DeleteTaskBuilder taskBuilder = new DeleteTask.DeleteTaskBuilder();
                Set corpses = Collections.singleton(corpsePresenter.result);
                taskBuilder.corpses = corpses;
                DeleteTask task = new DeleteTask(taskBuilder);
                Presenter.PresenterCallback view = corpsePresenter.view;
                if (view != null) {
                    ((CorpsePresenter.CorpseView) view).startTask(task);
                }
                return true;
            // Excludes the corpse's own path, tagged QUABEFEN, by opening the exclusion editor
            // rather than saving the exclusion directly.
            case R.id.menu_exclude:
                CorpsePresenter corpsePresenter2 = this.presenter;
                SimpleExclusion exclusion = new SimpleExclusion(corpsePresenter2.result.file.getPath(), Exclusion.Tag.QUABEFEN);
                corpsePresenter2.exclusions.openEditor(exclusion);
                return true;
            // Opens the report for the stored corpse's file, but only if a view is attached.
            case R.id.menu_report:
                CorpsePresenter corpsePresenter3 = this.presenter;
                Presenter.PresenterCallback reportView = corpsePresenter3.view;
                if (reportView != null) {
                    ((CorpsePresenter.CorpseView) reportView).openReport(corpsePresenter3.result.file);
                }
                return true;
            // Unknown items return false so that other handlers can process them.
            default:
                return false;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.quabefen_details_menu, menu);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.quabefen_details_cab_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The selection is recomputed each time the mode is prepared. Example: two selected rows
        // show delete and hide exclude, one row shows both, and none hides both.
        ArrayList currentSelection = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        menu.findItem(R.id.cab_exclude).setVisible(currentSelection.size() == 1);

        MenuItem delete = menu.findItem(R.id.cab_delete);
        delete.setVisible(currentSelection.size() > 0);
        super.onPrepareActionMode(actionMode, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        ArrayList currentSelection = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();

        switch (menuItem.getItemId()) {
            // Selected files are deleted through dispatch without the confirmation dialog that
            // single taps use. The action mode is then closed.
            case R.id.cab_delete:
                CorpsePresenter corpsePresenter = this.presenter;
                FileDeleteTask task = new FileDeleteTask(corpsePresenter.result, currentSelection);
                corpsePresenter.dispatch(new TaskAction(5, task));
                actionMode.finish();
                return true;
            case R.id.cab_exclude:
                CorpsePresenter corpsePresenter2 = this.presenter;
                // get(0) relies on cab_exclude being visible only when exactly one row is
                // selected.
                StorageFile storageFile = (StorageFile) currentSelection.get(0);
                SimpleExclusion exclusion = new SimpleExclusion(storageFile.getPath(), Exclusion.Tag.QUABEFEN);
                corpsePresenter2.exclusions.openEditor(exclusion);
                actionMode.finish();
                return true;
            default:
                // Other items go to the base class, but the event is reported as handled either
                // way.
                super.onActionItemClicked(actionMode, menuItem);
                return true;
        }
    }

    @Override
    public final void startTask(QuabeFenTask quabeFenTask) {
        Context context = this.requireContext();
        // Only the positive button gets a listener. It runs the task through CorpseDeleteListener
        // and so through the presenter's runTask.
        TaskConfirmDialog builder = new TaskConfirmDialog(context);
        builder.setDefaults();
        builder.setTask(quabeFenTask);
        CorpseDeleteListener dialogListener = new CorpseDeleteListener(this, quabeFenTask);
        builder.setPositiveListener(dialogListener);

        builder.show();
    }

    @Override
    public final boolean onItemClick(BaseViewHolder viewHolder, int position, long id) {
        // If the adapter returns null for the position, the click ends here with true and no task
        // is built.
        StorageFile storageFile = ((CorpseAdapter) adapter).getItem(position);
        if (storageFile == null) {
            return true;
        }
        CorpsePresenter corpsePresenter = this.presenter;
        Set setOf = Collections.singleton(storageFile);

        // Builds a delete task for just the tapped file within the current corpse.
        FileDeleteTask task = new FileDeleteTask(corpsePresenter.result, setOf);
        startTask(task);
        // Tapping a row asks for confirmation before deleting that single file.
        return false;
    }

    @Override
    public final void openReport(StorageFile file) {
        // getContext is used rather than requireContext, so a detached fragment passes null to
        // ReportActivity.start.
        ReportActivity.start(this.getContext(), file);
    }
}
