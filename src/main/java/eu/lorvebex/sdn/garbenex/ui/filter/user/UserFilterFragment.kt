/*
 * Shows the user's saved filters in a multi-select list and lets them turn each one on or off,
 * edit, export or delete the checked ones, and add, import or re-sort filters from the options
 * menu. The presenter delivers the list through showFilters, and the fragment writes changes
 * through presenter.filterManager and then calls presenter.reload() to get a fresh list. Export
 * and import go through PickerActivity. The picker's arguments carry the filters to export as JSON
 * strings, and onActivityResult does the actual writing once a directory or files come back. The
 * success and failure counts are posted to the presenter's loadingState or resultState, which
 * onViewCreated observes to show a Snackbar. Order matters: onAttach binds the presenter before
 * onViewCreated reads its states, and onViewCreated creates the adapter before showFilters or the
 * menus use it.
 */
package eu.lorvebex.sdn.garbenex.ui.filter.user

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.dialog.TaskConfirmDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ui.BaseFragment
import app.ui.FastScrollViewProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.futuremind.recyclerviewfastscroll.FastScroller
import com.google.android.material.snackbar.Snackbar
import app.core.LogUtil
import app.core.OperationResult
import app.dialog.SnackbarActionListener
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity
import eu.lorvebex.sdn.garbenex.core.filter.Filter
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter
import eu.lorvebex.sdn.garbenex.ui.filter.FilterAdapter
import eu.lorvebex.sdn.garbenex.ui.filter.FilterManagerActivity
import eu.lorvebex.sdn.ui.ToolIntroView
import eu.lorvebex.sdn.ui.picker.PickerActivity
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView
import garbenex.filter.FilterManager
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import java.io.File
import java.io.IOException
import util.LocaleUtils
import logging.Logger2
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import core.task.PathUtils
import decoration.DividerItemDecoration
import upgrade.Upgrade
import filter.user.FilterEditorPresenter
import filter.user.FilterSortMode

/**
 * Acts as the presenter's view, as the list's click and long-click listener, as the callback for
 * the contextual action mode, and as a page listener on the host activity's ViewPager.
 */
class UserFilterFragment : BaseFragment(), FilterEditorPresenter.FilterEditorView, SDMRecyclerView.OnItemClickListener, SDMRecyclerView.OnItemLongClickListener, ActionMode.Callback, ViewPager.OnPageChangeListener {

