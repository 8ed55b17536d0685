/*
 * Screen of the storage analyzer: a list of storage roots or directory contents with a breadcrumb
 * path, a scan action and a selection mode for deleting. The presenter, bound in onAttach, drives
 * it through view callbacks. showLoading empties the adapter, showItems refills it and the crumbs,
 * and worker status changes show or hide the action button. Row and crumb clicks both go to
 * presenter.open; selected rows become a FileDeleteTask behind a confirmation dialog. Info buttons
 * inside rows reach showItemDialog through ItemActionClickListener.
 */
package eu.lorvebex.sdn.biggest.ui;

import accessibility.ClickDispatcher;

import app.ui.actions.BiggestActionClickListener;
import app.ui.actions.DismissListener;
import app.ui.actions.FragmentAction;
import app.ui.actions.ItemSelectionFilter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.dialog.TaskConfirmDialog;

import biggest.DirectoryItem;
import biggest.FileItem;
import biggest.RootItem;

import butterknife.BindView;

import colors.ColorResolver;

import com.google.android.material.snackbar.Snackbar;

import app.core.AlertBuilder;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.biggest.core.modules.delete.FileDeleteTask;
import eu.lorvebex.sdn.biggest.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.tools.storage.StorageSize;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import helpers.SelectionCollector;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import app.selection.SelectionController;

