/*
 * Handles each setup emission for the legacy hint step: it takes the hint view and the (envelope,
 * legacy state) pair from the result, posts a completion update when the state has no outcome yet,
 * and always refreshes the checkbox from preferences.
 */
package setup.legacyhint;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import kotlin.jvm.functions.Function1;

import legacymodule.LegacyState;

import ui.mvp.BasePresenter;

import kotlin.Pair;

import kotlin.Unit;

import setup2.SetupEnvelope;
import setup2.SetupStep;

public final class ResultHandler
extends Lambda
implements Function1 {
    public final LegacyHintPresenter $presenter;

    public ResultHandler(LegacyHintPresenter legacyHintPresenter) {
        super(1);
        this.$presenter = legacyHintPresenter;
    }

    @Override
    public final Object invoke(Object object) {
        BasePresenter.Result viewResult = (BasePresenter.Result)object;
        Preconditions.checkParameterNotNull("<name for destructuring parameter 0>", viewResult);
        // The data must be a pair whose first element is the envelope and whose second element is
        // the LegacyState; nulls in either slot throw.
        Pair pair2 = (Pair)viewResult.data;
        Object view = viewResult.view;
        Preconditions.checkNotNull(view);
        LegacyHintPresenter.HintView hintView = (LegacyHintPresenter.HintView)view;
        Object first = pair2.getFirst();
        Preconditions.checkNotNull(first);
        SetupEnvelope setupEnvelope = (SetupEnvelope)first;
        Object second = pair2.getSecond();
        Preconditions.checkNotNull(second);
        SetupStep.StepAction outcome = ((LegacyState)second).outcome;
        LegacyHintPresenter presenter = this.$presenter;
        // Only a state without an outcome triggers an update; once it has one, later emissions
        // just refresh the checkbox.
        if (outcome == null) {
            presenter.setupController.postUpdate(new LegacyHintPresenter.ModuleFactory());
        }
        // Runs on every emission, so the checkbox follows the stored preference even when no
        // update is posted.
        hintView.setDontShowAgain(presenter.module.preferences.getBoolean("general.setup.legacyhint.dontshowagain", false));
        return Unit.INSTANCE;
    }
}
