/*
 * Handles taps in the clone-set detail list; position selects the action and is not a list index.
 * For a clone row it builds an alert with Exclude and Open in explorer buttons. The duplicates2
 * listener handles both buttons for the same file and owning fragment, using modes 0 and 1. For
 * the header it shows an AlertBuilder file dialog for the set's first clone.
 */
package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.actions.DismissListener;
import app.selection.BaseViewHolder;
import app.selection.ItemClickListener;
import app.core.AlertBuilder;

import core.task.StorageFile;

import duplicates.CloneSet;
import duplicates.HashedFile;

import eu.lorvebex.sdn.R;

public final class CloneSetClickListener implements View.OnClickListener {
    public final int position;
    public final BaseViewHolder holder;
    /**
     * Holds a HashedFile in mode 0 and a CloneSet in any other mode, and onClick casts it to
     * match.
     */
    public final ItemClickListener item;

    public CloneSetClickListener(BaseViewHolder holder, ItemClickListener item, int position) {
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int i = this.position;
        ItemClickListener listItem = this.item;
        BaseViewHolder baseViewHolder = this.holder;
        // 0: actions for a single clone row, otherwise: preview from the header
        switch (i) {
            case 0:
                CloneSetAdapter.CloneViewHolder cloneViewHolder = (CloneSetAdapter.CloneViewHolder) baseViewHolder;
                HashedFile hashedFile = (HashedFile) listItem;
                // The cast expects the row holder's listener to be a DismissListener whose owner
                // is a CloneSetFragment; CloneSetFragment.createAdapter passes itself into that
                // DismissListener. Any other listener or owner makes these casts throw
                // ClassCastException.
                CloneSetFragment cloneSetFragment = (CloneSetFragment) ((DismissListener) cloneViewHolder.listener).owner;

                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the row is tapped.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(cloneSetFragment.requireContext());
                duplicates2.CloneSetClickListener clickListener = new duplicates2.CloneSetClickListener(
                        cloneSetFragment,
                        hashedFile,
                        0
                );
                alertDialog.setNeutralButton(R.string.button_exclude, clickListener);
                duplicates2.CloneSetClickListener clickListener1 = new duplicates2.CloneSetClickListener(
                        cloneSetFragment,
                        hashedFile,
                        1
                );
                alertDialog.setPositiveButton(R.string.open_in_explorer, clickListener1);
                alertDialog.show();
                return;
            default:
                CloneSetAdapter.DuplicatesHeaderViewHolder duplicatesHeaderViewHolder = (CloneSetAdapter.DuplicatesHeaderViewHolder) baseViewHolder;
                CloneSet cloneSet = (CloneSet) listItem;
                // Like the header preview, this needs a non-empty clones collection.
                new AlertBuilder(duplicatesHeaderViewHolder.getContext()).forFile((StorageFile) cloneSet.clones.iterator().next()).show();
                return;
        }
    }
}
