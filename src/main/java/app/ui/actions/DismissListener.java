package app.ui.actions;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;

import java.util.HashSet;
import java.util.List;

import analyzer.PackageAnalyzer;
import app.explorer.NameInputDialog;
import app.mvp.Presenter;
import app.quabefen.settings.Corpse;
import app.shell4.ShellSource;
import app.shortcut.ShortcutTool;
import biggest.FileItem;
import duplicates.CloneSet;
import duplicates.DuplicatesWorker;
import duplicates.HashedFile;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetAdapter;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;
import eu.lorvebex.sdn.main.ui.settings.AdvancedPreferencesFragment;
import eu.lorvebex.sdn.main.ui.settings.SettingsActivity;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenAdapter;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenPresenter;
import eu.lorvebex.sdn.searcher.ui.SearcherAdapter;
import eu.lorvebex.sdn.databases.ui.DatabasesAdapter;
import eu.lorvebex.sdn.databases.ui.DatabasesFragment;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerAdapter;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerFragment;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.FilterBox;
import io.reactivex.rxjava3.functions.Consumer;
import listeners.ItemsAction;
import timber.log.Timber;
import ui.mvp.BasePresenter;

/**
 * The callback many screens hand to their adapters, dialogs, tasks and streams; kind picks what it
 * does, owner is the screen, presenter or item it acts for. Adapters and dialogs that only keep
 * it reach their screen through owner.
 */
public final class DismissListener implements Consumer<Object>, BasePresenter.ViewAction<Presenter.PresenterCallback>,
        BreadCrumbBar.OnCrumbClickListener<Object>, SetupTask.Listener, NameInputDialog.InputDialogCallback,
        QuabeFenAdapter.ClickListener, SearcherAdapter.ItemActionListener, CloneSetAdapter.CloneSetAdapterListener,
        ShellSource.SessionSource, FilterBox.FilterCallback {
    public final int kind;
    /**
     * The type of owner depends on kind. A kind paired with the wrong owner fails with
     * ClassCastException at the cast.
     */
    public final Object owner;

    /** The same object as owner (the shell layer reads it under this name). */
    public final Object target;

    public DismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.target = owner;
    }

    /**
     * Streams: 3 shows the emitted corpses on the QuabeFen screen, 6 checks the preference when the
     * setup it waited for succeeded, 9 logs whether the duplicates upgrade is there, 16 hands the
     * service binder to the waiting setup task, 24 shows the experimental flag, 27 adds or removes
     * the upgrade's shortcuts, 28 turns the uninstall watcher on or off with the upgrade.
     */
    @Override
    public void accept(Object value) {
        // A kind not listed here throws IllegalArgumentException, so each instance may only be
        // used through the interface its kind belongs to.
        switch (kind) {
            case 3:
                ((QuabeFenPresenter) owner).whenViewAttached(new ItemsAction(2, (List) value));
                return;
            case 6:
                ((CheckBoxPreference) owner).setChecked(Boolean.TRUE.equals(value));
                return;
            case 9:
                Timber.tag(DuplicatesWorker.TAG).d("Duplicates upgrade: %b", value);
                return;
            case 24: {
                // findPreference() returns null when the key is not on this screen, so the update
                // is then skipped.
                CheckBoxPreference preference = ((AdvancedPreferencesFragment) owner).findPreference("general.experimental");
                if (preference != null) preference.setChecked(Boolean.TRUE.equals(value));
                return;
            }
            case 27:
                ShortcutTool.applyUpgradeShortcuts((ShortcutTool) owner, (Boolean) value);
                return;
            case 28:
                ((PackageAnalyzer) owner).setUpgraded(Boolean.TRUE.equals(value));
                return;
            case 16: {
                // The setup task waits for the service binder on its lock.
                SetupTask task = (SetupTask) owner;
                // The field is set and notifyAll() called under the lock the task waits on, so the
                // waiter sees the binder once it wakes.
                synchronized (task.lock) {
                    task.serviceComponents = (SDMService.LocalBinder) value;
                    task.lock.notifyAll();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("No value handling for kind " + kind);
        }
    }

    /**
     * View actions: 4 opens the details of the corpse in owner, 12 warns that the duplicate in
     * owner is the last of its set, 13 shows the changed set in owner.
     */
    @Override
    public void apply2(Presenter.PresenterCallback view) {
        switch (kind) {
            // In these kinds owner is the item acted on, not a screen.
            case 4:
                ((QuabeFenPresenter.QuabeFenView) view).openDetails((Corpse) owner);
                return;
            case 12:
                ((CloneSetPresenter.CloneSetView) view).showLastItemWarning((HashedFile) owner);
                return;
            case 13:
                ((CloneSetPresenter.CloneSetView) view).onDuplicateSetChanged((CloneSet) owner);
                return;
            default:
                throw new IllegalArgumentException("No view action for kind " + kind);
        }
    }

    /**
     * Crumb labels: 0 names an item of the storage analyzer's path.
     */
    @Override
    public String crumbLabel(Object crumb) {
        // Used for every kind. owner must be a Fragment attached to a context, or requireContext()
        // throws IllegalStateException.
        return ((FileItem) crumb).getLabel(((Fragment) owner).requireContext());
    }

    /**
     * Setup runs: 23 opens the settings once the setup that the navigation's settings entry
     * started is done.
     */
    @Override
    public void onSetupFinished(boolean success) {
        // Other kinds ignore finished setups. Settings open whether or not the setup succeeded.
        if (kind == 23) {
            Fragment fragment = (Fragment) owner;
            // Skipped when the fragment is no longer added, because requireContext() would throw.
            if (fragment.isAdded()) fragment.startActivity(new Intent(fragment.requireContext(), SettingsActivity.class));
        }
    }

    /**
     * Filter boxes: the list shows only items of the checked kinds, with the screen's search
     * still applied; 8 databases by state, 14 exclusions by tag.
     */
    @Override
    public void onFilterChanged(HashSet checked) {
        switch (kind) {
            case 8: {
                DatabasesFragment fragment = (DatabasesFragment) owner;
                DatabasesAdapter.DatabaseFilter filter = ((DatabasesAdapter) fragment.adapter).getFilter();
                // Cleared first, so states unchecked since the last call are dropped.
                filter.states.clear();
                for (Object state : checked) filter.states.add((app.databases.Database.State) state);
                // Re-run with the current query, so the search and the state filter apply
                // together.
                filter.filter(fragment.query);
                return;
            }
            case 14: {
                ExclusionManagerFragment fragment = (ExclusionManagerFragment) owner;
                ExclusionManagerAdapter.ExclusionFilter filter = fragment.adapter.getFilter();
                // The filter holds the caller's set itself, not a copy, so later changes to the
                // set reach the filter.
                filter.tagFilter = (java.util.Collection) checked;
                filter.filter(fragment.query);
                return;
            }
            default:
                throw new IllegalArgumentException("No filter handling for kind " + kind);
        }
    }
}
