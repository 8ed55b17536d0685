package setup.legacyhint;

import checks.Preconditions;

import app.mvp.Presenter;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;
import io.reactivex.rxjava3.subjects.a_2;

import legacymodule.LegacyModule;
import legacymodule.LegacyState;

import mappers.IndexedMapper;

import ui.mvp.BasePresenter;

import predicates.IndexedPredicate;

import setup2.SetupController;
import setup.SetupStep;

/**
 * Presenter for the legacy hint setup step; it watches setup updates and keeps the "don't show
 * again" view state in line with the stored preference.
 */
public final class LegacyHintPresenter
extends BasePresenter {
    public static final int $stable;
    public final SetupController setupController;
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

    @Override
    public final void onAttached(Presenter.Callback callback) {
        super.onAttached((HintView)callback);
        // Only filtered and mapped setup updates reach ResultHandler, which needs each item to be
        // a pair of envelope and LegacyState.
        a_2 subject = this.setupController.updates();
        IndexedPredicate indexedPredicate = new IndexedPredicate(15);
        p_2 filtered = new p_2<>(subject, indexedPredicate);
        IndexedMapper indexedMapper = new IndexedMapper(13);
        deliver(new h0_2<>(filtered, indexedMapper), new ResultHandler(this));
    }

    /**
     * Update posted for the LEGACY_HINT step that replaces its state through InitialStateMapper.
     */
    public static final class ModuleFactory
    extends SetupController.StepUpdate<LegacyState> {
        public ModuleFactory() {
            super(SetupStep.StepType.LEGACY_HINT, InitialStateMapper.INSTANCE);
        }
    }

    public static interface HintView
    extends Presenter.Callback {
        public void setDontShowAgain(boolean dontShowAgain);
    }
}
