/*
 * Implements RxJava's Cancellable so that cancelling sets the cancelled flag on the auto selector
 * owned by the presenter.
 */
package app.duplicates2;

import io.reactivex.rxjava3.functions.Cancellable;

import checks.Preconditions;

public final class CancelHandler implements Cancellable {

    public final DuplicatesPresenter presenter;

    public CancelHandler(DuplicatesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void cancel() {
        // Fails fast if the handler was built without a presenter.
        Preconditions.checkParameter("this$0", this.presenter);
        this.presenter.autoSelector.cancelled = true;
    }
}
