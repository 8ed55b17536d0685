/*
 * Receives a pair of a bookmark list and a file, and checks whether any bookmark's file equals
 * that file. It then calls showSelection with the full list and a flag that is true only when no
 * bookmark matches.
 */
package app.explorer;

import java.util.List;

import app.bookmarks.Bookmark;
import ui.mvp.BasePresenter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Pair;
import kotlin.Unit;

public final class ListSelectionHandler extends Lambda implements Function1 {
    public static final ListSelectionHandler INSTANCE = new ListSelectionHandler();

    public ListSelectionHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        BasePresenter.Result delivery = (BasePresenter.Result) o;
        Pair data = (Pair) delivery.data;
        Object view1 = delivery.view;
        Intrinsics.checkNotNull(view1);
        ExplorerPresenter.ExplorerView view2 = (ExplorerPresenter.ExplorerView) view1;
        boolean isBookmarked = false;
        // The scan stops at the first match; an empty list leaves isBookmarked false, so the flag
        // passed on is true.
        for (Object bookmark : (Iterable) data.getFirst()) {
            if (Intrinsics.areEqual(((Bookmark) bookmark).file, data.getSecond())) {
                isBookmarked = true;
                break;
            }
        }
        view2.showSelection((List) data.getFirst(), !isBookmarked);
        return Unit.INSTANCE;
    }
}
