/*
 * Runs the searcher screen. Two text fields hold a name pattern and a content pattern, and each
 * edit is copied into the presenter's lastFind and lastGrep, so the presenter always sees the
 * current query; the search menu item then calls presenter.search(). The presenter binder is built
 * in onAttach and the fields are bound in onViewCreated, so callbacks that touch either must come
 * after both. Selecting rows opens an action mode that copies, cuts, deletes, shares, excludes or
 * opens files in the explorer, with copy, cut and share gated on the SEARCHER upgrade.
 * onAdapterReady handles successful share and save results itself and passes every other task
 * result to the superclass.
 */
package eu.lorvebex.sdn.searcher.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.actions.DismissListener;
import app.ui.actions.FragmentAction;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;

import androidx.appcompat.app.AlertDialog;
import app.dialog.TaskConfirmDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import app.ui.DrawableTouchListener;
import app.ui.ToolType;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.searcher.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.searcher.core.tasks.SaveTask;
import eu.lorvebex.sdn.searcher.core.tasks.ShareTask;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;

import core.task.StorageFile;

import app.shortcut.WidgetRxHandler;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import io.reactivex.rxjava3.internal.functions.Functions;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import app.core.AlertBuilder;

import listeners2.AgeLabelUpdater;
import listeners2.DoesntContainWatcher;
import listeners2.MaxAgeSeekListener;
import listeners2.MinAgeSeekListener;
import listeners2.SearchEditorActionListener;
import listeners2.SearchOptionListener;
import listeners2.SearcherClickListener;
import listeners2.SearcherDialogClickListener;
import listeners2.SearcherItemHolder;
import listeners2.SearcherPresenterCallbacks;
import listeners2.SettingToggleListener;
import listeners2.TaskResultConsumer;

import helpers.SelectionCollector;

import searcher.SearcherSettings;

import upgrade.Upgrade;

import util.StringUtils;

