/*
 * A view action holding a list of clone sets that passes the list to showSelection when invoked on
 * a duplicates view. The presenter builds one for each worker result after storing the same list.
 */
package app.duplicates2;

import duplicates.CloneSet;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class ShowSelectionAction extends Lambda implements Function1 {

    public final List<CloneSet> data;

    public ShowSelectionAction(List<CloneSet> data) {
        super(1);
        this.data = data;
    }

    @Override
    public final Object invoke(Object view) {
        DuplicatesPresenter.DuplicatesView view_1 = (DuplicatesPresenter.DuplicatesView) view;
        Preconditions.checkParameter("v", view_1);
        List<CloneSet> data = this.data;
        Preconditions.checkValue("data", data);

        view_1.showSelection(data);
        return Unit.INSTANCE;
    }

}
