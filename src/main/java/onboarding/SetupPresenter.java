/*
 * Drives the setup screens from the controller's envelope of steps. On attach, it hooks
 * CompletionHandler to the envelope and starts one state subscription that picks the current step,
 * shows it and sets its button. next and back change currentIndex and then resubscribe, which
 * redraws from the latest envelope. An index outside the step list stops the subscription and asks
 * the controller for updateEnvelope(false).
 */
package onboarding;

import eu.lorvebex.sdn.R;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.mvp.Presenter;

import ui.mvp.BasePresenter;

import setup2.SetupController;
import setup2.SetupEnvelope;
import setup2.SetupStep;

public final class SetupPresenter extends BasePresenter<SetupPresenter.SetupView, eu.lorvebex.sdn.setup.core.ui.SetupComponent> {
    public static final int START = 0;
    public final SetupController controller;
    public Disposable subscription;
    /**
     * -1 until the first envelope arrives and a step is chosen. After that it indexes
     * envelope.steps and can run one past the end after next().
     */
    public int currentIndex;

    public SetupPresenter(SetupController setupController) {
        this.controller = setupController;

        currentIndex = -1;
        subscription = EmptyDisposable.INSTANCE;
    }

    @Override public final void attachView(SetupView mvpView) {
        super.attachView(mvpView);
        if (mvpView == null) return;

        observe(controller.getSetupEnvelope(), CompletionHandler.INSTANCE);
        observeState();
    }

    public final void observeState() {
        // Only one state subscription lives at a time; the old one is dropped before the new one
        // starts.
        subscription.dispose();

        subscription = subscribe(controller.getSetupEnvelope(), new Function1<BasePresenter.Result<SetupEnvelope, SetupView>, Unit>() {
            @Override public Unit invoke(BasePresenter.Result<SetupEnvelope, SetupView> pair) {
                SetupEnvelope envelope = pair.value;
                SetupView view = pair.view;
                if (currentIndex == -1) {
                    // Start at the first step that has no action
                    for (SetupStep step : envelope.steps) {
                        boolean withoutAction = step.getAction() == null;
                        if (withoutAction) {
                            // If every step has an action, the index stays -1 and the out-of-range
                            // branch below runs.
                            currentIndex = envelope.steps.indexOf(step);
                            break;
                        }
                    }
                }

                if (currentIndex >= 0 && currentIndex < envelope.steps.size()) {
                    SetupStep step = envelope.steps.get(currentIndex);
                    view.showStep(step);
                    view.showStepDetails(step);

                    int textRes;
                    // A completed step without an action shows skip, the last step shows done, and
                    // other steps show next. For example, with 3 steps, index 2 shows done unless
                    // that step is completed and has no action.
                    if (step.isCompleted() && step.getAction() == null) {
                        textRes = R.string.button_skip;
                    } else if (currentIndex == envelope.steps.size() - 1) {
                        textRes = R.string.button_done;
                    } else {
                        textRes = R.string.button_next;
                    }
                    view.setButton(textRes, step.getAction() != null || step.isCompleted());
                } else {
                    // With no step left to show, the subscription stops, the controller is asked
                    // to update, and the button becomes a disabled working label.
                    subscription.dispose();
                    String tag = SetupController.TAG;
                    controller.updateEnvelope(false);
                    view.setButton(R.string.progress_working, false);
                }
                return Unit.INSTANCE;
            }
        }, null);
    }

    /**
     * Moves on to the next step; past the last one, the run is handed back to the controller.
     */
    public final void next() {
        currentIndex++;
        observeState();
    }

    /**
     * Goes back one step; on the first step it leaves setup.
     */
    public final void back() {
        if (currentIndex > 0) {
            currentIndex--;
            observeState();
        } else {
            withView(view -> {
                view.finish2();
                return Unit.INSTANCE;
            });
        }
    }

    public interface SetupView extends Presenter.PresenterCallback {

        void showLoading();

        void finish2();

        void showStep(SetupStep step);

        void showStepDetails(SetupStep step);

        void setButton(int text, boolean enabled);
    }
}
