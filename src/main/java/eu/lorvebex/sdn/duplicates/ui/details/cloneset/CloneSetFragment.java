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
import androidx.fragment.app.h0_2;

import com.google.android.material.snackbar.Snackbar;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import mvp.PresenterBinding;
import app.mvp.PresenterFactory2;
import ui.mvp.BasePresenter;
import ui.mvp.FragmentPresenterFactory;
import app.core.TargetBinder;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import app.selection.SelectableAdapter;
import app.ui.PagedListFragment;
import app.ui.actions.DismissListener;
import app.selection2.SelectionFilter;
import selection.SelectedItems;
import handlers.CloneActionListener;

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

/**
 * Shows one clone set and lets the user delete or exclude its files, gated by the duplicates
 * upgrade.
 */
public class CloneSetFragment extends PagedListFragment implements CloneSetPresenter.CloneSetView, PresenterBinding.Callback {
    public static final String TAG = App.logTag("CloneSetFragment");
    public CloneSetPresenter presenter;

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.extra_simple_recyclerview, null, false);
    }

    @Override
    public final Toolbar getToolbar() {
        return ((DuplicatesDetailsPagerActivity) y3()).getToolbar();
    }

    @Override
    public final DataAdapter createAdapter() {
        // Tag 11 on the DismissListener keeps this fragment as owner for later lookups by the
        // click listener.
        return new CloneSetAdapter(K2(), new DismissListener(11, this));
    }

    @Override
    public final void M3(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.duplicates_details_menu, menu);
    }

    @Override
    public final boolean i3(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // Without the upgrade the delete menu opens the upgrade screen instead.
            if (!hasUpgrade(Upgrade.DUPLICATES)) {
                UpgradeActivity.Launcher.start(A3(), Upgrade.DUPLICATES);
            } else {
                CloneSetPresenter presenter2 = this.presenter;
                // The menu delete targets the whole set currently held by the presenter.
                DeleteTask deleteTask = new DeleteTask(Collections.singleton(presenter2.item));
                Presenter.View presenterView = presenter2.view;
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
        ArrayList selectedItems = new SelectedItems(9, (SelectableAdapter) adapter, selectionTracker).toList();
        // Exclusion handles exactly one path, so it is offered only for a single selected item.
        menu.findItem(R.id.cab_exclude).setVisible(selectedItems.size() == 1);
        menu.findItem(R.id.cab_delete).setVisible(selectedItems.size() > 0);
        super.onPrepareActionMode(mode, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ArrayList selectedItems = new SelectedItems(9, (SelectableAdapter) adapter, selectionTracker).toList();
        int id = item.getItemId();
        if (id != R.id.cab_delete) {
            if (id != R.id.cab_exclude) {
                super.onActionItemClicked(mode, item);
                return true;
            }
            // Safe to take index 0 because the exclude item is visible only with exactly one
            // selection.
            HashedFile hashedFile = (HashedFile) selectedItems.get(0);
            SimpleExclusion exclusion = new SimpleExclusion(hashedFile.getPath(), Exclusion.Tag.DUPLICATES);
            this.presenter.exclusionRepository.add(exclusion);
            mode.finish();
            return true;
        }
        // Deleting from the action bar needs the upgrade too; the mode closes either way.
        if (!hasUpgrade(Upgrade.DUPLICATES)) {
            UpgradeActivity.Launcher.start(A3(), Upgrade.DUPLICATES);
        } else {
            BasePresenter basePresenter = this.presenter;
            DeleteTask deleteTask = new DeleteTask(selectedItems);
            Presenter.View presenterView = basePresenter.view;
            if (presenterView != null) {
                ((CloneSetPresenter.CloneSetView) presenterView).onDeleteTask(deleteTask);
            }
        }
        mode.finish();
        return true;
    }

    @Override
    public final void p3(View view, Bundle savedInstanceState) {
        super.p3(view, savedInstanceState);
        // Filter mode 1 restricts which rows can be selected.
        selectionTracker.filter = new SelectionFilter(this, 1);
    }

    @Override
    public final void Z2(Context context) {
        super.Z2(context);
        PresenterBinder.Builder pb = new PresenterBinder.Builder<>();
        pb.setTarget(new TargetBinder<>(this));
        pb.presenterFactory = new PresenterFactory2<>(this);
        pb.componentFactory = new FragmentPresenterFactory<>(this);
        // Binding in attach runs before views are created, so the presenter is ready for the view.
        pb.bind(this);
    }

    @Override
    public final void onDeleteTask(DeleteTask task) {
        // A confirmation dialog is built around the task; mode 2 of the action listener runs the
        // deletion.
        h0_2 builder = new h0_2(A3());
        builder.r();
        builder.t(task);
        builder.s(new CloneActionListener(this, task, 2));
        builder.q();
    }

    @Override
    public final void onDuplicateSetChanged(CloneSet cloneSet) {
        ArrayList list = ((CloneSetAdapter) adapter).items;
        // With a null set the list is emptied; otherwise the header goes first so index 0 matches
        // view type 0.
        list.clear();
        if (cloneSet != null) {
            list.add(cloneSet);
            list.addAll(cloneSet.clones);
        }
        ((CloneSetAdapter) adapter).j();
    }

    @Override
    public final void showLastItemWarning(HashedFile file) {
        Snackbar.g(N, R.string.duplicates_warning_one_left, -1).j();
    }

    @Override
    public final void bindPresenterArguments(Presenter presenter2) {
        ((CloneSetPresenter) presenter2).itemIdentifier = n_2.getString("itemIdentifier");
    }

    @Override
    public final boolean onItemClick(BaseViewHolder holder, int position, long id) {
        if (!hasUpgrade(Upgrade.DUPLICATES)) {
            UpgradeActivity.Launcher.start(K2(), Upgrade.DUPLICATES);
            return false;
        }
        HashedFile item = ((CloneSetAdapter) adapter).getItem(position);
        if (item == null) {
            // A null item here returns true and does nothing.
            return true;
        }
        AbstractCollection selection;
        if (isActionModeActive()) {
            selection = new SelectedItems(9, (SelectableAdapter) adapter, selectionTracker).toList();
        } else {
            HashSet set = new HashSet<>();
            selection = set;
            set.add(item);
        }
        CloneSetPresenter presenter2 = this.presenter;
        HashedFile item2 = ((CloneSetAdapter) adapter).getItem(position);
        // Refuse deletions that would leave no copy of the file
        if (((DuplicatesWorker) presenter2.observeWorker().e()).wouldRemoveAll(item2, selection)) {
            Toast.makeText(K2(), U2(R.string.duplicates_warning_one_left), 0).show();
            return true;
        } else if (isActionModeActive()) {
            // In action mode the click only changes the selection; nothing is deleted directly.
            return false;
        } else {
            BasePresenter basePresenter = this.presenter;
            List list = Collections.singletonList(item);
            DeleteTask deleteTask = new DeleteTask(list);
            Presenter.View presenterView = basePresenter.view;
            if (presenterView != null) {
                ((CloneSetPresenter.CloneSetView) presenterView).onDeleteTask(deleteTask);
            }
            return false;
        }
    }
}
