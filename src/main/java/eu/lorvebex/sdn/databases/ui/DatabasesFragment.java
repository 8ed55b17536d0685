/*
 * Runs the database list screen. It ties a DatabasesAdapter to a presenter, a search view, a state
 * filter box in a side drawer and a spinner of DatabaseStateFilter values. A data observer counts
 * entries per state from the adapter's full list after each change and refreshes the filter box.
 * Search text goes to the adapter's DatabaseFilter, while a spinner choice goes to the presenter,
 * which clears its cache and refreshes. The menu, row clicks and the selection bar start scan and
 * vacuum tasks on the presenter, and a single selection can be added as a path exclusion. The
 * query survives in the instance state and is applied again when work ends.
 */
package eu.lorvebex.sdn.databases.ui;

import ui.mvp.FragmentPresenterFactory;
import app.mvp.PresenterBinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.databases.Database;
import helpers.SelectionCollector;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import app.selection.AppListAdapter;
import app.ui.actions.DismissListener;
import app.ui.actions.FragmentAction;
import app.worker.WorkerStatus;

import accessibility.ClickDispatcher;

import ui.mvp.ComponentInjector;
import app.mvp.PresenterFactory2;

import butterknife.BindView;

import colors.ColorResolver;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.databases.core.tasks.ScanTask;
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.ui.FilterBox;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.UnfuckedSpinner;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;

import filters.DatabaseStateFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import util.StringUtils;

public class DatabasesFragment extends MAWorkerPresenterListFragment implements DatabasesPresenter.DatabasesView {
    @BindView(R.id.filter_drawer)
    DrawerLayout filterDrawer;
    @BindView(R.id.sortmode)
    UnfuckedSpinner spinner;
    @BindView(R.id.filterbox)
    FilterBox<Database.State> filterBox;
    public DatabasesPresenter presenter;
    public SearchView searchView;
    /**
     * Current search text. It starts empty, is saved in onSaveInstanceState, is restored in
     * onActivityCreated, and is applied again when the worker stops.
     */
    public String query = "";
    /**
     * Follows status.working; while it is true, closing the drawer does not bring the FAB back.
     */
    public boolean filterActive = false;
    /**
     * Counts come from items, the full list, not from the filtered rows, so each filter entry
     * shows totals whatever the query is. Example: 3 FRESH and 1 FAILED give All 4, New 3, Failed
     * 1 and 0 for the rest. The first filter item has a null state, and its count is the size of
     * the whole list.
     */
    public final RecyclerView.AdapterDataObserver countObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            int freshVersionCount = 0;
            int processedVersionCount = 0;
            int skippedVersionCount = 0;
            int failedVersionCount = 0;

            Iterator appEntry = ((DatabasesAdapter) DatabasesFragment.this.adapter).items.iterator();
            while (appEntry.hasNext()) {
                Database.State versionState = ((Database) appEntry.next()).state;
                if (versionState == Database.State.FRESH) freshVersionCount++;
                if (versionState == Database.State.PROCESSED) processedVersionCount++;
                if (versionState == Database.State.SKIPPED) skippedVersionCount++;
                if (versionState == Database.State.FAILED) failedVersionCount++;
            }

            ArrayList newFilterItems = new ArrayList();
            newFilterItems.add(new FilterBox.FilterItem(null, ((DatabasesAdapter) DatabasesFragment.this.adapter).items.size(), R.string.all_items, R.color.textcolor_primary_default));
            newFilterItems.add(new FilterBox.FilterItem(Database.State.FRESH, freshVersionCount, R.string.tag_new, R.color.textcolor_primary_default));
            newFilterItems.add(new FilterBox.FilterItem(Database.State.PROCESSED, processedVersionCount, R.string.result_success, R.color.textcolor_primary_default));
            newFilterItems.add(new FilterBox.FilterItem(Database.State.SKIPPED, skippedVersionCount, R.string.tag_running, R.color.textcolor_primary_default));
            newFilterItems.add(new FilterBox.FilterItem(Database.State.FAILED, failedVersionCount, R.string.error, R.color.textcolor_primary_default));

