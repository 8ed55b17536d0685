package filterlist;

import checks.LambdaBase;
import checks.Preconditions;

import functions.Function1;

import java.util.List;

import mvp.BasePresenter;

import runtime.Unit;

/**
 * Passes a finished filter list to the view; data must not be null, and it is cast to a List.
 */
public final class FilterResultConsumer
extends LambdaBase
implements Function1 {
    public static final FilterResultConsumer INSTANCE = new FilterResultConsumer();

    public FilterResultConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        BasePresenter.ViewResult viewResult = (BasePresenter.ViewResult)object;
        Preconditions.checkParameterNotNull("it", viewResult);
        FilterPresenter.FilterView filterView = (FilterPresenter.FilterView)viewResult.view;
        Object data = viewResult.data;
        Preconditions.checkExpressionNotNull("it.data", data);
        filterView.showFilters((List)data);
        return Unit.INSTANCE;
    }
}
