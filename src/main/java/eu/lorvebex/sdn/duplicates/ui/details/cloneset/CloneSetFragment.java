/*
 * Shows one clone set as a list and turns user actions into deletions and exclusions. onAttach
 * binds a CloneSetPresenter, and onPresenterAvailable gives it the "itemIdentifier" argument. The
 * presenter pushes set changes back through onDuplicateSetChanged, which rebuilds the adapter
 * items as the set followed by its files. Deletes from the toolbar menu, the action mode and
 * single taps each wrap files in a DeleteTask and pass it to the presenter view's onDeleteTask,
 * which asks for confirmation. Deleting and tapping need the duplicates upgrade; without it they
 * open the upgrade screen. Exclusions go straight into the presenter's exclusionRepository.
 */
package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import app.dialog.TaskConfirmDialog;

import com.google.android.material.snackbar.Snackbar;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterHost;
import app.mvp.PresenterFactory2;
import ui.mvp.BasePresenter;
import ui.mvp.FragmentPresenterFactory;
import app.core.TargetBinder;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import app.selection.AppListAdapter;
import app.ui.PagedListFragment;
import app.ui.actions.DismissListener;
import app.ui.actions.ItemSelectionFilter;
import helpers.SelectionCollector;
import duplicates2.CloneSetClickListener;

import duplicates.DuplicatesWorker;
import duplicates.CloneSet;
import duplicates.HashedFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.duplicates.ui.details.DuplicatesDetailsPagerActivity;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;

