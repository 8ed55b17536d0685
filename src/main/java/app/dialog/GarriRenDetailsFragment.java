/*
 * Displays the junk found for one app as a list and turns options-menu, action-mode and dialog
 * actions into calls on a presenter. onAttach binds the presenter, and onPresenterAvailable gives
 * it the item identifier from the fragment arguments; the presenter then drives the view through
 * showJunk, confirmTask and the hint, automate and warning callbacks. Deletion and exclusion cover
 * either the whole entry, from the options menu, or the selected files, from the action mode or a
 * long click. A warning flag set when the accessibility service state is unknown is consumed by
 * the next confirmTask, which then adds a button that opens accessibility settings.
 */
package app.dialog;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

import accessibility.AccServiceController;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.cleaner.AppJunk;

import cleanerui.ActivityActionListener;
import dialogs.DialogCloseListener;
import cleanerui.HintDialog;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerActivity;
import eu.lorvebex.sdn.garriren.ui.details.appjunk.AppJunkAdapter;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;

import core.task.PathUtils;
import core.task.StorageFile;

import java.util.ArrayList;
import java.util.List;

import app.mvp.Presenter;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;
import app.mvp.PresenterBinder;

import ui.mvp.FragmentPresenterFactory;

import checks.Preconditions;

import helpers.SelectionCollector;

import app.core.ExplorerTasks;
import app.core.SdkVersions;
import app.core.TargetBinder;

import app.ui.BaseActivity2;
import app.ui.PagedListFragment;

import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * The adapter returned by createAdapter is an AppJunkAdapter. The casts in showJunk and
 * onItemLongClick, and the AppListAdapter casts in the selection code, rely on that type.
 */
public final class GarriRenDetailsFragment extends PagedListFragment implements GarbeNexRunner.DetailsView, PresenterHost.PresenterCallback {
    /**
     * Set by onAccessibilityServiceUnknown and cleared by the next confirmTask, so each warning
     * adds the settings button to at most one confirmation dialog.
     */
    public boolean accessibilityWarningShown;
    /**
     * Read through getPresenter, which takes the uninitialized-property path instead of returning
     * null while this field is unset.
     */
    public GarbeNexRunner presenter;

    public static final int defaultId;

    static {
        defaultId = 0;
    }

    @Override
    public final void showJunk(AppJunk item, List<? extends StorageFile> files) {
        AppJunkAdapter filesApa = (AppJunkAdapter) this.adapter;
        filesApa.items.clear();
        filesApa.items.add(item);
        StorageFile pcp = item.nonRootPrivateCache;
        if (pcp != null) filesApa.items.add(pcp);
        filesApa.items.addAll(files);
        filesApa.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Preconditions.checkNotNullParameter("menu", menu);
        Preconditions.checkNotNullParameter("inflater", inflater);
        inflater.inflate(R.menu.garriren_details_menu, menu);
    }

