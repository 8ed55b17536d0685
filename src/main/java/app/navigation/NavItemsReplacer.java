/*
 * Subscriber callback that hands a whole list of navigation items from a BasePresenter.Result to
 * its NavView, replacing what the view shows.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

import java.util.List;

public final class NavItemsReplacer extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<BasePresenter.Result, kotlin.Unit> {
    public static final NavItemsReplacer INSTANCE = new NavItemsReplacer();

    public NavItemsReplacer() {
        super(1);
    }

    @Override
    public final kotlin.Unit invoke(BasePresenter.Result result) {
        checks.Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", result);
        List data = (List) result.data;
        Object view = result.view;
        checks.Preconditions.checkNotNull(view);
        NavPresenter.NavView navView = (NavPresenter.NavView) view;
        // A null list or view throws here instead of reaching the view.
        checks.Preconditions.checkNotNullExpressionValue("data", data);
        navView.setNavItems(data);
        return kotlin.Unit.INSTANCE;
    }
}
