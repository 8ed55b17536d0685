/*
 * Shows a list of File objects as picker rows, each with the file's name, the path of its parent
 * directory and a remove button. onCreateViewHolder builds a PickerLineViewHolder that wires the
 * button to the adapter's removeListener, and onBindViewHolder fills the row's two text views from
 * the file at that position.
 */
package eu.lorvebex.sdn.ui.picker;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;

import app.dialog.SnackbarActionListener;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

import java.io.File;

public final class PickerAdapter extends ListAdapter2<File> {

    public interface OnRemoveListener {

    }

    public final OnRemoveListener removeListener;

    public PickerAdapter(Context context, OnRemoveListener removeListener) {
        super(context);
        this.removeListener = removeListener;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        return new PickerLineViewHolder(parent, this.removeListener);
    }

    @Override
    public final void onBindViewHolder(final BaseViewHolder baseHolder, int position) {
        final PickerLineViewHolder holder = (PickerLineViewHolder) baseHolder;
        final File item = this.getItem(position);
        // File.getParent() returns null when the path has no parent part, as for a bare name like
        // "a.txt", so the path line can be set to null.
        final String parentName = item.getParent();
        holder.pathView.setText(parentName);
        holder.nameView.setText(item.getName());
    }

    public static final class PickerLineViewHolder extends BaseViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView nameView;
        public final TextView pathView;

        public PickerLineViewHolder(RecyclerView parent, PickerAdapter.OnRemoveListener removeListener) {
            super(R.layout.picker_picks_adapter_line, parent);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.pathView = itemView.findViewById(R.id.tv_path);
            final ImageButton removeButton = itemView.findViewById(R.id.ib_remove);
            // The click is handled by a SnackbarActionListener given this holder and the adapter's
            // listener. The listener is wired once per row view, so the same instance serves every
            // item later bound to a recycled holder.
            removeButton.setOnClickListener(new SnackbarActionListener(20, this, removeListener));
        }
    }
}
