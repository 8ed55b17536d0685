package eu.lorvebex.sdn.ui.recyclerview;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import app.selection.SelectableAdapter;

/**
 * The checked positions of an SDMRecyclerView. SINGLE keeps at most one, MULTIPLE any number, NONE
 * none; the listener hears of each change.
 */
public class MultiItemSelector {
    public final SDMRecyclerView recyclerView;
    public ChoiceMode choiceMode = ChoiceMode.NONE;
    public final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    public int checkedItemCount;
    public OnSelectionChangedListener listener;

    public enum ChoiceMode {
        NONE, SINGLE, MULTIPLE
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(MultiItemSelector multiItemSelector);
    }

    public MultiItemSelector(SDMRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setChoiceMode(ChoiceMode mode) {
        // Setting the same mode keeps the selection. Any real change clears it, so a MULTIPLE
        // selection never carries over into SINGLE or NONE.
        if (choiceMode == mode) return;
        choiceMode = mode;
        clearSelection();
    }

    public int getCheckedItemCount() {
        return checkedItemCount;
    }

    public boolean isSelected(int position) {
        // In NONE mode nothing reads as selected, whatever the array holds.
        return choiceMode != ChoiceMode.NONE && checkedPositions.get(position);
    }

    /**
     * The checked positions, mapped to true.
     */
    public SparseBooleanArray checkedItemPositions() {
        // A fresh array, so a caller can change it without touching the selector's state.
        SparseBooleanArray copy = new SparseBooleanArray();
        for (int i = 0; i < checkedPositions.size(); i++) {
            if (checkedPositions.valueAt(i)) copy.put(checkedPositions.keyAt(i), true);
        }
        return copy;
    }

    boolean isSelectable(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Without a SelectableAdapter, and also with no adapter at all, every position is
        // selectable.
        return !(adapter instanceof SelectableAdapter) || ((SelectableAdapter) adapter).isSelectable(position);
    }

    /**
     * Checks or unchecks a position; returns whether anything changed. In SINGLE mode checking a
     * position unchecks the one before.
     */
    public boolean setSelected(int position, boolean selected) {
        if (choiceMode == ChoiceMode.NONE) return false;
        if (selected && !isSelectable(position)) return false;
        // An unchanged state returns false without calling the listener.
        if (checkedPositions.get(position) == selected) return false;
        if (choiceMode == ChoiceMode.SINGLE && selected) {
            // SINGLE keeps at most one entry, so the previous one is dropped before the new one
            // goes in.
            checkedPositions.clear();
        }
        if (selected) {
            checkedPositions.put(position, true);
        } else {
            // Unchecked positions are deleted rather than stored as false, so size() is the
            // checked count.
            checkedPositions.delete(position);
        }
        checkedItemCount = checkedPositions.size();
        if (listener != null) listener.onSelectionChanged(this);
        return true;
    }

    /**
     * As setSelected, and redraws what changed.
     */
    public void setItemSelected(int position, boolean selected) {
        if (!setSelected(position, selected)) return;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        if (choiceMode == ChoiceMode.SINGLE) {
            // In SINGLE mode the previously checked row changed too, and its position is gone, so
            // everything is redrawn.
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    public void toggle(int position) {
        setItemSelected(position, !isSelected(position));
    }

    public void selectAll() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || choiceMode != ChoiceMode.MULTIPLE) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Unselectable positions keep their state, and putting an already checked position
            // again doesn't raise the count.
            if (isSelectable(i)) checkedPositions.put(i, true);
        }
        checkedItemCount = checkedPositions.size();
        if (listener != null) listener.onSelectionChanged(this);
        adapter.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return false;
        int selectable = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (isSelectable(i)) selectable++;
        }
        // Compares counts only. With no selectable items and nothing checked, 0 equals 0 and this
        // is true.
        return selectable == checkedItemCount;
    }

    public void clearSelection() {
        // The listener and the redraw only run when something was checked.
        boolean changed = checkedPositions.size() > 0;
        checkedPositions.clear();
        checkedItemCount = 0;
        if (changed) {
            if (listener != null) listener.onSelectionChanged(this);
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
