/*
 * Shows the cleaner's filters as selectable list rows. Each row is built by FilterViewHolder,
 * which fills in the icon colour, label, size, item count and lock mark from its Filter and
 * attaches a details click handler. The listener passed in is shared by all rows so that this
 * handler can reach the fragment.
 */
package eu.lorvebex.sdn.garbenex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.ui.recyclerview.modular.TaskResultListDataAdapter;

import garbenex.listeners.GarbeNexFilterListener;

import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.SelectableAdapter;

public final class GarbeNexAdapter extends TaskResultListDataAdapter<Filter> implements SelectableAdapter {
    public final FilterListener listener;

    public GarbeNexAdapter(Context context, GarbeNexFilterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final boolean isSelectable(int position) {
        // A position that holds null cannot be selected.
        return getItem(position) != null;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder vh, int position) {
        ((FilterViewHolder) vh).bind((Filter) getItem(position));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView parent) {
        return new FilterViewHolder(parent, listener);
    }

    public interface FilterListener {
    }

    public static class FilterViewHolder extends BaseViewHolder implements Bindable<Filter> {
        public final FilterListener listener;
        @BindView(R.id.info) View detailsButton;
        @BindView(R.id.count) TextView count;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.label) TextView label;
        @BindView(R.id.lock) ImageView lock;
        @BindView(R.id.size) TextView size;

        /**
         * ButterKnife.bind needs itemView, so it has to run after the super call.
         */
        public FilterViewHolder(RecyclerView parent, FilterListener listener) {
            super(R.layout.garbenex_main_adapter_line, parent);
            this.listener = listener;
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public final void bind(Filter data) {
            long filterSize = data.getSize();
            int fileCount = data.getContent().size();
            // The filter's colour string is parsed on each bind, and Color.parseColor throws
            // IllegalArgumentException for text it cannot read.
            this.icon.setImageDrawable(new ColorDrawable(Color.parseColor(data.getColor())));
            this.label.setText(data.getLabel());
            // A filter with 0 bytes and 0 files shows the size and unknown strings instead of a
            // formatted zero; any file or any byte makes it show the short formatted size.
            if (filterSize > 0 || fileCount > 0) {
                this.size.setText(Formatter.formatShortFileSize(this.getContext(), filterSize));
            } else {
                this.size.setText(String.format("%s %s", this.getResources().getString(R.string.size), this.getResources().getString(R.string.unknown)));
            }
            this.count.setText(this.getQuantityString(R.plurals.result_x_items, fileCount, fileCount));
            // The lock shows only for filters that cannot be deleted.
            this.lock.setVisibility(data.isDeletable() ? View.GONE : View.VISIBLE);
            // Set anew on each bind because holders are reused for other rows, and the listener
            // must point at the filter shown now.
            this.detailsButton.setOnClickListener(new FilterDetailsClickListener(this, data));
        }
    }
}
