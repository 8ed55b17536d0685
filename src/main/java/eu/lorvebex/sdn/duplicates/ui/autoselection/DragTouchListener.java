/*
 * Starts a RecyclerView drag of a criterion row when its handle is touched, using the
 * ItemTouchHelper held by the activity's adapter listener.
 */
package eu.lorvebex.sdn.duplicates.ui.autoselection;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class DragTouchListener implements View.OnTouchListener {
    public final AutoSelectionCriteriaAdapter.ViewHolder viewHolder;

    public DragTouchListener(AutoSelectionCriteriaAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // startDrag runs for every touch event, not only a press, and returning true consumes each
        // event.
        ItemTouchHelper itemTouchHelper = ((AutoSelectionConfigActivity.AdapterListener) viewHolder.listener).itemTouchHelper;
        itemTouchHelper.startDrag(viewHolder);
        return true;
    }
}
