/*
 * Hosts the filter manager screen: a toolbar, tabs and a view pager of filter fragments. onCreate
 * binds the presenter machinery, inflates the layout, looks up the views, attaches a
 * FilterPagerAdapter and links the tabs to the pager. getModule hands the fragment factory field
 * to fragments. The menu item checked in onOptionsItemSelected either pops the fragment back stack
 * or closes the activity.
 */
package eu.lorvebex.sdn.garbenex.ui.filter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseActivity2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import eu.lorvebex.sdn.R;

import filterpager.FilterPagerAdapter;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentFactory;
import ui.mvp.FragmentPresenterFactory;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import app.shared.ModuleProvider;

public final class FilterManagerActivity extends BaseActivity2 implements ModuleProvider, Presenter.PresenterCallback {
    public FragmentFactory<Fragment> fragmentComponentSource;
    @BindView(R.id.tablayout)

    public TabLayout mTabLayout;
    @BindView(R.id.toolbar)

    public Toolbar toolbar;
    @BindView(R.id.viewpager)

    public ViewPager viewPager;

    @Override
    public final FragmentFactory getModule() {
        FragmentFactory<Fragment> componentSource = this.fragmentComponentSource;
        return componentSource;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentComponentSourceFactory = new FragmentPresenterFactory<>(this);
        // Presenter binding precedes super.onCreate, so it runs before the superclass's creation
        // code.
        builder.bind(this);
        super.onCreate(bundle);
        setContentView(R.layout.garbenex_filtermanager_activity);
        // Must follow setContentView, because ButterKnife looks the views up in the inflated
        // layout. Called earlier, the fields would stay null.
        ButterKnife.bind(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FilterPagerAdapter pagerAdapter = new FilterPagerAdapter(this, fragmentManager, 1);
        ViewPager viewPager = this.viewPager;
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = this.mTabLayout;
        ViewPager viewPager2 = this.viewPager;
        // The tabs are linked after the adapter is set, so they are built from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager2);
        Toolbar toolbar = this.toolbar;
        setSupportActionBar(toolbar);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item whose id is not this constant is left to the superclass.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int E = fragmentManager.getBackStackEntryCount();
        // With back-stack entries, one entry is popped; with none, the activity finishes. Either
        // way, the item counts as handled.
        if (E > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
        return true;
    }
}
