/*
 * Wires a ChartFragment to its layout. The constructor looks up the toolbar, the coordinator
 * layout, the app bar, the loading and chart containers and the PieChart by id in the given root
 * view, and stores them in the fragment's fields. unbind() sets those same fields back to null, so
 * the fragment no longer holds the views.
 */
package eu.lorvebex.sdn.statistics.ui.charts;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;

import eu.lorvebex.sdn.R;

public final class ChartFragment_ViewBinding implements Unbinder {
    public ChartFragment target;

    public ChartFragment_ViewBinding(ChartFragment target, View source) {
        this.target = target;

        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.coordinatorLayout = (CoordinatorLayout) source.findViewById(R.id.coordinatorlayout);
        target.appBarLayout = (AppBarLayout) source.findViewById(R.id.appbarlayout);
        target.loadingLayout = source.findViewById(R.id.loadinglayout);
        target.chartLayout = source.findViewById(R.id.chartlayout);
        target.chart = (PieChart) source.findViewById(R.id.chart);
    }

    @Override
    public final void unbind() {
        ChartFragment target = this.target;
        // The binding can be cleared only once: target is nulled before the fields, so a second
        // unbind() fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.loadingLayout = null;
        target.chartLayout = null;
        target.chart = null;
    }
}
