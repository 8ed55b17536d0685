/*
 * Adapts an in-memory list for a list view, showing each item's toString() in one TextView per row
 * and reusing rows through a view holder kept in the row's tag.
 */
package eu.lorvebex.sdn.ui.entrybox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;

public final class EntryAdapter<DataT> extends BaseAdapter {
    public final ArrayList<DataT> items = new ArrayList<>();

    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final DataT getItem(int position) {
        return items.get(position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        EntryBox.LineHolder viewHolder;
        // A fresh row is inflated and given a holder only when no recycled view is offered; a
        // recycled row reuses its tagged holder and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.garbenex_filtereditor_pathbox_adapter_line, parent, false);
            viewHolder = new EntryBox.LineHolder();
            viewHolder.pathText = (TextView) convertView.findViewById(R.id.path);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EntryBox.LineHolder) convertView.getTag();
        }
        // A null item would throw a NullPointerException here.
        viewHolder.pathText.setText(getItem(position).toString());
        return convertView;
    }
}
