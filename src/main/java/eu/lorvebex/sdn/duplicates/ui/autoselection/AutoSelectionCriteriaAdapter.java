/*
 * Shows the auto-selection criteria as a list of rows, each with a label, a description, a drag
 * handle and a two-button radio group. The adapter turns each criterion's type into a view type,
 * creates the matching holder subclass and binds it to the criterion. Every subclass maps option1
 * and option2 to the two preferences of its criterion type. A choice is written straight into the
 * criterion object the adapter holds, and the listeners attached in bind reach the drag helper and
 * the settings through the listener passed to the constructor.
 */
package eu.lorvebex.sdn.duplicates.ui.autoselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.selection.BaseViewHolder;
import app.selection.Bindable;
import adapters.ListAdapter2;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.DateCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.LocationCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.MediaProviderCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.NestingCriterion;

public final class AutoSelectionCriteriaAdapter extends ListAdapter2<Criterion> {

    /**
     * Handed to every holder; DragTouchListener and OptionCheckedListener cast it back to
     * AutoSelectionConfigActivity.AdapterListener to reach the drag helper and the activity.
     */
    public final CriterionActionListener listener;

    /**
     * Declares no methods and serves only as the type under which the listener is passed to the
     * holders.
     */
    public interface CriterionActionListener {

    }

