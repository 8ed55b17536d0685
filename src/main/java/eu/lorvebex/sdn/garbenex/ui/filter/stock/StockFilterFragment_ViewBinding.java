/*
 * Fills and clears the fragment's two view fields. The constructor looks each view up by its ID in
 * the inflated layout. unbind nulls both fields and drops the target, so a second unbind call
 * throws IllegalStateException.
 */
package eu.lorvebex.sdn.garbenex.ui.filter.stock;

import android.view.View;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public final class StockFilterFragment_ViewBinding implements Unbinder {
   public StockFilterFragment target;

   public StockFilterFragment_ViewBinding(StockFilterFragment target, View source) {
      this.target = target;
      target.recyclerView = (SDMRecyclerView)source.findViewById(R.id.recyclerview);
      target.fastScroller = (FastScroller)source.findViewById(R.id.fastscroller);
   }

   @Override
   public final void unbind() {
      StockFilterFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.recyclerView = null;
         target.fastScroller = null;
      }
   }
}
