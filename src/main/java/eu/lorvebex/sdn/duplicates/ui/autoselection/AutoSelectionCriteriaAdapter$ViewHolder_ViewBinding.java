/*
 * Connects the views of one inflated criterion row to the fields of an
 * AutoSelectionCriteriaAdapter.ViewHolder, and later disconnects them; the constructor looks each
 * view up by id in the source view, and unbind clears the same six fields.
 */
package eu.lorvebex.sdn.duplicates.ui.autoselection;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class AutoSelectionCriteriaAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AutoSelectionCriteriaAdapter.ViewHolder target;

  public AutoSelectionCriteriaAdapter$ViewHolder_ViewBinding(AutoSelectionCriteriaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.dragHandle = source.findViewById(R.id.drag_handle);
    // These casts throw ClassCastException if the layout gives an id a view of another type, while
    // an id missing from the layout leaves its field null.
    target.name = (TextView) source.findViewById(R.id.label);
    target.description = (TextView) source.findViewById(R.id.description);
    target.optionGroup = (RadioGroup) source.findViewById(R.id.option_group);
    target.option1 = (RadioButton) source.findViewById(R.id.option1);
    target.option2 = (RadioButton) source.findViewById(R.id.option2);
  }

  @Override
  public final void unbind() {
    AutoSelectionCriteriaAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragHandle = null;
    target.name = null;
    target.description = null;
    target.optionGroup = null;
    target.option1 = null;
    target.option2 = null;
  }
}
