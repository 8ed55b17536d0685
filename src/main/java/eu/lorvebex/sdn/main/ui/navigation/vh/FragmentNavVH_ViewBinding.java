/*
 * Fills a FragmentNavVH's name, caption and icon fields with id lookups in a source view, and
 * unbind clears them again; the target field records whether the binding is still live.
 */
package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class FragmentNavVH_ViewBinding implements Unbinder {
  public FragmentNavVH target;

  public FragmentNavVH_ViewBinding(FragmentNavVH target, View source) {
    this.target = target;

    target.name = (TextView) source.findViewById(R.id.tv_navitem_name);
    target.caption = (TextView) source.findViewById(R.id.tv_navitem_info);
    target.icon = (ImageView) source.findViewById(R.id.iv_navitem_icon);
  }

  @Override
  public final void unbind() {
    FragmentNavVH target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.caption = null;
    target.icon = null;
  }
}
