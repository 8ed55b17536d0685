package eu.lorvebex.sdn.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with item click listeners and a MultiItemSelector. While its action mode runs
 * (the list is the mode's callback and hands it on to actionModeCallback), clicks check and
 * uncheck rows; ending the mode clears the selection.
 */
public class SDMRecyclerView extends RecyclerView implements ActionMode.Callback {
    public final MultiItemSelector multiItemSelector = new MultiItemSelector(this);
    public ActionMode actionMode;
    public ActionMode.Callback actionModeCallback;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        boolean onItemClick(SDMRecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(SDMRecyclerView parent, View view, int position);
    }

    public SDMRecyclerView(Context context) {
        this(context, null);
    }

    public SDMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The listeners are set each time a row attaches, so recycled views always send
                // their clicks back to this list.
                view.setOnClickListener(SDMRecyclerView.this::performItemClick);
                view.setOnLongClickListener(SDMRecyclerView.this::performItemLongClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public MultiItemSelector getMultiItemSelector() {
        return multiItemSelector;
    }

    public void setChoiceMode(MultiItemSelector.ChoiceMode mode) {
        multiItemSelector.setChoiceMode(mode);
    }

    public int getCheckedItemCount() {
        return multiItemSelector.checkedItemCount;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * With the action mode running the click toggles the row; otherwise it goes to the listener.
     */
    public boolean performItemClick(View view) {
        int position = getChildAdapterPosition(view);
        // A row that is being removed or not yet laid out has no adapter position, and the click
        // is dropped.
        if (position == NO_POSITION) return false;
        if (actionMode != null && multiItemSelector.choiceMode != MultiItemSelector.ChoiceMode.NONE) {
            multiItemSelector.toggle(position);
            // Unchecking the last row ends the action mode; otherwise the mode is told to refresh.
            if (multiItemSelector.checkedItemCount == 0) {
                actionMode.finish();
            } else {
                actionMode.invalidate();
            }
            return true;
        }
        return onItemClickListener != null && onItemClickListener.onItemClick(this, view, position);
    }

    /**
     * The listener may start the action mode; the long-clicked row is then checked.
     */
    public boolean performItemLongClick(View view) {
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION) return false;
        if (actionMode != null) {
            // While the action mode runs, a long click acts as a plain click and toggles the row.
            return performItemClick(view);
        }
        boolean handled = onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, view, position);
        // actionMode is checked again because the listener may have started the mode.
        if (actionMode != null && multiItemSelector.choiceMode != MultiItemSelector.ChoiceMode.NONE) {
            multiItemSelector.setItemSelected(position, true);
            actionMode.invalidate();
            return true;
        }
        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // With no callback the mode is still created, since returning false here would abort it.
        return actionModeCallback == null || actionModeCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // With no callback this returns false: the menu was not updated.
        return actionModeCallback != null && actionModeCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return actionModeCallback != null && actionModeCallback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (actionModeCallback != null) actionModeCallback.onDestroyActionMode(mode);
        // actionMode is null before the selection is cleared, so the listener and redraw that
        // clearSelection triggers see the mode as ended.
        actionMode = null;
        multiItemSelector.clearSelection();
    }
}
