package eu.lorvebex.sdn.setup.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.apps.IpcFunnel;
import app.batteryopt.BatteryOptimizationsModule;
import app.setup.mapping.SafPresenter;
import app.setup.module.StorageModule;
import app.setup.step.NotificationSetupModule;
import app.setup.storage.StoragePresenter;
import app.setup2.UsageStatsSetupStep;
import app.setup3.AccessibilitySetupProvider;
import app.setup4.ManageStoragePresenter;
import component.InjectableComponent;
import da.UsageStatsPresenter;
import eu.lorvebex.sdn.setup.modules.acs.ui.ACSSetupFragment;
import eu.lorvebex.sdn.setup.modules.batteryoptimizations.ui.BatteryOptimizationsFragment;
import eu.lorvebex.sdn.setup.modules.intro.ui.IntroFragment;
import eu.lorvebex.sdn.setup.modules.kitkatissue.ui.KitKatIssueFragment;
import eu.lorvebex.sdn.setup.modules.legacy.ui.LegacyHintFragment;
import eu.lorvebex.sdn.setup.modules.managestorage.ui.ManageStorageFragment;
import eu.lorvebex.sdn.setup.modules.notification.ui.NotificationFragment;
import eu.lorvebex.sdn.setup.modules.saf.ui.SAFSetupFragment;
import eu.lorvebex.sdn.setup.modules.storage.ui.StorageFragment;
import eu.lorvebex.sdn.setup.modules.unlocker.ui.UnlockerFragment;
import eu.lorvebex.sdn.setup.modules.usagestats.ui.UsageStatsComponent;
import eu.lorvebex.sdn.setup.modules.usagestats.ui.UsageStatsFragment;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;
import legacymodule.LegacyModule;
import notificationstep.FilesRepo;
import onboarding.SetupPresenter;
import saf.SafSetupModule;
import setup.acs.ui.ACSSetupComponent;
import setup.acs.ui.ACSSetupPresenter;
import setup.batteryoptimizations.BatteryOptimizationsSettings;
import setup.kitkat.KitKatIssueStepProvider;
import setup.legacyhint.LegacyHintPresenter;
import setup.managestorage.ManageStorageModule;
import setup2.SetupController;
import setup2.SetupStep;
import setup2.StepGroup;
import setup3.SetupObservable;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * The setup screen's component: hands the screen its presenter, and builds the presenter of each
 * step screen shown in it, with that step's module from the controller.
 */
public final class SetupComponent implements PresenterComponent<SetupPresenter, SetupComponent>, InjectableComponent<SetupActivity>, FragmentFactory<Fragment> {
    public final Context context;
    public final SetupController controller;
    public final SafUriMapper safUriMapper;
    public final IpcFunnel ipcFunnel;
    public final SetupPresenter presenter;

    /**
     * The context, URI mapper and IPC funnel are kept only for the step presenters built in
     * create.
     */
    public SetupComponent(Context context, SetupController controller, SafUriMapper safUriMapper, IpcFunnel ipcFunnel) {
        this.context = context;
        this.controller = controller;
        this.safUriMapper = safUriMapper;
        this.ipcFunnel = ipcFunnel;
        // Built once, and shared by the activity and getPresenter.
        this.presenter = new SetupPresenter(controller);
    }

    @Override
    public SetupPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(SetupActivity activity) {
        activity.setPresenter(presenter);
        // The activity asks this component for each step screen's component.
        activity.setFragmentComponentSource(this);
    }

    /**
     * The controller's module of the given step type.
     */
    public StepGroup module(SetupStep.StepType type) {
        // Returns the first group of the type; if the controller has none, throws
        // IllegalStateException instead of returning null.
        for (StepGroup group : controller.stepsLazy.getValue()) {
            if (group.getType() == type) return group;
        }
        throw new IllegalStateException("No setup module for " + type);
    }

    /**
     * Each call builds a fresh presenter. The casts assume the controller's group of each type is
     * of that class, or they throw ClassCastException.
     */
    @Override
    public PresenterComponent<?, ?> create(Fragment step) {
        if (step instanceof ACSSetupFragment) {
            return new ACSSetupComponent(new ACSSetupPresenter(controller, (AccessibilitySetupProvider) module(SetupStep.StepType.ACS)));
        }
        // The intro needs no module, only the controller.
        if (step instanceof IntroFragment) return new SetupStepComponent(new SetupObservable(controller));
        if (step instanceof LegacyHintFragment) {
            return new SetupStepComponent(new LegacyHintPresenter(controller, (LegacyModule) module(SetupStep.StepType.LEGACY_HINT)));
        }
        if (step instanceof NotificationFragment) {
            return new SetupStepComponent(new FilesRepo(controller, (NotificationSetupModule) module(SetupStep.StepType.NOTIFICATION)));
        }
        if (step instanceof BatteryOptimizationsFragment) {
            return new SetupStepComponent(new BatteryOptimizationsModule(controller, (BatteryOptimizationsSettings) module(SetupStep.StepType.BATTERY_OPTIMIZATIONS)));
        }
        if (step instanceof StorageFragment) {
            return new SetupStepComponent(new StoragePresenter(controller, (StorageModule) module(SetupStep.StepType.READ_WRITE_STORAGE)));
        }
        if (step instanceof ManageStorageFragment) {
            return new SetupStepComponent(new ManageStoragePresenter(context, controller, (ManageStorageModule) module(SetupStep.StepType.MANAGE_STORAGE)));
        }
        if (step instanceof KitKatIssueFragment) {
            // Fully qualified, since the simple name SetupPresenter here means the imported
            // onboarding.SetupPresenter.
            return new SetupStepComponent(new setup4.SetupPresenter(controller, (KitKatIssueStepProvider) module(SetupStep.StepType.KITKATISSUE)));
        }
        if (step instanceof SAFSetupFragment) {
            // The storage access step also needs the URI mapper, content resolver and IPC funnel
            // held by this component.
            return new SetupStepComponent(new SafPresenter(context, safUriMapper, context.getContentResolver(), ipcFunnel, controller, (SafSetupModule) module(SetupStep.StepType.SAF)));
        }
        if (step instanceof UsageStatsFragment) {
            return new UsageStatsComponent(new UsageStatsPresenter(controller, (UsageStatsSetupStep) module(SetupStep.StepType.USAGE_STATS)));
        }
        // Needs no module, only context and controller, and is qualified for the same name clash.
        if (step instanceof UnlockerFragment) return new SetupStepComponent(new setup.SetupPresenter(context, controller));
        // Any fragment not listed above throws IllegalArgumentException.
        throw new IllegalArgumentException("No setup step screen: " + step);
    }
}
