/*
 * Shows the exclusion list with tag filters in a side drawer, search, a multi-select action mode
 * for delete and export, and menu entries to add, import, toggle defaults and open help. The
 * presenter pushes each loaded list into showExclusions, which refills the adapter. Every full
 * adapter change then recounts the tags for the filter box through adapterObserver. Delete, export
 * and import run their repository work on the io scheduler and report back on the main thread
 * through callbacks bound to the presenter. Export and import go through PickerActivity and come
 * back in onActivityResult, keyed by the request codes below.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.dialog.TaskConfirmDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.snackbar.Snackbar;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.core.ExclusionsFunction;
import eu.lorvebex.sdn.ui.FilterBox;
import eu.lorvebex.sdn.ui.ToolIntroView;
import eu.lorvebex.sdn.ui.picker.PickerActivity;
import eu.lorvebex.sdn.ui.recyclerview.modular.ModularRecyclerView;

import app.dialog.DialogClickListener2;
import app.dialog.SnackbarActionListener;
import callbacks.ListAction;
import app.ui.FastScrollViewProvider;
import app.ui.MainActivityFragment;
import decoration.DividerItemDecoration;
import core.task.PathUtils;
import app.ui.actions.DismissListener;
import helpers.SelectionCollector;
import exclusions.listeners.ExclusionsLoadCallback;
import mappers.CompletableMapper;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;
import app.selection.BaseViewHolder;
import selection.ItemListener;
import app.selection.SelectionController;
import tasks.ExportTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts both as the view the presenter drives and as the callback for the action mode that
 * SelectionController starts from the toolbar.
 */
