package app.selection;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;
import selection.ItemListener;

/**
 * Base adapter of the lists: subclasses create their rows through onCreateViewHolder(viewType,
 * parent) and bind them in onBindViewHolder. Clicks on rows go first to the item click listener
 * (the selection), then to the item listeners in the order they were added, until one takes it.
 */
public abstract class DataAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public final Context context;
    public ItemClickListener itemClickListener;
    public final List<ItemListener> itemListeners = new ArrayList<>();
    public RecyclerView recyclerView;

    public DataAdapter(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * parent is the RecyclerView itself, which is what makes the cast in the framework overload
     * hold.
     */
    public abstract VH onCreateViewHolder(int viewType, RecyclerView parent);

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addItemListener(ItemListener listener) {
        itemListeners.add(listener);
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = onCreateViewHolder(viewType, (RecyclerView) parent);
        // A listener the subclass set, even to null, is kept.
        if (!holder.clickListenerSet) {
            holder.setClickListener(this::dispatchClick);
        }
        if (!holder.longClickListenerSet) {
            holder.setLongClickListener(this::dispatchLongClick);
        }
        return holder;
    }

    public boolean dispatchClick(BaseViewHolder holder, int position, long id) {
        if (itemClickListener != null && itemClickListener.onItemClick(holder, position, id)) return true;
        // A copy, so listeners may add or remove listeners while a click is dispatched.
        for (ItemListener listener : new ArrayList<>(itemListeners)) {
            if (listener.onItemClick(holder, position, id)) return true;
        }
        return false;
    }

    public boolean dispatchLongClick(BaseViewHolder holder, int position, long id) {
        if (itemClickListener != null && itemClickListener.onItemLongClick(holder, position, id)) return true;
        for (ItemListener listener : new ArrayList<>(itemListeners)) {
            if (listener.onItemLongClick(holder, position, id)) return true;
        }
        return false;
    }

    /**
     * Binds the row, then lets the selection mark it.
     */
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Payloads are not passed on, so every bind is a full bind.
        onBindViewHolder(holder, position);
        if (itemClickListener != null) {
            itemClickListener.updateItemState(holder, position);
        }
        // Runs after updateItemState, so the multi-item selector decides activation last.
        if (recyclerView instanceof SDMRecyclerView) {
            holder.itemView.setActivated(((SDMRecyclerView) recyclerView).getMultiItemSelector().isSelected(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only while attached; after detach, rows are bound without the activation step.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * The selection of a list: told about clicks first and asked to mark each bound row.
     */
    public interface ItemClickListener {
        void updateItemState(BaseViewHolder holder, int position);

        boolean onItemClick(BaseViewHolder holder, int position, long id);

        boolean onItemLongClick(BaseViewHolder holder, int position, long id);
    }
}
