package ui.mvp;

import app.duplicates2.ClearLoadingAction;
import app.duplicates2.DuplicatesPresenter;

import io.reactivex.rxjava3.functions.Action;

/**
 * An action run when a presenter's background job ends; kind picks what it does to the view of
 * the presenter in owner: 10 turns the duplicates screen's loading state off.
 */
public final class ViewAction implements Action {
    public final int kind;
    public final Object owner;

    public ViewAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only kind 10 is handled, and its owner must be a DuplicatesPresenter; any other kind
        // throws IllegalArgumentException.
        switch (kind) {
            case 10:
                ((DuplicatesPresenter) owner).withView(ClearLoadingAction.INSTANCE);
                return;
            default:
                throw new IllegalArgumentException("No action for kind " + kind);
        }
    }
}
