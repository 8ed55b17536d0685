package notificationstep;

import app.mvp.Presenter;
import app.setup.step.NotificationSetupModule;
import app.setup.step.NotificationStep;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import mappers.ResultMapper;
import selectors.StateSelector;
import setup2.SetupController;
import setup2.SetupEnvelope;
import setup2.SetupStep;
import ui.mvp.BasePresenter;

/**
 * Presenter of the notification permission step: shows whether the permission is held, and
 * records the step's result once it is.
 */
public final class FilesRepo extends BasePresenter {
    public final SetupController setupController;
    public final NotificationSetupModule module;

    public FilesRepo(SetupController setupController, NotificationSetupModule module) {
        this.setupController = setupController;
        this.module = module;
    }

    @Override
    public void attachView(Presenter.PresenterCallback view) {
        super.attachView((NotificationView) view);
        // Envelopes pass the StateSelector(17) filter first, so ResultMapper(15) only sees those.
        // ResultMapper fails the stream when an envelope has no notification step.
        subscribe(setupController.getSetupEnvelope().filter(new StateSelector(17)).map(new ResultMapper(15)), new StateHandler(this));
    }

    /**
     * Asks the view for the permission; called from the step's button.
     */
    public void requestPermission() {
        withView(view -> {
            ((NotificationView) view).requestNotificationPermission();
            return Unit.INSTANCE;
        });
    }

    public interface NotificationView extends Presenter.PresenterCallback {
        void requestNotificationPermission();

        void setPermissionGranted(boolean granted);

        void setGrantButtonVisible(boolean visible);

        void setMenuState(boolean menuVisible, boolean dontShowAgainChecked);
    }

    /**
     * Update of the notification step to its granted state.
     */
    public static final class NotificationUpdate extends SetupController.StepUpdate<NotificationStep> {
        public NotificationUpdate() {
            super(SetupStep.StepType.NOTIFICATION, NotificationGranted.INSTANCE);
        }
    }

    /**
     * Gives the step its result, keeping whether it may be skipped.
     */
    public static final class NotificationGranted extends Lambda implements Function1 {
        public static final NotificationGranted INSTANCE = new NotificationGranted();

        public NotificationGranted() {
            super(1);
        }

        @Override
        public Object invoke(Object step) {
            return NotificationStep.copy((NotificationStep) step, new NotificationStep.DefaultResult(), false, 2);
        }
    }

    /**
     * Shows each state of the step, and records the result once the permission is held.
     */
    public static final class StateHandler extends Lambda implements Function1 {
        public final FilesRepo presenter;

        public StateHandler(FilesRepo presenter) {
            super(1);
            this.presenter = presenter;
        }

        @Override
        public Object invoke(Object object) {
            BasePresenter.Result result = (BasePresenter.Result) object;
            Pair pair = (Pair) result.data;
            NotificationView view = (NotificationView) result.view;
            SetupEnvelope envelope = (SetupEnvelope) pair.getFirst();
            NotificationStep step = (NotificationStep) pair.getSecond();
            // The permission is checked fresh on every envelope, not taken from the step, so a
            // grant made outside the app shows too.
            boolean granted = presenter.module.hasNotificationPermission();
            view.setPermissionGranted(granted);
            // Once the permission is granted, the button is hidden.
            view.setGrantButtonVisible(!granted);
            // The menu shows when setup is forced or the step may be skipped. The checkbox is
            // unchecked while the preference is unset.
            view.setMenuState(envelope.forced || step.skippable, presenter.module.preferences.getBoolean("general.setup.notifications.dontshowagain", false));
            // The result check keeps a step that already has one from being updated again on each
            // new envelope.
            if (step.result == null && granted) {
                presenter.setupController.postUpdate(new NotificationUpdate());
            }
            return Unit.INSTANCE;
        }
    }
}
