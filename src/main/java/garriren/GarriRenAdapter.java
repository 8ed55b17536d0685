package garriren;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.AppJunk;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.SelectableAdapter;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.modular.TaskResultListDataAdapter;

/**
 * The app cleaner's list: one row per app with its name, package, cache size and file count.
 */
public final class GarriRenAdapter extends TaskResultListDataAdapter<AppJunk> implements SelectableAdapter {

    public GarriRenAdapter(Context context) {
        super(context);
    }

    @Override
    public final boolean isSelectable(int position) {
        // Only rows backed by an item can be selected. Positions where getItem returns null
        // cannot.
        return getItem(position) != null;
    }

    /**
     * Every row is a JunkViewHolder, because onCreateViewHolder makes nothing else.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ((JunkViewHolder) holder).bind(getItem(position));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView parent) {
        return new JunkViewHolder(parent);
    }

    /**
     * The row views are looked up once per holder and reused on every bind.
     */
    public static final class JunkViewHolder extends BaseViewHolder implements Bindable<AppJunk> {
        public final TextView name;
        public final TextView packageName;
        public final TextView count;
        public final TextView size;

        public JunkViewHolder(RecyclerView parent) {
            super(R.layout.garriren_main_adapter_line, parent);
            name = itemView.findViewById(R.id.name);
            packageName = itemView.findViewById(R.id.packagename);
            count = itemView.findViewById(R.id.count);
            size = itemView.findViewById(R.id.size);
        }

        @Override
        public final void bind(AppJunk junk) {
            name.setText(junk.getName());
            packageName.setText(junk.getPackageName());
            // The size is shown in short form with a unit, rounded.
            size.setText(Formatter.formatShortFileSize(getContext(), junk.getSize()));
            // The file count is the number of entries in content.
            int files = junk.content.size();
            // Apps whose private cache is only known by its size show no file count.
            count.setText(junk.nonRootPrivateCache != null && files == 0 ? "" : getQuantityString(R.plurals.result_x_items, files, files));
        }
    }
}
