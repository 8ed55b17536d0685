package app.navigation;

import nav.NavItem2;

import pd.Function1;

import presenters.BasePresenter;

/**
 * Stores the tag of the last opened nav item so it can be read back on the next start.
 */
public final class SaveLastOpenedItem extends qd.d implements Function1 {
    public final NavPresenter owner;

    public SaveLastOpenedItem(NavPresenter owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object c(Object obj) {
        BasePresenter.Pair pair = (BasePresenter.Pair) obj;
        qd.c_2.f("it", pair);
        // apply() writes in the background, so a read right after may still see the old value.
        owner.settings.edit().putString("main.mainui.lastopen", ((NavItem2) pair.b).getItemTag()).apply();
        return ed.f_2.a;
    }
}
