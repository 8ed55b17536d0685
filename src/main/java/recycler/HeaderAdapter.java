package recycler;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.ListAdapter2;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import eu.lorvebex.sdn.R;

/**
 * A list whose rows follow a header row while a header is set; item rows are Bindable holders.
 */
@SuppressWarnings("unchecked")
public abstract class HeaderAdapter<ItemT, VH extends BaseViewHolder> extends ListAdapter2<ItemT> {
    /**
     * View type of the header row; item rows use 0.
     */
    public static final int HEADER_TYPE = 1;
    public Header header;
    /** The shown items: the list's data itself. */
    public final ArrayList<ItemT> displayedItems = (ArrayList<ItemT>) data;

    public HeaderAdapter(Context context) {
        super(context);
    }

    public abstract VH onCreateViewHolder(RecyclerView parent);

    /**
     * With a header, adapter positions are one ahead of data indexes: with 3 items, the count is 4
     * and position 1 is item 0.
     */
    int offset() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while one is set.
        return header != null && position == 0 ? HEADER_TYPE : 0;
    }

    /**
     * The item at an adapter position; null for the header row.
     */
    @Override
    public ItemT getItem(int position) {
        if (header != null && position == 0) return null;
        return super.getItem(position - offset());
    }

    @Override
    public int getItemPosition(Object item) {
        // A negative index means not found and is passed on unshifted.
        int index = super.getItemPosition(item);
        return index < 0 ? index : index + offset();
    }

    @Override
    public boolean isEmpty() {
        // Counts items only, so a list showing just its header is empty.
        return data.isEmpty();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        return viewType == HEADER_TYPE ? new HeaderViewHolder(parent) : onCreateViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Item rows must be Bindable for ItemT, or the cast throws.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(header);
        } else {
            ((Bindable<ItemT>) holder).bind(getItem(position));
        }
    }

    public static class HeaderViewHolder extends BaseViewHolder implements Bindable<Header> {
        public final TextView title;
        public final TextView summary;

        public HeaderViewHolder(RecyclerView parent) {
            super(R.layout.view_header_line, parent);
            title = itemView.findViewById(R.id.primary_text);
            summary = itemView.findViewById(R.id.secondary_text);
        }

        @Override
        public void bind(Header item) {
            title.setText(item.title);
            summary.setText(item.summary);
        }
    }
}
