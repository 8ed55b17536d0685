package adapters;

import android.content.Context;

import app.selection.BaseViewHolder;
import app.selection.DataAdapter;

/**
 * A list adapter of items of type T whose rows are app.selection.BaseViewHolders; the subclass
 * holds the items (the navigation drawer's adapter keeps them in a list differ).
 */
public abstract class BaseAdapter2<T> extends DataAdapter<BaseViewHolder> {
    /**
     * Only passes the context on. Items and rows belong to the subclass.
     */
    public BaseAdapter2(Context context) {
        super(context);
    }
}
