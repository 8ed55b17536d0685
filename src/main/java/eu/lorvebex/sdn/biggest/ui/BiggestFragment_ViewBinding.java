/*
 * Attaches the breadcrumb bar to BiggestFragment on top of the base list fragment's bindings.
 * unbind clears it first and then delegates to the base. A second unbind throws
 * IllegalStateException.
 */
package eu.lorvebex.sdn.biggest.ui;

import android.view.View;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment_ViewBinding;

public class BiggestFragment_ViewBinding extends MAWorkerPresenterListFragment_ViewBinding {
    public BiggestFragment target;

    public BiggestFragment_ViewBinding(BiggestFragment target, View source) {
        super(target, source);

        this.target = target;

        target.breadCrumbBar = (BreadCrumbBar) source.findViewById(R.id.breadcrumbbar);
    }

    @Override
    public final void unbind() {
        BiggestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.breadCrumbBar = null;

        super.unbind();
    }
}
