package eu.lorvebex.sdn.explorer.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.bookmarks.Bookmark;
import app.core.ClipboardHelper;
import app.explorer.BookmarkLongClickListener;
import app.explorer.ExplorerClickListener;
import app.explorer.ExplorerDismissListener;
import app.explorer.ExplorerPresenter;
import app.explorer.ExplorerRxFunction;
import app.explorer.ItemOptionsDialog;
import app.explorer.NewItemDialog;
import app.explorer.PermissionClickListener;
import app.explorer.RenameFragment;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.selection.BaseViewHolder;
import app.tools.apppicker.FragmentItemListener;
import app.ui.callbacks.ExplorerCallbacks;
import app.worker.TaskResult;
import checksum.ChecksumData;
import core.task.PathUtils;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.core.modules.checksum.ChecksumTask;
import eu.lorvebex.sdn.explorer.core.modules.chmod.ChmodTask;
import eu.lorvebex.sdn.explorer.core.modules.delete.DeleteTask;
import eu.lorvebex.sdn.explorer.core.modules.dumbpaths.DumpPathsTask;
import eu.lorvebex.sdn.explorer.core.modules.extract.ExtractTask;
import eu.lorvebex.sdn.explorer.core.modules.installer.InstallerTask;
import eu.lorvebex.sdn.explorer.core.modules.mediascan.MediaScanTask;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.explorer.core.modules.rename.RenameTask;
import eu.lorvebex.sdn.explorer.core.modules.size.SizeTask;
import eu.lorvebex.sdn.explorer.ui.bookmarks.BookmarksAdapter;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterFragment;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.UnfuckedSpinner;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;
import explorer.ExplorerObject;
import explorer.ExplorerSettings;
import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

/**
 * The file manager screen: the listing of one directory with its breadcrumbs, a drawer with the
 * sort order and the bookmarks, and the file operations of the selection.
 */
