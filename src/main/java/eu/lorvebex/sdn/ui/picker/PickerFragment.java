/*
 * A fragment that lists one directory at a time and lets the user pick files or directories for
 * the hosting PickerActivity. All navigation (the start, a tap on a directory, a breadcrumb, the
 * home and sdcard actions) goes through loadPath, which hands the path to loader 0. onLoadFinished
 * then fills the adapter, rebuilds the breadcrumbs and records currentDir, which
 * onSaveInstanceState stores so a recreated fragment reopens the same directory. Choice mode, Up
 * handling and FAB visibility follow the activity's Args mode. The new-item dialog reports back
 * through onNewItem, which passes a create task to the activity's service connection.
 */
package eu.lorvebex.sdn.ui.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.FilterCallback;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import core.task.PathUtils;
import core.task.StorageFile;

import app.debug.RxMapper;

import kotlin.Lazy;
import kotlin.LazyKt;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import app.explorer.NewItemDialog;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Iterator;

import listeners.ClickHandler;

import results.PickerResult;

import app.shell2.ShellCreationTask;

import app.ui.BaseFragment;
import app.ui.FastScrollViewProvider;

public final class PickerFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Object>,
        SDMRecyclerView.OnItemClickListener, BreadCrumbBar.CrumbListener<StorageFile>,
        MultiItemSelector.OnSelectionChangedListener, NewItemDialog.NewItemListener {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.breadcrumbbar) public BreadCrumbBar<StorageFile> breadCrumbBar;
    @BindView(R.id.fab) public SDMFAB sdmfab;
    @BindView(R.id.fastscroller) public FastScroller fastScroller;
    @BindView(R.id.recyclerview) public SDMRecyclerView recyclerView;
    /**
     * Created on the first getContentAdapter call rather than at construction, because
     * requireContext and getPickerArgs throw until the fragment is attached to its PickerActivity.
     */
    public final Lazy adapterLazy = LazyKt.lazy(new kotlin.jvm.functions.Function0() {
        @Override
        public final Object invoke() {
            return new PickerContentAdapter(requireContext(), getPickerArgs().allowUnreadable, getPickerArgs().mode);
        }
    });
    public StorageManager storageManager;
    /**
     * Only a default: onActivityCreated replaces it, and onLoadFinished sets it to each directory
     * the loader reports.
     */
    public StorageFile currentDir = PathUtils.fromFile(Environment.getExternalStorageDirectory());

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_main_fragment, container, false);
        // Fills the @BindView fields from the inflated layout; they stay null until this runs, so
        // every later callback depends on onCreateView having run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BreadCrumbBar<StorageFile> breadCrumbBar = this.getBreadCrumbBar();
        breadCrumbBar.setBreadCrumbListener(this);
        breadCrumbBar.setCrumbNamer(new RxMapper(8));
        // start toolbar stuff
        AppCompatActivity appCompatActivity = (AppCompatActivity) this.requireActivity();
        appCompatActivity.setSupportActionBar(this.toolbar);
        this.getPickerActivity().setTitle(R.string.make_a_selection);
        // Without this flag onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected
        // are never called for this fragment.
        this.setHasOptionsMenu(true);
        // end toolbar stuff
        this.fastScroller.setRecyclerView(this.getRecyclerView());
        this.fastScroller.setViewProvider(new FastScrollViewProvider());
        SDMRecyclerView recyclerView = this.getRecyclerView();
        this.getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.getContentAdapter());
        recyclerView.setOnItemClickListener(this);
        // FILE and DIR allow a single pick; every other mode, such as DIRS or MIXED, allows
        // several.
        if (this.getPickerArgs().mode == PickerActivity.SelectionMode.FILE ||
                this.getPickerArgs().mode == PickerActivity.SelectionMode.DIR) {
            recyclerView.getMultiItemSelector().setChoiceMode(MultiItemSelector.ChoiceMode.SINGLE);
        }
        else {
            recyclerView.getMultiItemSelector().setChoiceMode(MultiItemSelector.ChoiceMode.MULTIPLE);
        }
        // Registering here lets onSelectionChanged show or hide the FAB as the selection changes.
        recyclerView.getMultiItemSelector().listener = this;
        SDMFAB sdmfab = this.getFab();
        sdmfab.setOnClickListener(new ClickHandler(2, this));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StorageFile startPath;
        // On a fresh start the selection is cleared and Args.rootDir is opened. After recreation
        // the saved "currentDir" wins, and rootDir is used only when that key is missing.
        if (savedInstanceState == null) {
            this.getRecyclerView().getMultiItemSelector().clearSelection();
            startPath = this.getPickerArgs().rootDir;
        } else {
            startPath = PathUtils.fromPath(savedInstanceState.getString("currentDir", this.getPickerArgs().rootDir.getPath()));
        }
        this.currentDir = startPath;
        // With forceRestart false, a loader 0 that outlived a configuration change is reattached
        // and its result is reused instead of the directory being read again.
        this.loadPath(this.currentDir, false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("currentDir", this.currentDir.getPath());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Fetched on attach so the manager exists before onPrepareOptionsMenu and
        // onOptionsItemSelected query storages.
        this.storageManager = App.getInstance().appComponent.storageManagerProvider.get();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Storage storage = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                // In FILE or DIR mode Up ends the activity with finishWithResult(false). In the
                // other modes it swaps in PicksFragment to review the picks.
                if (this.getPickerArgs().mode != PickerActivity.SelectionMode.FILE && this.getPickerArgs().mode != PickerActivity.SelectionMode.DIR) {
                    PicksFragment.show(getPickerActivity());
                    return true;
                }
                this.getPickerActivity().finishWithResult(false);
                return true;
            case R.id.action_home: {
                // Takes the first SDCARD storage flagged PRIMARY. If there is none, the click is
                // consumed and nothing is loaded. The break leads to the shared loadPath call
                // after the switch.
                Iterator iterator = this.storageManager.getStoragesFor(Location.SDCARD).iterator();
                while (iterator.hasNext()) {
                    Storage candidate = (Storage) iterator.next();
                    if (candidate.hasFlags(Storage.Flag.PRIMARY)) {
                        storage = candidate;
                        break;
                    }
                }
                if (storage == null) {
                    return true;
                }
                break;
            }
            case R.id.action_newfolder: {
                NewItemDialog dialog = new NewItemDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("allowMkFile", true);
                dialog.setArguments(bundle);
                // Targeting this fragment is how the dialog's result reaches onNewItem.
                dialog.setTargetFragment(this, 0);
                dialog.show(this.getActivity().getSupportFragmentManager(), NewItemDialog.class.getSimpleName());
                return true;
            }
            case R.id.action_sdcard: {
                // Same search as action_home but for the SECONDARY flag; onPrepareOptionsMenu
                // shows this item only when such a storage exists.
                Iterator iterator = this.storageManager.getStoragesFor(Location.SDCARD).iterator();
                while (iterator.hasNext()) {
                    Storage candidate = (Storage) iterator.next();
                    if (candidate.hasFlags(Storage.Flag.SECONDARY)) {
                        storage = candidate;
                        break;
                    }
                }
                if (storage == null) {
                    return true;
                }
                break;
            }
            default:
                // Returning false leaves unknown ids to the activity and other fragments.
                return false;
        }
        // Only reached from action_home or action_sdcard after a storage was found, so storage is
        // non-null here; a forced restart replaces the current listing.
        this.loadPath(storage.file, true);
        return true;
    }

    @Override
    public final boolean onItemClick(SDMRecyclerView parent, View view, int position) {
        StorageFile pathFile = this.getContentAdapter().getItem(position);
        if (pathFile.isDirectory()) {
            // An unreadable directory is ignored unless Args.allowUnreadable is set, yet the tap
            // is still reported as handled. The selection is cleared before navigating because
            // positions in the new listing point at other entries.
            if (pathFile.canRead() || this.getPickerArgs().allowUnreadable) {
                parent.getMultiItemSelector().clearSelection();
                this.loadPath(pathFile, true);
            }
        }
        else if (this.getPickerArgs().mode == PickerActivity.SelectionMode.FILE) {
            // In FILE mode a tapped file goes straight to the activity's picks, with no selection
            // toggling.
            ArrayList selectedFiles = new ArrayList<>();
            selectedFiles.add(pathFile);
            getPickerActivity().addSelectedFiles(selectedFiles);
        }
        else {
            MultiItemSelector multiItemSelector = parent.getMultiItemSelector();
            // Toggles the row's selection. When setSelected reports a change, SINGLE mode redraws
            // every row, because the previously selected row also changed; MULTIPLE mode redraws
            // only the tapped row.
            if (multiItemSelector.setSelected(position, multiItemSelector.isSelected(position) ^ true)) {
                if (multiItemSelector.choiceMode == MultiItemSelector.ChoiceMode.SINGLE) {
                    RecyclerView.Adapter adapter = multiItemSelector.recyclerView.getAdapter();
                    adapter.notifyDataSetChanged();
                }
                else {
                    multiItemSelector.recyclerView.getAdapter().notifyItemChanged(position);
                }
            }
        }

        return true;
    }

    @Override
    public final Loader<Object> onCreateLoader(int id, Bundle args) {
        StorageFile startPathFile = null;
        if (args != null) {
            startPathFile = (StorageFile) args.getParcelable("arg_startpath");
        }

        // The "arg_startpath" parcelable comes from loadPath; if the args or the value are
        // missing, the external storage root is used.
        if (startPathFile == null) {
            String path = Environment.getExternalStorageDirectory().getPath();
            startPathFile = PathUtils.fromPath(path);
        }

        return new PickerLoader(this.getActivity(), startPathFile, this.getPickerArgs());
    }

    @Override
    public final void onLoadFinished(Loader<Object> loader, Object data) {
        // The cast expects the loader's data to be a PickerResult.
        PickerResult result = (PickerResult) data;
        PickerContentAdapter adapter = this.getContentAdapter();
        adapter.setItems(result.files);
        adapter.notifyDataSetChanged();
        BreadCrumbBar<StorageFile> crumbBar = this.getBreadCrumbBar();
        StorageFile directory = result.directory;
        crumbBar.setCrumbs(BreadCrumbBar.buildCrumbs(directory));
        // currentDir follows the directory the loader reported, so the saved state names what is
        // actually on screen.
        this.currentDir = directory;

        SDMFAB fab = this.getFab();
        // The FAB is shown after each finished load; onSelectionChanged may hide it again once the
        // selection is empty.
        fab.setVisibility(View.VISIBLE);
        fab.animateShow();
    }

    @Override
    public final void onLoaderReset(Loader<Object> loader) {
        PickerContentAdapter adapter = this.getContentAdapter();
        // Emptying the list keeps the adapter from showing results of a reset loader.
        adapter.setItems(kotlin.collections.CollectionsKt.emptyList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.picker_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_newfolder);
        // New folder is offered only when Args.multiSelect is true.
        item.setVisible(this.getPickerArgs().multiSelect);
        item = menu.findItem(R.id.action_sdcard);

        ArrayList storages = this.storageManager.getStoragesFor(Location.SDCARD);
        boolean hasSecondary = false;
        // An empty storage list leaves hasSecondary false, which hides the sdcard shortcut.
        if (!storages.isEmpty()) {
            Iterator iterator = storages.iterator();

            while (iterator.hasNext()) {
                Storage storage = (Storage) iterator.next();
                if (storage.hasFlags(Storage.Flag.SECONDARY)) {
                    hasSecondary = true;
                    break;
                }
            }
        }

        item.setVisible(hasSecondary);
    }

    @Override
    public final void onCrumbClicked(StorageFile crumb) {
        // Clears the selection first, because the old positions mean nothing in the next listing.
        this.getRecyclerView().getMultiItemSelector().clearSelection();
        this.loadPath(crumb, true);
    }

    public final PickerContentAdapter getContentAdapter() {
        return (PickerContentAdapter) adapterLazy.getValue();
    }

    public final BreadCrumbBar<StorageFile> getBreadCrumbBar() {
        return this.breadCrumbBar;
    }

    public final PickerActivity getPickerActivity() {
        return (PickerActivity) this.requireActivity();
    }

    /**
     * Args are read from the activity on every call, so this throws when the fragment is detached
     * (through requireActivity).
     */
    public final PickerActivity.Args getPickerArgs() {
        return getPickerActivity().args;
    }

    public final PickerActivity.Args getArgs() {
        return getPickerArgs();
    }

    /** Shows another directory; force drops the loaded one (see loadPath). */
    public final void openPath(StorageFile path, boolean force) {
        loadPath(path, force);
    }

    public final SDMRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final SDMFAB getFab() {
        return this.sdmfab;
    }

    public final boolean isDirSelectionMode() {
        // DIR, DIRS and MIXED count as directory modes; in these modes onSelectionChanged leaves
        // the FAB alone.
        return kotlin.collections.CollectionsKt.listOf(new PickerActivity.SelectionMode[]{PickerActivity.SelectionMode.DIR, PickerActivity.SelectionMode.DIRS, PickerActivity.SelectionMode.MIXED}).contains(this.getPickerArgs().mode);
    }

    /**
     * Every navigation shares loader id 0. A forced call discards the running loader and lists the
     * new path.
     */
    public final void loadPath(StorageFile path, boolean forceRestart) {
        Bundle args = new Bundle();
        args.putParcelable("arg_startpath", path);
        if (forceRestart) {
            LoaderManager.getInstance(this).restartLoader(0, args, this);
        } else {
            // Initializes loader 0, or reattaches this fragment to the existing one; only a new
            // loader takes the args, and so the path.
            LoaderManager.getInstance(this).initLoader(0, args, this);
        }

    }

    @Override
    public final void onSelectionChanged(MultiItemSelector multiItemSelector) {
        if (isDirSelectionMode()) {
            return;
        }
        // For example, checking the first row gives count 1: if the FAB was extra-hidden it
        // becomes VISIBLE, and extraHidden turns false. Unchecking the last row gives count 0: the
        // FAB goes GONE and extraHidden turns true.
        boolean empty = multiItemSelector.checkedItemCount == 0;
        if (!empty && this.getFab().extraHidden) {
            this.getFab().setVisibility(View.VISIBLE);
        }
        else if (empty) {
            this.getFab().setVisibility(View.GONE);
        }
        this.getFab().setExtraHidden(empty);
    }

    @Override
    public final void onNewItem(String newItem, NewItemDialog.ItemType itemType) {
        MkTask task;
        // The new path is the current crumb's string form, "/" and the entered name. An invalid
        // name shows a toast and leaves task null, so nothing is started.
        if (itemType == NewItemDialog.ItemType.Directory) {
            if (ShellCreationTask.isValidName(newItem)) {
                task = new MkTask(PathUtils.fromPath(this.getBreadCrumbBar().getCurrentCrumb() + "/" + newItem), 2);
            }
            else {
                Toast.makeText(this.getContext(), this.requireContext().getText(R.string.invalid_input), Toast.LENGTH_SHORT).show();
                task = null;
            }
        } else if (ShellCreationTask.isValidName(newItem)) {
            task = new MkTask(PathUtils.fromPath(this.getBreadCrumbBar().getCurrentCrumb() + "/" + newItem), 1);
        }
        else {
            Toast.makeText(this.requireContext(), this.requireContext().getText(R.string.invalid_input), Toast.LENGTH_SHORT).show();
            task = null;
        }
        if (task != null) {
            BehaviorSubject serviceSubject = this.getPickerActivity().getServiceConnector().getServiceSubject();
            // BehaviorSubject replays its latest value to a new subscriber, so if a service value
            // already exists the task is handed over at once. take(1) ends the subscription after
            // that single value.
            serviceSubject.take(1).subscribe(new FilterCallback(23, task, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }
}
