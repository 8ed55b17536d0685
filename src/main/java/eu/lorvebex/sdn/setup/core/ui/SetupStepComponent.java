package eu.lorvebex.sdn.setup.core.ui;

import androidx.fragment.app.Fragment;

import app.batteryopt.BatteryOptimizationsModule;
import app.setup.mapping.SafPresenter;
import app.setup.storage.StoragePresenter;
import app.setup4.ManageStoragePresenter;
import component.InjectableComponent;
import eu.lorvebex.sdn.setup.modules.batteryoptimizations.ui.BatteryOptimizationsFragment;
import eu.lorvebex.sdn.setup.modules.kitkatissue.ui.KitKatIssueFragment;
import eu.lorvebex.sdn.setup.modules.legacy.ui.LegacyHintFragment;
import eu.lorvebex.sdn.setup.modules.managestorage.ui.ManageStorageFragment;
import eu.lorvebex.sdn.setup.modules.notification.ui.NotificationFragment;
import eu.lorvebex.sdn.setup.modules.saf.ui.SAFSetupFragment;
import eu.lorvebex.sdn.setup.modules.storage.ui.StorageFragment;
import eu.lorvebex.sdn.setup.modules.unlocker.ui.UnlockerFragment;
import notificationstep.FilesRepo;
import setup.legacyhint.LegacyHintPresenter;
import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;

/**
 * Component of one setup step screen: holds the step's presenter and hands it to the screen.
 */
@SuppressWarnings("rawtypes")
public final class SetupStepComponent implements PresenterComponent, InjectableComponent<Fragment> {
    /**
     * Raw type because the actual presenter class depends on the step. bind casts it to the type
     * the step's fragment expects.
     */
    public final BasePresenter presenter;

    public SetupStepComponent(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(Fragment step) {
        // Each listed fragment gets the presenter cast to its own type, so a presenter of another
        // type throws ClassCastException here. The checks run in this order and stop at the first
        // match. Any other fragment is left without a presenter.
        if (step instanceof LegacyHintFragment) ((LegacyHintFragment) step).presenter = (LegacyHintPresenter) presenter;
        else if (step instanceof NotificationFragment) ((NotificationFragment) step).presenter = (FilesRepo) presenter;
        else if (step instanceof BatteryOptimizationsFragment) ((BatteryOptimizationsFragment) step).presenter = (BatteryOptimizationsModule) presenter;
        else if (step instanceof StorageFragment) ((StorageFragment) step).presenter = (StoragePresenter) presenter;
        else if (step instanceof ManageStorageFragment) ((ManageStorageFragment) step).presenter = (ManageStoragePresenter) presenter;
        else if (step instanceof KitKatIssueFragment) ((KitKatIssueFragment) step).presenter = (setup4.SetupPresenter) presenter;
        else if (step instanceof SAFSetupFragment) ((SAFSetupFragment) step).presenter = (SafPresenter) presenter;
        else if (step instanceof UnlockerFragment) ((UnlockerFragment) step).presenter = (setup.SetupPresenter) presenter;
    }
}
