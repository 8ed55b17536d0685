/*
 * Pushes new biggest-file listings to the view. accept sets the presenter's current item to the
 * worker's current root, builds the path of its ancestors ending at it, and sends the listing and
 * path together in a BiggestPathUpdate. When an item is pending and the listing is non-empty, a
 * new instance is queued as a view action whose apply2 scrolls to the pending item.
 */
package app.ui.actions;

import app.mvp.Presenter;

import biggest.BiggestWorker;
import biggest.FileItem;

import eu.lorvebex.sdn.biggest.ui.BiggestPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import ui.mvp.BasePresenter;

public final class BiggestDataConsumer implements Consumer, BasePresenter.ViewAction {
    public final BiggestPresenter presenter;

    public BiggestDataConsumer(final BiggestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object o) {
        final List<FileItem> list = (List<FileItem>)o;
        final BiggestPresenter presenter = this.presenter;
        presenter.currentItem = ((BiggestWorker)presenter.getWorkerBinding().getWorker()).currentRoot;
        final ArrayList<FileItem> list2 = new ArrayList<FileItem>();
        FileItem currentItem = presenter.currentItem;
        // With no current root the path stays empty; a root /a/b whose parents are /a and / gives
        // [/, /a, /a/b].
        if (currentItem != null) {
            list2.add(currentItem);
            // Ancestors are put in front, so the path runs from the top down to the current item
            while ((currentItem = currentItem.parent) != null) {
                list2.add(0, currentItem);
            }
        }
        presenter.runOnView(new BiggestPathUpdate(list, list2));
        if (presenter.pendingItem != null && !list.isEmpty()) {
            presenter.whenViewAttached(new BiggestDataConsumer(presenter));
            // Clearing the pending item means later listings do not queue another scroll.
            presenter.pendingItem = null;
        }
    }

    @Override
    public final void apply2(final Presenter.PresenterCallback presenterCallback) {
        ((BiggestPresenter.BiggestView)presenterCallback).scrollToItem(this.presenter.pendingItem);
    }
}
