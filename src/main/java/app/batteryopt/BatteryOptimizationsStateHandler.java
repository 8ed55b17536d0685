/*
 * Reacts to each setup-envelope emission for the battery-optimization step. It unpacks the view
 * and a Pair of envelope and step, then updates the view's enabled and warning state from the
 * settings. It may post a step update to the setup controller, and it finally reports the granted
 * state. Which update it posts depends on the step's result, whether optimizations are enabled,
 * and the presenter's ready flag set by the click listener.
 */
package app.batteryopt;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

import setup.batteryoptimizations.BatteryOptimizationsSettings;
import setup.batteryoptimizations.BatteryOptimizationsStep;

import setup2.SetupEnvelope;
import setup2.SetupStep;

public final class BatteryOptimizationsStateHandler extends kotlin.jvm.internal.Lambda implements Function1 {
    public final BatteryOptimizationsModule outer;

    public BatteryOptimizationsStateHandler(BatteryOptimizationsModule module) {
        super(1);
        this.outer = module;
    }

    @Override
    public final Object invoke(Object obj) {
        BasePresenter.Result triple = (BasePresenter.Result) obj;
        checks.Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", triple);
        kotlin.Pair pair = (kotlin.Pair) triple.data;
        Object viewObj = triple.view;
        // A null view, pair element or step fails these checks with an exception instead of being
        // skipped.
        checks.Preconditions.checkNotNull(viewObj);
        BatteryOptimizationsModule.BatteryOptimizationsView view = (BatteryOptimizationsModule.BatteryOptimizationsView) viewObj;
        Object first = pair.getFirst();
        checks.Preconditions.checkNotNull(first);
        SetupEnvelope envelope = (SetupEnvelope) first;
        Object second = pair.getSecond();
        checks.Preconditions.checkNotNull(second);
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) second;
        BatteryOptimizationsModule outer = this.outer;
        view.setOptimizationsEnabled(outer.module.isEnabled());
        BatteryOptimizationsSettings settings = outer.module;
        boolean enabled = settings.isEnabled();
        boolean fallback = true;
        // The warning is the inverse of the enabled flag, so it shows only while optimizations are
        // off.
        view.setWarningShown(!enabled);
        SetupStep.StepAction result = step.result;
        boolean skippable = step.skippable;
        // With no result yet and optimizations on, the step gets a fresh
        // BatteryOptimizationsResult through OptimizationsShowDismissed; once a result exists,
        // neither branch posts.
        if (result == null && settings.isEnabled()) {
            BatteryOptimizationsModule.BatteryOptimizationsRequest request =
                    new BatteryOptimizationsModule.BatteryOptimizationsRequest(OptimizationsShowDismissed.INSTANCE);
            outer.setupController.postUpdate(request);
        } else if (result == null && !settings.isEnabled() && outer.ready &&
                !skippable) {
            // Reached only when there is no result, optimizations are off, ready was set by the
            // settings click, and the step is not skippable; the update clears the result and
            // passes true as the flag.
            BatteryOptimizationsModule.BatteryOptimizationsRequest request =
                    new BatteryOptimizationsModule.BatteryOptimizationsRequest(OptimizationsHideDismissed.INSTANCE);
            outer.setupController.postUpdate(request);
        }
        // Granted is true when the envelope is forced or the step is skippable; for example
        // forced=false with skippable=true gives true. The second argument is the stored
        // don't-show-again preference, which is false when absent.
        view.setGranted(envelope.forced || skippable ? fallback : false, settings.prefs.getBoolean("general.setup.batteryoptimizations.dontshowagain", false));
        return kotlin.Unit.INSTANCE;
    }
}
