/*
 * Lists groups of duplicate files, each group row followed by its clone rows, and lets the user
 * scan, filter, select and delete them through a bound presenter. onAttach binds the presenter
 * into the lateinit field, so any code that reads presenter needs attach to have run first. The
 * presenter pushes state back through showSelection, setLoading, executeDelete and showDetails,
 * while selection changes flow the other way through the selector's listener into
 * replaceSelection. A position filter asks the worker before each selection and refuses one that
 * would remove every copy of a file. The search query is kept across state restore and applied
 * again when a worker run ends.
 */
package app.duplicates2

import colors.ColorResolver
import util.LocaleUtils
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import app.dialog.TaskConfirmDialog
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import butterknife.ButterKnife
import app.selection.AppListAdapter
import app.selection.BaseViewHolder
import app.selection.DataAdapter
import app.selection.SelectionController
import com.google.android.material.snackbar.Snackbar
import upgrade.Upgrade
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask
import eu.lorvebex.sdn.duplicates.core.tasks.ScanTask
import eu.lorvebex.sdn.duplicates.ui.DuplicatesAdapter
import eu.lorvebex.sdn.duplicates.ui.autoselection.AutoSelectionConfigActivity
import eu.lorvebex.sdn.exclusions.core.Exclusion
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity
import eu.lorvebex.sdn.ui.SDMFAB
import eu.lorvebex.sdn.ui.mvp.ListPresenter
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment
import duplicates.CloneSet
import duplicates.DuplicatesWorker
import duplicates.HashedFile
import app.worker.WorkerStatus
import java.util.Objects
import helpers.SelectionCollector
import logging.Logger2
import util.StringUtils
import app.dialog.DialogClickListener

