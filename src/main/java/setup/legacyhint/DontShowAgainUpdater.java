/*
 * Callback that reads the stored "don't show again" preference, defaulting to false when it is
 * unset, and applies it to the given hint view through the presenter's module preferences.
 */
package setup.legacyhint;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class DontShowAgainUpdater
extends Lambda
implements Function1 {
    public final LegacyHintPresenter $presenter;

    public DontShowAgainUpdater(LegacyHintPresenter legacyHintPresenter) {
        super(1);
        this.$presenter = legacyHintPresenter;
    }

    @Override
    public final Object invoke(Object object) {
        LegacyHintPresenter.HintView hintView = (LegacyHintPresenter.HintView)object;
        Preconditions.checkParameterNotNull("it", (Object)hintView);
        // Reads the same key that the click listener writes, so the checkbox reflects the last
        // saved choice.
        hintView.setDontShowAgain(this.$presenter.module.preferences.getBoolean("general.setup.legacyhint.dontshowagain", false));
        return Unit.INSTANCE;
    }
}
