/*
 * Forwards a checkbox toggle in a picker row to the shared selector, and refreshes the list only
 * when the selector reports that the selection changed.
 */
package picker;

import android.widget.CompoundButton;

import eu.lorvebex.sdn.ui.picker.PickerContentAdapter;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;

public final class PickerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PickerContentAdapter.PickerViewHolder viewHolder;
    public final MultiItemSelector selectionHandler;

    public PickerCheckListener(PickerContentAdapter.PickerViewHolder viewHolder, MultiItemSelector multiItemSelector) {
        this.viewHolder = viewHolder;
        this.selectionHandler = multiItemSelector;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the toggle happens, not when the row was bound, so the row's
        // current place in the adapter is used.
        int position = this.viewHolder.getAdapterPosition();
        MultiItemSelector selectionHandler = this.selectionHandler;
        // No refresh happens when setSelected returns false.
        if (selectionHandler.setSelected(position, isChecked)) {
            // single choice may deselect another row, so everything is refreshed
            if (selectionHandler.choiceMode == MultiItemSelector.ChoiceMode.SINGLE) {
                selectionHandler.recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                // In the other choice modes only the toggled row can change, so only that row is
                // redrawn.
                selectionHandler.recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }
}
