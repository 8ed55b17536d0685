/*
 * Applies a worker status update to one navigation entry. For each WorkerStatus it finds the entry
 * in the presenter's navItems whose tag equals the tag of the navItem given at construction. It
 * replaces that entry in place with a copy carrying the status title and working flag. It then
 * republishes the whole list through the presenter's navItems publisher.
 */
package app.navigation;

import app.worker.WorkerStatus;

import nav.FragmentWorkerNavObj;
import nav.NavItem;

import kotlin.jvm.functions.Function1;

import ui.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;

public final class NavItemUpdater extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<BasePresenter.Result, kotlin.Unit> {
    public final NavPresenter owner;
    public final FragmentWorkerNavObj navItem;

    public NavItemUpdater(NavPresenter owner, FragmentWorkerNavObj navItem) {
        super(1);
        this.owner = owner;
        this.navItem = navItem;
    }

    @Override
    public final kotlin.Unit invoke(BasePresenter.Result result) {
        checks.Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", result);
        WorkerStatus status = (WorkerStatus) result.data;
        NavPresenter owner = this.owner;
        Iterator iterator = owner.navItems.iterator();
        Object next = null;
        // Linear search that stops at the first entry whose tag matches.
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next2 = iterator.next();
            if (checks.Preconditions.areEqual(((NavItem) next2).getItemTag(), navItem.getItemTag())) {
                next = next2;
                break;
            }
        }
        // If no entry has the tag this throws, so the navItem given at construction must still be
        // in the list.
        checks.Preconditions.checkNotNull(next);
        FragmentWorkerNavObj match = (FragmentWorkerNavObj) next;
        ArrayList updatedItems = owner.navItems;
        int index = updatedItems.indexOf(match);
        String title = status.title;
        // Every field is copied from the current entry except title and working, which come from
        // the status; for example, an entry with working=false and a status of title "Scanning"
        // with working=true becomes that entry with both values replaced.
        updatedItems.set(index, match.copy(match.getFragmentClass(), match.getWorkerClass(), match.getNameRes(), match.getIcon(), match.getToolType(), match.getItemTag(), title, match.isSelected(), match.getPro(), status.working, match.getArgs(), match.isDontShowFragmentTitle(), match.isAutoShowNavDrawer()));

        // The same mutated list object is emitted, not a new copy.
        owner.getNavItemsPublisher().onNext(owner.navItems);
        return kotlin.Unit.INSTANCE;
    }
}
