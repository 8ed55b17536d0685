package app.duplicates2;

import ed.Unit;

import pd.Function1;

import qd.LambdaBase;
import qd.Preconditions;

/**
 * Stateless view action that turns off the loading indicator, so one shared INSTANCE is enough.
 */
public final class ClearLoadingAction extends LambdaBase implements Function1 {
    public static final ClearLoadingAction INSTANCE = new ClearLoadingAction();

    public ClearLoadingAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object view) {
        DuplicatesPresenter.DuplicatesView it = (DuplicatesPresenter.DuplicatesView) view;
        Preconditions.checkParameter("it", it);
        it.setLoading(false);
        return Unit.INSTANCE;
    }

}
