/*
 * Presenter for the battery-optimization setup step. On attachView it subscribes to the setup
 * controller's envelope stream, after filtering and mapping it, and hands each emission to
 * BatteryOptimizationsStateHandler. That handler pushes state into the view and may post
 * BatteryOptimizationsRequest updates back to the same controller. The ready flag is state shared
 * between the two sides: BatteryOptimizationsClickListener writes it and the handler reads it.
 */
package app.batteryopt;

import app.mvp.Presenter;

import app.shortcut.WidgetRxHandler;

import billing.ListMapper;

import io.reactivex.rxjava3.core.Observable;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

import setup.batteryoptimizations.BatteryOptimizationsSettings;
import setup.batteryoptimizations.BatteryOptimizationsStep;

import setup2.SetupController;
import setup2.SetupStep;

public final class BatteryOptimizationsModule extends BasePresenter {
    public static final int ZERO;
    public final BatteryOptimizationsSettings module;
    public final SetupController setupController;
    /**
     * False until the open-settings click path sets it; nothing here resets it.
     */
    public boolean ready;

    static {
        ZERO = 0;
    }

    /**
     * Update aimed at the BATTERY_OPTIMIZATIONS step, carrying a function that maps the current
     * step to its replacement, as the OptimizationsShow and OptimizationsHide singletons do.
     */
    public static final class BatteryOptimizationsRequest extends setup2.SetupController.StepUpdate<BatteryOptimizationsStep> {

        public BatteryOptimizationsRequest(Function1<? super BatteryOptimizationsStep, BatteryOptimizationsStep> provider) {
            super(SetupStep.StepType.BATTERY_OPTIMIZATIONS, provider);
        }
    }

    public interface BatteryOptimizationsView extends Presenter.PresenterCallback {
        void setGranted(boolean granted, boolean dontShowAgain);
        void openSettings();
        void setOptimizationsEnabled(boolean enabled);
        void setWarningShown(boolean showWarning);
    }

    public BatteryOptimizationsModule(SetupController setupController, BatteryOptimizationsSettings module) {
        super();
        checks.Preconditions.checkNotNullParameter("setupController", setupController);
        checks.Preconditions.checkNotNullParameter("module", module);
        this.setupController = setupController;
        this.module = module;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // The cast throws ClassCastException unless the view implements BatteryOptimizationsView,
        // which the handler relies on.
        super.attachView((BatteryOptimizationsView) presenterCallback);
        Observable subject = setupController.getSetupEnvelope();
        WidgetRxHandler handler = new WidgetRxHandler(13);
        Observable mapped = subject.filter(handler);
        ListMapper mapper = new ListMapper(10);
        Observable backpress = mapped.map(mapper);

        // The handler expects each item, wrapped together with the view in a BasePresenter.Result,
        // to be a Pair of SetupEnvelope and BatteryOptimizationsStep.
        subscribe(backpress, new BatteryOptimizationsStateHandler(this));
    }
}
