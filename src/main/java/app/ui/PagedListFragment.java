package app.ui;

import androidx.viewpager.widget.ViewPager;

import app.selection.AppListAdapter;
import app.selection.DataAdapter;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenterListFragment;

public abstract class PagedListFragment<AdapterT extends DataAdapter & AppListAdapter> extends WorkerPresenterListFragment<AdapterT> implements ViewPager.i_2 {

    @Override
    public final void m0(int state) {
    }

    @Override
    public final void p2(float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void c0(int position) {
        // Any page change ends the active action mode, so a selection never carries over to
        // another page.
        finishActionMode();
    }

    @Override
    public final void e3() {
        // Closes an open action mode before the superclass teardown runs.
        if (isActionModeActive()) {
            finishActionMode();
        }
        super.e3();
    }

}
