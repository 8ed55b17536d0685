package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import android.view.View;

import androidx.appcompat.app.d;

import app.ui.actions.DismissListener;
import handlers.CloneActionListener;
import app.selection.BaseViewHolder;
import recycler.ListItem;
import app.core.AlertBuilder;

import core.task.StorageFile;

import duplicates.CloneSet;
import duplicates.HashedFile;

import eu.lorvebex.sdn.R;

/**
 * One listener class for both rows; position picks the behaviour and decides how holder and item
 * are cast.
 */
public final class CloneSetClickListener implements View.OnClickListener {
    public final int position;
    public final BaseViewHolder holder;
    public final ListItem item;

    public CloneSetClickListener(BaseViewHolder holder, ListItem item, int position) {
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int i = this.position;
        ListItem listItem = this.item;
        BaseViewHolder baseViewHolder = this.holder;
        // 0: actions for a single clone row, otherwise: preview from the header
        switch (i) {
            case 0:
                // Mode 0 expects a clone row holder and a HashedFile, otherwise the casts throw.
                CloneSetAdapter.CloneViewHolder cloneViewHolder = (CloneSetAdapter.CloneViewHolder) baseViewHolder;
                HashedFile hashedFile = (HashedFile) listItem;
                // The fragment is reached through the DismissListener that the fragment handed to
                // the adapter.
                CloneSetFragment cloneSetFragment = (CloneSetFragment) ((DismissListener) cloneViewHolder.listener).owner;

                d.a_2 alertDialog = new d.a_2(cloneSetFragment.A3());
                CloneActionListener clickListener = new CloneActionListener(
                        cloneSetFragment,
                        hashedFile,
                        0
                );
                alertDialog.e(R.string.button_exclude, clickListener);
                CloneActionListener clickListener1 = new CloneActionListener(
                        cloneSetFragment,
                        hashedFile,
                        1
                );
                alertDialog.f(R.string.open_in_explorer, clickListener1);
                alertDialog.j();
                return;
            default:
                CloneSetAdapter.DuplicatesHeaderViewHolder duplicatesHeaderViewHolder = (CloneSetAdapter.DuplicatesHeaderViewHolder) baseViewHolder;
                CloneSet cloneSet = (CloneSet) listItem;
                // Any mode other than 0 expects the header holder and a CloneSet, and previews its
                // first clone.
                new AlertBuilder(duplicatesHeaderViewHolder.getContext()).setFile((StorageFile) cloneSet.clones.iterator().next()).show();
                return;
        }
    }
}
