package eu.lorvebex.sdn.appcontrol.ui.details;

import androidx.fragment.app.Fragment;

import app.control.details.DetailsCallbackFactory;
import app.core.AlertBuilder;
import app.core.RootManager;
import app.details.cards.DetailsPresenter;
import app.details.cards.DetailsPresenterFactory;
import app.di.ExperimentalSettings;

import component.InjectableComponent;

import dagger.internal.InstanceFactory;

import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerComponent;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;
import eu.lorvebex.sdn.appcontrol.ui.details.main.MainDetailsComponent;
import eu.lorvebex.sdn.appcontrol.ui.details.main.MainDetailsFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerComponent;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerPresenter;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import javax.inject.Provider;

import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

import upgrade.UpgradeControl;

/**
 * The details screen's component: the activity's presenter, and the components of the fragments
 * it hosts, each with the activity as the source of the target app.
 */
public final class AppObjectComponent implements PresenterComponent<AppObjectPresenter, AppObjectComponent>, InjectableComponent<AppObjectActivity>, FragmentFactory<Fragment> {
    public final AppObjectPresenter presenter;
    public final Provider<SDMServiceControl> serviceControl;
    public final Provider<UpgradeControl> upgradeControl;
    public final AppObjectModule_ProvideActivityFactory targetInfos;
    public final DetailsPresenterFactory detailsPresenterFactory;
    public final DetailsCallbackFactory receiverPresenterFactory;

    public AppObjectComponent(AppObjectActivity activity, Provider<SDMServiceControl> serviceControl, Provider<RootManager> rootManager, Provider<UpgradeControl> upgradeControl, Provider<ExperimentalSettings> experimental, Provider<AlertBuilder> intentTool) {
        this.serviceControl = serviceControl;
        this.upgradeControl = upgradeControl;
        // One targetInfos factory, wrapping this activity, feeds the activity's presenter and
        // every fragment presenter, so all of them see the same target app.
        this.targetInfos = new AppObjectModule_ProvideActivityFactory(new AppObjectModule(), (InstanceFactory) InstanceFactory.create(activity));
        // Built once per component, so getPresenter always returns this same instance.
        this.presenter = (AppObjectPresenter) new AppObjectPresenter_Factory(serviceControl, targetInfos).get();
        // rootManager and experimental reach only the fragment presenters, not the activity's own.
        this.detailsPresenterFactory = new DetailsPresenterFactory(serviceControl, intentTool, rootManager, targetInfos, experimental, upgradeControl);
        this.receiverPresenterFactory = new DetailsCallbackFactory(serviceControl, targetInfos, rootManager, upgradeControl);
    }

    @Override
    public AppObjectPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(AppObjectActivity activity) {
        // Makes this component the activity's fragment injector, the source of the create() calls
        // below.
        activity.fragmentInjector = this;
    }

    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        if (fragment instanceof MainDetailsFragment) {
            return new MainDetailsComponent((DetailsPresenter) detailsPresenterFactory.get());
        } else if (fragment instanceof ReceiverManagerFragment) {
            return new ReceiverManagerComponent((ReceiverManagerPresenter) receiverPresenterFactory.get());
        } else if (fragment instanceof ActivityManagerFragment) {
            // Each call builds a new activity manager presenter.
            return new ActivityManagerComponent(new ActivityManagerPresenter(serviceControl.get(), (TargetInfos.HasTargetInfos) targetInfos.get(), upgradeControl.get()));
        }
        // Any other fragment type throws, so a fragment hosted here needs its own branch.
        throw new IllegalArgumentException("No component for " + fragment);
    }
}