            FilterBox.FilterAdapter2 filterAdapter = DatabasesFragment.this.filterBox.adapter;
            filterAdapter.setItems(newFilterItems);
            filterAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key gives null here; later checks use TextUtils.isEmpty, which
            // treats null the same as an empty string.
            this.query = savedInstanceState.getString("query");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final ListPresenter createPresenter() {
        return this.presenter;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The binder gets an injector, a fragment presenter factory and a presenter factory, each
        // built over this fragment, and is then bound to it.
        PresenterBinder.Builder binder = new PresenterBinder.Builder<>();
        binder.injector(new ComponentInjector<>(this));
        binder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        binder.presenterFactory = new PresenterFactory2<>(this);
        binder.bind(this);
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.databases_main_fragment, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        return new DatabasesAdapter(requireContext(), new DatabasesItemCallbacks(this));
    }

    @Override
    public final void updateFab(SDMFAB fab) {
        // The base FAB look is kept only when no action mode is active and the list is empty;
        // otherwise the FAB becomes the orange optimize button.
        if (!isActionModeActive() && ((DatabasesAdapter) this.adapter).isEmpty()) {
            super.updateFab(fab);
        } else {
            fab.setContentDescription(getString(R.string.button_optimize));
            fab.setImageResource(R.drawable.ic_rocket_white_24dp);
            fab.setBackgroundTintList(ColorStateList.valueOf(ColorResolver.getColor(requireContext(), R.color.deep_orange)));
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        int selectionCount = this.selector.getSelectionCount();
        // Exclude is offered only for exactly one selection, which matches cab_exclude reading
        // just items.get(0).
        menu.findItem(R.id.cab_exclude).setVisible(selectionCount == 1);
        super.onPrepareActionMode(actionMode, menu);
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFab().setOnClickListener(new ClickDispatcher(9, this));
        this.selector.listener = new FragmentAction(this, 2);
        this.selector.setChoiceMode(3);
        this.itemDecoration.mode = 1;
        this.filterDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public final void onDrawerOpened(View drawerView) {}

            @Override
            public final void onDrawerClosed(View drawerView) {}

            @Override
            public final void onDrawerStateChanged(int state) {
                // When the drawer is idle (state 0) and not open on side 8388613, the FAB comes
                // back unless work is running. Any other drawer state hides it.
                if (state == 0 && !DatabasesFragment.this.filterDrawer.isDrawerOpen(8388613)) {
                    if (!DatabasesFragment.this.filterActive) {
                        DatabasesFragment.this.getFab().show();
                    }
                } else {
                    DatabasesFragment.this.getFab().hide();
                }
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {}
        });
        ((DatabasesAdapter) this.adapter).registerAdapterDataObserver(this.countObserver);
        this.filterBox.setFilterCallback(new DismissListener(8, this));
        // Single choice lets the user pick at most one state, so the adapter's filter gets a
        // one-value states list.
        this.filterBox.setSingleChoice(true);
        final FilterSpinnerAdapter spinnerAdapter = new FilterSpinnerAdapter(requireContext(), DatabaseStateFilter.values());
        this.spinner.setAdapter(spinnerAdapter);
        // The first value is selected before the item listener is attached below.
        this.spinner.setSelection(0, false);
        spinnerAdapter.notifyDataSetChanged();
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {}

            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
                DatabasesPresenter presenter = DatabasesFragment.this.presenter;
                DatabaseStateFilter item = (DatabaseStateFilter) ((ArrayAdapter) spinnerAdapter).getItem(position);
                // Changes only run when the choice differs from the presenter's current
                // stateFilter: the cache is cleared, the disposable is disposed, then refresh
                // runs. Picking the current value again does nothing.
                if (!presenter.stateFilter.equals(item)) {
                    presenter.stateFilter = item;
                    presenter.cache.clear();
                    presenter.disposable.dispose();
                    presenter.refresh();
                }
            }
        });
    }

    @Override
    public final void onDestroyView() {
        if (this.adapter != null) {
            ((DatabasesAdapter) this.adapter).unregisterAdapterDataObserver(this.countObserver);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_scan:
                presenter.runTask(new ScanTask());
                return true;
            case R.id.menu_sort:
                // The sort item opens or closes the filter drawer on the same side that the drawer
                // listener checks.
                if (this.filterDrawer.isDrawerOpen(8388613)) {
                    this.filterDrawer.closeDrawer(8388613);
                } else {
                    this.filterDrawer.openDrawer(8388613);
                }
                return true;
            case R.id.menu_vacuum:
                presenter.runTask(new VacuumTask());
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onWorkerStatus(WorkerStatus status) {
        super.onWorkerStatus(status);
        // Lock mode 1 is used while the worker is working or active, and 0 otherwise.
        this.filterDrawer.setDrawerLockMode(status.working || status.active ? 1 : 0, 8388613);
        this.filterActive = status.working;
        // When work starts, the keyboard is hidden. When work ends, a non-empty saved query is put
        // back into the filter and run again, so it applies to the list as the work left it.
        if (status.working) {
            StringUtils.hideKeyboard(requireContext(), this.searchView);
        } else if (!TextUtils.isEmpty(this.query)) {
            ((DatabasesAdapter) this.adapter).getFilter().constraint = this.query;
            DatabasesAdapter.DatabaseFilter filter = ((DatabasesAdapter) this.adapter).getFilter();
            filter.filter(filter.constraint);
        }
    }

    @Override
    public final void showStateFilter(DatabaseStateFilter filter) {
        // The adapter was built from DatabaseStateFilter.values(), so the spinner position matches
        // the enum order. When filter already equals presenter.stateFilter, the item listener
        // leaves the presenter alone.
        this.spinner.setSelection(Arrays.asList(DatabaseStateFilter.values()).indexOf(filter), false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.databases_menu, menu);
        MenuItem pathSearchItem = menu.findItem(R.id.menu_search);
        this.searchView = (SearchView) pathSearchItem.getActionView();
        this.searchView.setQueryHint(getString(R.string.type_to_filter));
        // InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        this.searchView.setInputType(524288);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String newText) {
                ((DatabasesAdapter) DatabasesFragment.this.adapter).getFilter().constraint = newText;
                DatabasesAdapter.DatabaseFilter filter = ((DatabasesAdapter) DatabasesFragment.this.adapter).getFilter();
                // Submit filters again but does not update query; only onQueryTextChange stores
                // the text.
                filter.filter(filter.constraint);
                // An iconified search view is expanded. Returning false leaves the default submit
                // handling to SearchView.
                if (!DatabasesFragment.this.searchView.isIconified()) {
                    return false;
                }
                DatabasesFragment.this.searchView.setIconified(false);
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String newText) {
                // Each text change stores the query and starts another filter pass with it.
                DatabasesFragment.this.query = newText;
                ((DatabasesAdapter) DatabasesFragment.this.adapter).getFilter().constraint = newText;
                DatabasesAdapter.DatabaseFilter filter = ((DatabasesAdapter) DatabasesFragment.this.adapter).getFilter();
                filter.filter(filter.constraint);
                return false;
            }
        });
        // A saved query expands the search item and submits it, which runs the filter. clearFocus
        // then keeps the keyboard from opening.
        if (!TextUtils.isEmpty(this.query)) {
            pathSearchItem.expandActionView();
            this.searchView.setQuery(this.query, true);
            this.searchView.clearFocus();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("query", this.query);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Vacuum, sort and search appear only while the adapter has entries.
        menu.findItem(R.id.menu_vacuum).setVisible(!((DatabasesAdapter) this.adapter).isEmpty());
        menu.findItem(R.id.menu_sort).setVisible(!((DatabasesAdapter) this.adapter).isEmpty());
        menu.findItem(R.id.menu_search).setVisible(!((DatabasesAdapter) this.adapter).isEmpty());
    }

    @Override
    public final boolean onItemClick(BaseViewHolder holder, int position, long itemId) {
        // A row click starts a vacuum for that one entry.
        presenter.runTask(new VacuumTask((Database) ((DatabasesAdapter) this.adapter).getItem(position)));
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.databases_cab_menu, menu);
        StringUtils.hideKeyboard(requireContext(), this.searchView);
        super.onCreateActionMode(actionMode, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // The selected entries are gathered before the switch. Unhandled items go to super and
        // leave the action mode open, while vacuum and exclude close it.
        List<Database> items = new SelectionCollector(9, (AppListAdapter) this.adapter, this.selector).collect();
        switch (menuItem.getItemId()) {
            case R.id.cab_vacuum:
                presenter.runTask(new VacuumTask(items));
                break;
            case R.id.cab_exclude:
                Database database = items.get(0);
                // The exclusion holds the database file's path and is tagged for databases.
                SimpleExclusion exclusion = new SimpleExclusion(database.file.getPath(), Exclusion.Tag.DATABASES);
                presenter.exclusionManager.add(exclusion);
                break;
            default:
                super.onActionItemClicked(actionMode, menuItem);
                return true;
        }
        actionMode.finish();
        return true;
    }

    @Override
    public final void showDatabases(List<Database> databases) {
        ((DatabasesAdapter) this.adapter).setItems(databases);
        ((DatabasesAdapter) this.adapter).notifyDataSetChanged();
        // Rebuilds the action bar so the menu visibility checks see the new item count.
        refreshActionBar();
    }
}
