package app.navigation;

import pd.Function1;

import presenters.BasePresenter;

import java.util.List;

/**
 * Passes the emitted nav item list to the attached view; the view slot must be set or the check
 * fails.
 */
public final class NavItemsReplacer extends qd.d implements Function1 {
    public static final NavItemsReplacer INSTANCE = new NavItemsReplacer();

    public NavItemsReplacer() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        BasePresenter.Triple triple = (BasePresenter.Triple) obj;
        qd.c_2.f("<name for destructuring parameter 0>", triple);
        List data = (List) triple.b;
        Object view = triple.c;
        qd.c_2.c(view);
        NavPresenter.NavView navView = (NavPresenter.NavView) view;
        qd.c_2.e("data", data);
        navView.setNavItems(data);
        return ed.f_2.a;
    }
}
