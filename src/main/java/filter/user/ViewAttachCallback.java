/*
 * Connects view attachment to loading: FilterEditorPresenter.attachView hands an instance to
 * withView, and invoking it reloads the presenter's filters.
 */
package filter.user;

import kotlin.jvm.functions.Function1;

// Loads the filters whenever a view gets attached
public final class ViewAttachCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    public final FilterEditorPresenter presenter;

    public ViewAttachCallback(FilterEditorPresenter filterEditorPresenter) {
        super(1);
        this.presenter = filterEditorPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The view argument is only checked for null and is not used further.
        checks.Preconditions.checkNotNullParameter("it", (FilterEditorPresenter.FilterEditorView) obj);
        this.presenter.loadFilters();
        return kotlin.Unit.INSTANCE;
    }
}
