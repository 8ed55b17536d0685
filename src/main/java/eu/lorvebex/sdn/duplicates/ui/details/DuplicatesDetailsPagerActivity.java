/*
 * Hosts the duplicates detail pager for one clone set. onCreate wires a presenter binder to this
 * activity, then runs the base setup and sets the toolbar title. When the binder hands over a
 * presenter, onPresenterAvailable copies the "checksum" intent extra into its targetId. The
 * presenter field is what getDataAdapter gives the pager as its data source.
 */
package eu.lorvebex.sdn.duplicates.ui.details;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import duplicates.CloneSet;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.DetailsPagerActivity3;
import eu.lorvebex.sdn.ui.PagerDataPresenter;
import app.shared.ModuleProvider;
import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterHost;
import app.mvp.PresenterFactory2;
import ui.mvp.FragmentFactory;
import ui.mvp.FragmentPresenterFactory;
import pager.DetailsPagerAdapter;
import app.selection2.SelectionFilter;
import app.core.TargetBinder;

public class DuplicatesDetailsPagerActivity extends DetailsPagerActivity3<CloneSet> implements ModuleProvider, PresenterHost.PresenterCallback {
    public SelectionFilter presenter;
    public FragmentFactory<Fragment> fragmentFactory;

    @Override
    public final DetailsPagerAdapter getPagerAdapter() {
        return new DetailsPagerAdapter(this, getSupportFragmentManager(), 2);
    }

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        SelectionFilter detailsPresenter = (SelectionFilter) presenter;
        // Without extras the presenter's targetId is left untouched.
        if (getIntent().getExtras() != null) {
            detailsPresenter.targetId = getIntent().getExtras().getString("checksum");
        }
    }

    @Override
    public final PagerDataPresenter getDataAdapter() {
        return presenter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The binder is built and bound before super.onCreate, so the injector, state helper and
        // both factories are configured before the base activity runs its own setup.
        PresenterBinder.Builder pb = new PresenterBinder.Builder<>();
        pb.injector(new TargetBinder(this));
        pb.saveState(stateHelper);
        pb.presenterFactory = new PresenterFactory2<>(this);
        pb.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        pb.bind(this);
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the activity has no action bar, so this line
        // expects the base setup to have installed one.
        getSupportActionBar().setTitle(R.string.navigation_label_duplicates);
    }

    @Override
    public final FragmentFactory getModule() {
        return fragmentFactory;
    }
}
