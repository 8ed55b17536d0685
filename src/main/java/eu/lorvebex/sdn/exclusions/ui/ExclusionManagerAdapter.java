/*
 * Backs a RecyclerView list of exclusions with two lists: allExclusions holds every entry and
 * shownExclusions holds the subset on screen. Every position-based method reads only
 * shownExclusions. getFilter returns a single reused ExclusionFilter. Its performFiltering copies
 * allExclusions and removes entries that miss the text query or any required tag. publishResults
 * then replaces shownExclusions and redraws the list. ViewHolder.bind renders each row's name, its
 * tag chips and its lock, default and regex markers.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.DataAdapter;
import app.selection.SelectableAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wefika.flowlayout.FlowLayout;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.RegexExclusion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ExclusionManagerAdapter extends DataAdapter<BaseViewHolder> implements Filterable, SelectableAdapter, AppListAdapter {
    /**
     * Source list for filtering; the filter works on a copy, so filtering never removes entries
     * from here.
     */
    public final ArrayList allExclusions = new ArrayList<Exclusion>();
    /**
     * Publishing filter results is the only shown code that fills this list, so it stays empty
     * until a filter has run.
     */
    public final ArrayList shownExclusions = new ArrayList<Exclusion>();
    public ExclusionFilter filter;

    public ExclusionManagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Exclusion getItem(int position) {
        return (Exclusion) shownExclusions.get(position);
    }

    @Override
    public final int getItemPosition(Object o) {
        // Gives -1 for an exclusion that is not currently shown, for example one the filter
        // removed.
        return shownExclusions.indexOf((Exclusion) o);
    }

    @Override
    public final boolean isSelectable(int position) {
        // Locked exclusions can never be selected; a position out of range throws in getItem
        // before the null check is reached.
        return getItem(position) != null && !getItem(position).isLocked();
    }

    @Override
    public final boolean isEmpty() {
        return shownExclusions.isEmpty();
    }

    @Override
    public final int getItemCount() {
        return shownExclusions.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseviewholder, int i) {
        ((ViewHolder) baseviewholder).bind(getItem(i));
        return;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int i, RecyclerView recyclerview) {
        return new ViewHolder(recyclerview);
    }

    @Override
    public final ExclusionFilter getFilter() {
        // The filter is created lazily and then reused, so tagFilter and query set on it persist
        // between filter runs.
        if (filter == null) {
            filter = new ExclusionFilter();
        }
        return filter;
    }

    public final class ExclusionFilter extends Filter {
        /**
         * An exclusion stays only if its tags contain every tag in this collection; an empty
         * collection keeps all of them.
         */
        public Collection<Exclusion.Tag> tagFilter;
        public CharSequence query;

        @Override
        public final FilterResults performFiltering(CharSequence charsequence) {

            // Removals are made on a copy because the Filter contract runs this method off the UI
            // thread, while shownExclusions is replaced only in publishResults.
            ArrayList arraylist = new ArrayList();
            arraylist.addAll(allExclusions);
            FilterResults filterresults = new FilterResults();
            String s = null;
            if (charsequence != null) {
                // Both sides are lowercased, so the match ignores case: the query "Cache" matches
                // "/data/cache". A null query keeps every entry and applies only the tag rule.
                s = charsequence.toString().toLowerCase();
            }
            Iterator iterator = arraylist.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                // An entry survives only if its text matches and it carries all requested tags;
                // failing either check removes it.
                Exclusion exclusion = (Exclusion) iterator.next();
                // Permitir vacío ou excluídos que conteñen o query
                if (s == null || exclusion.getVisualRepresentation().toLowerCase().contains(s)) {
                    // Borrar se non ten os Tags que pedimos (query de tags)
                    if (!exclusion.getTags().containsAll(tagFilter)) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            } while (true);

            filterresults.count = arraylist.size();
            filterresults.values = arraylist;
            return filterresults;
        }

        @Override
        public final void publishResults(CharSequence charsequence, FilterResults filterresults) {

            shownExclusions.clear();
            // This runs on the UI thread, so replacing the list and notifying happen together
            // before the next layout.
            shownExclusions.addAll((Collection) filterresults.values);
            notifyDataSetChanged();
            return;
        }

    }

    public static class ViewHolder extends BaseViewHolder implements Bindable<Exclusion> {
        @BindView(R.id.exclude_name)
        TextView name;
        @BindView(R.id.exclude_tagbox)
        FlowLayout tags;
        @BindView(R.id.lockbox)
        View lockBox;
        @BindView(R.id.defaultbox)
        View defaultBox;
        @BindView(R.id.regex)
        View regexBox;

        public ViewHolder(RecyclerView recyclerview) {
            // Inflates the row layout whose ids the generated binding looks up.
            super(R.layout.exclusions_main_adapter_line, recyclerview);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(Exclusion exclusion) {
            name.setText(exclusion.getVisualRepresentation());
            // Holders are recycled, so chips left from the previously bound exclusion must be
            // removed first.
            tags.removeAllViews();
            Iterator iterator = exclusion.getTags().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Exclusion.Tag tag = (Exclusion.Tag) iterator.next();
                // attachToRoot is false so the chip can get its own FlowLayout params before it is
                // added.
                TextView textview = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.exclusions_tag_template_view, tags, false);
                int i;
                if (tag == Exclusion.Tag.GLOBAL) {
                    i = R.string.global;
                } else if (tag == Exclusion.Tag.APPCONTROL) {
                    i = R.string.navigation_label_appcontrol;
                } else if (tag == Exclusion.Tag.QUABEFEN) {
                    i = R.string.navigation_label_quabefen;
                } else if (tag == Exclusion.Tag.GARBENEX) {
                    i = R.string.navigation_label_garbenex;
                } else if (tag == Exclusion.Tag.GARRIREN) {
                    i = R.string.navigation_label_garriren;
                } else if (tag == Exclusion.Tag.DUPLICATES) {
                    i = R.string.navigation_label_duplicates;
                } else if (tag == Exclusion.Tag.DATABASES) {
                    i = R.string.navigation_label_databases;
                } else {
                    // A tag with no mapped label keeps whatever text the template view holds.
                    i = -1;
                }
                if (i != -1) {
                    textview.setText(i);
                }
                // -2 is WRAP_CONTENT; setMargins takes pixels, so chips are spaced by 8 px on the
                // right.
                ViewGroup.MarginLayoutParams params = new FlowLayout.LayoutParams(-2, -2);
                params.setMargins(0, 0, 8, 0);
                textview.setLayoutParams(params);
                tags.addView(textview);
            } while (true);

            tags.requestLayout();
            boolean flag;
            if (exclusion instanceof RegexExclusion) {
                flag = true;
            } else {
                flag = false;
            }

            // 0 is View.VISIBLE; INVISIBLE keeps the marker's space, so rows stay aligned whether
            // or not it is shown.
            this.lockBox.setVisibility(exclusion.isLocked() ? 0 : View.INVISIBLE);
            this.defaultBox.setVisibility(exclusion.isDefaultEntry() ? View.VISIBLE : View.INVISIBLE);
            this.regexBox.setVisibility(flag ? 0 : View.INVISIBLE);

            return;
        }
    }
}
