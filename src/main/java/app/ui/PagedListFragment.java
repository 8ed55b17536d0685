/*
 * List fragment that also listens to a ViewPager so it can end any action mode when the pager's
 * scroll state changes, and again when its view is destroyed. Page selection and scroll offsets
 * are ignored.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import app.selection.AppListAdapter;
import app.selection.DataAdapter;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenterListFragment;

public abstract class PagedListFragment<AdapterT extends DataAdapter & AppListAdapter> extends WorkerPresenterListFragment<AdapterT> implements ViewPager.OnPageChangeListener {

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Runs on every scroll state change, with no check that an action mode is active.
        finishActionMode();
    }

    @Override
    public final void onDestroyView() {
        if (isActionModeActive()) {
            finishActionMode();
        }
        super.onDestroyView();
    }

}
