/*
 * Reacts to a change of the checked button in a criterion row by updating that row's criterion and
 * saving the whole criteria list. The list is taken from the adapter through the activity the
 * listener refers to. The settings' criterion list adapter turns it into a JSON string, which is
 * stored in the settings' preferences under a fixed key.
 */
package eu.lorvebex.sdn.duplicates.ui.autoselection;

import android.widget.RadioGroup;

import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;

import duplicates.DuplicatesSettings;

import java.util.ArrayList;
import java.util.List;

public final class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final AutoSelectionCriteriaAdapter.ViewHolder viewHolder;

    public OptionCheckedListener(AutoSelectionCriteriaAdapter.ViewHolder viewHolder, Criterion criterion) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only a button the user is pressing counts, so the setChecked calls made while binding a
        // row do not trigger a save.
        if (viewHolder.option1.isPressed() || viewHolder.option2.isPressed()) {
            viewHolder.onOptionSelected(checkedId);
            // Persist the adapter's current criteria list
            AutoSelectionConfigActivity activity = ((AutoSelectionConfigActivity.AdapterListener) viewHolder.listener).activity;
            AutoSelectionCriteriaPresenter presenter = activity.presenter;
            List criteria = activity.adapter.data;
            DuplicatesSettings settings = presenter.settings;
            // The whole list is serialized, so the adapter's current order and every criterion's
            // preference are written, not only the one that changed.
            String serialized = settings.criterionFactory.listAdapter.toJson(criteria);
            settings.prefs.edit().putString("duplicates.autoselection.criteria", serialized).apply();
        }
    }
}
