package filter.user;

import pd.Function1;

// Loads the filters whenever a view gets attached
public final class ViewAttachCallback extends qd.d implements Function1 {
    public final FilterEditorPresenter presenter;

    public ViewAttachCallback(FilterEditorPresenter filterEditorPresenter) {
        super(1);
        this.presenter = filterEditorPresenter;
    }

    @Override
    public final Object c(Object obj) {
        // The attached view itself is not used, only checked for null.
        qd.c_2.f("it", (FilterEditorPresenter.FilterEditorView) obj);
        this.presenter.loadFilters();
        return ed.f_2.a;
    }
}
