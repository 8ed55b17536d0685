/*
 * View action that calls setAccessState with true first and the stored do-not-show-again
 * preference, default false, second. It reads the preference through the presenter's module on
 * every call rather than once.
 */
package app.setup.mapping;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class ShowDontAskAgain extends Lambda implements Function1 {
    public final SafPresenter presenter;

    @Override
    public final Object invoke(Object obj) {
        SafPresenter.SafView safView = (SafPresenter.SafView) obj;
        Preconditions.checkParameter("it", safView);
        safView.setAccessState(true, this.presenter.module.preferences.getBoolean("general.setup.saf.dontshowagain", false));
        return Unit.INSTANCE;
    }

    public ShowDontAskAgain(SafPresenter safPresenter) {
        super(1);
        this.presenter = safPresenter;
    }
}
