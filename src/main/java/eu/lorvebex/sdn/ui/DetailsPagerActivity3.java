/*
 * Hosts a tabbed ViewPager of detail pages and acts as the view side of a PagerDataPresenter. The
 * presenter pushes page data through showData, worker progress through showMessage, task results
 * through showState and a page to jump to through showError. Page selections flow back as the
 * presenter's pagerPosition. Subclasses supply the presenter and a fresh pager adapter. The views
 * are bound in onCreate, where StateHelper state is also restored, and that state is saved again
 * in onSaveInstanceState.
 */
package eu.lorvebex.sdn.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.mvp.StateHelper;
import pager.DetailsPagerAdapter;
import app.ui.BaseActivity2;
import app.ui.TypedPagerAdapter;
import app.worker.TaskResult;
import app.worker.WorkerStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import eu.lorvebex.sdn.R;

import java.util.List;

public abstract class DetailsPagerActivity3<DataT> extends BaseActivity2 implements PagerDataPresenter.PagerDataView<DataT>, ViewPager.OnPageChangeListener {

    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.working_overlay)
    WorkingOverlay workingOverlay;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabsBar;
    public final StateHelper stateHelper = new StateHelper();
    public TypedPagerAdapter<DataT> pagerAdapter;

    public abstract PagerDataPresenter getDataAdapter();

    /**
     * Hides the tab bar (8 is View.GONE) when the adapter has fewer than two pages; otherwise it
     * moves the tab indicator to position with no partial offset. It reads pagerAdapter, so
     * showData must have run first.
     */
    public static void updateTabs(DetailsPagerActivity3 activity, int position) {
        if (activity.pagerAdapter.getCount() < 2) {
            activity.tabsBar.setVisibility(8);
        } else {
            activity.tabsBar.setScrollPosition(position, 0.0F, true, true);
        }
    }

    public final Toolbar getToolbar() {
        return this.toolBar;
    }

    public abstract DetailsPagerAdapter getPagerAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_activity_detailsview2);
        ButterKnife.bind(this);
        // 0 is TabLayout.MODE_SCROLLABLE, so many tabs scroll instead of being squeezed to fit.
        this.tabsBar.setTabMode(0);
        setSupportActionBar(this.toolBar);
        this.viewPager.setId(R.id.viewpager);
        // The activity listens to its own pager, which feeds onPageSelected and
        // onPageScrollStateChanged below.
        this.viewPager.addOnPageChangeListener(this);
        this.stateHelper.restoreState(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled here; any other item goes to the base class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        FragmentManager fragmentManagerHC = getSupportFragmentManager();
        // Home first steps back through the fragment back stack and closes the activity only once
        // that stack is empty; it returns true to mark the item consumed.
        if (fragmentManagerHC.getBackStackEntryCount() > 0) {
            fragmentManagerHC.popBackStack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.stateHelper.saveState(outState);
    }

    @Override
    public final void showData(List<DataT> data) {
        // Each call takes a new adapter from the subclass and installs it before filling it, so
        // pages from an earlier call go away with the old adapter.
        this.pagerAdapter = getPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // Fills the adapter's own pageItems list in place; a null data list leaves it empty,
        // giving zero pages.
        List<DataT> dataT = this.pagerAdapter.pageItems;
        dataT.clear();
        if (data != null) {
            dataT.addAll(data);
        }
        this.pagerAdapter.notifyDataSetChanged();
        // Tabs are rebuilt from the adapter once the data is in. With autoRefresh false, later
        // adapter changes do not update the tabs by themselves.
        this.tabsBar.setupWithViewPager(this.viewPager, false);
    }

    @Override
    public final void showMessage(WorkerStatus status) {
        this.workingOverlay.setMessage(status.message);
        this.workingOverlay.setSubMessage(status.details);
        // While working, the overlay is shown, the tabs turn invisible (4) but keep their space,
        // and the toolbar's default menu group 0 is hidden. When not working, all three are
        // reversed.
        if (status.working) {
            this.workingOverlay.setVisibility(0);
            this.tabsBar.setVisibility(4);
            this.toolBar.getMenu().setGroupVisible(0, false);
            return;
        }
        this.tabsBar.setVisibility(0);
        this.workingOverlay.setVisibility(8);
        this.toolBar.getMenu().setGroupVisible(0, true);
    }

    @Override
    public final void showState(TaskResult taskResult) {
        // -1 is Snackbar.LENGTH_SHORT; the text comes from the task result, described with this
        // activity as context.
        Snackbar.make(findViewById(android.R.id.content), taskResult.describe(this), -1).show();
    }

    @Override
    public final void onPageSelected(int newPosition) {
        // Records the selected page on the presenter, so the presenter keeps the current position.
        getDataAdapter().pagerPosition = newPosition;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Forwards scroll-state changes to the adapter's current primary fragment when that
        // fragment implements the listener. This needs showData to have set pagerAdapter.
        Fragment fragment = this.pagerAdapter.currentPrimary;
        if (fragment instanceof ViewPager.OnPageChangeListener)
            ((ViewPager.OnPageChangeListener) fragment).onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void showError(int position) {
        // Jump to the page without animation, then sync the tabs a moment later
        this.viewPager.setCurrentItem(position, false);
        // updateTabs may hide the tab bar instead of scrolling it when there are fewer than two
        // pages.
        this.viewPager.postDelayed(() -> updateTabs(this, position), 100L);
    }

    @Override
    public final void showProgress() {
        // Closes the activity when the presenter calls showProgress.
        finish();
    }
}
