/*
 * Connects the ViewHolder's five view fields to child views of a row, found by id, and clears them
 * all again in unbind. The constructor must run first and unbind may run only once.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.wefika.flowlayout.FlowLayout;

import eu.lorvebex.sdn.R;

public class ExclusionManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ExclusionManagerAdapter.ViewHolder target;

  public ExclusionManagerAdapter$ViewHolder_ViewBinding(ExclusionManagerAdapter.ViewHolder target,
      View source) {
    // The target is kept so that unbind can later null the same holder's fields.
    this.target = target;

    target.name = (TextView) source.findViewById(R.id.exclude_name);
    target.tags = (FlowLayout) source.findViewById(R.id.exclude_tagbox);
    target.lockBox = source.findViewById(R.id.lockbox);
    target.defaultBox = source.findViewById(R.id.defaultbox);
    target.regexBox = source.findViewById(R.id.regex);
  }

  @Override
  public final void unbind() {
    ExclusionManagerAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.tags = null;
    target.lockBox = null;
    target.defaultBox = null;
    target.regexBox = null;
  }
}
