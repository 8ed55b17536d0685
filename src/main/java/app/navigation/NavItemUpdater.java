package app.navigation;

import app.worker.WorkerStatus;

import nav.FragmentWorkerNavObj;
import nav.NavItem;

import pd.Function1;

import presenters.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Replaces the nav item whose tag matches navItem with a copy carrying the worker status title and
 * enabled flag, then republishes the list.
 */
public final class NavItemUpdater extends qd.d implements Function1 {
    public final NavPresenter owner;
    public final FragmentWorkerNavObj navItem;

    public NavItemUpdater(NavPresenter owner, FragmentWorkerNavObj navItem) {
        super(1);
        this.owner = owner;
        this.navItem = navItem;
    }

    @Override
    public final Object c(Object obj) {
        BasePresenter.Triple triple = (BasePresenter.Triple) obj;
        qd.c_2.f("<name for destructuring parameter 0>", triple);
        WorkerStatus status = (WorkerStatus) triple.b;
        NavPresenter owner = this.owner;
        Iterator iterator = owner.navItems.iterator();
        Object next = null;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next2 = iterator.next();
            // Only the first item with a matching tag is replaced.
            if (qd.c_2.a(((NavItem) next2).getItemTag(), navItem.itemTag)) {
                next = next2;
                break;
            }
        }
        // Fails if no item has the tag, so navItem must already be in owner.navItems.
        qd.c_2.c(next);
        FragmentWorkerNavObj match = (FragmentWorkerNavObj) next;
        ArrayList updatedItems = owner.navItems;
        int index = updatedItems.indexOf(match);
        String title = status.title;
        updatedItems.set(index, FragmentWorkerNavObj.copy(match, title, false, status.enabled, null, 3775));

        // Publishes the same list instance that was just changed in place.
        owner.navItemsPublisher.onNext(owner.navItems);
        return ed.f_2.a;
    }
}
