/*
 * Shows the scanned app list and lets the user search, filter, sort and act on selected apps. The
 * fragment is the view of an AppControlPresenter that PresenterBinder attaches in onAttach. The
 * presenter pushes data in through showApps, setSearchQuery, applyFilters and setSortMode, and the
 * fragment sends input back through searchQueryPub, the sort setting and runTask. Selecting apps
 * opens a contextual action mode: onPrepareActionMode decides which actions fit the selection, and
 * onActionItemClicked turns the selection into tasks. Task outcomes come back through the show*
 * callbacks as snackbars and dialogs, and one StateHelper carries state across recreation.
 */
package eu.lorvebex.sdn.appcontrol.ui

import accessibility.AccServiceController
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import app.dialog.TaskConfirmDialog
import app.appcontrol.AppControlClickListener
import app.appcontrol.FilterChangeListener as AppControlFilterChangeListener
import app.appcontrol.AppControlPresenter
import app.appcontrol.AppControlComponent
import app.appcontrol.FilterType
import app.appcontrol.ShareDialogClickListener
import apps.SortMode as AppControlSortMode
import apps.AppObject
import appcontrol.AppScanResult
import ui.mvp.BasePresenter
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import colors.ColorResolver
import app.dialog.DialogClickListener2 as DialogActionListener
import app.dialog.DialogClickListener
import app.dialog.SnackbarActionListener
import dialogs.DialogCloseListener
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.appcontrol.core.ScanTask
import eu.lorvebex.sdn.appcontrol.core.modules.action.AppActionTask
import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportTask
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezeToggleTask
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo as AppMover
import eu.lorvebex.sdn.appcontrol.core.modules.process.ForceStopTask
import eu.lorvebex.sdn.appcontrol.core.modules.process.KillTask
import eu.lorvebex.sdn.appcontrol.core.modules.share.SaveTask
import eu.lorvebex.sdn.appcontrol.core.modules.share.ShareTask
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.ResetTask
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.UninstallTask
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectActivity
import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos
import eu.lorvebex.sdn.exclusions.core.Exclusion
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion
import eu.lorvebex.sdn.ui.FilterBox
import eu.lorvebex.sdn.ui.SDMFAB
import eu.lorvebex.sdn.ui.UnfuckedSpinner
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment
import app.teldazo.FreezerInfo

import logging.Logger2
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import app.mvp.StateHelper
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import app.selection.AppListAdapter
import app.selection.BaseViewHolder
import app.selection.SelectionController
import upgrade.Upgrade
import util.StringUtils
import app.worker.WorkerStatus

/**
 * Acts as both the list fragment, typed on AppControlAdapter, and the presenter's view, so
 * presenter callbacks land directly on the methods below.
 */
class AppControlFragment : MAWorkerPresenterListFragment<AppControlAdapter>(), AppControlPresenter.AppControlView {
    /**
     * These four views are lateinit and filled by ButterKnife.bind in inflateView, so they can be
     * used from onViewCreated on; reading them before inflation throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.filterbox)
    lateinit var filterBox: FilterBox<FilterType>
    @BindView(R.id.filter_drawer)
    lateinit var filterDrawer: DrawerLayout
    @BindView(R.id.reverse_sort)
    lateinit var reverseSort: ImageButton
    @BindView(R.id.sortmode)
    lateinit var sortmodeSpinner: UnfuckedSpinner
    /**
     * The same StateHelper instance goes to PresenterBinder in onAttach and is restored and saved
     * in the lifecycle methods, so the binding and the fragment share one saved state.
     */
    val stateSaver = StateHelper()
    /**
     * createPresenter returns this field, so it must be set before the base class asks for a
     * presenter; reading it earlier throws.
     */
    lateinit var presenter: AppControlPresenter
    /**
     * Stays null until onCreateOptionsMenu finds a SearchView action view, so every use goes
     * through a null-safe call.
     */
    var searchView: SearchView? = null
    /**
     * Only read by onPrepareActionMode, where it controls whether the custom app action is
     * offered.
     */
    var accessibilityEnabled = false

