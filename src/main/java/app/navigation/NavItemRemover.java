package app.navigation;

import nav.NavItem2;

import pd.Function1;

import presenters.BasePresenter;

/**
 * Sets the emitted item as the view's current item; the view slot must be set or the check fails.
 */
public final class NavItemRemover extends qd.d implements Function1 {
    public static final NavItemRemover INSTANCE = new NavItemRemover();

    public NavItemRemover() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        BasePresenter.Triple triple = (BasePresenter.Triple) obj;
        qd.c_2.f("<name for destructuring parameter 0>", triple);
        NavItem2 item = (NavItem2) triple.b;
        Object view = triple.c;
        qd.c_2.c(view);
        NavPresenter.NavView navView = (NavPresenter.NavView) view;
        qd.c_2.e("item", item);
        navView.setCurrentItem(item);
        return ed.f_2.a;
    }
}