    /**
     * Opens FilterEditorActivity for a result with request code 1. A given filter is sent as JSON
     * under the "filter" key; a null filter sends an empty bundle, so the editor gets no filter to
     * edit.
     */
    object EditorLauncher {
        fun start(fragment: Fragment, filter: SavedFilter?) {
            val intent = Intent(fragment.activity, FilterEditorActivity::class.java)
            val bundle = Bundle()
            filter?.let {
                val filterJson = SavedFilter.AdapterHolder().adapter.toJson(it)
                bundle.putString("filter", filterJson)
            }
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, 1)
        }
    }

    /**
     * Set by ButterKnife in onCreateView; reading it before that throws, because the property is
     * lateinit.
     */
    @BindView(R.id.fastscroller) lateinit var fastScroller: FastScroller
    @BindView(R.id.recyclerview) lateinit var recyclerView: SDMRecyclerView
    @BindView(R.id.toolintro) lateinit var toolIntroView: ToolIntroView

    /**
     * Not assigned anywhere in this class, yet onViewCreated reads its states, so it must be set
     * during the binding in onAttach before the view is created.
     */
    lateinit var presenter: FilterEditorPresenter
    /**
     * Created in onViewCreated; showFilters and onPrepareOptionsMenu use it, so neither may run
     * before the view exists.
     */
    lateinit var adapter: FilterAdapter<SavedFilter>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ui = inflater.inflate(R.layout.garbenex_filtermanager_fragment_filterlist_user, container, false)
        // Keeps the ButterKnife unbinder in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, ui)
        return ui
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fastScroller.setRecyclerView(recyclerView)
        fastScroller.setViewProvider(FastScrollViewProvider())
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity()))
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.setOnItemClickListener(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setOnItemLongClickListener(this)
        // Multiple choice is what lets checkedItemPositions in the action-mode handlers report
        // several checked rows.
        recyclerView.setChoiceMode(MultiItemSelector.ChoiceMode.MULTIPLE)
        adapter = FilterAdapter(requireContext())
        recyclerView.adapter = adapter

        // loadingState carries the (successful, failed) counts from an export. For example,
        // Pair(3, 1) becomes an OperationResult with 3 successful and 1 failed, and its text is
        // shown in a short Snackbar.
        LocaleUtils.observe(presenter.loadingState, this) {
            val (first: Int, second: Int) = it
            val successful = first
            val failed = second
            val root = requireView()
            val operationResult = OperationResult.create(context)
            operationResult.successful = successful
            operationResult.failed = failed
            Snackbar.make(root, operationResult.toString(), Snackbar.LENGTH_SHORT).show()
        }
        // resultState carries the same kind of (successful, failed) pair, posted after an import.
        LocaleUtils.observe(presenter.resultState, this) {
            val (first: Int, second: Int) = it
            val successful = first
            val failed = second
            val root = requireView()
            val operationResult = OperationResult.create(context)
            operationResult.successful = successful
            operationResult.failed = failed
            Snackbar.make(root, operationResult.toString(), Snackbar.LENGTH_SHORT).show()
        }
    }


    override fun showFilters(filters: List<SavedFilter>) {
        toolIntroView.show(this, ToolIntroView.Type.INTRO)
        // The intro view is visible only while the list is empty.
        toolIntroView.visibility = if (filters.isEmpty()) View.VISIBLE else View.GONE
        adapter.setItems(filters)
        adapter.notifyDataSetChanged()
        // Makes the activity rebuild its options menu, so onPrepareOptionsMenu re-checks whether
        // the sort entry should show for the new list.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * While an action mode is running, a click is left to selection handling and nothing is
     * toggled. Otherwise the filter's active flag flips and is stored in the filter manager's
     * preferences under its identifier. The method always returns false.
     */
    override fun onItemClick(parent: SDMRecyclerView, view: View, position: Int): Boolean {
        if (parent.actionMode != null) return false
        val filter: Filter = adapter.getItem(position)
        // Root-only filters can only be toggled when root is available
        if (presenter.rootManager.getRootContext().isRooted() || !filter.isRootOnly) {
            val active = !filter.isActive
            val filterManager = presenter.filterManager
            filter.isActive = active
            filterManager.preferences.edit().putBoolean(filter.identifier, active).apply()
        }
        adapter.notifyItemChanged(position)
        return false
    }

    /**
     * Finishes any running action mode and redraws every row before starting a new action mode on
     * the activity's toolbar. That toolbar comes from casting the host to FilterManagerActivity,
     * so any other host throws.
     */
    override fun onItemLongClick(parent: SDMRecyclerView, view: View, position: Int): Boolean {
        val toolbar = (activity as FilterManagerActivity).toolbar
        if (parent.actionMode != null) {
            parent.actionMode!!.finish()
            parent.adapter!!.notifyDataSetChanged()
        }
        // Set before startActionMode, because the recycler view itself is passed as the callback
        // and needs this fragment in place when the mode starts calling it.
        parent.actionModeCallback = this
        parent.actionMode = toolbar.startActionMode(parent)
        return false
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.garbenex_userfilter_cab, menu)
        return true
    }

    /**
     * Menu entries follow the checked count. Edit needs exactly one checked row and the GARBENEX
     * upgrade, export needs at least one plus the upgrade, and delete needs only at least one.
     * Example: 2 rows checked with the upgrade shows export and delete but hides edit.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val msi = recyclerView.checkedItemCount
        actionMode.subtitle = resources.getQuantityString(R.plurals.result_x_items, msi, msi)
        menu.findItem(R.id.cab_edit).isVisible = msi == 1 && hasUpgrade(Upgrade.GARBENEX)
        menu.findItem(R.id.cab_export).isVisible = msi > 0 && hasUpgrade(Upgrade.GARBENEX)
        // Select-all hides once every item is selected.
        menu.findItem(R.id.cab_selectall).isVisible = !recyclerView.multiItemSelector.isAllSelected
        menu.findItem(R.id.cab_delete).isVisible = msi > 0
        return true
    }

    /**
     * Select-all keeps the mode open and calls invalidate so onPrepareActionMode runs again with
     * the new count. Export, delete and edit finish the mode after acting, and an unknown item
     * returns false without finishing it.
     */
    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.cab_selectall) {
            recyclerView.multiItemSelector.selectAll()
            val numChecked = recyclerView.checkedItemCount
            actionMode.subtitle = resources.getQuantityString(R.plurals.result_x_items, numChecked, numChecked)
            actionMode.invalidate()
        } else {
            when (menuItem.itemId) {
                R.id.cab_export -> {
                    val filters = ArrayList<SavedFilter>()
                    run {
                        // checkedItemPositions is a sparse array of position to checked state.
                        // Entries whose value is false are skipped, and each key is used as an
                        // adapter position.
                        val array = recyclerView.multiItemSelector.checkedItemPositions()
                        if (array.size() != 0)
                            for (i in 0 until array.size())
                                if (array.valueAt(i))
                                    filters.add(adapter.getItem(array.keyAt(i)))
                    }
                    // Only JSON strings are sent through the picker's extras. The files are
                    // written in onActivityResult, which parses them back into SavedFilter
                    // objects.
                    val json = ArrayList<String>()
                    val serializer = SavedFilter.AdapterHolder()
                    for (filter in filters) {
                        json += serializer.adapter.toJson(filter)
                    }
                    val bundle = Bundle()
                    bundle.putStringArrayList("export", json)
                    // The picker starts in the Download folder of external storage and asks for a
                    // directory.
                    val exportDir = File(Environment.getExternalStorageDirectory(), "Download")
                    val context: Context = activity!!
                    val args = PickerActivity.Args().apply {
                        mode = PickerActivity.SelectionMode.DIR
                        rootDir = PathUtils.fromFile(exportDir)
                        title = context.getString(R.string.button_export)
                        multiSelect = true
                        extras.putAll(bundle)
                    }
                    val intent = Intent(context, PickerActivity::class.java)
                    intent.putExtra("argsargs", args)
                    startActivityForResult(intent, 1)
                }
                R.id.cab_delete -> {
                    val toDelete = ArrayList<SavedFilter>()
                    run {
                        val array = recyclerView.multiItemSelector.checkedItemPositions()
                        if (array.size() != 0)
                            for (i in 0 until array.size())
                                if (array.valueAt(i))
                                    toDelete.add(adapter.getItem(array.keyAt(i)))
                    }
                    // Deletes every checked filter first, then reloads the list once.
                    for (filter in toDelete) {
                        presenter.filterManager.deleteFilter(filter)
                    }
                    presenter.reload()
                    val snackbar = Snackbar.make(view!!, getString(R.string.x_deleted, toDelete.size.toString()), Snackbar.LENGTH_LONG)
                    // Undo hands the deleted filters to SnackbarActionListener, together with this
                    // fragment.
                    snackbar.setAction(R.string.button_undo) {
                        SnackbarActionListener(16, this, toDelete).onClick(it)
                    }
                    snackbar.show()
                }
                R.id.cab_edit -> {
                    val toEdit = ArrayList<SavedFilter>()
                    run {
                        val array = recyclerView.multiItemSelector.checkedItemPositions()
                        if (array.size() != 0)
                            for (i in 0 until array.size())
                                if (array.valueAt(i))
                                    toEdit.add(adapter.getItem(array.keyAt(i)))
                    }
                    // Edit is shown only when exactly one row is checked. If the list were empty
                    // here, getOrNull yields null and the editor opens without a filter.
                    EditorLauncher.start(this, toEdit.getOrNull(0))
                }
                else -> return false
            }
            actionMode.finish()
        }
        return false
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.garbenex_userfilter_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The sort toggle hides when the adapter holds no items. showFilters triggers this check
        // again each time the list changes.
        menu.findItem(R.id.menu_changesortmode).isVisible = !adapter.isEmpty
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Without the GARBENEX upgrade, this opens the upgrade screen instead. With it, a
            // warning dialog must be confirmed before the editor opens with no filter.
            R.id.menu_add -> {
                if (hasUpgrade(Upgrade.GARBENEX)) {
                    val dialogBuilder = TaskConfirmDialog(requireContext())
                    dialogBuilder.setDefaults()
                    dialogBuilder.builder.setMessage(R.string.warning_know_what_you_are_doing)
                    dialogBuilder.setPositiveButton(R.string.button_ok, DialogInterface.OnClickListener { _, _ ->
                        EditorLauncher.start(this, null)
                    })
                    dialogBuilder.show()
                } else {
                    UpgradeActivity.start(requireContext(), Upgrade.GARBENEX)
                }
            }
            // Opens the picker in file mode with request code 2 and adds ".json" to its
            // recentPaths. The picked files are read in onActivityResult.
            R.id.menu_import -> {
                val context: Context = activity!!
                val args = PickerActivity.Args().apply {
                    mode = PickerActivity.SelectionMode.FILES
                    title = context.getString(R.string.button_import)
                    recentPaths.addAll(arrayOf(".json").toList())
                }
                val intent = Intent(context, PickerActivity::class.java)
                intent.putExtra("argsargs", args)
                startActivityForResult(intent, 2)
            }
            R.id.menu_changesortmode -> {
                // Switches between NAME and DATE; any mode other than NAME turns into NAME. The
                // new mode is shown through the presenter's view, and then the list is reloaded in
                // that order.
                presenter.sortMode = if (presenter.sortMode == FilterSortMode.NAME) FilterSortMode.DATE else FilterSortMode.NAME
                presenter.view?.let {
                    (it as FilterEditorPresenter.FilterEditorView).showSortMode(presenter.sortMode)
                }
                presenter.reload()
            }
            else -> return false
        }
        // Returning true marks the three handled items as consumed; everything else returns false
        // above.
        return true
    }

    override fun showSortMode(mode: FilterSortMode) {
        Toast.makeText(requireContext(), mode.labelRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a dialog whose single button only dismisses it. The import branch uses it to report
     * per-file errors.
     */
    override fun showMessage(title: String, message: String?) {
        AlertDialog.Builder(requireContext())
                .apply {
                    setTitle(title)
                    setMessage(message)
                    setPositiveButton(R.string.button_close) { dialog, _ -> dialog.dismiss() }
                }.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolFragActivity = requireActivity() as FilterManagerActivity
        // Listens to the activity's ViewPager so that changing pages can end the action mode. The
        // listener is removed again in onDestroy.
        toolFragActivity.viewPager.addOnPageChangeListener(this)
    }

    override fun onDestroy() {
        val toolFragActivity = requireActivity() as FilterManagerActivity
        toolFragActivity.viewPager.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    /**
     * The presenter is bound here, before onViewCreated needs it. setHasOptionsMenu makes the menu
     * callbacks below run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        PresenterBinder.Builder<Any>()
                .injector(ComponentInjector<UserFilterFragment, FilterEditorPresenter.FilterEditorView, FilterEditorPresenter, UserFilterComponent>(this))
                .fragmentPresenterFactory(FragmentPresenterFactory<FilterEditorPresenter.FilterEditorView, FilterEditorPresenter>(this))
                .presenterFactory(PresenterFactory2<FilterEditorPresenter>(this))
                .bind(this)

        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only RESULT_OK is handled; a cancelled picker or any other result code does nothing. The
        // picker's Args are asserted non-null, so a missing extra throws.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val args = intent!!.extras!!.getParcelable<PickerActivity.Args>("argsargs")!!
                when (requestCode) {
                    // Export the filters handed over in the picker's extras into the chosen directory
                    1 -> {
                        // Only the first selected path is used as the export target.
                        val targetFile = File(args.selectedPaths[0])
                        val stringifiedFilters = args.extras.getStringArrayList("export") ?: return
                        val exportFilter = ArrayList<SavedFilter>()
                        val serializer = SavedFilter.AdapterHolder()
                        for (stringifiedFilter in stringifiedFilters) {
                            try {
                                // A string that fails to parse is logged and skipped, and it is
                                // not counted as failed. Example: 3 strings with one unreadable,
                                // and both writes succeed, posts Pair(2, 0).
                                exportFilter.add(serializer.adapter.fromJson(stringifiedFilter) as SavedFilter)
                            } catch (e: IOException) {
                                LogUtil.logError(TAG, e, null, null)
                            }
                        }
                        var successful = 0
                        var failed = 0
                        // Each write is counted on its own, so one IOException does not stop the
                        // remaining filters.
                        for (filter in exportFilter) {
                            try {
                                FilterManager.writeFilter(filter, targetFile)
                                successful++
                            } catch (e: IOException) {
                                Logger2.tag(TAG).logFormatted(e, "Failed to write: %s", targetFile.path)
                                failed++
                            }
                        }
                        // Posting the counts triggers the loadingState observer from
                        // onViewCreated, which shows the Snackbar.
                        presenter.loadingState.value = Pair(successful, failed)
                    }
                    // Import the picked filter files into the user filter directory
                    2 -> {
                        val selectedPaths = args.selectedPaths
                        val filterManager = presenter.filterManager
                        var successful = 0
                        var failed = 0
                        for (path in selectedPaths) {
                            val file = File(path)
                            try {
                                // Each picked file is read and then written into the filter
                                // manager's filterDir.
                                FilterManager.writeFilter(FilterManager.readFilter(file), filterManager.filterDir)
                                successful++
                            } catch (e: Exception) {
                                presenter.view?.let {
                                    (it as FilterEditorPresenter.FilterEditorView).showMessage("2131820746:" + file.name, e.message)
                                }
                                Logger2.tag(TAG).log(e)
                                failed++
                            }
                        }
                        // Triggers the resultState observer, which shows the import counts in a
                        // Snackbar.
                        presenter.resultState.value = Pair(successful, failed)
                    }
                }
            }
        }
    }

    override fun onPageScrolled(i: Int, offset: Float, offsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun onPageSelected(i: Int) {
        // Switching pages finishes the action mode, so this page's selection and menu do not stay
        // open on another page.
        if (recyclerView.actionMode != null) recyclerView.actionMode!!.finish()
    }

    companion object {
        /**
         * Log tag used by the export and import error logging above.
         */
        @JvmField val TAG: String = App.logTag("FilterManagerFragment")
    }

}
