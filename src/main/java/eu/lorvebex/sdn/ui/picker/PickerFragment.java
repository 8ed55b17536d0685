package eu.lorvebex.sdn.ui.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.FilterCallback;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import core.task.PathUtils;
import core.task.StorageFile;

import app.debug.RxMapper;

import ed.e_2;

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

import explorer.NewItemDialog;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.w0_2;

import java.util.ArrayList;
import java.util.Iterator;

import listeners.ClickHandler;

import results.PickerResult;

import app.shell2.ShellCreationTask;

import app.ui.BaseFragment;
import app.ui.FastScrollViewProvider;

/**
 * Lists one directory of the picker: loads its contents through loader 0, shows the path as
 * breadcrumbs, and turns taps into navigation or selection depending on the selection mode in the
 * activity's arguments.
 */
public final class PickerFragment extends BaseFragment implements u0.a_2.a_3,
        SDMRecyclerView.OnItemClickListener, BreadCrumbBar.CrumbListener<StorageFile>,
        MultiItemSelector.OnSelectionChangedListener, NewItemDialog.NewItemListener {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.breadcrumbbar) public BreadCrumbBar<StorageFile> breadCrumbBar;
    @BindView(R.id.fab) public SDMFAB sdmfab;
    @BindView(R.id.fastscroller) public FastScroller fastScroller;
    @BindView(R.id.recyclerview) public SDMRecyclerView recyclerView;
    /**
     * The adapter is built on first use, because it needs the activity's arguments, which are not
     * reachable while the field initialiser runs.
     */
    public final e_2 adapterLazy = new e_2<>(new pd.a_2() {
        @Override
        public final Object a() {
            return new PickerContentAdapter(A3(), getPickerArgs().mounting, getPickerArgs().selectionMode);
        }
    });
    public StorageManager storageManager;
    /**
     * Used only until a saved or requested start path replaces it in X2; after each finished load
     * it holds the directory the loader reported.
     */
    public StorageFile currentDir = PathUtils.fromFile(Environment.getExternalStorageDirectory());

    @Override
    public final View c3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_main_fragment, container, false);
        ButterKnife.a(view, this);
        return view;
    }

    @Override
    public final void p3(View view, Bundle savedInstanceState) {
        super.p3(view, savedInstanceState);
        BreadCrumbBar<StorageFile> breadCrumbBar = this.getBreadCrumbBar();
        breadCrumbBar.setBreadCrumbListener(this);
        breadCrumbBar.setCrumbNamer(new RxMapper(8));
        // start toolbar stuff
        e.i_2 appCompatActivity = (e.i_2) this.y3();
        appCompatActivity.z1(this.toolbar);
        this.getPickerActivity().setTitle(R.string.make_a_selection);
        this.E3(true);
        // end toolbar stuff
        this.fastScroller.setRecyclerView(this.getRecyclerView());
        this.fastScroller.setViewProvider(new FastScrollViewProvider());
        SDMRecyclerView recyclerView = this.getRecyclerView();
        this.I2();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(this.getContentAdapter());
        recyclerView.setOnItemClickListener(this);
        // FILE and DIR pick exactly one item, so the selector is limited to one choice; every
        // other mode allows several.
        if (this.getPickerArgs().selectionMode == PickerActivity.SelectionMode.FILE ||
                this.getPickerArgs().selectionMode == PickerActivity.SelectionMode.DIR) {
            recyclerView.getMultiItemSelector().setChoiceMode(MultiItemSelector.ChoiceMode.SINGLE);
        }
        else {
            recyclerView.getMultiItemSelector().setChoiceMode(MultiItemSelector.ChoiceMode.MULTIPLE);
        }
        recyclerView.getMultiItemSelector().listener = this;
        SDMFAB sdmfab = this.getFab();
        sdmfab.setOnClickListener(new ClickHandler(2, this));
    }

    @Override
    public final void X2(Bundle savedInstanceState) {
        super.X2(savedInstanceState);
        StorageFile startPath;
        // A fresh start clears any selection and opens the requested start path. After recreation
        // the saved directory wins, and the start path is only the fallback when none was saved.
        if (savedInstanceState == null) {
            this.getRecyclerView().getMultiItemSelector().clearSelection();
            startPath = this.getPickerArgs().startPath;
        } else {
            startPath = PathUtils.fromPath(savedInstanceState.getString("currentDir", this.getPickerArgs().startPath.getPath()));
        }
        this.currentDir = startPath;
        // Not forced, so a loader that is still alive after recreation is reattached and its
        // result is kept.
        this.loadPath(this.currentDir, false);
    }

    @Override
    public final void m3(Bundle outState) {
        // Read back in X2, so the user comes back to the same directory after recreation.
        outState.putString("currentDir", this.currentDir.getPath());
    }

    @Override
    public final void Z2(Context context) {
        super.Z2(context);
        this.storageManager = App.getInstance().appComponent.storageManagerProvider.get();
    }

    @Override
    public final boolean i3(MenuItem item) {
        Storage storage = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                // In multi-pick modes, Up shows the collected picks instead of closing. In
                // single-pick modes it closes the picker with the false result.
                if (this.getPickerArgs().selectionMode != PickerActivity.SelectionMode.FILE && this.getPickerArgs().selectionMode != PickerActivity.SelectionMode.DIR) {
                    PicksFragment.show(getPickerActivity());
                    return true;
                }
                this.getPickerActivity().finishWithResult(false);
                return true;
            case R.id.action_home: {
                Iterator iterator = this.storageManager.getStoragesFor(Location.SDCARD).iterator();
                while (iterator.hasNext()) {
                    Storage candidate = (Storage) iterator.next();
                    if (candidate.hasFlags(Storage.Flag.PRIMARY)) {
                        storage = candidate;
                        break;
                    }
                }
                // No primary storage means nothing to open. The item still counts as handled, so
                // returning true does not pass it on.
                if (storage == null) {
                    return true;
                }
                break;
            }
            case R.id.action_newfolder: {
                NewItemDialog dialog = new NewItemDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("allowMkFile", true);
                dialog.D3(bundle);
                dialog.G3(this);
                dialog.N3(this.I2().Y0(), NewItemDialog.class.getSimpleName());
                return true;
            }
            case R.id.action_sdcard: {
                Iterator iterator = this.storageManager.getStoragesFor(Location.SDCARD).iterator();
                while (iterator.hasNext()) {
                    Storage candidate = (Storage) iterator.next();
                    if (candidate.hasFlags(Storage.Flag.SECONDARY)) {
                        storage = candidate;
                        break;
                    }
                }
                // With no secondary storage the tap is ignored. N3 normally hides this item in
                // that case.
                if (storage == null) {
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        // Reached only from action_home and action_sdcard, and only after a storage was found, so
        // storage is not null here.
        this.loadPath(storage.file, true);
        return true;
    }

    @Override
    public final boolean onItemClick(SDMRecyclerView parent, View view, int position) {
        StorageFile pathFile = this.getContentAdapter().getItem(position);
        if (pathFile.isDirectory()) {
            // In mounting mode, unreadable directories may still be entered.
            if (pathFile.canRead() || this.getPickerArgs().mounting) {
                parent.getMultiItemSelector().clearSelection();
                this.loadPath(pathFile, true);
            }
        }
        else if (this.getPickerArgs().selectionMode == PickerActivity.SelectionMode.FILE) {
            ArrayList selectedFiles = new ArrayList<>();
            selectedFiles.add(pathFile);
            getPickerActivity().addSelectedFiles(selectedFiles);
        }
        else {
            MultiItemSelector multiItemSelector = parent.getMultiItemSelector();
            // Toggles the item. With a single choice, selecting one item can clear another, so the
            // whole list is redrawn; otherwise only the changed row is redrawn.
            if (multiItemSelector.setItemSelected(position, multiItemSelector.isSelected(position) ^ true)) {
                if (multiItemSelector.choiceMode == MultiItemSelector.ChoiceMode.SINGLE) {
                    RecyclerView.Adapter adapter = multiItemSelector.recyclerView.getAdapter();
                    adapter.j();
                }
                else {
                    multiItemSelector.recyclerView.getAdapter().k(position);
                }
            }
        }

        return true;
    }

    @Override
    public final v0.b_2 z2(Bundle args) {
        StorageFile startPathFile = null;
        if (args != null) {
            startPathFile = (StorageFile) args.getParcelable("arg_startpath");
        }

        // Without a start path in the arguments, the loader begins at the primary external storage
        // directory.
        if (startPathFile == null) {
            String path = Environment.getExternalStorageDirectory().getPath();
            startPathFile = PathUtils.fromPath(path);
        }

        return new PickerLoader(this.I2(), startPathFile, this.getPickerArgs());
    }

    @Override
    public final void h2(v0.b_2 loader, Object data) {
        PickerResult result = (PickerResult) data;
        PickerContentAdapter adapter = this.getContentAdapter();
        adapter.setFilter(result.files);
        adapter.j();
        BreadCrumbBar<StorageFile> crumbBar = this.getBreadCrumbBar();
        StorageFile directory = result.directory;
        crumbBar.setCrumbs(BreadCrumbBar.toCrumbs(directory));
        // The directory comes from the result rather than from the request, so the breadcrumbs and
        // currentDir match what is actually listed.
        this.currentDir = directory;

        SDMFAB fab = this.getFab();
        fab.setVisibility(View.VISIBLE);
        fab.animateShow();
    }

    @Override
    public final void n0(v0.b_2 loader) {
        PickerContentAdapter adapter = this.getContentAdapter();
        // When the loader is reset, its result can no longer be used, so the list is emptied.
        adapter.setFilter(fd.k_2.h);
        adapter.j();
    }

    @Override
    public final void M3(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.picker_menu, menu);
    }

    @Override
    public final void N3(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_newfolder);
        item.setVisible(this.getPickerArgs().allowMkDir);
        item = menu.findItem(R.id.action_sdcard);

        // The SD card action is shown only while some SDCARD storage carries the SECONDARY flag;
        // the same check decides whether tapping it does anything.
        ArrayList storages = this.storageManager.getStoragesFor(Location.SDCARD);
        boolean hasSecondary = false;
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
    public final void onCrumbSelected(StorageFile crumb) {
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
        return (PickerActivity) this.y3();
    }

    public final PickerActivity.Args getPickerArgs() {
        return getPickerActivity().args;
    }

    public final SDMRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final SDMFAB getFab() {
        return this.sdmfab;
    }

    /**
     * DIR, DIRS and MIXED count as directory modes. In those modes onSelectionChanged leaves the
     * FAB alone.
     */
    public final boolean isDirSelectionMode() {
        return a1.z_2.i0(new PickerActivity.SelectionMode[]{PickerActivity.SelectionMode.DIR, PickerActivity.SelectionMode.DIRS, PickerActivity.SelectionMode.MIXED}).contains(this.getPickerArgs().selectionMode);
    }

    /**
     * forceRestart drops the current loader result and loads the new path. Without it, a loader
     * that already exists is reused and the given path is not loaded.
     */
    public final void loadPath(StorageFile path, boolean forceRestart) {
        Bundle args = new Bundle();
        args.putParcelable("arg_startpath", path);
        if (forceRestart) {
            u0.a_2.a(this).d(args, this);
        } else {
            // Initializes loader 0, or reattaches this fragment to the existing one
            u0.b_2 loaderManager = u0.a_2.a(this);
            u0.b_2.c_2 loaderViewModel = loaderManager.b;
            // Same checks and order as initLoader: the call is refused while a loader is being
            // created and off the main thread.
            if (loaderViewModel.c) {
                throw new IllegalStateException("Called while creating a loader");
            }
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("initLoader must be called on the main thread");
            }
            u0.b_2.a_2 loaderInfo = (u0.b_2.a_2) loaderViewModel.b.g(0, null);
            if (loaderInfo == null) {
                // Creates loader 0 only when none exists. Only in that case do the args, and so
                // the path, take effect.
                loaderManager.b(args, this, null);
            } else {
                u0.b_2.b_3 observer = new u0.b_2.b_3<>(loaderInfo.n, this);
                LifecycleOwner lifecycleOwner = loaderManager.a;
                // The new observer is attached before the old one is removed, so no delivery is
                // lost. The fields are then updated so the next reattach can find and remove this
                // observer.
                loaderInfo.d(lifecycleOwner, observer);
                u0.b_2.b_3 previousObserver = loaderInfo.p;
                if (previousObserver != null) {
                    loaderInfo.h(previousObserver);
                }
                loaderInfo.o = lifecycleOwner;
                loaderInfo.p = observer;
            }
        }

    }

    @Override
    public final void onSelectionChanged(MultiItemSelector multiItemSelector) {
        if (isDirSelectionMode()) {
            return;
        }
        boolean empty = multiItemSelector.selectionCount == 0;
        // The FAB is hidden while nothing is selected and shown again as soon as something is.
        if (!empty && this.getFab().extraHidden) {
            this.getFab().setVisibility(View.VISIBLE);
        }
        else if (empty) {
            this.getFab().setVisibility(8);
        }
        this.getFab().setExtraHidden(empty);
    }

    @Override
    public final void onNewItem(String newItem, NewItemDialog.ItemType itemType) {
        MkTask task;
        if (itemType == NewItemDialog.ItemType.Directory) {
            if (ShellCreationTask.isValidName(newItem)) {
                // The new item is created inside the directory of the current breadcrumb; the
                // trailing number tells the task to make a directory (2) or a file (1).
                task = new MkTask(PathUtils.fromPath(this.getBreadCrumbBar().getCurrentCrumb() + "/" + newItem), 2);
            }
            else {
                Toast.makeText(this.K2(), this.A3().getText(R.string.invalid_input), 0).show();
                task = null;
            }
        } else if (ShellCreationTask.isValidName(newItem)) {
            task = new MkTask(PathUtils.fromPath(this.getBreadCrumbBar().getCurrentCrumb() + "/" + newItem), 1);
        }
        else {
            Toast.makeText(this.A3(), this.A3().getText(R.string.invalid_input), 0).show();
            task = null;
        }
        if (task != null) {
            io.reactivex.rxjava3.subjects.a_2 serviceSubject = this.getPickerActivity().getServiceConnector().getServiceSubject();
            // The task runs once the picker's service connection delivers its service.
            new w0_2<>(serviceSubject).o(new FilterCallback(23, task, this), Functions.e, Functions.c);
        }
    }
}