class DuplicatesFragment : MAWorkerPresenterListFragment<DuplicatesAdapter>(),
    DuplicatesPresenter.DuplicatesView {
    /**
     * Set in onCreateOptionsMenu, so it stays null until the options menu has been built.
     */
    var searchView: SearchView? = null
    /**
     * Current filter text, saved under the "query" key; onCreate overwrites it from the bundle, so
     * a missing bundle or key leaves it null rather than empty.
     */
    var query: String? = ""
    /**
     * Mirrors the flag last passed to setLoading; onPrepareOptionsMenu hides auto-selection while
     * it is true.
     */
    var working: Boolean = false

    /**
     * presenter is not assigned anywhere in this class; the selection callbacks, the menu handlers
     * and createPresenter all read it, so they must not run before onAttach.
     */
    lateinit var presenter: DuplicatesPresenter

    override fun inflateView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.duplicates_main_fragment, null, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun createAdapter(): DuplicatesAdapter {
        return DuplicatesAdapter(context, DuplicatesSelectionListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate; with no saved state the query becomes null, which
        // TextUtils.isEmpty treats the same as an empty one.
        query = savedInstanceState?.getString("query")
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Puts the injector and both presenter factories on one binder and binds it to this
        // fragment.
        val binder = PresenterBinder.Builder<DuplicatesPresenter>()
        binder.injector(ComponentInjector<DuplicatesFragment, DuplicatesPresenter.DuplicatesView, DuplicatesPresenter, DuplicatesComponent>(this))
        binder.presenterFactory = PresenterFactory2<DuplicatesPresenter>(this)
        binder.fragmentPresenterFactory = FragmentPresenterFactory<DuplicatesPresenter.DuplicatesView, DuplicatesPresenter>(this)
        binder.bind(this)
    }

    /**
     * A plain click sends just that one item into the presenter's delete flow, wrapped in a
     * one-element list.
     */
    override fun onItemClick(holder: BaseViewHolder, position: Int, clickPos: Long): Boolean {
        presenter.deleteItems(
            LocaleUtils.listOf((adapter as DuplicatesAdapter).getItem(position))
        )
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("query", query)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The FAB and the snackbar's cancel action share DuplicatesClickListener and differ only
        // in the second argument, 0 here and 1 for cancel.
        fab.setOnClickListener(DuplicatesClickListener(this, 0))
        selector.choiceMode = 3
        selector.filter = object : SelectionController.PositionFilter {
            @Suppress("UNCHECKED_CAST")
            override fun isSelectable(position: Int): Boolean {
                // Every selection attempt collects the current selection and asks the worker
                // whether adding this item would remove all files of its set; if so, the tap is
                // refused and the attached view gets showDetails, which shows a toast.
                val selectionCollector = SelectionCollector(
                    9,
                    adapter as AppListAdapter<HashedFile?>, selector
                )
                val duplicatesPresenter = presenter
                // The !! throws if the adapter returns null for this position.
                val item = (adapter as DuplicatesAdapter).getItem(position)!!
                val selectedItems = selectionCollector.collect()
                // An item may not be selected if that would remove every copy
                val selectable = !(duplicatesPresenter.workerBinding.worker as DuplicatesWorker)
                    .wouldRemoveAll(item, selectedItems)
                if (!selectable) {
                    // When no view is attached the refusal happens without any message.
                    val attachedView = duplicatesPresenter.view
                    if (attachedView != null) {
                        (attachedView as DuplicatesPresenter.DuplicatesView).showDetails(item)
                    }
                }
                return selectable
            }
        }
        itemDecoration.setOrientation(1)
        // Every change sends the whole selected list to the presenter, so the presenter's
        // selection always follows the controller's.
        selector.listener = object : SelectionController.SelectionListener {
            @Suppress("UNCHECKED_CAST")
            override fun onSelectionChanged() {
                val listPresenter: ListPresenter<*, *, *> = presenter
                listPresenter.replaceSelection(selector.getSelectedItems(adapter as AppListAdapter<HashedFile?>))
            }
        }
    }

    override fun createPresenter(): ListPresenter<*, *, *> {
        return presenter
    }

    override fun showUpsell(upgrade: Upgrade) {
        UpgradeActivity.Launcher.start(requireContext(), Upgrade.DUPLICATES)
    }

    /**
     * Three states: in action mode a red delete icon, with an empty list a scan icon, otherwise an
     * auto-fix icon; both non-action states use the accent colour. context!! throws if the
     * fragment is detached.
     */
    override fun updateFab(fab: SDMFAB) {
        val fabColor: Int
        if (isActionModeActive) {
            fab.contentDescription = getString(R.string.selection_procedure)
            fab.setImageResource(R.drawable.ic_delete_forever_white_24dp)
            fabColor = ColorResolver.resolve(context!!, R.color.red)
        } else {
            if ((adapter as DuplicatesAdapter).isEmpty()) {
                fab.contentDescription = getString(R.string.button_scan)
                fab.setImageResource(R.drawable.ic_refresh_white_24dp)
                fabColor = ColorResolver.resolve(context!!, R.color.accent_default)
            } else {
                fab.contentDescription = getString(R.string.selection_procedure)
                fab.setImageResource(R.drawable.ic_auto_fix_white_24dp)
                fabColor = ColorResolver.resolve(context!!, R.color.accent_default)
            }
        }
        fab.setBackgroundTintList(ColorStateList.valueOf(fabColor))
    }

    /**
     * Flattens each CloneSet into one parent row followed by its clones, so the list mixes both
     * types. Both lists are rebuilt from scratch and the filtered list starts as a full copy,
     * which drops any active filter until it is applied again. Example: two sets with 2 and 3
     * clones give 3 + 4 = 7 rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showSelection(data: List<CloneSet>) {
        val adapter = adapter as DuplicatesAdapter
        Logger2.tag("####").debug("Updating data: %s", data)
        val items = adapter.items as MutableList<Any?>
        items.clear()
        val filteredItems = adapter.filteredItems as MutableList<Any?>
        filteredItems.clear()
        for (parent in data) {
            items.add(parent)
            items.addAll(parent.clones)
        }
        filteredItems.addAll(items)
        adapter.refresh()
        refreshActionBar()
    }

    /**
     * While work runs the keyboard is hidden; once it stops, a non-empty query is applied again to
     * the list that showSelection left unfiltered.
     */
    override fun onWorkerStatus(workerStatus: WorkerStatus) {
        super.onWorkerStatus(workerStatus)
        if (workerStatus!!.working) {
            StringUtils.hideKeyboard(requireContext(), searchView)
        } else {
            if (!TextUtils.isEmpty(query)) {
                (adapter as DuplicatesAdapter).filter.filter(query)
            }
        }
    }

    /**
     * The contextual menu is inflated and the search keyboard hidden before the base class handles
     * its part.
     */
    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.duplicates_cab_menu, menu)
        StringUtils.hideKeyboard(requireContext(), searchView)
        super.onCreateActionMode(actionMode, menu)
        return true
    }

    /**
     * Delete appears for one or more selected items, exclude only for exactly one, since the
     * exclude action reads only the first selected file.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val selectionCount = selector.selectionCount
        menu.findItem(R.id.cab_delete).isVisible = selectionCount > 0
        menu.findItem(R.id.cab_exclude).isVisible = selectionCount == 1
        super.onPrepareActionMode(actionMode, menu)
        return true
    }

    /**
     * The selection is collected into HashedFiles once; delete and exclude then finish the action
     * mode here, while other items go to the base class and this method does not finish the mode.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        val selectionCollector =
            SelectionCollector(9, adapter as AppListAdapter<HashedFile?>, selector)
        val selectedItems = selectionCollector.collect() as ArrayList<HashedFile>
        when (menuItem.itemId) {
            R.id.cab_delete -> {
                presenter.deleteItems(selectedItems)
            }

            R.id.cab_exclude -> {
                // Relies on the exclude item being visible only with exactly one selection; with
                // none selected this index would throw.
                val hashedFile = selectedItems[0]
                // The exclusion matches the file's path and carries only the duplicates tag.
                val exclusion = SimpleExclusion(
                    hashedFile.path,
                    LocaleUtils.setOf(Exclusion.Tag.DUPLICATES)
                )
                presenter.exclusionManager.add(exclusion)
            }

            else -> {
                super.onActionItemClicked(actionMode, menuItem)
                return true
            }
        }
        actionMode.finish()
        return true
    }

    /**
     * Toast for a refused selection, shown through showDetails.
     */
    private fun showQuitFiltered() {
        Toast.makeText(
            this.mainActivity,
            getString(R.string.duplicates_warning_one_left),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Auto-selection needs a non-empty list and no running work; search needs only a non-empty
     * list.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_autoselection)
            .isVisible = !(adapter as DuplicatesAdapter).isEmpty() && !working
        menu.findItem(R.id.menu_search).isVisible = !(adapter as DuplicatesAdapter).isEmpty()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.duplicates_menu, menu)
        val menuItem = menu.findItem(R.id.menu_search)
        searchView = menuItem.actionView as SearchView
        searchView!!.setQueryHint(getString(R.string.type_to_filter))
        searchView!!.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Each keystroke stores the text and applies the filter at once, and re-expands the search
        // view if it was collapsed.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                this@DuplicatesFragment.query = newText
                (adapter as DuplicatesAdapter).filter.filter(newText)
                if (searchView!!.isIconified) {
                    searchView!!.isIconified = false
                }
                return false
            }

            // The submitted query is stored, as the typed one is, so both survive a state restore.
            override fun onQueryTextSubmit(query: String): Boolean {
                this@DuplicatesFragment.query = query
                (adapter as DuplicatesAdapter).filter.filter(query)
                return false
            }
        })
        if (!TextUtils.isEmpty(query)) {
            // Expanding clears the search text, which resets query, so the saved one is read first.
            val restoredQuery = query
            menuItem.expandActionView()
            searchView!!.setQuery(restoredQuery, true)
            searchView!!.clearFocus()
        }
    }

    /**
     * Scan starts a new ScanTask; auto-selection passes the presenter's selection2 back into
     * setSelection with false; config opens its own screen. Ids not handled here return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_scan -> {
                presenter.runTask(ScanTask())
                return true
            }

            R.id.menu_autoselection -> {
                val duplicatesPresenter = presenter
                duplicatesPresenter.setSelection(duplicatesPresenter.selection2, false)
                return true
            }

            R.id.menu_autoselection_config -> {
                val autoIntent = Intent(context, AutoSelectionConfigActivity::class.java)
                startActivity(autoIntent)
                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Holds the working snackbar only while it is shown; the dismiss callback resets it to null.
     */
    var snackbar: Snackbar? = null
    /**
     * On start, any old bar is dismissed before a new indefinite one with a cancel action takes
     * its place, so at most one is held; on stop, the FAB's extra hiding is lifted and the bar
     * dismissed and dropped.
     */
    override fun setLoading(loading: Boolean) {
        working = loading
        if (loading) fab.setExtraHidden(true)
        refreshActionBar()
        if (loading) {
            snackbar?.dismiss()
            val view = requireView()
            val duration = -2 // Snackbar.LENGTH_INDEFINITE
            val snackbar = Snackbar.make(
                view,
                eu.lorvebex.sdn.R.string.progress_working,
                duration
            )
            // The field is cleared when the bar it holds is dismissed in any way, so a later dismiss does
            // not touch a stale bar.
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    val bar = transientBottomBar as Snackbar?
                    if (this@DuplicatesFragment.snackbar === bar) this@DuplicatesFragment.snackbar = null
                }
            })
            snackbar.setAction(R.string.button_cancel, DuplicatesClickListener(this, 1))
            this.snackbar = snackbar
            snackbar.show()
        } else {
            fab?.setExtraHidden(false)
            snackbar?.dismiss()
            snackbar = null
        }
    }

    /**
     * Deletion goes through a confirm dialog whose positive listener carries the task;
     * requireNonNull throws if the fragment has no context.
     */
    override fun executeDelete(deleteTask: DeleteTask) {
        val builder = TaskConfirmDialog(Objects.requireNonNull(context))
        builder.setDefaults()
        builder.setTask(deleteTask)
        builder.setPositiveListener(DialogClickListener(6, this, deleteTask))
        builder.show()
    }

    /**
     * The item is not used; any call just shows the one-copy-left toast.
     */
    override fun showDetails(item: HashedFile) {
        showQuitFiltered()
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
