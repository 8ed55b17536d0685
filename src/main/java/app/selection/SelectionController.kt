/*
 * Tracks which rows of a RecyclerView adapter are checked and drives a toolbar action mode from
 * item clicks. start wires the controller in as the adapter's click listener and data observer, so
 * it must run before any method that dereferences adapter or toolbar. Clicks and long clicks go
 * through setItemChecked, which updates a position map, an id map (only for stable-id adapters)
 * and a running count. The inner observer moves or drops positions when the adapter's data
 * changes.
 */
package app.selection

import android.util.SparseBooleanArray
import android.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import eu.lorvebex.sdn.App

class SelectionController : DataAdapter.ItemClickListener {
    var toolbar: Toolbar? = null
        private set
    var adapter: DataAdapter<*>? = null
        private set
    var actionMode: ActionMode? = null
    var callback: ActionMode.Callback? = null
        private set
    var filter: PositionFilter? = null
    @JvmField
    var listener: SelectionListener? = null

    fun getListener(): SelectionListener? = listener

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }
    /**
     * Maps position to checked flag. In choiceMode 3 an uncheck leaves an entry holding false, so
     * readers test valueAt and not just the key.
     */
    private val selectedPositions: SparseBooleanArray = SparseBooleanArray()
    /**
     * Maps item id to its last known position. It is written only when the adapter has stable ids,
     * and onChanged uses it to find selected items again after a full data change.
     */
    private val selectedIds = LongSparseArray<Int>()
    /**
     * Kept by increments in setItemChecked and decrements in the observer rather than recounted
     * from the maps.
     */
    var selectionCount: Int = 0
        private set
    /**
     * Setting 0 throws, and setting the current value does nothing. Any real change empties both
     * maps. Switching to 1 also resets the count and notifies the listener, because mode 1 turns
     * selection off.
     */
    var choiceMode: Int = 1
        set(v) {
            if (v == 0) throw NullPointerException("choiceMode")
            if (choiceMode == v) return
            field = v
            if (choiceMode == 1) clearSelection()
            selectedPositions.clear()
            selectedIds.clear()
        }
    private val dataObserver = DataObserver()
    val isAllSelected: Boolean
        get() {
            // Counts the positions the adapter allows, ignoring filter, and compares that with
            // selectionCount. For example, with 5 items of which 1 is not selectable, this is true
            // once 4 are checked. It needs a non-null adapter.
            var selectableCount = 0
            for (pos in 0 until adapter!!.itemCount) {
                if (adapter is SelectableAdapter) {
                    if ((adapter as SelectableAdapter).isSelectable(pos)) {
                        selectableCount++
                    }
                } else {
                    selectableCount++
                }
            }
            return selectableCount == selectionCount
        }

    fun clearSelection() {
        selectedPositions.clear()
        selectedIds.clear()
        selectionCount = 0
        if (listener != null) listener!!.onSelectionChanged()
    }

    /**
     * Reads rows from the given adapter, not the stored one. It keeps only keys whose flag is
     * true, in ascending position order.
     */
    fun getSelectedItems(adapter: AppListAdapter<*>): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        for (i in 0 until selectedPositions.size()) {
            if (!selectedPositions.valueAt(i)) continue
            result.add(adapter.getItem(selectedPositions.keyAt(i)))
        }
        return result
    }

    /**
     * Mode 1 reports nothing as selected even if the map still holds entries.
     */
    fun isItemSelected(position: Int): Boolean = choiceMode != 1 && selectedPositions[position]

    fun selectAll() {
        for (pos in 0 until adapter!!.itemCount) {
            if (adapter is SelectableAdapter && !(adapter as SelectableAdapter).isSelectable(pos)) continue
            // Checks each selectable row without broadcasting, so the action mode, listener and
            // adapter are told once after the loop instead of once per row.
            setItemChecked(pos, item = true, broadcast = false, filterCheck = true)
        }
        if (actionMode != null) actionMode!!.invalidate()
        if (listener != null) listener!!.onSelectionChanged()
        adapter?.notifyDataSetChanged()
    }

    fun start(toolbar: Toolbar, adapter: DataAdapter<*>, callback: ActionMode.Callback) {
        this.toolbar = toolbar
        this@SelectionController.adapter = adapter
        this.callback = callback
        adapter.setItemClickListener(this)
        adapter.registerAdapterDataObserver(dataObserver)
    }

    override fun updateItemState(holder: BaseViewHolder, position: Int) {
        val selected = isItemSelected(position)
        // Copies the selection into the view's activated state each time this is called for a row.
        holder.itemView.isActivated = selected
    }

    /** @noinspection UnusedReturnValue*/
    fun setItemChecked(position: Int, item: Boolean, broadcast: Boolean, filterCheck: Boolean): Boolean {
        // Returns true only in choiceMode 3 when the flag actually flips, and only then
        // broadcasts. A position rejected by a SelectableAdapter, or by filter when filterCheck is
        // set, leaves everything unchanged.
        if (choiceMode == 1) return false
        if (adapter is SelectableAdapter && !(adapter as SelectableAdapter).isSelectable(position)) return false
        if (filterCheck && filter != null && !filter!!.isSelectable(position)) return false
        var broadcastChange = true
        if (choiceMode == 3) {
            val selectedOrig = selectedPositions[position]
            selectedPositions.put(position, item)
            // The id map is kept in step only for stable ids, because onChanged relies on it.
            if (adapter!!.hasStableIds()) {
                val id = adapter!!.getItemId(position)
                if (item) selectedIds.put(id, position) else selectedIds.remove(id)
            }
            // The count moves only on a real flip. Checking a row that is already checked stores
            // true again but leaves the count alone and skips the broadcast.
            if (selectedOrig != item) selectionCount += if (item) 1 else -1 else {
                broadcastChange = false
            }
        } else {
            // Single selection drops any existing check before storing the new one, so at most one
            // position stays in the map.
            val multiSelectionActive = adapter!!.hasStableIds()
            if (item || isItemSelected(position)) {
                selectedPositions.clear()
                if (multiSelectionActive) selectedIds.clear()
            }
            if (item) {
                selectedPositions.put(position, true)
                if (multiSelectionActive) selectedIds.put(adapter!!.getItemId(position), position)
                selectionCount = 1
            } else if (selectedPositions.size() == 0 || !selectedPositions.valueAt(0)) {
                selectionCount = 0
            }
            // This branch never broadcasts, and callers get false back.
            broadcastChange = false
        }
        if (broadcast && broadcastChange) {
            if (listener != null) listener!!.onSelectionChanged()
            if (choiceMode == 2) adapter!!.notifyDataSetChanged() else adapter!!.notifyItemChanged(position)
            if (actionMode != null) {
                // Unchecking the last row ends the action mode; otherwise the mode is invalidated
                // for the new count.
                if (selectionCount == 0) {
                    actionMode?.finish()
                } else {
                    actionMode?.invalidate()
                }
            }
        }
        return broadcastChange
    }

    override fun onItemLongClick(holder: BaseViewHolder, position: Int, id: Long): Boolean {
        if (choiceMode == 1) return false
        // The first long click opens an action mode on the toolbar with a new ActionModeCallback,
        // not the stored callback, and then checks the pressed row. Later long clicks toggle the
        // row.
        if (actionMode == null) {
            actionMode?.finish()
            actionMode = toolbar!!.startActionMode(ActionModeCallback(this))
            setItemChecked(position, item = true, broadcast = true, filterCheck = true)
        } else {
            setItemChecked(position, !isItemSelected(position), broadcast = true, filterCheck = true)
        }
        return true
    }

    override fun onItemClick(holder: BaseViewHolder, position: Int, id: Long): Boolean {
        // Plain clicks toggle rows only while an action mode is open; otherwise nothing changes
        // and false is returned.
        if (actionMode == null) return false
        setItemChecked(position, !isItemSelected(position), broadcast = true, filterCheck = true)
        return true
    }

    private inner class DataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Without stable ids there is no way to relocate selections after a full change, so
            // the maps are left as they are.
            if (choiceMode == 1 || adapter == null || !adapter!!.hasStableIds()) return
            val itemCount = adapter!!.itemCount
            // Inspect ids of previously selected items to see if their positions changed.
            selectedPositions.clear()
            var i = 0
            while (i < selectedIds.size()) {
                val id = selectedIds.keyAt(i)
                val lastKnownPosition: Int = selectedIds.valueAt(i)!!
                // Fast path: the id still sits at its recorded position. Otherwise a linear scan
                // over every item looks for it.
                if (id != adapter!!.getItemId(lastKnownPosition)) {
                    // Item is now at another position, scan to find it
                    var found = false
                    for (scanIndex in 0 until itemCount) {
                        if (id != adapter!!.getItemId(scanIndex)) continue
                        selectedPositions.put(scanIndex, true)
                        // Store the new position for this id
                        // Records the new position so the next rebuild hits the fast path.
                        selectedIds.setValueAt(i, scanIndex)
                        found = true
                        break
                    }
                    if (!found) {
                        // Dam, now we actually lost the item, it's not in the list anymore :(
                        selectedIds.remove(id)
                        // Drops a selection whose id no longer exists. Stepping i back keeps the
                        // loop on the entry that shifted into this index after the removal.
                        selectionCount--
                        i--
                    }
                } else {
                    // Perfect match
                    selectedPositions.put(lastKnownPosition, true)
                }
                i++
            }
        }

        override fun onItemRangeInserted(start: Int, count: Int) {
            // Shift the selection entries from position start on by count.
            val oldPositions = ArrayList<Int>()
            run {
                // Collects selected keys at or after position start; keys come out ascending.
                var i = 0
                val size = selectedPositions.size()
                while (i < size) {
                    if (selectedPositions.keyAt(i) >= start && selectedPositions.valueAt(i)) oldPositions.add(selectedPositions.keyAt(i))
                    i++
                }
            }
            // Walks keys from highest to lowest so a moved key never lands on one still waiting to
            // move. With 2 and 3 selected and one row inserted at 2, 3 goes to 4 first, then 2
            // goes to 3. Ascending order would delete the moved 3 and lose a selection. The id map
            // is not touched, so its positions stay old until onChanged rescans.
            for (oldPos in oldPositions.asReversed()) {
                selectedPositions.delete(oldPos)
                selectedPositions.put(oldPos + count, true)
            }
        }

        override fun onItemRangeRemoved(start: Int, count: Int) {
            val oldPositions = ArrayList<Int>()
            run {
                var i = 0
                val size = selectedPositions.size()
                while (i < size) {
                    if (selectedPositions.keyAt(i) >= start && selectedPositions.valueAt(i)) oldPositions.add(selectedPositions.keyAt(i))
                    i++
                }
            }
            // Ascending order works here because keys move down into slots already emptied. With 5
            // and 6 selected and one row removed at 2, 5 becomes 4 and then 6 becomes 5. Keys
            // inside the removed range are dropped and the count is lowered.
            for (oldPos in oldPositions) {
                selectedPositions.delete(oldPos)
                if (oldPos < start + count) {
                    selectionCount--
                    continue
                }
                // Keys shifted below 0 are dropped.
                if (oldPos - count >= 0) selectedPositions.put(oldPos - count, true)
            }
        }
    }

    /**
     * Consulted by setItemChecked only when filterCheck is true, in addition to any
     * SelectableAdapter check.
     */
    interface PositionFilter {
        fun isSelectable(position: Int): Boolean
    }

    /**
     * Called on selection changes that broadcast, on clearSelection, and once after selectAll.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }

    companion object {
        val TAG: String = App.logTag("MultiChoiceTool")
    }
}