    public AutoSelectionCriteriaAdapter(Context context, AutoSelectionConfigActivity.AdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final int getItemViewType(int position) {
        Criterion criterion = (Criterion) getItem(position);
        // The ordinal ties view types to the constant order of Criterion.Type, which
        // onCreateViewHolder turns back into a constant; for example, a DATE criterion gives
        // DATE's ordinal and so gets a DateViewHolder.
        return criterion.getType().ordinal();
    }

    /**
     * The raw cast works because the holder at this position was created for the same view type,
     * so its type parameter matches the criterion's class.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bind((Criterion) getItem(position));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        // A view type beyond the constant count throws ArrayIndexOutOfBoundsException here, and
        // the default branch is reached only by a Type constant that has no case.
        switch (Criterion.Type.values()[viewType]) {
            case MEDIA_PROVIDER:
                return new MediaProviderViewHolder(parent, listener);
            case DATE:
                return new DateViewHolder(parent, listener);
            case NESTING:
                return new NestingViewHolder(parent, listener);
            case LOCATION:
                return new LocationViewHolder(parent, listener);
            default:
                throw new IllegalArgumentException("Unknown viewType: " + viewType);
        }
    }

    public static final class DateViewHolder extends ViewHolder<DateCriterion> {
        public DateViewHolder(RecyclerView parent, CriterionActionListener listener) {
            super(parent, listener);
        }

        @Override
        public final void onOptionSelected(int optionID) {
            // The criterion is the same object the adapter lists, so this assignment changes the
            // list in place; any id other than the two buttons changes nothing.
            if (optionID == R.id.option1) this.criterion.preference = DateCriterion.Preference.OLDER;
            else if (optionID == R.id.option2) this.criterion.preference = DateCriterion.Preference.NEWER;
        }

        @Override
        public final void bind(DateCriterion criterion) {
            super.bind(criterion);
            // A set preference checks exactly one button, so NEWER leaves option1 off and option2
            // on, while a null preference checks neither.
            option1.setChecked(criterion.preference == DateCriterion.Preference.OLDER);
            option1.setText(R.string.duplicates_criterion_date_label_preference_older);
            option2.setChecked(criterion.preference == DateCriterion.Preference.NEWER);
            option2.setText(R.string.duplicates_criterion_date_label_preference_newer);
        }
    }

    public static final class LocationViewHolder extends ViewHolder<LocationCriterion> {
        public LocationViewHolder(RecyclerView parent, CriterionActionListener listener) {
            super(parent, listener);
        }

        @Override
        public final void onOptionSelected(int optionID) {
            if (optionID == R.id.option1)
                this.criterion.preference = LocationCriterion.Preference.PRIMARY;
            else if (optionID == R.id.option2)
                this.criterion.preference = LocationCriterion.Preference.SECONDARY;
        }

        @Override
        public final void bind(LocationCriterion criterion) {
            super.bind(criterion);
            option1.setChecked(criterion.preference == LocationCriterion.Preference.PRIMARY);
            option1.setText(R.string.duplicates_criterion_location_label_preference_primary);
            option2.setChecked(criterion.preference == LocationCriterion.Preference.SECONDARY);
            option2.setText(R.string.duplicates_criterion_location_label_preference_secondary);
        }
    }

    public static final class NestingViewHolder extends ViewHolder<NestingCriterion> {
        public NestingViewHolder(RecyclerView parent, CriterionActionListener listener) {
            super(parent, listener);
        }

        @Override
        public final void onOptionSelected(int optionID) {
            if (optionID == R.id.option1)
                this.criterion.preference = NestingCriterion.Preference.SHALLOW;
            else if (optionID == R.id.option2)
                this.criterion.preference = NestingCriterion.Preference.DEEP;
        }

        @Override
        public final void bind(NestingCriterion criterion) {
            super.bind(criterion);
            option1.setChecked(criterion.preference == NestingCriterion.Preference.SHALLOW);
            option1.setText(R.string.duplicates_criterion_nesting_label_preference_shallow);
            option2.setChecked(criterion.preference == NestingCriterion.Preference.DEEP);
            option2.setText(R.string.duplicates_criterion_nesting_label_preference_deep);
        }
    }

    public static final class MediaProviderViewHolder extends ViewHolder<MediaProviderCriterion> {
        public MediaProviderViewHolder(RecyclerView parent, CriterionActionListener listener) {
            super(parent, listener);
        }

        @Override
        public final void onOptionSelected(int optionID) {
            if (optionID == R.id.option1)
                this.criterion.preference = MediaProviderCriterion.Preference.INDEXED;
            else if (optionID == R.id.option2)
                this.criterion.preference = MediaProviderCriterion.Preference.UNKNOWN;
        }

        @Override
        public final void bind(MediaProviderCriterion criterion) {
            super.bind(criterion);
            option1.setChecked(criterion.preference == MediaProviderCriterion.Preference.INDEXED);
            option1.setText(R.string.duplicates_criterion_mediaprovider_label_preference_indexed);
            option2.setChecked(criterion.preference == MediaProviderCriterion.Preference.UNKNOWN);
            option2.setText(R.string.duplicates_criterion_mediaprovider_label_preference_unknown);
        }
    }

    /**
     * Base for the four row kinds: it holds the bound views and the criterion shown, and the
     * subclasses give the two radio buttons their meaning.
     */
    public abstract static class ViewHolder<T extends Criterion> extends BaseViewHolder implements Bindable<T> {
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.drag_handle)
        View dragHandle;
        @BindView(R.id.label)
        TextView name;
        @BindView(R.id.option1)
        RadioButton option1;
        @BindView(R.id.option2)
        RadioButton option2;
        @BindView(R.id.option_group)
        RadioGroup optionGroup;
        /**
         * Replaced on every bind because holders are recycled across positions, so
         * onOptionSelected always writes to the criterion bound last.
         */
        public T criterion;
        public final CriterionActionListener listener;

        public ViewHolder(RecyclerView parent, CriterionActionListener listener) {
            super(R.layout.duplicates_config_adapter, parent);
            this.listener = listener;
            // This must follow super, which provides itemView; ButterKnife then fills the
            // @BindView fields from it through the ViewHolder binding class.
            ButterKnife.bind(this, itemView);
        }

        public abstract void onOptionSelected(int optionID);

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void bind(T criterion) {
            this.criterion = criterion;
            // Both listeners are replaced on each bind, so a recycled holder does not keep
            // handlers from its previous use.
            dragHandle.setOnTouchListener(new DragTouchListener(this));
            name.setText(criterion.getLabel(getContext()));
            description.setText(criterion.getDescription(getContext()));
            // This listener is attached before the subclasses call setChecked in their bind, so
            // those programmatic changes reach it too; OptionCheckedListener ignores them by
            // checking whether a button is pressed.
            optionGroup.setOnCheckedChangeListener(new OptionCheckedListener(this, criterion));
        }
    }

}