import app.worker.WorkerStatus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class BiggestFragment extends MAWorkerPresenterListFragment
        implements BiggestPresenter.BiggestView, BreadCrumbBar.CrumbListener<FileItem>, BiggestAdapter.OnItemActionListener {
    public static final String TAG = App.logTag("BiggestFragment");

    @BindView(R.id.breadcrumbbar) BreadCrumbBar<FileItem> breadCrumbBar;
    public BiggestPresenter presenter;

    @Override
    public final boolean isReady() {
        // The base result is discarded; readiness is decided by the presenter alone.
        super.isReady();
        return presenter.isReady();
    }

    @Override
    public final void showRootRequired() {
        Snackbar.make(requireView(), R.string.root_required, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void openItem(DirectoryItem item) {
        new AlertBuilder(requireContext()).forFile(item.file).show();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.biggestfiles_menu, menu);
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.storageanalyzer_main_fragment, null, false);
    }

    @Override
    public final void updateFab(SDMFAB sdmfab) {
        sdmfab.setContentDescription(getString(R.string.button_scan));
        sdmfab.setImageResource(R.drawable.ic_refresh_white_24dp);
        sdmfab.setBackgroundTintList(ColorStateList.valueOf(ColorResolver.getColor(requireContext(), R.color.accent_default)));
    }

    @Override
    public final void onCrumbClicked(FileItem o) {
        // Picking a crumb hands that item to presenter.open, the same call a row click makes.
        presenter.open((FileItem) o);
    }

    @Override
    public final DataAdapter createAdapter() {
        return new BiggestAdapter(requireContext(), this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The crumb listener and namer are set before the base call, so they are in place before
        // the base setup runs.
        breadCrumbBar.setBreadCrumbListener(this);
        breadCrumbBar.setCrumbNamer(new DismissListener(0, this));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final ListPresenter createPresenter() {
        return presenter;
    }

    @Override
    public final void onAttach(Context context) {
        // createPresenter and isReady read presenter, which nothing in this class assigns, so both
        // depend on this binding having run at attach time.
        super.onAttach(context);
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_scan) {
            // With no open item the scan is created without a location; otherwise the open item's
            // file is scanned, with the second argument set to true.
            FileItem location = presenter.currentItem;
            if (location == null) {
                presenter.runTask(new ScanTask());
            } else {
                presenter.runTask(new ScanTask(location.file, true));
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        // The selected entries are collected first; on delete, this list becomes the task's input.
        SelectionCollector collector = new SelectionCollector(9, (AppListAdapter) this.adapter, this.selector);
        ArrayList list = collector.collect();
        if (menuItem.getItemId() == R.id.cab_delete) {
            FileDeleteTask task = new FileDeleteTask(list);
            TaskConfirmDialog builder = new TaskConfirmDialog(requireContext());
            builder.setDefaults();
            builder.setTask(task);
            builder.setPositiveListener(new BiggestActionClickListener(this, task, 2));
            builder.show();
            // The action mode closes as soon as the dialog is shown, before the user answers; the
            // task is only handed to the positive-button listener.
            mode.finish();
            return true;
        }
        // Any other menu item goes to the base class, but true is returned in either case.
        super.onActionItemClicked(mode, menuItem);
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.biggest_cab_menu, menu);
        super.onCreateActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Delete is visible only while at least one row is selected.
        menu.findItem(R.id.cab_delete).setVisible(this.selector.getSelectionCount() > 0);
        super.onPrepareActionMode(mode, menu);
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached after the base class has created the view and the selector.
        getFab().setOnClickListener(new ClickDispatcher(7, this));
        SelectionController selector = this.selector;
        selector.setListener(new FragmentAction(this, 0));
        selector.setFilter(new ItemSelectionFilter(this, 0));
    }

    @Override
    public final boolean onItemClick(BaseViewHolder vh, int position, long id) {
        // For the header position getItem yields null, and that null is what presenter.open then
        // receives.
        presenter.open(((BiggestAdapter) adapter).getItem(position));
        return false;
    }

    @Override
    public final void showItems(List<FileItem> items, List<FileItem> pathItems) {
        // The adapter's own list is replaced in place; a null items argument leaves it empty.
        ArrayList items2 = ((BiggestAdapter) this.adapter).items;
        items2.clear();
        if (items != null) items2.addAll(items);
        ((BiggestAdapter) this.adapter).notifyDataSetChanged();

        breadCrumbBar.setCrumbs(pathItems);

        // More than one crumb, meaning a level below the top is open, selects choice mode 3; the
        // top level uses 1.
        this.selector.setChoiceMode(pathItems.size() > 1 ? 3 : 1);
        refreshActionBar();
    }

    /**
     * Builds an info dialog based on the item type. Directory entries get the path, size,
     * modification date and a delete button. Roots get the path, block device, free, used and
     * capacity lines plus flags. Any other FileItem gets an empty message with only the explorer
     * button.
     */
    public final void showItemDialog(FileItem fileItem) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        builder.setPositiveButton(R.string.navigation_label_explorer, new BiggestActionClickListener(this, fileItem, 0));
        StringBuilder message = new StringBuilder();
        if (fileItem instanceof DirectoryItem) {
            builder.setNeutralButton(R.string.button_delete, new BiggestActionClickListener(this, fileItem, 1));
            message.append(fileItem.file.getPath());
            message.append("\n\n");
            message.append(getString(R.string.size));
            message.append(": ");
            message.append(Formatter.formatFileSize(getContext(), fileItem.getSize()));
            message.append("\n");
            message.append(getString(R.string.modification_date));
            message.append(": ");
            message.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(fileItem.file.getModified()));
        } else if (fileItem instanceof RootItem) {
            RootItem rootItem = (RootItem) fileItem;

            StorageSize storageSize = rootItem.storageInfo;
            long capacity = storageSize.capacity;
            // The free share is (capacity - used) / capacity times 100, truncated to int; for
            // example 120 GB capacity with 90 GB used gives 25. A zero capacity gives 0 instead of
            // dividing.
            int freePercent = (int) ((capacity == 0 ? 0 : (float) (capacity - storageSize.getUsed()) / capacity) * 100);

            message.append(fileItem.file.getPath());
            message.append("\n");
            message.append(((RootItem) fileItem).storage.mount.blockDevice);
            message.append("\n\n");
            message.append(getString(R.string.x_size_free, Formatter.formatFileSize(getContext(), rootItem.storageInfo.free)));
            message.append(" (");
            message.append(getString(R.string.x_size_free, freePercent + "%"));
            message.append(")");
            message.append("\n");
            message.append(getString(R.string.x_size_used, Formatter.formatFileSize(getContext(), rootItem.storageInfo.getUsed())));
            message.append("\n");
            message.append(getString(R.string.x_size_capacity, Formatter.formatFileSize(getContext(), rootItem.storageInfo.capacity)));
            message.append("\n");
            if (rootItem.storage.mount.options.contains("ro")) {
                message.append("\n");
                message.append(getString(R.string.read_only));
            }
            // The ready flag adds the root-required line, matching the locked state the row shows.
            if (rootItem.ready) {
                message.append("\n");
                message.append(getString(R.string.root_required));
            }
        }
        builder.setMessage(message);
        builder.show();
    }

    @Override
    public final void onWorkerStatus(WorkerStatus status) {
        // A hidden FAB stays INVISIBLE whatever the worker does. Otherwise it is VISIBLE only when
        // status is neither working nor active, and GONE when either flag is set.
        setFabVisibility(this.isFabHidden() ? View.INVISIBLE : !status.working && !status.active ? View.VISIBLE : View.GONE);
        super.onWorkerStatus(status);
    }

    @Override
    public final void showLoading() {
        ((BiggestAdapter) this.adapter).items.clear();
        ((BiggestAdapter) this.adapter).notifyDataSetChanged();
    }

    public final boolean isFabHidden() {
        // A missing FAB counts as hidden, so onWorkerStatus asks for INVISIBLE, which
        // setFabVisibility then skips because there is no FAB.
        return getFab() == null || getFab().extraHidden;
    }

    public final void setFabVisibility(int visibility) {
        if (getFab() != null) getFab().setVisibility(visibility);
    }
}
