/*
 * Presenter for the usage-stats setup step. It keeps the setup controller and the step module, and
 * on attach subscribes UsageStatsStateHandler to the controller's setup stream after a filter and
 * a map, so each update refreshes the view and may post a step update back through the controller.
 * hasPrompted records whether the user has been sent to the usage-access settings.
 */
package da;

import app.mvp.Presenter;
import app.setup2.StepState;
import app.setup2.UsageStatsSetupStep;
import app.shortcut.WidgetRxHandler;
import billing.ListMapper;
import kotlin.jvm.functions.Function1;
import checks.Preconditions;
import setup2.SetupController;
import setup2.SetupStep;
import ui.mvp.BasePresenter;

public final class UsageStatsPresenter extends BasePresenter<UsageStatsPresenter.UsageStatsView, eu.lorvebex.sdn.setup.modules.usagestats.ui.UsageStatsComponent> {
    public static final int Companion;
    public final SetupController setupController;
    public final UsageStatsSetupStep module;
    /**
     * Written by UsageStatsClickListener and read by UsageStatsStateHandler; it starts false, so
     * no grant update is posted before the first prompt.
     */
    public boolean hasPrompted;

    static {
        Companion = 0;
    }

    /**
     * Calls that the state handler and click listener make on the attached screen.
     */
    public interface UsageStatsView extends Presenter.PresenterCallback {
        public void setAccessGranted(boolean granted);

        public void setGrantButtonVisible(boolean visible);

        public void setDontShowAgainState(boolean enabled, boolean checked);

        public void openUsageAccessSettings();
    }

    /**
     * Wraps a StepState transform in an update tagged with the USAGE_STATS step type, ready to
     * post to the setup controller.
     */
    public static final class UsageStatsModuleState extends SetupController.StepUpdate<StepState> {
        public UsageStatsModuleState(Function1<? super StepState, StepState> function1) {
            super(SetupStep.StepType.USAGE_STATS, function1);
        }
    }

    public UsageStatsPresenter(SetupController setupController, UsageStatsSetupStep usageStatsSetupStep) {
        Preconditions.checkNotNullParameter("setupController", setupController);
        Preconditions.checkNotNullParameter("module", usageStatsSetupStep);
        this.setupController = setupController;
        this.module = usageStatsSetupStep;
    }

    @Override
    public final void attachView(UsageStatsView ui) {
        super.attachView((UsageStatsView) ui);
        // Subscribes on every attach; each result the handler receives carries the view and a pair
        // of SetupEnvelope and StepState.
        subscribe(this.setupController.getSetupEnvelope().filter(new WidgetRxHandler(24)).map(new ListMapper(19)), new UsageStatsStateHandler(this));
    }
}
