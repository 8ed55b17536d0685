/*
 * Lists filters in the filter manager, one row each with a colour swatch, a toggle, a name and a
 * description line. Binding gates the toggle on root access. Root-only filters on a device without
 * root get a disabled toggle and a root-required message. All other filters get an enabled toggle
 * and either their description or, for saved filters with none, their creation date. isRemovable
 * tells callers that stock filters may not be removed.
 */
package eu.lorvebex.sdn.garbenex.ui.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import app.selection.BaseViewHolder;

import java.text.DateFormat;
import java.util.Date;

import adapters.ListAdapter2;

public final class FilterAdapter<TypeT extends Filter> extends ListAdapter2<TypeT> {

    public FilterAdapter(Context context) {
        super(context);
    }

    public final boolean isRemovable(int position) {
        // Returns false for stock filters and true for every other filter.
        return !((Filter) getItem(position)).isStockFilter();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        Object item = getItem(i);
        Filter filter = (Filter) item;
        ImageView imageView = holder.icon;
        // Color.parseColor throws IllegalArgumentException for an unparseable string. A value like
        // #FF0000 gives a solid red swatch.
        imageView.setImageDrawable(new ColorDrawable(Color.parseColor(filter.getColor())));
        SwitchCompat switchCompat = holder.toggle;
        // The checked state is set before the root check, so a disabled toggle still shows whether
        // the filter is active.
        switchCompat.setChecked(filter.isActive());
        TextView textView = holder.name;
        textView.setText(filter.getLabel());

        boolean hasRoot = App.instance.getRootManager().getRootInfo().hasRoot();
        if (!hasRoot && filter.isRootOnly()) {
            switchCompat = holder.toggle;
            switchCompat.setEnabled(false);
            TextView textView2 = holder.description;
            textView2.setText(R.string.root_required);
            return;
        }
        switchCompat = holder.toggle;
        // Re-enabling is needed because holders are recycled, and this one may have been disabled
        // earlier for a root-only filter.
        switchCompat.setEnabled(true);
        textView = holder.description;
        String description = filter.getDescription();
        CharSequence charSequence;
        // Filters without a description show their creation date instead
        if ((description == null || description.length() == 0) && filter instanceof SavedFilter) {
            DateFormat dateFormat = holder.dateFormat;
            Date date = ((SavedFilter) filter).createdDate;
            charSequence = dateFormat.format(date);
        } else {
            // For a filter that is not a SavedFilter, a null or empty description is set as is,
            // leaving the line blank.
            charSequence = filter.getDescription();
        }
        textView.setText(charSequence);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        return new ViewHolder(parent);
    }

    public static final class ViewHolder extends BaseViewHolder {
        @BindView(R.id.filter_description)

        public TextView description;
        /**
         * Built once per holder in the constructor with the default locale, and reused for every
         * date this row shows.
         */
        public final DateFormat dateFormat;
        @BindView(R.id.filter_icon)

        public ImageView icon;
        @BindView(R.id.filter_name)

        public TextView name;
        @BindView(R.id.filter_switch)

        public SwitchCompat toggle;

        public ViewHolder(RecyclerView parent) {
            super(R.layout.garbenex_filtermanager_adapter_line, parent);
            DateFormat instance = DateFormat.getDateTimeInstance(2, 2);
            this.dateFormat = instance;
            ButterKnife.bind(this, itemView);
        }
    }

}