public class ExclusionManagerFragment extends MainActivityFragment implements
        ActionMode.Callback, ExclusionManagerPresenter.ExclusionManagerView {

    /**
     * Request codes for the picker and editor activities; onActivityResult has branches only for
     * export and import.
     */
    private static final int REQUEST_EXPORT = 1;
    private static final int REQUEST_IMPORT = 2;
    private static final int REQUEST_EDIT = 3;
    public static final int DEFAULT_REQUEST_CODE = 0;

    @BindView(R.id.recyclerview) ModularRecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolintro) ToolIntroView toolIntroView;
    @BindView(R.id.filterbox) FilterBox<Exclusion.Tag> filterBox;
    @BindView(R.id.filter_drawer) DrawerLayout filterDrawer;
    @BindView(R.id.fastscroller) FastScroller fastScroller;

    /**
     * Created in onViewCreated and tied to the toolbar and adapter; its count and all-selected
     * state decide which action-mode items show.
     */
    public SelectionController selection;

    public ExclusionManagerPresenter presenter;
    public ExclusionManagerAdapter adapter;
    public SearchView searchView;
    /**
     * Last submitted search text, kept here so showExclusions can reapply it to the new list after
     * each reload.
     */
    public String query;

    /**
     * Rebuilds the filter box entries from the full list whenever the adapter reports a whole-set
     * change, which showExclusions triggers through notifyDataSetChanged.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Counts are per tag, not per item, so an exclusion tagged both GLOBAL and DATABASES
            // adds one to each: three exclusions with one such item give all 3, global 1,
            // databases 1.
            int countGlobal = 0;
            int countGarriRen = 0;
            int countAppControl = 0;
            int countQuabeFen = 0;
            int countDatabases = 0;
            int countDuplicates = 0;
            int countGarbeNex = 0;

            for (Exclusion x : (ArrayList<Exclusion>) adapter.allExclusions) {
                if (x.getTags().contains(Exclusion.Tag.GLOBAL)) countGlobal++;
                if (x.getTags().contains(Exclusion.Tag.GARRIREN)) countGarriRen++;
                if (x.getTags().contains(Exclusion.Tag.APPCONTROL)) countAppControl++;
                if (x.getTags().contains(Exclusion.Tag.QUABEFEN)) countQuabeFen++;
                if (x.getTags().contains(Exclusion.Tag.DATABASES)) countDatabases++;
                if (x.getTags().contains(Exclusion.Tag.DUPLICATES)) countDuplicates++;
                if (x.getTags().contains(Exclusion.Tag.GARBENEX)) countGarbeNex++;
            }
            List<FilterBox.FilterItem<Exclusion.Tag>> filterItems = new ArrayList<>();
            // The first entry has a null tag and the total size, standing for no tag filter at
            // all.
            filterItems.add(new FilterBox.FilterItem<Exclusion.Tag>(null,
                    adapter.allExclusions.size(),
                    R.string.all_items,
                    R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.GLOBAL, countGlobal, R.string.global, R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.GARRIREN, countGarriRen, R.string.navigation_label_garriren, R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.APPCONTROL, countAppControl, R.string.navigation_label_appcontrol, R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.QUABEFEN, countQuabeFen, R.string.navigation_label_quabefen, R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.DATABASES, countDatabases, R.string.navigation_label_databases, R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.DUPLICATES, countDuplicates, R.string.navigation_label_duplicates, R.color.textcolor_primary_default));
            filterItems.add(new FilterBox.FilterItem<>(Exclusion.Tag.GARBENEX, countGarbeNex, R.string.navigation_label_garbenex, R.color.textcolor_primary_default));

            // The items are replaced wholesale on every change, so stale counts never survive a
            // reload.
            FilterBox.FilterAdapter2 filterAdapter = ExclusionManagerFragment.this.filterBox.adapter;
            filterAdapter.setItems(filterItems);
            filterAdapter.notifyDataSetChanged();
        }
    };

    private static final String TAG = App.logTag("ExclusionManagerFragment");

    public ExclusionManagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter binding is configured with the injector and factories for this fragment
        // and built here, ahead of onCreateView.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.addInjector(new ComponentInjector<>(this));
        builder.factory = new FragmentPresenterFactory<>(this);
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.build(this);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.exclusions_main_fragment, viewGroup, false);
        // ButterKnife fills the @BindView fields from the inflated layout; the returned unbinder
        // goes to the base class for later release.
        setUnbinder(ButterKnife.bind(this, v));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getMainActivity().setSupportActionBar(toolbar);
        toolIntroView.setIntroDescription(getString(R.string.good_okay_bad_triplet, "\"/Android/data/\"", "\"/Android/\"", "\"Android\"") + "\n\n" + getString(R.string.excludes_help));

        // A fresh adapter is made for each view, so its lists start empty until the presenter
        // calls showExclusions.
        adapter = new ExclusionManagerAdapter(requireActivity());

        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity()));
        recyclerView.setAdapter(adapter);

        // Locked items answer true on long click and others false; the click listener below uses
        // the same test before opening the editor.
        adapter.addItemListener(new ItemListener() {
            @Override
            public boolean onItemLongClick(BaseViewHolder holder, int position, long itemId) {
                Exclusion item = adapter.getItem(position);
                if (item.isLocked()) return true;
                return false;
            }
        });

        selection = new SelectionController();
        selection.start(toolbar, adapter, this);
        // The mode value is passed as it stands to the controller.
        selection.setChoiceMode(3);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter.addItemListener(new ItemListener() {
            @Override
            public boolean onItemClick(BaseViewHolder holder, int position, long itemId) {
                Exclusion exclusion = adapter.getItem(position);
                if (exclusion.isLocked()) return true;
                // Unlocked items open the editor with the exclusion to change; the result comes
                // back under REQUEST_EDIT.
                startActivityForResult(ExcludeActivity.createIntent(getContext(), exclusion), REQUEST_EDIT);
                return false;
            }
        });

        // The menu icon goes on the toolbar only in single-pane layout.
        if (!getMainActivity().dualPane) {
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        }

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewProvider(new FastScrollViewProvider());

        // Registered after the filter box is bound, because onChanged writes into filterBox;
        // onDestroyView unregisters it.
        adapter.registerAdapterDataObserver(adapterObserver);

        filterBox.setFilterCallback(new DismissListener(14, this));

        // The base class is called last, after every view field and the adapter are ready.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The filter drawer is locked shut while the action mode is active and released once it
        // ends.
        filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.exclusion_manager_cab, menu);
        filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Export and delete show only when at least one item is selected; select-all hides once
        // everything is selected.
        int amount = selection.getSelectionCount();

        menu.findItem(R.id.cab_export).setVisible(amount > 0);
        menu.findItem(R.id.cab_selectall).setVisible(!selection.isAllSelected());
        menu.findItem(R.id.cab_delete).setVisible(amount > 0);

        actionMode.setSubtitle(getResources().getQuantityString(R.plurals.result_x_items, amount, amount));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // The selected items are collected before the clicked item is checked, so every branch
        // works on the same snapshot.
        List<Exclusion> selected = new SelectionCollector(9, adapter, selection).collect();
        if (menuItem.getItemId() == R.id.cab_selectall) {
            selection.selectAll();
            // Invalidating reruns onPrepareActionMode, so the select-all entry hides and the count
            // subtitle updates.
            actionMode.invalidate();
            return true;
        }
        if (menuItem.getItemId() == R.id.cab_delete) {
            ExclusionManager repository = presenter.repository;
            // Each selected exclusion passes through the repository function on the io thread;
            // only completion matters, so the emitted values are ignored.
            Observable removals = Observable.fromIterable(selected).flatMapSingle(new ExclusionsFunction(repository, 1));
            Completable deleteWork = removals.ignoreElements().subscribeOn(Schedulers.io());
            Completable completable = deleteWork.observeOn(AndroidSchedulers.mainThread());
            // On completion the presenter and the deleted list go to ListAction on the main
            // thread; errors use RxJava's default handler.
            completable.subscribe(new ListAction(10, presenter, selected), Functions.ON_ERROR_MISSING);
            // The action mode closes at once, without waiting for the deletions to finish.
            actionMode.finish();
            return true;
        }
        if (menuItem.getItemId() == R.id.cab_export) {
            // The picker starts in the Download folder of external storage and lets the user pick
            // a directory.
            PathUtils directory = PathUtils.build(Environment.getExternalStorageDirectory(), "Download");

            Context context = getActivity();
            PickerActivity.Args args = new PickerActivity.Args();
            args.mode = PickerActivity.SelectionMode.DIR;
            args.rootDir = directory;
            args.title = context.getString(R.string.button_export);
            args.multiSelect = true;
            args.recentPaths.addAll(Arrays.asList(".json"));
            // The selected exclusions ride along in the picker args, so onActivityResult can read
            // them back under the "export" key.
            args.extras.putParcelableArrayList("export", new ArrayList<>(selected));

            Intent intent = new Intent(context, PickerActivity.class);
            intent.putExtra("argsargs", args);

            startActivityForResult(intent, REQUEST_EXPORT);
            actionMode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exclusion_manager_menu, menu);
        // The search field turns off keyboard suggestions.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String query) {
                // Typing expands a collapsed search field; filtering itself waits for submit.
                if (ExclusionManagerFragment.this.searchView.isIconified()) {
                    ExclusionManagerFragment.this.searchView.setIconified(false);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(final String query) {
                // The query is stored on the fragment and on the adapter's filter before
                // filtering, so later reloads filter with it too.
                ExclusionManagerFragment.this.query = query;
                adapter.getFilter().query = query;
                ExclusionManagerAdapter.ExclusionFilter filter = adapter.getFilter();
                filter.filter(filter.query);
                return false;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Sorting is hidden while there are no exclusions; showExclusions calls
        // invalidateOptionsMenu so this check runs again after each load.
        if (adapter.allExclusions.isEmpty()) {
            menu.findItem(R.id.menu_sort).setVisible(false);
        } else {
            menu.findItem(R.id.menu_sort).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context = getContext();
        if (item.getItemId() == R.id.menu_add) {
            // A null exclusion opens the editor for a new entry.
            startActivityForResult(ExcludeActivity.createIntent(context, null), REQUEST_EDIT);
            return true;
        }
        if (item.getItemId() == R.id.menu_help) {
            TaskConfirmDialog dialog = new TaskConfirmDialog(context);
            // The help text matches the intro shown in onViewCreated, without the extra quotes
            // around the paths.
            String message = getString(R.string.good_okay_bad_triplet, "/Android/data/", "/Android/", "Android") + "\n\n" + getString(R.string.excludes_help);
            dialog.message = message;
            AlertDialog.Builder builder = (AlertDialog.Builder) dialog.builder;
            builder.setMessage(message);
            builder.setNeutralButton(R.string.button_more, new DialogClickListener2(10, this));
            dialog.show();
            return true;
        }
        if (item.getItemId() == R.id.menu_defaults) {
            // Flips showDefaults and resubscribes so the presenter reloads the list with the new
            // setting.
            presenter.showDefaults ^= true;
            presenter.subscribeToExclusions();
            return true;
        }
        if (item.getItemId() == R.id.menu_import) {
            Context context1 = getActivity();
            PickerActivity.Args args = new PickerActivity.Args();
            // Import lets the user pick one or more files, with ".json" passed in the recent
            // paths.
            args.mode = PickerActivity.SelectionMode.FILES;
            args.title = context1.getString(R.string.button_import);
            args.recentPaths.addAll(Arrays.asList(".json"));

            Intent intent = new Intent(context1, PickerActivity.class);
            intent.putExtra("argsargs", args);

            startActivityForResult(intent, REQUEST_IMPORT);
            return true;
        }
        if (item.getItemId() == R.id.menu_sort) {
            // The sort entry opens the tag-filter drawer on the end side, or closes it if already
            // open.
            if (filterDrawer.isDrawerOpen(GravityCompat.END))
                filterDrawer.closeDrawer(GravityCompat.END);
            else
                filterDrawer.openDrawer(GravityCompat.END);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was torn down before onViewCreated set the adapter.
        if (adapter != null) adapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; cancelled pickers and editors return here without touching
        // data.
        if (resultCode != Activity.RESULT_OK) return;
        Bundle b = data.getExtras();
        // The picker hands back its args under the same "argsargs" key used to start it, with
        // selectedPaths filled in.
        PickerActivity.Args args = b.getParcelable("argsargs");
        if (requestCode == REQUEST_EXPORT) {
            Bundle extras = args.extras;
            // A class loader is set on the extras before the parcelled exclusion list is read from
            // them.
            extras.setClassLoader(eu.lorvebex.sdn.garbenex.core.filter.SavedFilter.class.getClassLoader());
            ArrayList<Exclusion> export = extras.getParcelableArrayList("export");
            // Only the first selected path is used as the export target.
            File file = new File(args.selectedPaths.get(0));
            ExclusionManager repository = presenter.repository;
            // The export runs on the io thread; success and error both reach the presenter through
            // the load callback on the main thread.
            Completable exportWork = Completable.create(new ExportTask(repository, export, file, 6)).subscribeOn(Schedulers.io());
            Completable completable = exportWork.observeOn(AndroidSchedulers.mainThread());
            completable.subscribe(new ExclusionsLoadCallback(presenter, 0), new ExclusionsLoadCallback(presenter, 1));
        } else if (requestCode == REQUEST_IMPORT) {
            List<String> paths = args.selectedPaths;
            ArrayList files = new ArrayList<>();
            for (String path : paths) {
                // Each picked path is turned into a path object before the import stream starts.
                files.add(PathUtils.parse(path));
            }
            ExclusionManager repository = presenter.repository;
            // Each file is imported in turn through the repository function; errors pass through
            // CompletableMapper before reaching the callbacks.
            Completable importWork = Observable.fromIterable(files).flatMapCompletable(new ExclusionsFunction(repository, 0))
                    .onErrorResumeNext(new CompletableMapper(11))
                    .subscribeOn(Schedulers.io());
            Completable completable = importWork.observeOn(AndroidSchedulers.mainThread());
            completable.subscribe(new ExclusionsLoadCallback(presenter, 2), new ExclusionsLoadCallback(presenter, 3));
        }
    }

    @Override
    public void showSuccess() {
        Snackbar.make(requireView(), getString(R.string.result_success), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showError(String error) {
        Snackbar.make(requireView(), getString(R.string.error) + ": " + error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showExclusions(List<Exclusion> exclusions) {
        // With an empty list the intro is shown, the list hidden and the filter drawer locked
        // shut.
        toolIntroView.setMode(this, exclusions.isEmpty() ? ToolIntroView.Mode.INTRO : ToolIntroView.Mode.GONE);
        recyclerView.setVisibility(exclusions.isEmpty() ? View.GONE : View.VISIBLE);
        filterDrawer.setDrawerLockMode(exclusions.isEmpty() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);

        // Both lists are cleared and refilled with the same items, so the shown list starts
        // unfiltered before the filter below narrows it.
        adapter.shownExclusions.clear();
        adapter.allExclusions.clear();
        adapter.shownExclusions.addAll(exclusions);
        adapter.allExclusions.addAll(exclusions);
        adapter.notifyDataSetChanged();

        // The current tag and search query are reapplied, so a reload keeps the user's filter.
        adapter.getFilter().tagFilter = filterBox.getActiveFilter();
        adapter.getFilter().filter(query);

        // The subtitle shows the total count, not the filtered count, and is cleared when the list
        // is empty.
        if (exclusions.size() > 0)
            toolbar.setSubtitle(getResources().getQuantityString(R.plurals.result_x_items, exclusions.size(), exclusions.size()));
        else
            toolbar.setSubtitle(null);

        Activity activity = getActivity();
        // Rebuilds the options menu so onPrepareOptionsMenu can show or hide sorting for the new
        // list.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void showDeleted(List<Exclusion> deleted) {
        Snackbar snackbar = Snackbar.make(requireView(), getString(R.string.x_deleted, String.valueOf(deleted.size())), Snackbar.LENGTH_LONG);
        // The undo action gets the deleted list, so the same items can be restored from the
        // snackbar.
        snackbar.setAction(R.string.button_undo, new SnackbarActionListener(9, this, deleted));
        snackbar.show();
    }
}
