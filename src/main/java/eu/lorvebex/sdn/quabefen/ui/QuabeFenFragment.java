/*
 * Hosts the Corpse list screen and turns user actions into tasks for the presenter. The presenter
 * binding is set up in onAttach, and the adapter built here receives presenter results through
 * showItems. The options menu starts a scan directly through the presenter, or a clean-all delete.
 * Multi-selection opens an action mode with delete, exclude and report actions, and a long click
 * deletes a single item. Every delete passes through startTask, which asks for confirmation before
 * anything runs. openDetails opens a details screen for one file.
 */
package eu.lorvebex.sdn.quabefen.ui;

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

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import ui.mvp.BasePresenter;
import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import app.selection.AppListAdapter;
import app.selection.SelectionController;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;
import eu.lorvebex.sdn.quabefen.ui.details.CorpseDetailsPagerActivity;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.tools.clutter.report.ReportActivity;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;

import app.ui.actions.DismissListener;
import app.ui.actions.FragmentAction;
import app.quabefen.settings.Corpse;
import dialogs.CorpseDeleteClickListener;
import helpers.SelectionCollector;
import accessibility.ClickDispatcher;
import app.worker.WorkerStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class QuabeFenFragment extends MAWorkerPresenterListFragment implements QuabeFenPresenter.QuabeFenView {

    public static final int DEFAULT_POSITION = 0;
    public QuabeFenPresenter presenter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The injector and both factories are set on the builder before bind(this);
        // createPresenter later returns whatever the presenter field holds at that point.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();

        builder.injector(new ComponentInjector<>(this));
        builder.factory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);

        builder.bind(this);
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.quabefen_main_fragment, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        // The adapter gives this listener, which wraps the fragment, to every row holder.
        return new QuabeFenAdapter(getContext(), new DismissListener(2, this));
    }

    @Override
    public final ListPresenter createPresenter() {
        return presenter;
    }

    @Override
    public final void showItems(List<Corpse> result) {
        ((QuabeFenAdapter) adapter).setItems(result);
        ((QuabeFenAdapter) adapter).notifyDataSetChanged();
        // The action bar is refreshed after the data changes because the clean-all item's
        // visibility depends on whether the list is empty.
        refreshActionBar();
    }

    @Override
    public final void onWorkerStatus(WorkerStatus status) {
        super.onWorkerStatus(status);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.quabefen_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem cleanAllButton = menu.findItem(R.id.menu_clean_all);
        // Clean-all is shown only when an adapter exists and its data is not empty, so a null
        // adapter hides the item instead of throwing.
        cleanAllButton.setVisible(adapter != null && !((QuabeFenAdapter) adapter).data.isEmpty());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_clean_all) {
            // No corpses are set on this builder, unlike the selection and long-click deletes.
            DeleteTask.DeleteTaskBuilder builder = new DeleteTask.DeleteTaskBuilder();
            DeleteTask task = new DeleteTask(builder);
            startTask(task);
            return true;
        } else if (item.getItemId() == R.id.menu_scan) {
            ScanTask.ScanTaskBuilder builder = new ScanTask.ScanTaskBuilder();
            // A scan goes straight to the presenter without any confirmation dialog, while deletes
            // pass through startTask.
            presenter.runTask(new ScanTask(builder));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void startTask(QuabeFenTask modularTask) {
        // Expects a DeleteTask, because the positive button's listener is built from a DeleteTask
        // cast of the argument; the task runs only when the user confirms.
        TaskConfirmDialog builder = new TaskConfirmDialog(requireContext());
        builder.setDefaults();
        builder.setTask(modularTask);
        builder.setPositiveListener(new CorpseDeleteClickListener(this, (DeleteTask) modularTask));
        builder.show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getFab().setOnClickListener(new ClickDispatcher(8, this));

        SelectionController selector = this.selector;
        selector.setListener(new FragmentAction(this, 1));
        selector.setChoiceMode(3);

        itemDecoration.mode = 1;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.quabefen_cab_menu, menu);
        super.onCreateActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The visibility rules depend on how many rows are selected. With one accessible item,
        // exclude, delete and report are all shown. With two items, only delete is shown. With
        // none selected, all three are hidden.
        ArrayList<Corpse> corpses = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        menu.findItem(R.id.cab_exclude).setVisible(corpses.size() == 1);
        menu.findItem(R.id.cab_delete).setVisible(corpses.size() > 0);
        menu.findItem(R.id.cab_report).setVisible(corpses.size() == 1 && corpses.get(0).accessible);
        super.onPrepareActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The selection is collected once here, before any branch, and every handled action then
        // ends the mode with mode.finish().
        ArrayList<Corpse> selectedElements = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        if (item.getItemId() == R.id.cab_delete) {
            DeleteTask.DeleteTaskBuilder builder = new DeleteTask.DeleteTaskBuilder();
            builder.corpses = selectedElements;
            DeleteTask task = new DeleteTask(builder);
            startTask(task);
            mode.finish();
            return true;
        } else if (item.getItemId() == R.id.cab_exclude) {
            // Taking get(0) relies on the exclude item being visible only when exactly one row is
            // selected.
            Corpse corpse = selectedElements.get(0);
            // The exclusion is keyed on the file's full path and tagged for this tool, and it is
            // added through the presenter's manager.
            SimpleExclusion exclusion = new SimpleExclusion(corpse.file.getPath(), Exclusion.Tag.QUABEFEN);
            presenter.exclusionManager.add(exclusion);
            mode.finish();
            return true;
        } else if (item.getItemId() == R.id.cab_report) {
            ReportActivity.start(getContext(), selectedElements.get(0).file);
            mode.finish();
            return true;
        } else {
            // Unknown items are passed to the superclass, but this method still reports them as
            // handled.
            super.onActionItemClicked(mode, item);
            return true;
        }
    }

    @Override
    public final boolean onItemLongClick(BaseViewHolder holder, int position, long id) {
        BasePresenter basePresenter = presenter;
        // The long-clicked item is wrapped in a one-element set to build a delete for just that
        // item.
        Set<Corpse> corpses = Collections.singleton((Corpse) ((QuabeFenAdapter) adapter).getItem(position));
        DeleteTask.DeleteTaskBuilder builder = new DeleteTask.DeleteTaskBuilder();
        builder.corpses = corpses;
        DeleteTask task = new DeleteTask(builder);
        Presenter.PresenterCallback view = basePresenter.view;
        // The task goes through the presenter's current view, so nothing starts while no view is
        // attached.
        if (view != null) {
            ((QuabeFenPresenter.QuabeFenView) view).startTask(task);
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public final void openDetails(Corpse item) {
        Context context = requireContext();
        int defaultValue = CorpseDetailsPagerActivity.DEFAULT_VALUE;
        Intent intent = new Intent(context, CorpseDetailsPagerActivity.class);
        // The details screen receives the file under "details.initial" and no other extras.
        intent.putExtra("details.initial", item.file);
        startActivity(intent);
    }
}
