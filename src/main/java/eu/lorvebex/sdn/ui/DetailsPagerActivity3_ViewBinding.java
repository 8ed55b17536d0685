/*
 * Fills DetailsPagerActivity3's four view fields by looking up each id in the given source view,
 * and nulls them again on unbind.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import eu.lorvebex.sdn.R;

public class DetailsPagerActivity3_ViewBinding implements Unbinder {
    public DetailsPagerActivity3 target;

    public DetailsPagerActivity3_ViewBinding(DetailsPagerActivity3 target, View source) {
        this.target = target;

        // Each lookup is cast to the field's type; an id that is absent from the layout leaves its
        // field null.
        target.viewPager = (ViewPager) source.findViewById(R.id.viewpager);
        target.tabsBar = (TabLayout) source.findViewById(R.id.tablayout);
        target.toolBar = (Toolbar) source.findViewById(R.id.toolbar);
        target.workingOverlay = (WorkingOverlay) source.findViewById(R.id.working_overlay);
    }

    @Override
    public final void unbind() {
        // Unbind works once: it drops its own target reference before clearing the activity's view
        // fields, so a second call finds null and throws.
        DetailsPagerActivity3 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.viewPager = null;
            target.tabsBar = null;
            target.toolBar = null;
            target.workingOverlay = null;
        }
    }
}
