/*
 * Persists the tag of the navigation item carried by a BasePresenter.Result under the
 * main.mainui.lastopen setting, overwriting any earlier value.
 */
package app.navigation;

import nav.NavItem2;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

public final class SaveLastOpenedItem extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<BasePresenter.Result, kotlin.Unit> {
    public final NavPresenter owner;

    public SaveLastOpenedItem(NavPresenter owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final kotlin.Unit invoke(BasePresenter.Result result) {
        checks.Preconditions.checkNotNullParameter("it", result);
        // apply writes asynchronously; the cast throws if the result data is not a NavItem2.
        owner.getSettings().edit().putString("main.mainui.lastopen", ((NavItem2) result.data).getItemTag()).apply();
        return kotlin.Unit.INSTANCE;
    }
}
