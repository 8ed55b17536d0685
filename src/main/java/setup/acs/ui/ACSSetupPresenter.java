/*
 * Presenter for the accessibility setup step. It holds the setup controller and the accessibility
 * provider. When a view attaches, it subscribes to the controller's setup envelope stream, after a
 * filter and a map, and passes each result to ACSSetupUpdateFunction. That function updates the
 * view and may post step updates back to the same controller. The dismissed flag is written by
 * ACSSetupClickListener and read by the update function.
 */
package setup.acs.ui;

import app.mvp.Presenter;
import app.setup3.AccessibilitySetupProvider;
import app.setup3.AccessibilitySetupStep;
import billing.ListMapper;
import filters.SetupStepFilter;
import kotlin.jvm.functions.Function1;
import checks.Preconditions;
import ui.mvp.BasePresenter;
import setup2.SetupController;
import setup2.SetupStep;

public final class ACSSetupPresenter extends BasePresenter<ACSSetupPresenter.ACSSetupView, ACSSetupComponent> {
    public static final int DEFAULT_ID = 0;
    /**
     * Starts false and is set to true by a settings click; nothing in this class resets it.
     */
    public boolean dismissed;
    public final AccessibilitySetupProvider module;
    public final SetupController setupController;

    /**
     * Step update that targets the ACS step type; the given function maps the current
     * AccessibilitySetupStep to its replacement.
     */
    public static final class ACSModuleState extends SetupController.StepUpdate<AccessibilitySetupStep> {
        public ACSModuleState(Function1<? super AccessibilitySetupStep, AccessibilitySetupStep> function1) {
            super(SetupStep.StepType.ACS, function1);
        }
    }

    public interface ACSSetupView extends Presenter.PresenterCallback {
        void openAccessibilitySettings();

        void setModuleEnabled(boolean z);

        void setRequiresSetup(boolean z);

        void setSetupState(boolean z, boolean z2);
    }

    public ACSSetupPresenter(SetupController setupController, AccessibilitySetupProvider accessibilitySetupProvider) {
        Preconditions.checkParameterNotNull("setupController", setupController);
        Preconditions.checkParameterNotNull("module", accessibilitySetupProvider);
        this.setupController = setupController;
        this.module = accessibilitySetupProvider;
    }

    @Override // presenters.RxPresenter
    public final void attachView(ACSSetupView presenterCallback) {
        super.attachView((ACSSetupView) presenterCallback);
        // The subscription is made after super.attachView, so the view is attached before any
        // update arrives. ACSSetupUpdateFunction expects each item's data to be a Pair of
        // SetupEnvelope and AccessibilitySetupStep.
        subscribe(this.setupController.getSetupEnvelope().filter(new SetupStepFilter(12)).map(new ListMapper(9)), new ACSSetupUpdateFunction(this));
    }
}
