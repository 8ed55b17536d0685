/*
 * Presenter of the legacy hint setup step. On attach it subscribes to the setup controller's
 * envelope stream, filters and maps each emission, and passes the results to ResultHandler.
 * ResultHandler syncs the checkbox and, while the step has no outcome, posts a ModuleFactory
 * update that uses InitialStateMapper. The click listener and DontShowAgainUpdater read and write
 * the same preference through module.
 */
package setup.legacyhint;

import checks.Preconditions;

import app.mvp.Presenter;

import io.reactivex.rxjava3.core.Observable;

import legacymodule.LegacyModule;
import legacymodule.LegacyState;

import mappers.IndexedMapper;

import ui.mvp.BasePresenter;

import predicates.IndexedPredicate;

import setup2.SetupController;
import setup2.SetupStep;

public final class LegacyHintPresenter
extends BasePresenter {
    public static final int $stable;
    public final SetupController setupController;
    /**
     * Its preferences hold the "don't show again" flag shared by this presenter's callbacks and
     * the fragment's listener.
     */
    public final LegacyModule module;

    static {
        $stable = 0;
    }

    public LegacyHintPresenter(SetupController setupController, LegacyModule legacyModule) {
        super();
        Preconditions.checkParameterNotNull("setupController", (Object)setupController);
        Preconditions.checkParameterNotNull("module", (Object)legacyModule);
        this.setupController = setupController;
        this.module = legacyModule;
    }

    /**
     * Callers must pass a HintView; any other callback fails the cast.
     */
    @Override
    public final void attachView(Presenter.PresenterCallback callback) {
        super.attachView((HintView)callback);
        // Each emission is filtered and mapped before delivery, and ResultHandler expects a pair
        // of envelope and legacy state.
        Observable subject = this.setupController.getSetupEnvelope();
        IndexedPredicate indexedPredicate = new IndexedPredicate(15);
        Observable filtered = subject.filter(indexedPredicate);
        IndexedMapper indexedMapper = new IndexedMapper(13);
        // The handler keeps this presenter so it can post step updates and read preferences.
        subscribe(filtered.map(indexedMapper), new ResultHandler(this));
    }

    /**
     * Step update for LEGACY_HINT that applies InitialStateMapper to that step's state.
     */
    public static final class ModuleFactory
    extends SetupController.StepUpdate<LegacyState> {
        public ModuleFactory() {
            super(SetupStep.StepType.LEGACY_HINT, InitialStateMapper.INSTANCE);
        }
    }

    /**
     * Contract the hint screen implements so the presenter can set its checkbox.
     */
    public static interface HintView
    extends Presenter.PresenterCallback {
        public void setDontShowAgain(boolean dontShowAgain);
    }
}
