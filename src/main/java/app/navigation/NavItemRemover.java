/*
 * Subscriber callback that takes a BasePresenter.Result carrying a NavItem2 and its NavView and
 * makes that item the view's current item. If either the item or the view is null, it throws.
 */
package app.navigation;

import nav.NavItem2;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

public final class NavItemRemover extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<BasePresenter.Result, kotlin.Unit> {
    public static final NavItemRemover INSTANCE = new NavItemRemover();

    public NavItemRemover() {
        super(1);
    }

    @Override
    public final kotlin.Unit invoke(BasePresenter.Result result) {
        checks.Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", result);
        NavItem2 item = (NavItem2) result.data;
        Object view = result.view;
        checks.Preconditions.checkNotNull(view);
        NavPresenter.NavView navView = (NavPresenter.NavView) view;
        checks.Preconditions.checkNotNullExpressionValue("item", item);
        // Only the view's selection changes; the presenter's item list is left as it is.
        navView.setCurrentItem(item);
        return kotlin.Unit.INSTANCE;
    }
}
