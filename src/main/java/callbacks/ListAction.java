package callbacks;

import java.util.List;

import io.reactivex.rxjava3.functions.Action;
import listeners.ItemsAction;
import ui.mvp.BasePresenter;

/**
 * Completion actions that hand a list to a presenter's view: kind 10 (ExclusionManagerFragment)
 * shows the exclusions that were just deleted, with their undo.
 */
public final class ListAction implements Action {
    public final int kind;
    public final BasePresenter presenter;
    public final List list;

    public ListAction(int kind, BasePresenter presenter, List list) {
        this.kind = kind;
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final void run() {
        // Kind is not read. Every instance hands its list to ItemsAction kind 5 through
        // whenViewAttached.
        presenter.whenViewAttached(new ItemsAction(5, list));
    }
}
