/*
 * Shows each DatabaseStateFilter value in a spinner by its label resource instead of its default
 * text, both in the closed view and in the drop-down rows.
 */
package eu.lorvebex.sdn.databases.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import filters.DatabaseStateFilter;

public final class FilterSpinnerAdapter extends ArrayAdapter<DatabaseStateFilter> {

    public FilterSpinnerAdapter(Context context, DatabaseStateFilter[] stateFilters) {
        // The root of simple_list_item_1 is a TextView, and the casts in both view methods depend
        // on that.
        super(context, android.R.layout.simple_list_item_1, stateFilters);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getContext().getString(getItem(position).labelRes));
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getContext().getString(getItem(position).labelRes));
        return view;
    }
}