    override fun inflateView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.appcontrol_main_fragment, null, false)
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * Stores the flag and refreshes the action bar so menus are rebuilt with the new custom-action
     * visibility.
     */
    override fun setCustomSequenceVisible(enabled: Boolean) {
        accessibilityEnabled = enabled
        refreshActionBar()
    }

    /**
     * When the adapter's filter already holds a non-empty constraint, the search item is expanded
     * and filled with it (setQuery with submit false). Focus is then cleared so the restored query
     * doesn't take input.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.appcontrol_menu, menu)
        val searchMenuItem = menu.findItem(R.id.menu_search)
        val item: View? = searchMenuItem?.actionView
        searchView = if (item is SearchView) item else null
        searchView?.let { sv ->
            sv.queryHint = getString(R.string.type_to_filter)
            sv.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            val adapter = adapter as AppControlAdapter
            if (!TextUtils.isEmpty(adapter.filter.lastConstraint)) {
                searchMenuItem.expandActionView()
                sv.isIconified = false
                sv.setQuery(adapter.filter.lastConstraint, false)
                sv.clearFocus()
            }
            // Both callbacks push text into presenter.searchQueryPub only when it differs from its
            // current value, so repeated identical text emits nothing.
            sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    with(presenter.searchQueryPub) {
                        if (value != newText) onNext(newText)
                    }
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    with(presenter.searchQueryPub) {
                        if (value != query) onNext(query)
                    }
                    // Keeps the search field expanded after a submit instead of letting it
                    // collapse.
                    if (sv.isIconified) sv.isIconified = false
                    return true
                }
            })
            sv.setOnCloseListener(AppControlFilterChangeListener(this))
        }
    }

    /**
     * Search and sort are hidden whenever the FAB is showing and offered only when it isn't.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_search).isVisible = !fabVisible
        menu.findItem(R.id.menu_sort).isVisible = !fabVisible
    }

    /**
     * An open filter drawer is closed and true is returned without consulting the base class; only
     * with the drawer closed does super decide.
     */
    override fun isReady(): Boolean {
        if (filterDrawer.isDrawerOpen(Gravity.END)) {
            toggleFilterDrawer()
            return true
        }
        return super.isReady()
    }

    override fun createAdapter() = AppControlAdapter(requireContext())
    override fun createPresenter() = presenter

    /**
     * The binder is set up after super.onAttach, with the injector, both presenter factories and
     * the shared stateSaver, then bound to this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        PresenterBinder.Builder<AppControlFragment>().apply {
            injector(ComponentInjector<AppControlFragment, AppControlPresenter.AppControlView, AppControlPresenter, AppControlComponent>(this@AppControlFragment))
            presenterFactory(PresenterFactory2<AppControlPresenter>(this@AppControlFragment))
            fragmentPresenterFactory(FragmentPresenterFactory<AppControlPresenter.AppControlView, AppControlPresenter>(this@AppControlFragment))
            saveState(stateSaver)
        }.bind(this)
    }

    /**
     * Styles the shared FAB as the scan button: its description, refresh icon and accent tint.
     */
    override fun updateFab(fab: SDMFAB) {
        fab.contentDescription = getString(R.string.button_scan)
        fab.setImageResource(R.drawable.ic_refresh_white_24dp)
        fab.backgroundTintList = ColorStateList.valueOf(ColorResolver.tint(requireContext(), R.color.accent_default))
    }

    /**
     * After replacing the items, the filter's last constraint is applied again, so an active
     * search still narrows the new list.
     */
    override fun showApps(apps: List<AppObject>) {
        val adapter = adapter as AppControlAdapter
        adapter.setItems(apps)
        adapter.notifyDataSetChanged()
        with(adapter.filter) { filter(lastConstraint) }
        refreshActionBar()
    }

    /**
     * Stores and applies the query, then refreshes the action bar only when the search field's
     * text differs. If searchView is null, query.toString() yields the text null, so the refresh
     * runs for any other query.
     */
    override fun setSearchQuery(query: String) {
        val adapter = adapter as AppControlAdapter
        adapter.filter.lastConstraint = query
        adapter.filter.filter(adapter.filter.lastConstraint)
        if (searchView?.query.toString() != query) refreshActionBar()
    }

    /**
     * Replaces the filter box's options first and selects the keys afterwards, so the selection
     * applies to the new option list.
     */
    override fun applyFilters(toApply: HashSet<FilterType>, options: ArrayList<FilterBox.FilterItem<FilterType>>) {
        with(filterBox) {
            adapter.setItems(options)
            adapter.notifyDataSetChanged()
            setSelectedKeys(toApply)
        }
    }

    /**
     * The spinner position is the mode's index in values(). Because the spinner listener ignores a
     * mode equal to the stored setting, setting the stored mode here does not trigger a rescan or
     * reload.
     */
    override fun setSortMode(appcontrolSortMode: AppControlSortMode) {
        val position = AppControlSortMode.values().indexOf(appcontrolSortMode)
        sortmodeSpinner.setSelection(position, false)
    }

    /**
     * Whatever the name suggests, this only shows a long toast about the accessibility service
     * state. onActionItemClicked reaches it when the custom action can't run.
     */
    override fun hideProgress() {
        Toast.makeText(requireContext(), R.string.msg_warning_unknown_accessibility_service_state, Toast.LENGTH_LONG).show()
    }

    /**
     * Restores the shared StateHelper before the base class runs, so values saved in
     * onSaveInstanceState are back in place for the binding made in onAttach.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        stateSaver.restoreState(savedInstanceState)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaver.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Unknown ids return false so other handlers still get the item; scan and sort return true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_scan -> presenter.startScan()
            R.id.menu_sort -> toggleFilterDrawer()
            else -> return false
        }
        return true
    }

    override fun refresh() {
        if (mainActivity.shouldRefresh()) {
            mainActivity.refreshContent()
        }
    }

    /**
     * Opens or closes the end-side drawer, depending on whether it is open now.
     */
    fun toggleFilterDrawer() {
        if (filterDrawer.isDrawerOpen(Gravity.END)) {
            filterDrawer.closeDrawer(Gravity.END)
        } else {
            filterDrawer.openDrawer(Gravity.END)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The FAB is hidden during any drawer movement or while it is open. It is shown again only
        // once the drawer is idle and closed, and only if fabVisible is set.
        filterDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerStateChanged(newState: Int) {
                if (newState == DrawerLayout.STATE_IDLE && !filterDrawer.isDrawerOpen(Gravity.END)) {
                    if (fabVisible) fab.show()
                } else {
                    fab.hide()
                }
            }

            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerClosed(drawerView: View) {}
        })
        filterBox.setFilterCallback(AppControlFilterChangeListener(this))

        // Spinner positions line up with AppControlSortMode.values(), and the same array drives
        // onItemSelected and setSortMode.
        sortmodeSpinner.setAdapter(SortModeAdapter(requireContext(), AppControlSortMode.values()))
        sortmodeSpinner.setSelection(0, false)
        sortmodeSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                with(presenter) {
                    val newSortMode = AppControlSortMode.values()[position]
                    // Acts only on a real change: the new key is written to preferences with
                    // apply, an asynchronous write. For example, picking SIZE when the worker's
                    // first emitted AppScanResult has frozenIncluded false starts a ScanTask with
                    // frozenOnly set. Picking any other new mode disposes the current load and
                    // resubscribes.
                    if (newSortMode != settings.appControlSortMode) {
                        settings.preferences.edit().putString("appcontrol.sortmode", newSortMode.key).apply()

                        // Sorting by size needs a scan result that includes sizes
                        if (newSortMode == AppControlSortMode.SIZE && !(observeWorker().blockingFirst() as AppScanResult).frozenIncluded) {
                            runTask(ScanTask().apply {
                                frozenOnly = true
                            })
                        } else {
                            loadSubscription.dispose()
                            subscribeItems()
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        })

        reverseSort.setOnClickListener(AppControlClickListener(this, 0))
        fab.setOnClickListener(AppControlClickListener(this, 1))

        // Every change in selection replaces the presenter's selection with the current selected
        // items.
        selector.listener = object : SelectionController.SelectionListener {
            override fun onSelectionChanged() {
                presenter.replaceSelection(selector.getSelectedItems(adapter as AppListAdapter<AppObject>))
            }
        }
        selector.choiceMode = 3
        itemDecoration.mode = 1
    }

    /**
     * Opens the detail screen for the tapped app, passing its package name and label as
     * TargetInfos under "target.infos", and returns false.
     */
    override fun onItemClick(item: BaseViewHolder, position: Int, id: Long): Boolean {
        with(adapter as AppControlAdapter) {
            val data = getItem(position) as AppObject
            startActivity(Intent(context, AppObjectActivity::class.java).apply {
                putExtra("target.infos", TargetInfos(data.packageName, data.label))
            })
        }
        return false
    }

    /**
     * While the action mode is open the filter drawer is locked closed, and onDestroyActionMode
     * unlocks it. The keyboard is hidden at the start.
     */
    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        actionMode.menuInflater.inflate(R.menu.appcontrol_cab_menu, menu)
        StringUtils.hideKeyboard(requireContext(), searchView)
        super.onCreateActionMode(actionMode, menu)
        return true
    }

    /**
     * The selection is the receiver of the when block, so each task is built from the selected
     * apps. Uninstall and reset go through confirmation dialogs on the view rather than running at
     * once. Exclude uses only the first app, and onPrepareActionMode shows it only when exactly
     * one app is selected. Items handled here finish the action mode; unknown ones go to super and
     * return before finish.
     */
    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        // Currently selected apps
        with(selector.getSelectedItems(adapter as AppListAdapter<AppObject>) as ArrayList<AppObject>) {
            when (menuItem.itemId) {
                R.id.cab_delete -> (presenter.view as AppControlPresenter.AppControlView?)?.showUninstall(UninstallTask(this, false))
                R.id.cab_exclude -> {
                    val appObject = iterator().next()
                    presenter.exclusionManager.add(SimpleExclusion(appObject.packageName, Exclusion.Tag.APPCONTROL))
                }
                R.id.cab_reset -> (presenter.view as AppControlPresenter.AppControlView?)?.showResetResult(ResetTask(this))
                R.id.cab_freeze -> presenter.runTask(FreezeToggleTask(this))
                R.id.cab_forcestop -> presenter.runTask(ForceStopTask(this))
                R.id.cab_kill -> presenter.runTask(KillTask(this))
                R.id.cab_export -> presenter.runTask(ExportTask(this))
                R.id.cab_share -> presenter.runTask(ShareTask(this))
                R.id.cab_custom_app_action -> {
                    // The custom action runs only when the accessibility service is both enabled
                    // and running; otherwise it logs and shows the hideProgress toast.
                    if (presenter.accServiceController.isEnabled() && AccServiceController.isRunning()) {
                        presenter.runTask(AppActionTask(this))
                    } else {
                        Logger2.tag(BasePresenter.TAG).log("ACC is not running.")
                        (presenter.view as AppControlPresenter.AppControlView?)?.hideProgress()
                    }
                }
                R.id.cab_move_external ->
                    presenter.moveApps(this, AppMover.Location.EXTERNAL)
                R.id.cab_move_internal ->
                    presenter.moveApps(this, AppMover.Location.INTERNAL)
                else -> {
                    super.onActionItemClicked(actionMode, menuItem)
                    return true
                }
            }
        }
        actionMode.finish()
        return true
    }

    /**
     * Kotlin's all is true on an empty list, which is why most flags also require numSelected > 0.
     * Example on a rooted device with two type-1 apps selected: delete, kill, reset, force stop,
     * export and share show, and exclude hides. Freeze shows only if both apps carry FreezerInfo.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        with(selector.getSelectedItems(
                adapter as AppListAdapter<AppObject>
        ) as ArrayList<AppObject>) {
            val numSelected = size

            val allMovable = all {
                it.getInfo(AppMover::class.java) != null &&
                        it.installInfo.type == 1
            }

            val allFrozen = all {
                it.getInfo(FreezerInfo::class.java) != null &&
                        it.installInfo.type == 1
            }
            val allUserInstalled = (numSelected > 0) && all {
                it.installInfo.type == 1
            }
            // Depends on device root and a non-empty selection only, not on any single app.
            val allRooted = numSelected > 0 &&
                    presenter.rootManager.getRootContext().isRooted
            // Type-3 apps count toward delete only when the device is rooted.
            val allUserOrSystem = (numSelected > 0) && all {
                val type = it.installInfo.type
                type == 1 || (type == 3 && presenter.rootManager.getRootContext().isRooted)
            }
            menu.findItem(R.id.cab_freeze).isVisible = allRooted && allFrozen
            menu.findItem(R.id.cab_delete).isVisible = allUserOrSystem
            menu.findItem(R.id.cab_kill).isVisible = allUserInstalled
            menu.findItem(R.id.cab_reset).isVisible = allUserInstalled && allRooted
            menu.findItem(R.id.cab_forcestop).isVisible = allUserInstalled && allRooted
            menu.findItem(R.id.cab_export).isVisible = allUserInstalled
            menu.findItem(R.id.cab_share).isVisible = numSelected > 0
            menu.findItem(R.id.cab_exclude).isVisible = numSelected == 1

            // Move actions need both the APPCONTROL upgrade and every selected app carrying mover
            // info with install type 1.
            val licensedAndAllMovable = hasUpgrade(Upgrade.APPCONTROL) && allMovable
            menu.findItem(R.id.cab_move_external).isVisible = licensedAndAllMovable
            menu.findItem(R.id.cab_move_internal).isVisible = licensedAndAllMovable
            menu.findItem(R.id.cab_custom_app_action).isVisible = accessibilityEnabled
        }
        super.onPrepareActionMode(actionMode, menu)
        return true
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        super.onDestroyActionMode(actionMode)
    }

    /**
     * The drawer stays locked closed while the worker is working or blocking, and the keyboard is
     * hidden whenever work starts.
     */
    override fun onWorkerStatus(status: WorkerStatus) {
        super.onWorkerStatus(status)
        filterDrawer.setDrawerLockMode(if (status.isWorking || status.isBlocking) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
        if (status.isWorking) StringUtils.hideKeyboard(requireContext(), searchView)
    }

    /**
     * Uses the first file of the first export entry, so the result must hold at least one entry
     * with one file, or first() throws NoSuchElementException. The snackbar stays until dismissed
     * and offers a show action for that file.
     */
    override fun showExportResult(result: ExportTask.Result) {
        val exportFile = result.exportMap.entries.first().value.first()
        val snackbar = Snackbar.make(requireView(), exportFile.path, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.button_show, SnackbarActionListener(exportFile, this))
        snackbar.show()
    }

    /**
     * One dialog offers both outcomes: the positive button shares the result and the negative
     * button saves it, told apart by the listener's second argument.
     */
    override fun showShareResult(result: ShareTask.Result) {
        val builder = AlertDialog.Builder(mainActivity)
        builder.setTitle(getString(R.string.button_share))
        builder.setPositiveButton(getText(R.string.button_share), ShareDialogClickListener(this, result, 0))
        builder.setNegativeButton(getText(R.string.button_save),
            ShareDialogClickListener(this, result, 1))
        builder.show()
    }

    /**
     * view!! throws if the fragment has no view when the save result arrives.
     */
    override fun showSaveResult(result: SaveTask.Result) {
        val snackbar = Snackbar.make(view!!, result.saveFile.path, Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.button_show, SnackbarActionListener(3, result, this))
        snackbar.show()
    }

    /**
     * The dialog can't be dismissed by tapping outside or pressing back, so the user must choose
     * reboot or cancel.
     */
    override fun onFreezeToggled() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.unfreeze_problem_reboot))
        builder.setCancelable(false)
        builder.setPositiveButton(getText(R.string.action_reboot), DialogActionListener(3, this))
        builder.setNegativeButton(getText(R.string.button_cancel), DialogCloseListener(2))
        builder.show()
    }

    /**
     * Confirms the uninstall in a TaskConfirmDialog whose positive listener carries the task.
     */
    override fun showUninstall(task: UninstallTask) {
        with(TaskConfirmDialog(requireContext())) {
            setDefaults()
            setTask(task)
            setPositiveListener(DialogClickListener(3, this@AppControlFragment, task))
            show()
        }
    }

    /**
     * Same flow as showUninstall, but the positive button is relabelled to reset.
     */
    override fun showResetResult(task: ResetTask) {
        with(TaskConfirmDialog(requireContext())) {
            setDefaults()
            setTask(task)
            setPositiveButton(R.string.button_reset, DialogClickListener(2, this@AppControlFragment, task))
            show()
        }
    }

    /**
     * Both overrides replace the row text with the mode's label string resource, so the spinner
     * never shows the enum's toString(). getItem(position)!! assumes every position holds a mode.
     */
    class SortModeAdapter(context: Context, objects: Array<AppControlSortMode>) :
        ArrayAdapter<AppControlSortMode>(
            context, android.R.layout.simple_list_item_1, objects) {

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup): View {
            return super.getDropDownView(position, convertView, parent).apply {
                with(this as TextView) {
                    text = this@SortModeAdapter.context.getString(getItem(position)!!.label)
                }
            }
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup): View {
            return super.getView(position, convertView, parent).apply {
                with(this as TextView) {
                    text = this@SortModeAdapter.context.getString(getItem(position)!!.label)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
