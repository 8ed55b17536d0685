package eu.lorvebex.sdn.garbenex.ui.filter.user;

import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.ToolIntroView;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

/**
 * Binds the user filter list's views onto the fragment's fields.
 */
public final class UserFilterFragment_ViewBinding implements Unbinder {
    public UserFilterFragment target;

    /**
     * A view missing from source leaves its field null. A view of another class throws
     * ClassCastException.
     */
    public UserFilterFragment_ViewBinding(UserFilterFragment target, View source) {
        this.target = target;

        target.fastScroller = (FastScroller) source.findViewById(R.id.fastscroller);
        target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.recyclerview);
        target.toolIntroView = (ToolIntroView) source.findViewById(R.id.toolintro);
    }

    /**
     * Unbinding only drops the target, and the fragment's view fields keep their views. A second
     * unbind throws.
     */
    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
    }
}
