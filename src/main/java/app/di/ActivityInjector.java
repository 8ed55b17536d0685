package app.di;

import android.app.Activity;

import app.recorder.StorageHelper;
import donation.settings.DonationPresenter;
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectActivity;
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectComponent;
import eu.lorvebex.sdn.duplicates.ui.autoselection.AutoSelectionConfigActivity;
import eu.lorvebex.sdn.duplicates.ui.autoselection.AutoSelectionConfigComponent;
import eu.lorvebex.sdn.duplicates.ui.details.DuplicatesDetailsPagerActivity;
import eu.lorvebex.sdn.duplicates.ui.details.DuplicatesDetailsPagerComponent;
import eu.lorvebex.sdn.garbenex.ui.details.FilterDetailsPagerActivity;
import eu.lorvebex.sdn.garbenex.ui.details.FilterDetailsPagerComponent;
import eu.lorvebex.sdn.garbenex.ui.filter.FilterManagerActivity;
import eu.lorvebex.sdn.garbenex.ui.filter.FilterManagerComponent;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerActivity;
import eu.lorvebex.sdn.garriren.ui.details.GarriRenDetailsPagerComponent;
import eu.lorvebex.sdn.main.ui.settings.SettingsActivity;
import eu.lorvebex.sdn.main.ui.settings.SettingsComponent;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeComponent;
import eu.lorvebex.sdn.quabefen.ui.details.CorpseDetailsPagerActivity;
import eu.lorvebex.sdn.quabefen.ui.details.CorpseDetailsPagerComponent;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;
import eu.lorvebex.sdn.setup.core.ui.SetupComponent;
import eu.lorvebex.sdn.tools.debug.recording.ui.RecorderActivity;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * Builds the components of the activities that have no host of their own (the application hands
 * it to them through app.shared.ModuleProvider); some also build their pages' components.
 */
public final class ActivityInjector implements FragmentFactory<Activity> {
    public final AppComponent graph;

    public ActivityInjector(AppComponent graph) {
        this.graph = graph;
    }

    @Override
    public PresenterComponent<?, ?> create(Activity activity) {
        // instanceof checks, so a subclass gets the component of its first matching parent; the
        // order only matters between related classes.
        AppComponent g = graph;
        if (activity instanceof AppObjectActivity) {
            // AppObjectComponent gets the providers themselves, so nothing is fetched here; every
            // other component gets values fetched on this call.
            return new AppObjectComponent((AppObjectActivity) activity, g.serviceControlProvider, g.toolSettingsProvider,
                    g.upgradeControlProvider, g.experimentalSettingsProvider, g.alertBuilderProvider);
        } else if (activity instanceof GarriRenDetailsPagerActivity) {
            return new GarriRenDetailsPagerComponent(g.serviceControlProvider.get(), g.exclusionManagerProvider.get(),
                    g.accServiceControllerProvider.get(), g.toolSettingsProvider.get(), g.upgradeControlProvider.get());
        } else if (activity instanceof FilterManagerActivity) {
            return new FilterManagerComponent(g.filterManagerProvider.get(), g.toolSettingsProvider.get());
        } else if (activity instanceof FilterDetailsPagerActivity) {
            return new FilterDetailsPagerComponent(g.serviceControlProvider.get(), g.exclusionManagerProvider.get());
        } else if (activity instanceof CorpseDetailsPagerActivity) {
            return new CorpseDetailsPagerComponent(g.serviceControlProvider.get(), g.exclusionManagerProvider.get());
        } else if (activity instanceof DuplicatesDetailsPagerActivity) {
            return new DuplicatesDetailsPagerComponent(g.serviceControlProvider.get(), g.exclusionManagerProvider.get());
        } else if (activity instanceof AutoSelectionConfigActivity) {
            return new AutoSelectionConfigComponent(g.duplicatesSettingsProvider.get());
        } else if (activity instanceof SetupActivity) {
            // Setup and upgrade get the graph's context, not the activity.
            return new SetupComponent(g.context, g.setupControllerProvider.get(), g.safUriMapperProvider.get(),
                    g.packageSourceProvider.get());
        } else if (activity instanceof SettingsActivity) {
            // A new DonationPresenter for every settings activity.
            return new SettingsComponent(new DonationPresenter(g.iapRepositoryProvider.get()));
        } else if (activity instanceof UpgradeActivity) {
            return new UpgradeComponent(g.context, g.globalPreferences(), g.upgradeControlProvider.get());
        } else if (activity instanceof RecorderActivity) {
            // A new StorageHelper on each create.
            return new StorageHelper.Component(new StorageHelper(g.context));
        }
        // Any activity not listed above fails here; one that needs a component must get its own
        // branch.
        throw new IllegalArgumentException("No component for " + activity.getClass().getName());
    }
}
