/*
 * Shows a scrolling list of filter rows, each a FilterItem with a label, a coloured count and a
 * checkbox, while selectedKeys holds the chosen values. Tapping a row updates selectedKeys by
 * single-choice or multi-choice rules, redraws the rows and hands the set to the FilterCallback. A
 * row whose value is null stands for no filter: it shows checked while nothing is selected, and in
 * multi-choice mode tapping it clears the selection. The layout is inflated in the constructor,
 * but the recycler view is wired only in onFinishInflate.
 */
package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.util.Collection;
import java.util.HashSet;

public class FilterBox<FilterT> extends ScrollView implements SDMRecyclerView.OnItemClickListener {

    @BindView(R.id.filterlist)
    SDMRecyclerView recyclerView;
    public FilterCallback<FilterT> callback;
    public final FilterBox<FilterT>.FilterAdapter2 adapter;
    /**
     * This set is shared, not copied: the callback and getActiveFilter both receive this same
     * instance.
     */
    public final HashSet<FilterT> selectedKeys = new HashSet<>();
    public boolean singleChoice = false;

    public interface FilterCallback<FilterT> {
        void onFilterChanged(HashSet<FilterT> hashSet);
    }

    public static final class FilterItem<FilterT> {
        public final int count;
        public final FilterT value;
        public final int label;
        public final int colorAttr;

        /**
         * The enum value is cast unchecked to FilterT. label is a string resource id passed to
         * setText, and colorAttr goes to the holder's getColor.
         */
        public FilterItem(Enum enumValue, int count, int label, int colorAttr_) {
            this.count = count;
            this.value = (FilterT) enumValue;
            this.label = label;
            this.colorAttr = colorAttr_;
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.primary_text)
        TextView primaryText;
        @BindView(R.id.secondary_text)
        TextView secondaryText;

        public ViewHolder(RecyclerView viewParent) {
            super(R.layout.appcontrol_filterbox_adapter_line, viewParent);
            ButterKnife.bind(this, this.itemView);
        }
    }

    public final class FilterAdapter2 extends ListAdapter2<FilterItem<FilterT>> {
        public FilterAdapter2(Context context) {
            super(context);
        }

        @Override
        public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
            boolean z = false;
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            FilterItem item = (FilterItem) getItem(position);
            CheckBox checkBox = viewHolder.checkBox;
            // A row is checked when its value is selected, or when it is the null-valued row and
            // nothing is selected; for example, with an empty set only the null row is ticked.
            if (selectedKeys.contains(item.value) || (item.value == null && selectedKeys.isEmpty())) {
                z = true;
            }
            checkBox.setChecked(z);
            viewHolder.primaryText.setText(item.label);
            viewHolder.primaryText.setTextColor(viewHolder.getColor(item.colorAttr));
            TextView textView = viewHolder.secondaryText;
            Resources resources = viewHolder.getResources();
            int i = item.count;
            // The count both picks the plural form and fills the format argument, so a count of 1
            // and a count of 5 use different quantity strings.
            textView.setText(resources.getQuantityString(R.plurals.result_x_items, i, new Object[]{Integer.valueOf(i)}));
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
            return new ViewHolder(parent);
        }
    }

    public FilterBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The recycler view field is bound later, in onFinishInflate, so it stays null until then.
        LayoutInflater.from(getContext()).inflate(R.layout.extra_filterbox_view, this);
        this.adapter = new FilterAdapter2(getContext());
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnItemClickListener(this);
    }

    public void setFilterCallback(FilterCallback<FilterT> callback_) {
        this.callback = callback_;
    }

    /**
     * Replaces the whole selection and redraws the rows without calling the callback; values must
     * be non-null.
     */
    public void setSelectedKeys(Collection<FilterT> values) {
        this.selectedKeys.clear();
        this.selectedKeys.addAll(values);
        this.adapter.notifyDataSetChanged();
    }

    public void setSingleChoice(boolean choice) {
        this.singleChoice = choice;
    }

    @Override
    public final boolean onItemClick(SDMRecyclerView recyclerView, View view, int i) {
        FilterItem<FilterT> item = this.adapter.getItem(i);
        // Single choice replaces the selection with the tapped value, even the null one.
        // Multi-choice clears the selection on the null row and otherwise toggles the value:
        // starting from {A}, tapping A gives {} and tapping B gives {A, B}.
        if (singleChoice) {
            this.selectedKeys.clear();
            this.selectedKeys.add(item.value);
        } else if (item.value == null) {
            this.selectedKeys.clear();
        } else {
            if (this.selectedKeys.contains(item.value)) {
                this.selectedKeys.remove(item.value);
            } else {
                this.selectedKeys.add(item.value);
            }
        }

        this.adapter.notifyDataSetChanged();
        // A callback must already be set through setFilterCallback before any tap reaches this
        // line.
        this.callback.onFilterChanged(this.selectedKeys);
        return false;
    }

    public Collection<FilterT> getActiveFilter() {
        return this.selectedKeys;
    }
}
