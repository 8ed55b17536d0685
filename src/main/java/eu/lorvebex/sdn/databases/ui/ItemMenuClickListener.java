/*
 * On click, shows a dialog whose message is the item's label and which has two buttons. The
 * neutral button excludes the database and the positive button opens it in the explorer, each
 * backed by an ItemActionListener for the same holder and item.
 */
package eu.lorvebex.sdn.databases.ui;

import android.view.View;

import app.databases.Database;

import eu.lorvebex.sdn.R;

public final class ItemMenuClickListener implements View.OnClickListener {

    public final DatabasesAdapter.DatabasesViewHolder holder;
    public final StringBuilder label;
    public final Database item;

    public ItemMenuClickListener(DatabasesAdapter.DatabasesViewHolder holder, StringBuilder label, Database item) {
        this.holder = holder;
        this.label = label;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(holder.getContext());
        // The label builder is read only at click time, so any text appended to it before then
        // appears in the dialog.
        builder.setMessage(label.toString());
        final ItemActionListener actionListener = new ItemActionListener(
                holder,
                item,
                ItemActionListener.ACTION_EXCLUDE
        );
        builder.setNeutralButton(R.string.button_exclude, actionListener);
        final ItemActionListener actionListener2 = new ItemActionListener(
                holder,
                item,
                ItemActionListener.ACTION_EXPLORER
        );
        builder.setPositiveButton(R.string.open_in_explorer, actionListener2);
        builder.show();
    }

}
