/*
 * Shows the module's app-junk entries in a details pager and titles the screen with the module's
 * label. Creation first wires a presenter binder to this activity and then lets the base activity
 * build itself. When the presenter is delivered, the optional initial-page extra from the
 * launching intent is handed to it. The data adapter and the module are taken from the presenter
 * and fragmentFactory fields, which nothing in this class assigns.
 */
package eu.lorvebex.sdn.garriren.ui.details;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.DetailsPagerActivity3;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import ui.mvp.FragmentFactory;
import ui.mvp.FragmentPresenterFactory;

import app.cleaner.AppJunk;

import app.core.TargetBinder;

import app.shared.ModuleProvider;

import pager.DetailsPagerAdapter;
import detailspager.AppCleanerDetailsPresenter;

public class GarriRenDetailsPagerActivity extends DetailsPagerActivity3<AppJunk> implements ModuleProvider, PresenterHost.PresenterCallback {

    public AppCleanerDetailsPresenter presenter;
    public FragmentFactory<Fragment> fragmentFactory;
    public static final int INITIAL_PAGE = 0;

    /**
     * The extra is copied only when the intent carries an extras bundle. If the bundle lacks the
     * key, initialPage becomes null.
     */
    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        AppCleanerDetailsPresenter detailsPresenter = (AppCleanerDetailsPresenter) presenter;
        if (getIntent().getExtras() != null) {
            detailsPresenter.initialPage = getIntent().getExtras().getString("details.initial");
        }
    }

    @Override
    public final PagerDataPresenter getDataAdapter() {
        return presenter;
    }

    @Override
    public final DetailsPagerAdapter getPagerAdapter() {
        // Builds a fresh adapter on each call, with this activity, its fragment manager and a
        // fixed 0 as arguments.
        return new DetailsPagerAdapter(this, getSupportFragmentManager(), 0);
    }

    @Override
    public final FragmentFactory getModule() {
        return fragmentFactory;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The binder is configured and attached before super.onCreate, so it is already in place
        // while the base activity creates itself. The title is set afterwards, on the action bar
        // that exists once that creation has run.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new TargetBinder<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.factory = new FragmentPresenterFactory<>(this);
        builder.attach(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.navigation_label_garriren);
    }
}
