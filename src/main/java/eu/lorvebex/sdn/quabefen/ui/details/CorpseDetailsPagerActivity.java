/*
 * Shows a pager of Corpse details. Before the superclass onCreate runs, it configures a
 * PresenterBinder builder with injection, state saving, presenter and fragment-presenter
 * factories, and itself as the presenter callback. When a presenter arrives, the callback hands it
 * the initial item from the launching intent's extras under "details.initial". The presenter field
 * then serves as the pager's data source, and fragmentFactory is returned as the provided module.
 */
package eu.lorvebex.sdn.quabefen.ui.details;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.quabefen.settings.Corpse;

import corpsedetails.CorpseDetailsPresenter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.DetailsPagerActivity3;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import ui.mvp.FragmentPresenterFactory;
import ui.mvp.FragmentFactory;

import app.shared.ModuleProvider;

import app.mvp.PresenterFactory2;
import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterHost;

import pager.DetailsPagerAdapter;

import app.core.TargetBinder;

public class CorpseDetailsPagerActivity extends DetailsPagerActivity3<Corpse>
        implements ModuleProvider, PresenterHost.PresenterCallback {
    public CorpseDetailsPresenter presenter;

    public FragmentFactory<Fragment> fragmentFactory;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.injector(new TargetBinder(this));
        builder.saveState(stateHelper);
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.setPresenterCallback(this);
        // The builder is fully configured before super.onCreate; the title is set only after it
        // has run.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.navigation_label_quabefen);
    }

    @Override
    public void onPresenterAvailable(Presenter presenter) {
        // Throws ClassCastException if a presenter of another type is delivered.
        CorpseDetailsPresenter typedPresenter = (CorpseDetailsPresenter) presenter;
        // Without extras, initialFile is left as the presenter already had it.
        if (getIntent().getExtras() != null) {
            typedPresenter.initialFile = getIntent().getExtras().getParcelable("details.initial");
        }
    }

    @Override
    public PagerDataPresenter getDataAdapter() {
        return presenter;
    }

    @Override
    public DetailsPagerAdapter getPagerAdapter() {
        // A new adapter is created on every call, with 1 as its last argument.
        return new DetailsPagerAdapter(this, getSupportFragmentManager(), 1);
    }

    @Override
    public FragmentFactory<Fragment> getModule() {
        return fragmentFactory;
    }
}
