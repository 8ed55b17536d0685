package garriren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import accessibility.ClickDispatcher;
import app.cleaner.AppJunk;
import app.core.TargetBinder;
import app.dialog.TaskConfirmDialog;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import appcleanerui.GarriRenPresenter;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerActivity;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;
import helpers.SelectionCollector;
import ui.mvp.FragmentPresenterFactory;

/**
 * The app cleaner's screen: scans for the apps' expendable files, lists them per app, opens an
 * app's details and deletes after a confirmation.
 */
public class GarriRenFragment extends MAWorkerPresenterListFragment implements GarriRenPresenter.GarriRenView {
    /**
     * Set by GarriRenComponent.bind.
     */
    public GarriRenPresenter presenter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is bound in onAttach, before any view exists.
        PresenterBinder.Builder<GarriRenFragment> builder = new PresenterBinder.Builder<>();
        builder.injector(new TargetBinder(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        // The view is inflated without a parent, so the root's layout params from the XML are not
        // applied here.
        return inflater.inflate(R.layout.garriren_main_fragment, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        return new GarriRenAdapter(getContext());
    }

    @Override
    public final ListPresenter createPresenter() {
        return presenter;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button scans while the list is empty, else deletes everything shown.
        getFab().setOnClickListener(new ClickDispatcher(24, this));
        selector.setChoiceMode(3);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.garriren_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Delete shows only when the adapter exists and holds data. Before the first result there
        // is nothing to delete.
        menu.findItem(R.id.menu_delete).setVisible(adapter != null && !((GarriRenAdapter) adapter).data.isEmpty());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_scan) {
            presenter.runTask(new ScanTask());
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            // Unlike the action bar's delete, no selection is passed here.
            presenter.deleteItems(null);
            return true;
        }
        return false;
    }

    @Override
    public final void showJunk(List<AppJunk> junks) {
        ((GarriRenAdapter) adapter).setItems(junks);
        ((GarriRenAdapter) adapter).notifyDataSetChanged();
        // The delete item's visibility depends on the data, so the bar is refreshed after the list
        // changes.
        refreshActionBar();
    }

    @Override
    public final void confirmTask(GarriRenTask task) {
        TaskConfirmDialog dialog = new TaskConfirmDialog(requireContext());
        dialog.setDefaults();
        dialog.setTask(task);
        // Confirming runs the same task object the dialog showed.
        dialog.setPositiveListener((d, which) -> presenter.runTask(task));
        dialog.show();
    }

    @Override
    public final boolean onItemClick(BaseViewHolder holder, int position, long id) {
        AppJunk junk = ((GarriRenAdapter) adapter).getItem(position);
        // A row without an item opens nothing and reports the click as unhandled.
        if (junk == null) return false;
        Intent intent = new Intent(requireContext(), GarriRenDetailsPagerActivity.class);
        // The details pager opens at this app, found by its identifier.
        intent.putExtra("details.initial", junk.getIdentifier());
        startActivity(intent);
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // This menu is inflated before the base class sets up the mode.
        mode.getMenuInflater().inflate(R.menu.garriren_cab_menu, menu);
        super.onCreateActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Delete is hidden while nothing is selected.
        ArrayList<AppJunk> selected = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        menu.findItem(R.id.cab_delete).setVisible(!selected.isEmpty());
        super.onPrepareActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ArrayList<AppJunk> selected = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        if (item.getItemId() == R.id.cab_delete) {
            presenter.deleteItems(selected);
            // The mode ends once the selection has been handed to the presenter.
            mode.finish();
            return true;
        }
        // Other items go to the base class, and the click counts as handled either way.
        super.onActionItemClicked(mode, item);
        return true;
    }
}
