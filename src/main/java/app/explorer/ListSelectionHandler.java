package app.explorer;

import java.util.List;

import app.bookmarks.Bookmark;
import app.presenter.BasePresenter;

import functions.Function1;

import intrinsics.Intrinsics;
import intrinsics.Lambda;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Pushes the bookmark list to the view and tells it whether the selected path can still be
 * bookmarked.
 */
public final class ListSelectionHandler extends Lambda implements Function1 {
    public static final ListSelectionHandler INSTANCE = new ListSelectionHandler();

    public ListSelectionHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        BasePresenter.Delivery delivery = (BasePresenter.Delivery) o;
        Pair data = (Pair) delivery.data;
        Object view1 = delivery.view;
        Intrinsics.checkNotNull(view1);
        ExplorerPresenter.ExplorerView view2 = (ExplorerPresenter.ExplorerView) view1;
        boolean isBookmarked = false;
        // Stops at the first bookmark whose path equals the selection. An empty list leaves the
        // flag false.
        for (Object bookmark : (Iterable) data.first) {
            if (Intrinsics.areEqual(((Bookmark) bookmark).path, data.second)) {
                isBookmarked = true;
                break;
            }
        }
        // The flag is inverted, so the bookmark action is offered only when the path is not
        // bookmarked yet.
        view2.showSelection((List) data.first, !isBookmarked);
        return Unit.INSTANCE;
    }
}
