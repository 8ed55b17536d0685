/*
 * Fills the list fragment's intro view, recycler view and fast scroller from the inflated layout,
 * on top of the parent fragment's bindings, and clears them again in unbind.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public class AbstractWorkerUIListFragment_ViewBinding extends AbstractWorkerUIFragment_ViewBinding {
  public AbstractWorkerUIListFragment target;

  public AbstractWorkerUIListFragment_ViewBinding(AbstractWorkerUIListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.toolIntroView = (ToolIntroView) source.findViewById(R.id.toolintro);
    target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.recyclerview);
    target.fastScroller = (FastScroller) source.findViewById(R.id.fastscroller);
  }

  @Override
  public final void unbind() {
    AbstractWorkerUIListFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolIntroView = null;
    target.recyclerView = null;
    target.fastScroller = null;

    // This class's own fields are cleared before the parent bindings are released.
    super.unbind();
  }
}
