/*
 * A stateless view action with one shared instance: it takes a duplicates view, turns its loading
 * indicator off, and returns Unit as Kotlin's Function1 requires.
 */
package app.duplicates2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class ClearLoadingAction extends Lambda implements Function1 {
    public static final ClearLoadingAction INSTANCE = new ClearLoadingAction();

    public ClearLoadingAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object view) {
        // The argument must be a DuplicatesView; any other type fails with ClassCastException.
        DuplicatesPresenter.DuplicatesView it = (DuplicatesPresenter.DuplicatesView) view;
        Preconditions.checkParameter("it", it);
        it.setLoading(false);
        return Unit.INSTANCE;
    }

}
