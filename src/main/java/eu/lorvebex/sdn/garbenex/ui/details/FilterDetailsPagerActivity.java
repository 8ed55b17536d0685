/*
 * Shows filter details in a pager. onCreate wires a presenter binder to this activity before the
 * superclass runs, then sets the action bar title. When the binder reports a presenter,
 * onPresenterAvailable seeds its query from the launching intent. The superclass gets its pager
 * from getPagerAdapter and its data source from getDataAdapter, which returns the presenter field,
 * while getModule hands the fragment factory field to fragments.
 */
package eu.lorvebex.sdn.garbenex.ui.details;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.TargetBinder;

import pager.DetailsPagerAdapter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.ui.DetailsPagerActivity3;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import garbenex.filter2.FilterSelectionAdapter;

import ui.mvp.FragmentFactory;
import ui.mvp.FragmentPresenterFactory;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;

import app.shared.ModuleProvider;

public class FilterDetailsPagerActivity extends DetailsPagerActivity3<Filter> implements ModuleProvider, PresenterHost.PresenterCallback {
    public static final int INITIAL_PAGE;
    public FilterSelectionAdapter presenter;
    public FragmentFactory<Fragment> fragmentComponentSource;

    static {
        INITIAL_PAGE = 0;
    }

    @Override
    public final FragmentFactory getModule() {
        return this.fragmentComponentSource;
    }

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        // The cast assumes the binder delivers a FilterSelectionAdapter, and any other presenter
        // type throws ClassCastException.
        FilterSelectionAdapter filterPresenter = (FilterSelectionAdapter) presenter;
        // Without extras the query keeps its current value. With extras but no details.initial
        // key, getString yields null and the query becomes null.
        if (getIntent().getExtras() != null) {
            filterPresenter.query = getIntent().getExtras().getString("details.initial");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new TargetBinder<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentComponentSourceFactory = new FragmentPresenterFactory<>(this);
        // Binding happens before super.onCreate, so the injection set up above runs ahead of the
        // superclass's creation code.
        builder.bind(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.navigation_label_garbenex);
    }

    @Override
    public final DetailsPagerAdapter getPagerAdapter() {
        return new DetailsPagerAdapter(this, getSupportFragmentManager(), 3);
    }

    @Override
    public final PagerDataPresenter getDataAdapter() {
        return this.presenter;
    }
}
