package app.selection;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a list: inflates its layout into the list and hands clicks on the row, with its
 * position and item id, to the click listeners it is given.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public ClickListener clickListener;
    public LongClickListener longClickListener;
    /**
     * True once a listener was set on purpose, also to null; an adapter then leaves it alone.
     */
    public boolean clickListenerSet;
    public boolean longClickListenerSet;

    public BaseViewHolder(int layoutRes, ViewGroup parent) {
        // Not attached here; RecyclerView adds the row view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public final Context getContext() {
        return itemView.getContext();
    }

    public final Resources getResources() {
        return getContext().getResources();
    }

    public final String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public final String getQuantityString(int resId, int quantity, Object... args) {
        return getResources().getQuantityString(resId, quantity, args);
    }

    public final int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public final View getItemView() {
        return itemView;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
        // Set also for null, so DataAdapter does not put its own dispatcher in place.
        this.clickListenerSet = true;
        if (listener == null) {
            itemView.setOnClickListener(null);
            // Without a listener the row gives no click feedback.
            itemView.setClickable(false);
        } else {
            itemView.setOnClickListener(v -> {
                // NO_POSITION while the row is being removed or before layout; such a click is
                // dropped.
                int position = getAdapterPosition();
                // Reads the field at click time, so a later setClickListener changes the target.
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(this, position, getItemId());
                }
            });
        }
    }

    public void setLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
        this.longClickListenerSet = true;
        if (listener == null) {
            itemView.setOnLongClickListener(null);
            itemView.setLongClickable(false);
        } else {
            itemView.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                // The long click is consumed only when the listener returns true; for short clicks
                // the listener's result is ignored.
                return longClickListener != null && position != RecyclerView.NO_POSITION
                        && longClickListener.onItemLongClick(this, position, getItemId());
            });
        }
    }

    public interface ClickListener {
        boolean onItemClick(BaseViewHolder holder, int position, long id);
    }

    public interface LongClickListener {
        boolean onItemLongClick(BaseViewHolder holder, int position, long id);
    }
}
