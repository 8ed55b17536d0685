/*
 * Applies each setup stream emission to the attached accessibility setup view. It unpacks the
 * result's view and a Pair of SetupEnvelope and AccessibilitySetupStep. It then pushes the
 * module's enabled state to the view, posts at most one step update to the setup controller, and
 * finally sets the setup state shown by the view.
 */
package setup.acs.ui;

import app.setup3.AccessibilitySetupStep;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.Pair;
import ui.mvp.BasePresenter;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;
import setup2.SetupEnvelope;

public final class ACSSetupUpdateFunction extends Lambda implements Function1 {
    public final ACSSetupPresenter presenter;

    public ACSSetupUpdateFunction(ACSSetupPresenter aCSSetupPresenter) {
        super(1);
        this.presenter = aCSSetupPresenter;
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        BasePresenter.Result viewData = (BasePresenter.Result) value;
        // A null result, view or pair entry fails these checks before any view method runs, so the
        // view never receives a partial update.
        Preconditions.checkParameterNotNull("<name for destructuring parameter 0>", viewData);
        Pair pair2 = (Pair) viewData.data;
        Object viewObject = viewData.view;
        Preconditions.checkNotNull(viewObject);
        ACSSetupPresenter.ACSSetupView aCSSetupView = (ACSSetupPresenter.ACSSetupView) viewObject;
        Object envelopeObject = pair2.getFirst();
        Preconditions.checkNotNull(envelopeObject);
        SetupEnvelope setupEnvelope = (SetupEnvelope) envelopeObject;
        Object stepObject = pair2.getSecond();
        Preconditions.checkNotNull(stepObject);
        AccessibilitySetupStep accessibilitySetupStep = (AccessibilitySetupStep) stepObject;
        // isAccessibilityEnabled is called again for each use, so each view call and branch reads
        // the service state at that moment.
        aCSSetupView.setModuleEnabled(this.presenter.module.isAccessibilityEnabled());
        aCSSetupView.setRequiresSetup(!this.presenter.module.isAccessibilityEnabled());
        // Without a result yet: reset once the service is on, or mark as done after a dismissed prompt
        if (accessibilitySetupStep.result == null && this.presenter.module.isAccessibilityEnabled()) {
            // Worked cases: result null and service on posts the reset-once update. Result null,
            // service off, dismissed true and skippable false posts the set-once update. A
            // non-null result posts nothing.
            this.presenter.setupController.postUpdate(new ACSSetupPresenter.ACSModuleState(AcsStateResetOnceFunction.INSTANCE));
        } else if (accessibilitySetupStep.result == null && !this.presenter.module.isAccessibilityEnabled() && this.presenter.dismissed && !accessibilitySetupStep.skippable) {
            this.presenter.setupController.postUpdate(new ACSSetupPresenter.ACSModuleState(AcsStateSetOnceFunction.INSTANCE));
        }
        // The first flag is true when the envelope is forced or the step is skippable. The second
        // is the stored don't-show-again preference, which is false if it was never written.
        aCSSetupView.setSetupState(setupEnvelope.forced || accessibilitySetupStep.skippable, this.presenter.module.preferences.getBoolean("general.setup.service.accessibility.dontshowagain", false));
        return Unit.INSTANCE;
    }
}
