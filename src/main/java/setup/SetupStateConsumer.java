package setup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.setup.UnlockerStep;
import app.setup.UnlockerStepFactory;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import setup2.SetupController;
import setup2.SetupStep;
import ui.mvp.BasePresenter;

/**
 * Shows the installed unlocker version beside the required one, and records the unlocker step's
 * result once the installed version is new enough.
 */
public final class SetupStateConsumer extends Lambda implements Function1 {
    public final SetupPresenter presenter;

    public SetupStateConsumer(SetupPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object object) {
        BasePresenter.Result result = (BasePresenter.Result) object;
        UnlockerStep step = (UnlockerStep) ((Pair) result.data).getSecond();
        SetupPresenter.SetupCallback view = (SetupPresenter.SetupCallback) result.view;
        PackageInfo unlocker;
        try {
            unlocker = presenter.context.getPackageManager().getPackageInfo(UnlockerStepFactory.UNLOCKER_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: shown as "-", and the requirement is never met.
            unlocker = null;
        }
        // Compares the installed versionCode with the step's required code; equal counts as met.
        boolean met = unlocker != null && unlocker.versionCode >= step.requiredCode;
        view.onRequirementChanged(unlocker != null ? unlocker.versionName : "-", step.requiredLabel, met);
        // Posted only while the step has no result, so checks after that post nothing more.
        if (met && step.result == null) {
            presenter.setupController.postUpdate(new SetupController.StepUpdate<>(SetupStep.StepType.UNLOCKER, RequiredLabelMapper.INSTANCE));
        }
        return Unit.INSTANCE;
    }
}
