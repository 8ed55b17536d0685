/*
 * Stateless callback that takes a presenter result, casts its view to FilterView and its data to a
 * list, and shows that list. A null data value fails the check before the view is touched; one
 * shared instance serves all deliveries.
 */
package filterlist;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import kotlin.jvm.functions.Function1;

import java.util.List;

import ui.mvp.BasePresenter;

import kotlin.Unit;

public final class FilterResultConsumer
extends Lambda
implements Function1 {
    /**
     * Holds no state, so one instance can be shared by every load.
     */
    public static final FilterResultConsumer INSTANCE = new FilterResultConsumer();

    public FilterResultConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        BasePresenter.Result viewResult = (BasePresenter.Result)object;
        Preconditions.checkParameterNotNull("it", viewResult);
        FilterPresenter.FilterView filterView = (FilterPresenter.FilterView)viewResult.view;
        Object data = viewResult.data;
        // A null list throws here rather than reaching showFilters.
        Preconditions.checkExpressionNotNull("it.data", data);
        filterView.showFilters((List)data);
        return Unit.INSTANCE;
    }
}