import app.worker.TaskResult;
import app.worker.WorkerStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearcherFragment extends MAWorkerPresenterListFragment implements SearcherPresenter.SearcherView {
    /**
     * Tag for the Timber log lines here and in openInExplorer.
     */
    public static final String TAG = App.logTag("Searcher", "Fragment");
    /**
     * Both input fields are assigned here by the view binding and again in onViewCreated, and
     * unbind sets them to null, so they are only usable while the view exists.
     */
    @BindView(R.id.inputfield_search) EditText findInput;
    @BindView(R.id.inputfield_contains) EditText grepInput;
    /**
     * Public so listener classes can reach it; this class reads and writes its lastFind, lastGrep,
     * upgradeControl and exclusions fields directly.
     */
    public SearcherPresenter presenter;

    /**
     * A plain file is opened through its parent directory, with the file passed as a second
     * argument; a directory is opened as itself. The CDTask is handed to the service once, and the
     * activity then switches to the explorer tool.
     */
    public static void openInExplorer(SDMMainActivity sdmMainActivity, StorageFile file) {
        CDTask task;
        if (file.isFile()) {
            timber.log.Timber.tag(SearcherFragment.TAG).d("Opening file in explorer: %s", file.getPath());
            task = new CDTask(file.getParentFile(), file);
        } else {
            timber.log.Timber.tag(SearcherFragment.TAG).d("Opening dir in explorer: %s", file.getPath());
            task = new CDTask(file);
        }
        // take(1) means the task goes only to the first service the subject emits, not to every
        // later emission.
        sdmMainActivity.getServiceControl().getServiceSubject().take(1).subscribe(new TaskResultConsumer(task, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        sdmMainActivity.navigateTo(ToolType.EXPLORER, null);
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.searcher_menu, menu);
    }

    @Override
    public final void showLastSearch(String find, String grep) {
        findInput.setText(find);
        grepInput.setText(grep);
    }

    @Override
    public final View inflateView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.searcher_main_fragment, null, false);
    }

    @Override
    public final DataAdapter createAdapter() {
        // The DismissListener carries this fragment as its owner, and SearcherItemClickListener
        // reads that owner back to reach the fragment from a view holder.
        return new SearcherAdapter(requireContext(), new DismissListener(29, this));
    }

    /**
     * Returns the presenter field as it stands; no new presenter is created here.
     */
    @Override
    public final ListPresenter createPresenter() {
        return presenter;
    }

    @Override
    public final void showGrepWarning() {
        Toast.makeText(requireActivity(), getText(R.string.searcher_grep_warning), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onAttach(Context context) {
        // The superclass must attach first, before this builder binds injector, presenter factory
        // and fragment presenter factory to this fragment.
        super.onAttach(context);

        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final void updateFab(SDMFAB sdmfab) {
        sdmfab.setContentDescription(getString(R.string.button_scan));
        sdmfab.setImageResource(R.drawable.ic_search_white_24dp);
        sdmfab.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.accent_default)));
    }

    /**
     * Swaps in the whole new list and then refreshes the entire adapter, not single rows.
     */
    @Override
    public final void showResults(List<StorageFile> list) {
        ((SearcherAdapter) adapter).setItems(list);
        ((SearcherAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public final void onWorkerStatus(WorkerStatus workerStatus) {
        // Action mode takes priority: while it is active the first value is chosen even if the
        // worker is busy; otherwise the value depends on workerStatus.working.
        setExtraBarVisibility(isActionModeActive() ? 4 : workerStatus.working ? 8 : 0);
        super.onWorkerStatus(workerStatus);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_options) {
            SearcherPresenter searcherPresenter = presenter;
            // The work built from SearcherPresenterCallbacks mode 2 runs on the computation
            // scheduler, and its completion is delivered on the main thread to the mode 3
            // callback; errors go to WidgetRxHandler.
            io.reactivex.rxjava3.core.Completable.create(new SearcherPresenterCallbacks(searcherPresenter, 2)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SearcherPresenterCallbacks(searcherPresenter, 3), new WidgetRxHandler(7));
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_search) {
            presenter.search();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // The selection is collected once, before the switch, and every branch works on this list.
        ArrayList toArrayList = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        switch (menuItem.getItemId()) {
            case R.id.cab_copy:
                SearcherPresenter searcherPresenter = presenter;
                Upgrade upgrade = Upgrade.SEARCHER;
                // Without the SEARCHER upgrade, the upgrade screen for it is opened instead of
                // running the task, and the action mode still ends.
                if (searcherPresenter.upgradeControl.hasUpgrade(upgrade)) {
                    // Reads the first selected item, so the selection must not be empty when this
                    // runs.
                    timber.log.Timber.tag(TAG).d("Cross copying %s", ((StorageFile) toArrayList.get(0)).getPath());
                    presenter.runTask(new ClipboardTask(toArrayList, ClipboardTask.Action.COPY));
                    // Builds label, a colon and the plural text; for three selected files
                    // getQuantityString picks the plural form for 3 and also uses 3 as its format
                    // argument.
                    String copyMessage = String.format(Locale.getDefault(), "%s: %s",
                            getString(R.string.button_copy),
                            getResources().getQuantityString(R.plurals.result_x_items, toArrayList.size(), toArrayList.size()));
                    Snackbar copySnackbar = Snackbar.make(requireView(), copyMessage, -2);
                    copySnackbar.setAction(R.string.open_in_explorer, new SearcherClickListener(this, 1));
                    copySnackbar.show();
                } else {
                    UpgradeActivity.Launcher.start(requireContext(), upgrade);
                }
                // Copy, cut, delete and share end the action mode themselves and return here;
                // exclude and show-in-explorer fall through to the finish after the switch.
                actionMode.finish();
                return true;
            case R.id.cab_cut:
                SearcherPresenter searcherPresenter2 = presenter;
                Upgrade upgrade2 = Upgrade.SEARCHER;
                if (searcherPresenter2.upgradeControl.hasUpgrade(upgrade2)) {
                    timber.log.Timber.tag(TAG).d("Cross cuting %s", ((StorageFile) toArrayList.get(0)).getPath());
                    presenter.runTask(new ClipboardTask(toArrayList, ClipboardTask.Action.CUT));
                    String cutMessage = String.format(Locale.getDefault(), "%s: %s",
                            getString(R.string.button_move),
                            getResources().getQuantityString(R.plurals.result_x_items, toArrayList.size(), toArrayList.size()));
                    Snackbar cutSnackbar = Snackbar.make(requireView(), cutMessage, -2);
                    cutSnackbar.setAction(R.string.open_in_explorer, new SearcherClickListener(this, 2));
                    cutSnackbar.show();
                } else {
                    UpgradeActivity.Launcher.start(requireContext(), upgrade2);
                }
                actionMode.finish();
                return true;
            case R.id.cab_delete:
                // Delete is not run at once: the task is set on a confirm dialog, and the positive
                // button's listener gets the task.
                FileDeleteTask fileDeleteTask = new FileDeleteTask(toArrayList);
                TaskConfirmDialog deleteDialog = new TaskConfirmDialog(requireContext());
                deleteDialog.setDefaults();
                deleteDialog.setTask(fileDeleteTask);
                deleteDialog.setPositiveListener(new SearcherDialogClickListener(this, fileDeleteTask, 2));
                deleteDialog.show();
                actionMode.finish();
                return true;
            case R.id.cab_exclude:
                SearcherPresenter searcherPresenter3 = presenter;
                StorageFile file = (StorageFile) toArrayList.get(0);
                // Excludes only the first selected path, with a global tag; the exclude item is
                // shown only when exactly one file is selected.
                SimpleExclusion simpleExclusion = new SimpleExclusion(file.getPath(), Exclusion.Tag.GLOBAL);
                searcherPresenter3.exclusions.add(simpleExclusion);
                break;
            case R.id.cab_share:
                SearcherPresenter searcherPresenter4 = presenter;
                Upgrade upgrade3 = Upgrade.SEARCHER;
                if (searcherPresenter4.upgradeControl.hasUpgrade(upgrade3)) {
                    presenter.runTask(new ShareTask(toArrayList));
                } else {
                    UpgradeActivity.Launcher.start(requireContext(), upgrade3);
                }
                actionMode.finish();
                return true;
            case R.id.cab_show_in_explorer:
                // Opens only the first selected file; the menu shows this item only when exactly
                // one file is selected.
                openInExplorer(getMainActivity(), (StorageFile) toArrayList.get(0));
                break;
            default:
                // Unknown items go to the superclass, and the action mode is left open here.
                super.onActionItemClicked(actionMode, menuItem);
                return true;
        }
        actionMode.finish();
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.searcher_cab_menu, menu);
        super.onCreateActionMode(actionMode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        ArrayList selection = new SelectionCollector(9, (AppListAdapter) adapter, selector).collect();
        // With two files selected, show-in-explorer and exclude are hidden and delete stays
        // visible; with none, all three are hidden.
        menu.findItem(R.id.cab_show_in_explorer).setVisible(selection.size() == 1);
        menu.findItem(R.id.cab_exclude).setVisible(selection.size() == 1);
        menu.findItem(R.id.cab_delete).setVisible(selection.size() > 0);
        super.onPrepareActionMode(actionMode, menu);
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        selector.setListener(new FragmentAction(this, 3));
        selector.setChoiceMode(3);
        itemDecoration.mode = 1;

        findInput = view.findViewById(R.id.inputfield_search);
        findInput.setInputType(524288);
        findInput.setOnEditorActionListener(new SearchEditorActionListener(0, this));
        // On each edit the options menu is rebuilt, the clear icon is shown only while the field
        // has text, and the text is stored as presenter.lastFind.
        findInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                requireActivity().invalidateOptionsMenu();
                if (editable.length() > 0) {
                    findInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0, R.drawable.ic_close_white_24dp, 0);
                } else {
                    findInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0, 0, 0);
                }
                presenter.lastFind = editable.toString();
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        findInput.setOnTouchListener(new DrawableTouchListener(findInput) {
            @Override
            public void onDrawableClick(MotionEvent motionEvent) {
                // A tap on the clear icon empties the field, which fires afterTextChanged and so
                // also removes the icon and clears lastFind.
                findInput.setText("");
            }
        });

        grepInput = view.findViewById(R.id.inputfield_contains);
        grepInput.setInputType(524288);
        grepInput.setOnEditorActionListener(new SearchEditorActionListener(1, this));
        // Same pattern as the name field, but the text goes to presenter.lastGrep.
        grepInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                requireActivity().invalidateOptionsMenu();
                if (editable.length() > 0) {
                    grepInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0, R.drawable.ic_close_white_24dp, 0);
                } else {
                    grepInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0, 0, 0);
                }
                presenter.lastGrep = editable.toString();
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        grepInput.setOnTouchListener(new DrawableTouchListener(grepInput) {
            @Override
            public void onDrawableClick(MotionEvent motionEvent) {
                grepInput.setText("");
            }
        });
        // The button's behavior lives in SearcherClickListener mode 0.
        getFab().setOnClickListener(new SearcherClickListener(this, 0));
    }

    @Override
    public final void showLoading() {
        // Only hides the soft keyboard, using the name field as its anchor.
        StringUtils.hideKeyboard(requireContext(), findInput);
    }

    @Override
    public final void showSettings(SearcherSettings settings, boolean proEdition, boolean rootAvailable) {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View inflate = layoutInflater.inflate(R.layout.searcher_options_dialog, null);

        // Without root, the root option gets a note and is disabled; without pro it only gets a
        // note and stays enabled.
        CheckBox checkBox = inflate.findViewById(R.id.option_rootsearch);
        if (!rootAvailable) {
            checkBox.append("\n" + activity.getString(R.string.root_required));
            checkBox.setEnabled(false);
        }
        if (!proEdition) {
            checkBox.append("\n" + activity.getString(R.string.info_requires_pro));
        }
        // Checked only if all three hold; with root available and the preference true but no pro,
        // it shows unchecked.
        checkBox.setChecked(rootAvailable && settings.preferences.getBoolean("searcher.search.root", false) && proEdition);
        checkBox.setOnCheckedChangeListener(new SearchOptionListener(proEdition, activity, settings, 0));

        CheckBox checkBox2 = inflate.findViewById(R.id.option_files_only);
        checkBox2.setChecked(settings.preferences.getBoolean("searcher.search.filesonly", false));
        checkBox2.setOnCheckedChangeListener(new SettingToggleListener(0, settings));

        CheckBox checkBox3 = inflate.findViewById(R.id.option_case_sensitive);
        if (!proEdition) {
            checkBox3.append("\n" + activity.getString(R.string.info_requires_pro));
        }
        SharedPreferences preferences = settings.preferences;
        // Case sensitivity shows as checked only in the pro edition, whatever the stored value.
        checkBox3.setChecked(proEdition && preferences.getBoolean("searcher.search.casesensitive", false));
        checkBox3.setOnCheckedChangeListener(new SearchOptionListener(proEdition, activity, settings, 1));

        CheckBox checkBox4 = inflate.findViewById(R.id.option_autowildcards);
        checkBox4.setText(R.string.implicit_wildcards);
        // Implicit wildcards default to on when the preference was never set, unlike the other
        // options, which default to off.
        checkBox4.setChecked(preferences.getBoolean("searcher.search.autoWildcards", true));
        checkBox4.setOnCheckedChangeListener(new SettingToggleListener(1, settings));

        TextView textView = inflate.findViewById(R.id.minage_value);
        SeekBar seekBar = inflate.findViewById(R.id.option_minage);
        TextView textView2 = inflate.findViewById(R.id.maxage_value);
        SeekBar seekBar2 = inflate.findViewById(R.id.option_maxage);
        // Each seek bar gets its listener before its first label update; a missing age preference
        // starts at 0 days.
        seekBar.setOnSeekBarChangeListener(new MinAgeSeekListener(textView, settings));
        AgeLabelUpdater.updateAgeLabel(preferences.getInt("searcher.search.minage.days", 0), seekBar, textView);
        seekBar2.setOnSeekBarChangeListener(new MaxAgeSeekListener(textView2, settings));
        AgeLabelUpdater.updateAgeLabel(preferences.getInt("searcher.search.maxage.days", 0), seekBar2, textView2);

        EditText findText = inflate.findViewById(R.id.doesnt_contain);
        // Only the first element of the stored set is shown; an empty set leaves the field with no
        // text.
        Collection stringSet = preferences.getStringSet("searcher.search.doesntcontain", Collections.emptySet());
        findText.setText(!stringSet.isEmpty() ? (CharSequence) stringSet.iterator().next() : null);
        findText.addTextChangedListener(new DoesntContainWatcher(findText, settings));

        builder.setView(inflate);
        Dialog dialog = builder.create();
        // A touch outside the dialog closes it; changes are saved by the listeners as they happen,
        // not when the dialog closes.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public final void onAdapterReady(TaskResult taskResult) {
        boolean handled = false;
        // A successful share result opens a choice dialog: the positive button uses listener mode
        // 0 and the negative one uses mode 1, both with the result.
        if (taskResult instanceof ShareTask.Result) {
            ShareTask.Result result = (ShareTask.Result) taskResult;
            if (result.status == TaskResult.ResultStatus.SUCCESS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
                builder.setTitle(getString(R.string.button_share));
                builder.setPositiveButton(getText(R.string.button_share), new SearcherDialogClickListener(this, result, 0));
                builder.setNegativeButton(getText(R.string.button_save), new SearcherDialogClickListener(this, result, 1));
                builder.show();
                handled = true;
            }
        } else if (taskResult instanceof SaveTask.Result) {
            // A successful save shows the saved path, with an action that runs
            // SearcherItemClickListener's non-zero branch to open the file in the explorer.
            SaveTask.Result result2 = (SaveTask.Result) taskResult;
            if (result2.status == TaskResult.ResultStatus.SUCCESS) {
                Snackbar snackbar = Snackbar.make(requireView(), result2.savedFile.getPath(), 0);
                snackbar.setAction(R.string.button_show, new SearcherItemClickListener(1, this, result2));
                snackbar.show();
                handled = true;
            }
        }
        // Failed share or save results and all other result types go to the superclass.
        if (!handled) {
            super.onAdapterReady(taskResult);
        }
    }

    @Override
    public final boolean onItemClick(BaseViewHolder baseViewHolder, int i, long j) {
        StorageFile item = (StorageFile) ((SearcherAdapter) adapter).getItem(i);
        // A position with no item counts as handled and opens nothing.
        if (item == null) {
            return true;
        }
        // Opens the file's alert with a SearcherItemHolder callback and returns false even though
        // the click was acted on.
        AlertBuilder.Builder builder = new AlertBuilder(getContext()).forFile(item);
        builder.callback = new SearcherItemHolder(this, item);
        builder.show();
        return false;
    }
}