public final class ExplorerFragment extends MAWorkerPresenterListFragment<ExplorerAdapter> implements ExplorerPresenter.ExplorerView,
        BreadCrumbBar.CrumbListener<StorageFile>, NewItemDialog.NewItemListener, RenameFragment.OnRenameListener,
        ItemOptionsDialog.ItemOptionsCallbacks, PermissionDialog.PermissionListener {
    public static final String TAG = App.logTag("Explorer", "Fragment");

    public UnfuckedSpinner sortmodeSpinner;
    public ImageButton reverseSort;
    public Button addBookmark;
    public BreadCrumbBar<StorageFile> breadCrumbBar;
    public ImageButton drawerToggle;
    public DrawerLayout sideDrawer;
    public SDMRecyclerView bookmarksRecyclerView;

    public ExplorerPresenter presenter;
    public BookmarksAdapter bookmarksAdapter;
    /** The dialog on screen, dropped when it is dismissed. */
    public Dialog dialog;
    /** The clipboard shown in the options menu; null when empty. */
    public ClipboardTask clipboard;
    /** The selection the open permission dialog works on. */
    public PermissionDialog permissionDialog;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach. The presenter is injected here, and createPresenter only
        // returns it.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        // A null root with false leaves the view unattached; the base fragment places it.
        return inflater.inflate(R.layout.explorer_main_fragment, null, false);
    }

    @Override
    public final ExplorerAdapter createAdapter() {
        return new ExplorerAdapter(requireContext());
    }

    @Override
    public final ExplorerPresenter createPresenter() {
        // The presenter the binder injected in onAttach; null before that.
        return presenter;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        breadCrumbBar.setBreadCrumbListener(this);
        breadCrumbBar.setCrumbNamer(new ExplorerCallbacks(0));
        getFab().setOnClickListener(new ExplorerClickListener(this, 0));
        drawerToggle.setOnClickListener(new ExplorerClickListener(this, 1));
        reverseSort.setOnClickListener(new ExplorerClickListener(this, 2));
        addBookmark.setOnClickListener(new ExplorerClickListener(this, 3));

        bookmarksAdapter = new BookmarksAdapter(requireContext());
        bookmarksRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        bookmarksRecyclerView.setAdapter(bookmarksAdapter);
        bookmarksRecyclerView.setOnItemClickListener(new FragmentItemListener(this, 2));
        bookmarksRecyclerView.setOnItemLongClickListener(new BookmarkLongClickListener(this));

        List<String> labels = new ArrayList<>();
        // Labels follow SortMode.values() order, so a spinner position maps back to its mode by
        // index, and a mode's ordinal maps to its position.
        for (ExplorerSettings.SortMode mode : ExplorerSettings.SortMode.values()) labels.add(getString(mode.labelRes));
        sortmodeSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, labels));
        sortmodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                ExplorerSettings.SortMode mode = ExplorerSettings.SortMode.values()[position];
                // The spinner also calls this when showSettings sets the current mode and before a
                // presenter exists. Returning early then avoids saving again and reloading the
                // listing.
                if (presenter == null || presenter.settings.getSortMode() == mode) return;
                // Saved before the re-subscription, so the new subscription reads the new mode.
                // apply() updates the in-memory value at once.
                presenter.settings.sharedPreferences.edit().putString("explorer.sortmode", mode.label).apply();
                // Dropping the old subscription and observing again makes the listing follow the
                // new order.
                presenter.subscription.dispose();
                presenter.observeTasks();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public final void toggleDrawer() {
        // The drawer sits on the END edge; every open and close here uses that edge.
        if (sideDrawer.isDrawerOpen(GravityCompat.END)) {
            sideDrawer.closeDrawer(GravityCompat.END);
        } else {
            sideDrawer.openDrawer(GravityCompat.END);
        }
    }

    @Override
    public final void onCrumbClicked(StorageFile crumb) {
        presenter.runTask(new CDTask(crumb));
    }

    @Override
    public final boolean onItemClick(BaseViewHolder viewHolder, int position, long id) {
        ExplorerObject item = getAdapter().getItem(position);
        if (item == null) return false;
        // A symlink with a known target goes by its target; one without a target is treated as
        // itself.
        StorageFile target = item.isSymlink() && item.getLinkTarget() != null ? item.getLinkTarget() : item;
        if (target.isDirectory()) {
            presenter.runTask(new CDTask(target));
        } else {
            ItemOptionsDialog options = new ItemOptionsDialog();
            Bundle args = new Bundle();
            // The dialog gets the item itself, even when it is a link to a file.
            args.putParcelable("sdmFile", item);
            options.setArguments(args);
            options.setTargetFragment(this, 0);
            options.show(getParentFragmentManager(), ItemOptionsDialog.class.getSimpleName());
        }
        // Returns false both when a directory is entered and when the dialog is shown.
        return false;
    }

    /**
     * The back press: ends a selection, closes the drawer, else goes up one directory.
     */
    @Override
    public final boolean isReady() {
        // The base fragment handles the press first, then the drawer, then the directory change.
        if (super.isReady()) return true;
        if (sideDrawer.isDrawerOpen(GravityCompat.END)) {
            sideDrawer.closeDrawer(GravityCompat.END);
            return true;
        }
        StorageFile parent = presenter.currentPath != null ? presenter.currentPath.getParentFile() : null;
        // At the top, or with no current path, the press is not used here.
        if (parent == null) return false;
        // Goes up one level and also hands over the directory being left.
        presenter.runTask(new CDTask(parent, presenter.currentPath));
        return true;
    }

    // Options menu: new items and the clipboard

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.explorer_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Paste and clear show only while something is on the clipboard; showClipboard rebuilds
        // the menu when it changes.
        menu.findItem(R.id.menu_paste).setVisible(clipboard != null);
        menu.findItem(R.id.menu_clipboard_clear).setVisible(clipboard != null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_newitem) {
            NewItemDialog newItem = new NewItemDialog();
            Bundle args = new Bundle();
            args.putBoolean("allowMkFile", true);
            newItem.setArguments(args);
            newItem.setTargetFragment(this, 0);
            newItem.show(getParentFragmentManager(), NewItemDialog.class.getSimpleName());
            return true;
        } else if (id == R.id.menu_paste) {
            // take(1) pastes once with the first worker that arrives, then the subscription ends.
            presenter.observeWorker().map(worker -> worker.pasteTool).take(1).subscribe(new ExplorerRxFunction(presenter, 0));
            return true;
        } else if (id == R.id.menu_clipboard_clear) {
            new ExplorerClickListener(this, 5).onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onNewItem(String name, NewItemDialog.ItemType type) {
        // Created items are MkTask types 2 (directory) and 1 (file).
        int mkType = type == NewItemDialog.ItemType.Directory ? 2 : 1;
        presenter.runTask(new MkTask(PathUtils.child(presenter.getCurrentPath(), name), mkType));
    }

    @Override
    public final void onRename(String oldName, String newName) {
        // The old name is taken relative to the directory shown now.
        presenter.runTask(new RenameTask(PathUtils.child(presenter.getCurrentPath(), oldName), newName));
    }

    // Actions of one file, from the item dialog

    @Override
    public final void onOpen(StorageFile item) {
        presenter.intentTool.forFile(item).show();
    }

    @Override
    public final void onOpenAsText(StorageFile item) {
        Intent intent = presenter.intentTool.forFile(item).createIntent();
        // Keeps the file's data and only replaces the type, so apps that take plain text are
        // offered.
        intent.setDataAndType(intent.getData(), "text/plain");
        startActivity(Intent.createChooser(intent, item.getName()));
    }

    @Override
    public final void onInstallApk(StorageFile item) {
        List<StorageFile> files = new ArrayList<>();
        files.add(item);
        // The installer takes a list; a single file becomes a list of one.
        presenter.runTask(new InstallerTask(files));
    }

    @Override
    public final void onCopyPath(StorageFile item) {
        new ClipboardHelper(requireContext()).copyToClipboard(item.getPath());
        Snackbar.make(requireView(), item.getPath(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void onPermissionResult(int mode, boolean recursive) {
        // Uses the files of the last dialog from showPermissionDialog, so this must come after it.
        presenter.runTask(new ChmodTask(mode, permissionDialog.files, recursive));
    }

    // The selection's file operations

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.explorer_cab_menu, menu);
        return super.onCreateActionMode(actionMode, menu);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        ArrayList<ExplorerObject> selection = getSelection();
        boolean single = selection.size() == 1;
        // Both flags start false when nothing is selected, so extract and share stay hidden then.
        boolean archives = !selection.isEmpty();
        boolean files = !selection.isEmpty();
        for (ExplorerObject item : selection) {
            // Every selected name must end in ".zip" for extract to show; a single directory hides
            // share and checksum.
            archives &= item.getName().toLowerCase().endsWith(".zip");
            files &= !item.isDirectory();
        }
        ExplorerSettings settings = presenter.settings;
        // Rename works on one item, so it shows only with exactly one selected.
        menu.findItem(R.id.cab_rename).setVisible(single);
        menu.findItem(R.id.cab_extract).setVisible(archives);
        menu.findItem(R.id.cab_share).setVisible(files);
        menu.findItem(R.id.cab_checksum).setVisible(files && settings.sharedPreferences.getBoolean("explorer.action.checksum", false));
        menu.findItem(R.id.cab_chmod).setVisible(settings.sharedPreferences.getBoolean("explorer.action.chmod", false));
        // Each extra action shows only when its preference is on; only add filter defaults to on.
        menu.findItem(R.id.cab_addfilter).setVisible(settings.sharedPreferences.getBoolean("explorer.action.addfilter", true));
        menu.findItem(R.id.cab_mediascan).setVisible(settings.sharedPreferences.getBoolean("explorer.action.mediascan", false));
        menu.findItem(R.id.cab_pathdump).setVisible(settings.sharedPreferences.getBoolean("explorer.action.pathdump", false));
        return super.onPrepareActionMode(actionMode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        ArrayList<ExplorerObject> selection = getSelection();
        int id = menuItem.getItemId();
        if (id == R.id.cab_delete) {
            DeleteTask task = new DeleteTask(selection);
            // Deleting needs a confirmation. The task is built now, so it keeps this selection
            // after the action mode closes.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.progress_deleting)
                    .setMessage(task.getTitle(requireContext()))
                    .setPositiveButton(R.string.button_ok, (d, which) -> presenter.runTask(task))
                    .setNegativeButton(R.string.button_cancel, null)
                    .show();
        } else if (id == R.id.cab_copy) {
            presenter.runTask(new ClipboardTask(selection, ClipboardTask.Action.COPY));
        } else if (id == R.id.cab_cut) {
            presenter.runTask(new ClipboardTask(selection, ClipboardTask.Action.CUT));
        } else if (id == R.id.cab_rename) {
            RenameFragment rename = new RenameFragment();
            Bundle args = new Bundle();
            // Rename is visible only with one item selected, so the first is the only one.
            args.putString("path", selection.get(0).getPath());
            rename.setArguments(args);
            rename.setTargetFragment(this, 0);
            rename.show(getParentFragmentManager(), RenameFragment.class.getSimpleName());
        } else if (id == R.id.cab_size) {
            presenter.runTask(new SizeTask(selection));
        } else if (id == R.id.cab_checksum) {
            presenter.runTask(new ChecksumTask(selection));
        } else if (id == R.id.cab_chmod) {
            showPermissionDialog(selection);
        } else if (id == R.id.cab_addfilter) {
            SavedFilter.Builder filter = new SavedFilter.Builder();
            for (ExplorerObject item : selection) filter.addBasePath(item.getPath());
            UserFilterFragment.EditorLauncher.INSTANCE.start(this, new SavedFilter(filter));
        } else if (id == R.id.cab_extract) {
            presenter.runTask(new ExtractTask(selection));
        } else if (id == R.id.cab_mediascan) {
            presenter.runTask(new MediaScanTask(selection));
        } else if (id == R.id.cab_pathdump) {
            presenter.runTask(new DumpPathsTask(selection));
        } else if (id == R.id.cab_share) {
            app.core.AlertBuilder.ShareBuilder share = presenter.intentTool.share();
            share.useChooser = true;
            share.files.addAll(selection);
            share.start();
        } else {
            // Items not handled here go to the base fragment, and the mode stays open.
            return super.onActionItemClicked(actionMode, menuItem);
        }
        // Every action handled here ends the selection at once, even while its dialog is still
        // open.
        actionMode.finish();
        return true;
    }

    public final ArrayList<ExplorerObject> getSelection() {
        ArrayList<ExplorerObject> selection = new ArrayList<>();
        for (Object item : selector.getSelectedItems(getAdapter())) {
            // Null entries are left out, so the list can be shorter than the selection count.
            if (item != null) selection.add((ExplorerObject) item);
        }
        return selection;
    }

    /**
     * The boxes start from the first item's permissions; the dialog adds or takes away each
     * box's bit as it is changed.
     */
    public final void showPermissionDialog(ArrayList<ExplorerObject> files) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.explorer_dialog_permissions, null, false);
        PermissionDialog pd = new PermissionDialog(requireActivity(), files);
        new PermissionDialog_ViewBinding(pd, view);
        pd.listener = this;
        // Needs a non-empty list; only the first item's permissions are read.
        int permissions = files.get(0).getPermissions();
        CheckBox[] boxes = {pd.ownerRead, pd.ownerWrite, pd.ownerExecute, pd.groupRead, pd.groupWrite, pd.groupExecute, pd.otherRead, pd.otherWrite, pd.otherExecute};
        for (int i = 0; i < boxes.length; i++) {
            // The boxes run owner, group, other, each read, write, execute, so box i takes bit
            // 0400 >> i: i=0 is 0400 (owner read) and i=8 is 0001 (other execute).
            boxes[i].setChecked((permissions & (0400 >> i)) != 0);
        }
        // Three bits per class. For 0754: owner (0754 >> 6) & 7 = 7, group (0754 >> 3) & 7 = 5,
        // other 0754 & 7 = 4.
        pd.ownerBits = (permissions >> 6) & 7;
        pd.groupBits = (permissions >> 3) & 7;
        pd.otherBits = permissions & 7;
        // The listeners are added after the boxes are checked, so setting them up does not count
        // as a change.
        for (CheckBox box : boxes) box.setOnCheckedChangeListener(pd);
        pd.updateDisplay();
        // Kept for onPermissionResult, which takes its files from this dialog.
        permissionDialog = pd;
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.context_change_permission)
                .setView(view)
                .setPositiveButton(R.string.button_ok, new PermissionClickListener(pd, 1))
                .setNeutralButton(R.string.explorer_recursive, new PermissionClickListener(pd, 0))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    // What the presenter shows

    @Override
    public final void showEntries(List<ExplorerObject> entries, List<? extends StorageFile> paths) {
        ExplorerAdapter adapter = getAdapter();
        // The list is replaced, not merged.
        adapter.items.clear();
        adapter.items.addAll(entries);
        adapter.notifyDataSetChanged();
        breadCrumbBar.setCrumbs(paths);
        // The action bar is refreshed with the new listing.
        refreshActionBar();
    }

    @Override
    public final void onAdapterReady(TaskResult<?> result) {
        getAdapter().bindResult(result);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void showSize(long bytes) {
        Snackbar.make(requireView(), getString(R.string.x_size_used, Formatter.formatFileSize(requireContext(), bytes)), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void showLoading() {
        // The old listing is cleared while the next one loads.
        getAdapter().items.clear();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void refresh() {
        // Only the scroll position is reset; the rows are left as they are.
        resetScrollPosition();
    }

    @Override
    public final void showClipboard(ClipboardTask clipboardTask) {
        // A null clipboard hides paste and clear once the menu is rebuilt; only a set clipboard
        // shows the snackbar.
        this.clipboard = clipboardTask;
        requireActivity().invalidateOptionsMenu();
        if (clipboardTask != null) {
            Snackbar.make(requireView(), clipboardTask.getTitle(requireContext()) + ": " + getResources().getQuantityString(R.plurals.result_x_items, clipboardTask.items.size(), clipboardTask.items.size()), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void showChecksums(List<ChecksumData> checksums) {
        StringBuilder text = new StringBuilder();
        for (ChecksumData data : checksums) {
            text.append(data.file.getPath()).append('\n');
            // A hash that was not computed is shown as "?".
            text.append("MD5: ").append(data.md5 != null ? data.md5.hexString() : "?").append('\n');
            text.append("SHA-1: ").append(data.sha1 != null ? data.sha1.hexString() : "?").append('\n');
            text.append("SHA-256: ").append(data.sha256 != null ? data.sha256.hexString() : "?").append("\n\n");
        }
        // Trimmed so the last entry's blank line is not shown.
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.progress_building_checksums)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.button_ok, null)
                .setOnDismissListener(new ExplorerDismissListener(0, this))
                .show();
    }

    @Override
    public final void showSelectedPath(StorageFile selectedPath) {
        Snackbar.make(requireView(), selectedPath.getPath(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void showExtractError() {
        Snackbar.make(requireView(), R.string.explorer_setup_required, Snackbar.LENGTH_LONG)
                .setAction(R.string.button_ok, new ExplorerClickListener(this, 4))
                .show();
    }

    @Override
    public final void showSelection(List bookmarks, boolean showBookmark) {
        // The presenter passes bookmarks; the raw list is cast without a check.
        bookmarksAdapter.setItems((List<Bookmark>) bookmarks);
        bookmarksAdapter.notifyDataSetChanged();
        addBookmark.setVisibility(showBookmark ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showSettings(ExplorerSettings.SortMode sortMode) {
        // The position is the ordinal because the labels follow values() order; the selection
        // listener then sees an unchanged mode and returns.
        sortmodeSpinner.setSelection(sortMode.ordinal());
    }
}
