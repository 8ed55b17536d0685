/*
 * Handles each setup update for the usage-stats screen. It shows whether usage access is granted,
 * shows the grant button only while access is missing, may post a step update when the step has no
 * result yet, and sets the don't-show-again control. Each result carries the view and a pair of
 * SetupEnvelope and StepState, and both halves of the pair must be non-null.
 */
package da;

import app.setup2.StepState;
import app.setup2.UsageStatsSetupStep;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;
import setup2.SetupEnvelope;
import setup2.SetupStep;
import ui.mvp.BasePresenter;

public final class UsageStatsStateHandler extends Lambda implements Function1 {
    public final UsageStatsPresenter presenter;

    public UsageStatsStateHandler(UsageStatsPresenter usageStatsPresenter) {
        super(1);
        this.presenter = usageStatsPresenter;
    }

    @Override
    public final Object invoke(Object o) {
        BasePresenter.Result event = (BasePresenter.Result) o;
        Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", event);
        Pair pair = (Pair) event.data;
        UsageStatsPresenter.UsageStatsView usageStatsView = (UsageStatsPresenter.UsageStatsView) event.view;
        Preconditions.checkNotNull(usageStatsView);
        Object obj = pair.getFirst();
        Preconditions.checkNotNull(obj);
        SetupEnvelope setupEnvelope = (SetupEnvelope) obj;
        Object obj2 = pair.getSecond();
        Preconditions.checkNotNull(obj2);
        StepState stepState = (StepState) obj2;
        // Access is queried again for each decision below rather than read once into a local.
        usageStatsView.setAccessGranted(this.presenter.module.hasUsageStatsAccess());
        UsageStatsSetupStep usageStatsSetupStep = this.presenter.module;
        boolean dontShowAgainEnabled = true;
        usageStatsView.setGrantButtonVisible(!usageStatsSetupStep.hasUsageStatsAccess());
        SetupStep.StepAction stepAction = stepState.result;
        boolean skippable = stepState.skippable;
        // No result and access granted posts UsageStatsResetFunction2; no result, no access,
        // already prompted and not skippable posts UsageStatsGrantFunction; every other case posts
        // nothing.
        if (stepAction == null && usageStatsSetupStep.hasUsageStatsAccess()) {
            UsageStatsPresenter.UsageStatsModuleState usageStatsModuleState = new UsageStatsPresenter.UsageStatsModuleState(UsageStatsResetFunction2.INSTANCE);
            this.presenter.setupController.postUpdate(usageStatsModuleState);
        } else if (stepState.result == null && !usageStatsSetupStep.hasUsageStatsAccess() && this.presenter.hasPrompted && !skippable) {
            UsageStatsPresenter.UsageStatsModuleState usageStatsModuleState = new UsageStatsPresenter.UsageStatsModuleState(UsageStatsGrantFunction.INSTANCE);
            this.presenter.setupController.postUpdate(usageStatsModuleState);
        }
        boolean forced = setupEnvelope.forced;
        // The control stays enabled unless the envelope is not forced and the step is not
        // skippable, e.g. forced false and skippable false disables it, while either being true
        // keeps it enabled.
        if (!forced && !skippable) {
            dontShowAgainEnabled = false;
        }
        // The checked state comes from the stored preference and is false when the key is unset.
        usageStatsView.setDontShowAgainState(dontShowAgainEnabled, usageStatsSetupStep.preferences.getBoolean("general.setup.usagestats.dontshowagain", false));
        return Unit.INSTANCE;
    }
}
