package listeners;

import android.util.SparseBooleanArray;
import android.view.View;

import java.util.ArrayList;

import core.task.StorageFile;
import eu.lorvebex.sdn.ui.picker.PickerFragment;
import eu.lorvebex.sdn.ui.picker.PicksFragment;

/**
 * The picker's floating buttons: kind 2 hands the checked entries, or in the directory modes the
 * shown directory when none is checked, to the activity; any other kind goes back to the
 * directory list to pick more.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            PickerFragment fragment = (PickerFragment) owner;
            ArrayList<StorageFile> picked = new ArrayList<>();
            // checkedItemPositions can hold false entries for unchecked positions, so only the
            // true ones are taken.
            SparseBooleanArray checked = fragment.getRecyclerView().getMultiItemSelector().checkedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) picked.add(fragment.getContentAdapter().getItem(checked.keyAt(i)));
            }
            // In directory mode, if nothing is checked, the shown directory itself is picked.
            if (picked.isEmpty() && fragment.isDirSelectionMode()) picked.add(fragment.currentDir);
            // The list can be empty outside the directory modes.
            fragment.getPickerActivity().addSelectedFiles(picked);
        } else {
            ((PicksFragment) owner).getPickerActivity().showPickerFragment();
        }
    }
}