import upgrade.Upgrade;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CloneSetFragment extends PagedListFragment implements CloneSetPresenter.CloneSetView, PresenterHost.PresenterCallback {
    public static final String TAG = App.logTag("CloneSetFragment");
    public CloneSetPresenter presenter;

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.extra_simple_recyclerview, null, false);
    }

    @Override
    public final Toolbar getToolbar() {
        return ((DuplicatesDetailsPagerActivity) requireActivity()).getToolbar();
    }

    @Override
    public final DataAdapter createAdapter() {
        // The DismissListener built here with this fragment is what CloneSetClickListener later
        // reads as owner to open a row's dialog.
        return new CloneSetAdapter(getContext(), new DismissListener(11, this));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.duplicates_details_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // Without the duplicates upgrade the upgrade screen opens and nothing is deleted, but
            // the menu item still counts as handled.
            if (!hasUpgrade(Upgrade.DUPLICATES)) {
                UpgradeActivity.Launcher.start(requireContext(), Upgrade.DUPLICATES);
            } else {
                CloneSetPresenter presenter2 = this.presenter;
                // Deletes the whole clone set the presenter currently holds, not a selection of
                // its files.
                DeleteTask deleteTask = new DeleteTask(Collections.singleton(presenter2.item));
                Presenter.PresenterCallback presenterView = presenter2.view;
                // With no view attached to the presenter, the delete request is dropped silently.
                if (presenterView != null) {
                    ((CloneSetPresenter.CloneSetView) presenterView).onDeleteTask(deleteTask);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.duplicates_details_cab_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Selection size decides the menu: exactly one selected item shows Exclude, and one or
        // more shows Delete, so with two items only Delete remains.
        ArrayList selectedItems = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        menu.findItem(R.id.cab_exclude).setVisible(selectedItems.size() == 1);
        menu.findItem(R.id.cab_delete).setVisible(selectedItems.size() > 0);
        super.onPrepareActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ArrayList selectedItems = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        int id = item.getItemId();
        if (id != R.id.cab_delete) {
            if (id != R.id.cab_exclude) {
                super.onActionItemClicked(mode, item);
                return true;
            }
            // Index 0 exists here because Exclude is visible only when exactly one item is
            // selected.
            HashedFile hashedFile = (HashedFile) selectedItems.get(0);
            // Excludes by the file's path under the duplicates tag.
            SimpleExclusion exclusion = new SimpleExclusion(hashedFile.getPath(), Exclusion.Tag.DUPLICATES);
            this.presenter.exclusionRepository.add(exclusion);
            mode.finish();
            return true;
        }
        // Same upgrade gate as the toolbar delete.
        if (!hasUpgrade(Upgrade.DUPLICATES)) {
            UpgradeActivity.Launcher.start(requireContext(), Upgrade.DUPLICATES);
        } else {
            BasePresenter basePresenter = this.presenter;
            DeleteTask deleteTask = new DeleteTask((List<HashedFile>) selectedItems);
            Presenter.PresenterCallback presenterView = basePresenter.view;
            if (presenterView != null) {
                ((CloneSetPresenter.CloneSetView) presenterView).onDeleteTask(deleteTask);
            }
        }
        // Reached whether the delete went ahead or the upgrade screen opened, so the action mode
        // closes either way.
        mode.finish();
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selector.setFilter(new ItemSelectionFilter(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The binder is built on every attach, with this fragment as injection target, presenter
        // host and fragment presenter source.
        PresenterBinder.Builder pb = new PresenterBinder.Builder<>();
        pb.injector(new TargetBinder(this));
        pb.presenterFactory = new PresenterFactory2<>(this);
        pb.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        pb.bind(this);
    }

    @Override
    public final void onDeleteTask(DeleteTask task) {
        TaskConfirmDialog builder = new TaskConfirmDialog(requireContext());
        builder.setDefaults();
        builder.setTask(task);
        // Mode 2 of the duplicates2 listener receives the task and handles the confirmed delete.
        builder.setPositiveListener(new CloneSetClickListener(this, task, 2));
        builder.show();
    }

    @Override
    public final void onDuplicateSetChanged(CloneSet cloneSet) {
        // Writes straight into the adapter's backing list, then notifies once for the whole
        // change.
        ArrayList list = ((CloneSetAdapter) adapter).items;
        list.clear();
        // A null set leaves the list empty, so neither header nor rows are shown.
        if (cloneSet != null) {
            // Position 0 holds the CloneSet for the header, followed by each clone in collection
            // order; for example, a set with 3 clones yields 4 rows.
            list.add(cloneSet);
            list.addAll(cloneSet.clones);
        }
        ((CloneSetAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public final void showLastItemWarning(HashedFile file) {
        // -1 is Snackbar.LENGTH_SHORT, and the file argument is not used in the message.
        Snackbar.make(requireView(), R.string.duplicates_warning_one_left, -1).show();
    }

    /**
     * requireArguments throws IllegalStateException if the fragment has no arguments, and a
     * missing "itemIdentifier" key yields null.
     */
    @Override
    public final void onPresenterAvailable(Presenter presenter2) {
        ((CloneSetPresenter) presenter2).itemIdentifier = requireArguments().getString("itemIdentifier");
    }

    @Override
    public final boolean onItemClick(BaseViewHolder holder, int position, long id) {
        // The upgrade gate returns false here, unlike the menu handlers, which return true.
        if (!hasUpgrade(Upgrade.DUPLICATES)) {
            UpgradeActivity.Launcher.start(getContext(), Upgrade.DUPLICATES);
            return false;
        }
        HashedFile item = ((CloneSetAdapter) adapter).getItem(position);
        // A position with no item is consumed without further action.
        if (item == null) {
            return true;
        }
        AbstractCollection selection;
        // In action mode the last-copy check covers the whole current selection; otherwise it
        // covers only the tapped file.
        if (isActionModeActive()) {
            selection = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        } else {
            HashSet set = new HashSet<>();
            selection = set;
            set.add(item);
        }
        CloneSetPresenter presenter2 = this.presenter;
        // blockingFirst waits on the calling thread until the worker observable emits its first
        // value, and wouldRemoveAll then judges the tapped item together with that selection.
        HashedFile item2 = ((CloneSetAdapter) adapter).getItem(position);
        // Refuse deletions that would leave no copy of the file
        if (((DuplicatesWorker) presenter2.observeWorker().blockingFirst()).wouldRemoveAll(item2, selection)) {
            // 0 is Toast.LENGTH_SHORT, and the tap is consumed without deleting anything.
            Toast.makeText(getContext(), getText(R.string.duplicates_warning_one_left), 0).show();
            return true;
        } else if (isActionModeActive()) {
            // In action mode a tap that keeps at least one copy returns false and starts no
            // delete.
            return false;
        } else {
            // Outside action mode a single tap asks to delete just that file, through the same
            // confirmation path as the menus.
            BasePresenter basePresenter = this.presenter;
            List list = Collections.singletonList(item);
            DeleteTask deleteTask = new DeleteTask((List<HashedFile>) list);
            Presenter.PresenterCallback presenterView = basePresenter.view;
            if (presenterView != null) {
                ((CloneSetPresenter.CloneSetView) presenterView).onDeleteTask(deleteTask);
            }
            return false;
        }
    }
}
