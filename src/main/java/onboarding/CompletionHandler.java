/*
 * Shared callback that reacts to a setup envelope once it is finished: it shows a loading state
 * when the finish was forced, then calls finish2 on the view. Unfinished envelopes are ignored.
 * SetupPresenter passes INSTANCE to observe when a view attaches.
 */
package onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.mvp.BasePresenter;

import setup2.SetupEnvelope;

public final class CompletionHandler extends Lambda<Unit> implements Function1<BasePresenter.Result<SetupEnvelope, ? extends SetupPresenter.SetupView>, Unit> {
    public static final CompletionHandler INSTANCE = new CompletionHandler();

    public CompletionHandler() {
        super(1);
    }

    @Override public Unit invoke(BasePresenter.Result<SetupEnvelope, ? extends SetupPresenter.SetupView> pair) {
        SetupEnvelope setupEnvelope = pair.value;
        SetupPresenter.SetupView setupView = pair.view;
        if (setupEnvelope.finished) {
            if (setupEnvelope.forced) {
                setupView.showLoading();
            }

            setupView.finish2();
        }

        return Unit.INSTANCE;
    }
}
