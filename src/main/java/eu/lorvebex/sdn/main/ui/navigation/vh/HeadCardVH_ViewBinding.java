/*
 * Looks up each HeadCardVH view by id in a source view and stores it on the holder; unbind nulls
 * the same seven fields and the target reference, which marks the binding as cleared.
 */
package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class HeadCardVH_ViewBinding implements Unbinder {
  public HeadCardVH target;

  public HeadCardVH_ViewBinding(HeadCardVH target, View source) {
    this.target = target;

    target.title = (TextView) source.findViewById(R.id.head_title);
    target.subtitle = (TextView) source.findViewById(R.id.head_subtitle);
    // The banner fields are plain View, so no cast is needed; an id absent from the layout leaves
    // its field null rather than failing.
    target.bannerGoPro = source.findViewById(R.id.goprobanner);
    target.bannerUpdate = source.findViewById(R.id.updatebanner);
    target.bannerShare = source.findViewById(R.id.sharebanner);
    target.bannerDonate = source.findViewById(R.id.donatebanner);
    target.donaterIcon = (ImageView) source.findViewById(R.id.donater_icon);
  }

  @Override
  public final void unbind() {
    HeadCardVH target = this.target;
    // Once target is null, a repeated unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.bannerGoPro = null;
    target.bannerUpdate = null;
    target.bannerShare = null;
    target.bannerDonate = null;
    target.donaterIcon = null;
  }
}
