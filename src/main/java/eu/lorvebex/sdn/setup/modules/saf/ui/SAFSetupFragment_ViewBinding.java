/*
 * Binds and clears the fragment's recyclerView for ButterKnife: the constructor finds it by
 * R.id.recyclerview in the source view, and unbind nulls both target and field, throwing on a
 * second call.
 */
package eu.lorvebex.sdn.setup.modules.saf.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public final class SAFSetupFragment_ViewBinding implements Unbinder {
    public SAFSetupFragment target;

    public SAFSetupFragment_ViewBinding(SAFSetupFragment target, View source) {
        this.target = target;
        target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.recyclerview);
    }

    @Override
    public void unbind() {
        SAFSetupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}