    @Override
    public final View inflateView(LayoutInflater inflater) {
        Preconditions.checkNotNullParameter("inflater", inflater);
        // The view is inflated with a null parent, so its root gets no layout params from a
        // container.
        View inflate = inflater.inflate(R.layout.extra_simple_recyclerview, null, false);
        Preconditions.checkNotNullExpressionValue("inflater.inflate(R.layou\u2026erview, container, false)", inflate);
        return inflate;
    }

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        GarbeNexRunner detailsPresenter = (GarbeNexRunner) presenter;
        Preconditions.checkNotNullParameter("presenter", detailsPresenter);
        // The arguments must hold a value under itemIdentifier. A missing value fails the null
        // check before the presenter is touched.
        String string = requireArguments().getString("itemIdentifier");
        Preconditions.checkNotNull(string);
        detailsPresenter.itemIdentifier = string;
    }

    @Override
    public final void showExtraFilesHint() {
        String hint = getString(R.string.garriren_entry_extra_files_hint);
        Preconditions.checkNotNullExpressionValue("getString(R.string.appcl\u2026r_entry_extra_files_hint)", hint);
        HintDialog dialogFragmentExt = new HintDialog();
        Bundle args = new Bundle();
        args.putString("content", hint);
        dialogFragmentExt.setArguments(args);
        FragmentActivity activity = requireActivity();
        // Showing can throw IllegalStateException, for instance once the activity has saved its
        // state. In that case the hint is dropped without notice.
        try {
            dialogFragmentExt.show(activity.getSupportFragmentManager(), HintDialog.class.getSimpleName());
        } catch (IllegalStateException ignored) {}

    }

    @Override
    public final Toolbar getToolbar() {
        // The hosting activity must be a GarriRenDetailsPagerActivity, and the toolbar comes from
        // that activity, not from this fragment's layout.
        Toolbar toolbar = ((GarriRenDetailsPagerActivity) requireActivity()).getToolbar();
        Preconditions.checkNotNullExpressionValue("requireActivity() as App\u2026ilsPagerActivity).toolbar", toolbar);
        return toolbar;
    }

    @Override
    public final DataAdapter createAdapter() {
        return new AppJunkAdapter(requireContext());
    }


    public final GarbeNexRunner getPresenter() {
        GarbeNexRunner garbeNexRunner = this.presenter;
        if (garbeNexRunner != null) {
            return garbeNexRunner;
        }
        Preconditions.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public final void onAttach(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        super.onAttach(context);
        // super.onAttach runs first. The binder then registers this fragment as target,
        // presenter-factory host and fragment-factory source before binding it.
        PresenterBinder.Builder binder = new PresenterBinder.Builder<>();
        binder.addTarget(new TargetBinder<>(this));
        binder.presenterFactory = new PresenterFactory2<>(this);
        binder.fragmentFactory = new FragmentPresenterFactory<>(this);
        binder.bind(this);
    }

    @Override
    public final void onAccessibilityServiceUnknown() {
        this.accessibilityWarningShown = true;
        // Only records the warning and shows a long toast. The accessibility-settings shortcut is
        // offered later, by confirmTask.
        Toast.makeText(requireContext(), R.string.msg_warning_unknown_accessibility_service_state, 1).show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Preconditions.checkNotNullParameter("item", item);
        int itemId = item.getItemId();
        // Items other than delete and exclude return false, so other handlers can process them.
        boolean handled = false;
        if (itemId != R.id.menu_delete) {
            if (itemId != R.id.menu_exclude) {
                return handled;
            }
            GarbeNexRunner presenter = getPresenter();
            Object obj = SimpleExclusion.Companion;
            AppJunk junk = presenter.currentJunk;
            if (junk == null) {
                Preconditions.throwUninitializedPropertyAccessException("currentJunk");
                throw null;
            }
            String junkPackageName = junk.getPackageName();
            Preconditions.checkNotNullExpressionValue("currentJunk.packageName", junkPackageName);
            // The whole entry is excluded by its package name and carries only the GARRIREN tag.
            SimpleExclusion exclusion = new SimpleExclusion(junkPackageName, new Exclusion.Tag[]{Exclusion.Tag.GARRIREN});
            presenter.exclusionManager.addExclusion(exclusion);
        } else {
            GarbeNexRunner presenter = getPresenter();
            AppJunk junk = presenter.currentJunk;
            if (junk == null) {
                Preconditions.throwUninitializedPropertyAccessException("currentJunk");
                throw null;
            }
            // These checks apply only when the entry has a non-root private cache and no other
            // content. On API 23 and up with the service disabled, that action is run and the
            // method returns early. On older APIs, or when the service is unavailable, the
            // matching action runs and the flow still continues to the upgrade check and deletion.
            if (junk.nonRootPrivateCache != null && junk.content.isEmpty()) {
                if (SdkVersions.isAtLeastApi23() && !presenter.accServiceController.isEnabled()) {
                    presenter.runAction(AccessibilityDisabledAction.INSTANCE);
                    return true;
                } else if (!SdkVersions.isAtLeastApi23()) {
                    presenter.runAction(UnsupportedSdkAction.INSTANCE);
                } else {
                    presenter.rootManager.getClass();
                    if(!AccServiceController.isAvailable()) {
                        presenter.runAction(ServiceUnavailableAction.INSTANCE);
                    }
                }
            }
            Upgrade pro = Upgrade.GARRIREN;
            UpgradeControl upgradeControl = presenter.upgradeControl;
            // Without the upgrade, the upgrade screen is started and nothing is deleted. With it,
            // a delete task is built and run through the presenter.
            if (!upgradeControl.hasUpgrade(pro)) {
                upgradeControl.startUpgradeActivity(pro);
            } else {
                DeleteTask.DeleteOptions options = new DeleteTask.DeleteOptions();
                AppJunk currentJunk = presenter.currentJunk;
                if (currentJunk == null) {
                    Preconditions.throwUninitializedPropertyAccessException("currentJunk");
                    throw null;
                }
                // setOf followed by toList produces a one-element target list holding the current
                // entry.
                options.setTargets(kotlin.collections.CollectionsKt.toList(SetsKt.setOf(currentJunk)));
                presenter.runAction(new QuabeFenTaskRunner(new DeleteTask(options)));
            }
        }
        return true;
    }

    @Override
    public final void showAutomateDialog() {
        FragmentActivity context = requireActivity();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(R.string.description_garriren_automate_manual_clearing);
        // The positive and neutral buttons both use ActivityActionListener on this activity, with
        // codes 0 and 1 selecting what each one opens. Cancel only closes the dialog.
        alertBuilder.setPositiveButton(R.string.button_show, new ActivityActionListener(context, 0));
        alertBuilder.setNeutralButton(R.string.tag_system, new ActivityActionListener(context, 1));
        alertBuilder.setNegativeButton(R.string.button_cancel, new DialogCloseListener(0));
        alertBuilder.show();
    }

    @Override
    public final void confirmTask(GarriRenTask task) {
        Preconditions.checkNotNullParameter("task", task);
        TaskConfirmDialog materialAlertDialogBuilder = new TaskConfirmDialog(requireContext());
        materialAlertDialogBuilder.setDefaults();
        materialAlertDialogBuilder.setTask(task);
        // The positive button runs the confirmed task through DialogClickListener code 0, with
        // this fragment and the task.
        materialAlertDialogBuilder.setPositiveListener(new DialogClickListener(0, this, task));
        // The neutral button is added only to the first confirmation after a warning. The flag is
        // reset before showing, so later dialogs leave it out. The button uses
        // DialogClickListener2 code 0, which opens the system accessibility settings.
        if (this.accessibilityWarningShown) {
            this.accessibilityWarningShown = false;
            DialogClickListener2 buttonListener = new DialogClickListener2(0, this);
            materialAlertDialogBuilder.builder.setNeutralButton(R.string.label_accessibility_service, buttonListener);
        }
        materialAlertDialogBuilder.show();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        Preconditions.checkNotNullParameter("mode", actionMode);
        Preconditions.checkNotNullParameter("item", item);
        // Selection is collected once, up front. The exclude and explorer branches read only the
        // first item and rely on onPrepareActionMode showing them only when exactly one item is
        // selected.
        ArrayList<StorageFile> selectedItems = new SelectionCollector(9, (AppListAdapter) this.adapter, this.selector).collect();
        int itemId = item.getItemId();
        if (itemId != R.id.cab_delete) {
            if (itemId == R.id.cab_exclude) {
                GarbeNexRunner presenter = getPresenter();
                StorageFile file = selectedItems.iterator().next();
                String path = file.getPath();
                Preconditions.checkNotNullExpressionValue("selectedItems.iterator().next().path", path);
                SimpleExclusion exclusion = new SimpleExclusion(path, Exclusion.Tag.GARRIREN);
                presenter.exclusionManager.addExclusion(exclusion);
            } else if (itemId == R.id.cab_show_in_explorer) {
                StorageFile file = selectedItems.iterator().next();
                Preconditions.checkNotNull(file);
                StorageFile dir = file;
                // For a directory, file stays null, so the explorer opens that directory with no
                // file argument.
                file = null;
                // A plain file is shown inside its parent folder
                if (!dir.isDirectory()) {
                    file = dir;
                    StorageFile n = file.getParentFile();
                    if (n == null) {
                        // A file without a parent is shown from the root path.
                        n = PathUtils.fromPath("/");
                    }
                    dir = n;
                }
                ExplorerTasks.launchTask((BaseActivity2) requireActivity(), dir, file);
            } else {
                // Other items go to the superclass and return without finishing the action mode
                // here. The handled items finish it below.
                super.onActionItemClicked(actionMode, item);
                return true;
            }
        } else {
            getPresenter().deleteItems(selectedItems);
        }
        actionMode.finish();
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        Preconditions.checkNotNullParameter("mode", actionMode);
        Preconditions.checkNotNullParameter("menu", menu);
        actionMode.getMenuInflater().inflate(R.menu.garriren_details_cab_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        Preconditions.checkNotNullParameter("mode", actionMode);
        Preconditions.checkNotNullParameter("menu", menu);
        AppListAdapter adapter = (AppListAdapter) this.adapter;
        ArrayList<StorageFile> selectedItems = new SelectionCollector(9, adapter, this.selector).collect();
        // Exclude and show-in-explorer need exactly one selection, and delete needs at least one.
        // For example, with two files selected only delete is visible, and with none all three are
        // hidden.
        menu.findItem(R.id.cab_exclude).setVisible(selectedItems.size() == 1);
        menu.findItem(R.id.cab_show_in_explorer).setVisible(selectedItems.size() == 1);
        menu.findItem(R.id.cab_delete).setVisible(selectedItems.size() > 0);
        super.onPrepareActionMode(actionMode, menu);
        return true;
    }

    @Override
    public final boolean onItemLongClick(BaseViewHolder baseViewHolder, int item, long id) {
        AppJunkAdapter adapter = (AppJunkAdapter) this.adapter;
        StorageFile appPart = adapter.getItem(item);
        // A position with no item still consumes the long click. Otherwise that single item goes
        // to deleteItems and false is returned.
        if (appPart == null) return true;
        getPresenter().deleteItems(SetsKt.setOf(appPart));
        return false;
    }
}
