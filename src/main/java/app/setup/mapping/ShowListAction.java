/*
 * Singleton subscriber for the candidate stream that SafPresenter sets up. It takes a
 * BasePresenter.Result, casts its data to a List and its view to SafView, and passes the list to
 * showCandidates; data of any other type fails at the cast.
 */
package app.setup.mapping;

import ui.mvp.BasePresenter;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class ShowListAction extends Lambda implements Function1 {
    public static final ShowListAction INSTANCE = new ShowListAction();

    public ShowListAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BasePresenter.Result emission = (BasePresenter.Result) obj;
        Preconditions.checkParameter("<name for destructuring parameter 0>", emission);
        List list = (List) emission.data;
        Object obj2 = emission.view;
        Preconditions.checkNotNull(obj2);
        SafPresenter.SafView safView = (SafPresenter.SafView) obj2;
        Preconditions.checkExpression("data", list);
        safView.showCandidates(list);
        return Unit.INSTANCE;
    }
}
