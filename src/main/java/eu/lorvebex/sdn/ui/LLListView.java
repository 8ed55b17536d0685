/*
 * A LinearLayout that adds every item of a BaseAdapter as a direct child view, with no view
 * recycling. A DataSetObserver on the adapter rebuilds all children whenever the data changes or
 * is invalidated. While the adapter is null or empty, an optional empty view is shown and this
 * layout is hidden. Taps on enabled rows go through ItemClickHandler to the data editor of the
 * EntryBox set as the click listener.
 */
package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;


import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.entrybox.EntryBox;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

public class LLListView extends LinearLayout {
    /**
     * Styled attributes read in the constructor; index 0, android entries, supplies static text
     * items.
     */
    public static final int[] ATTRS = {android.R.attr.entries, R.attr.dividerThickness};
    /**
     * Cached from the adapter in setAdapter; when true, every row gets a click handler without
     * isEnabled being asked per position.
     */
    public boolean areAllItemsEnabled;
    public BaseAdapter adapter;
    public ItemClickListener onItemClickListener;
    public View emptyView;
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public final void onChanged() {
            refreshViews();
        }

        @Override
        public final void onInvalidated() {
            refreshViews();
        }
    };

    /**
     * Holds the position its row had when refreshViews built it; every data change rebuilds the
     * rows, so the index matches the current data.
     */
    public final class ItemClickHandler implements View.OnClickListener {
        public final int position;

        public ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            // Does nothing unless both a listener and an adapter are set. The item is taken from
            // the EntryBox's own adapter at this position and passed, with the position, to the
            // editor's dialog.
            ItemClickListener onItemClickListener = LLListView.this.onItemClickListener;
            if (onItemClickListener != null) {
                Adapter adapter = LLListView.this.adapter;
                if (adapter != null) {
                    int position = this.position;
                    adapter.getItemId(position);
                    // Assumes the click listener is an EntryBox; any
                    // other listener type fails this cast.
                    EntryBox entryBox = (EntryBox) onItemClickListener;
                    Object itemAtPosition = entryBox.adapter.getItem(position);
                    EntryBox.DataEditor dataEditor = entryBox.dataEditor;
                    if (dataEditor != null) {
                        ((EntryDataEditor) dataEditor).showDialog(position, itemAtPosition);
                    }
                }
            }
        }
    }

    public interface ItemClickListener {
    }

    public LLListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Entries given in XML become a simple one-line ArrayAdapter, and setAdapter builds the
        // children from it right away.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence[] entries = attributes.getTextArray(0);
        if (entries != null) {
            setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, entries));
        }
        attributes.recycle();
    }

    public final void refreshViews() {
        // Rebuilds from scratch: all children are removed and each item's view is created with no
        // convertView, so every change costs work for the whole list.
        removeAllViews();
        // With no adapter or an empty one, the empty view, if any, is shown (0) and this layout is
        // gone (8); without an empty view, the layout stays visible. With items, the empty view is
        // gone and the layout is visible.
        boolean isEmpty = (this.adapter == null || this.adapter.isEmpty()) ? true : false;
        if (isEmpty) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(0);
                setVisibility(8);
            } else {
                setVisibility(0);
            }
        } else if (this.emptyView != null) {
            this.emptyView.setVisibility(8);
            setVisibility(0);
        } else {
            setVisibility(0);
        }
        if (this.adapter != null) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View view = this.adapter.getView(i, null, this);
                if (this.areAllItemsEnabled || this.adapter.isEnabled(i)) {
                    view.setOnClickListener(new ItemClickHandler(i));
                }
                // Index -1 appends the child; passing true for preventRequestLayout skips a layout
                // request for each added child.
                addViewInLayout(view, -1, view.getLayoutParams(), true);
            }
        }
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public View getEmptyView() {
        return this.emptyView;
    }

    public final ItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * The observer moves from the old adapter to the new one, so only the current adapter triggers
     * rebuilds; a null adapter leaves no children.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
            this.areAllItemsEnabled = this.adapter.areAllItemsEnabled();
        }
        refreshViews();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // Applies the same empty and non-empty visibility rules as refreshViews, without
        // rebuilding the children.
        int i = (getAdapter() == null || getAdapter().isEmpty()) ? 1 : 0;
        if (i != 0) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(0);
                setVisibility(8);
                return;
            }
        } else if (this.emptyView != null) {
            this.emptyView.setVisibility(8);
        }
        setVisibility(0);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
