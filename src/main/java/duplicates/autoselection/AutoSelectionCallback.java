/*
 * A view action that, when run against the view, loads the saved auto-selection criteria from the
 * presenter's settings and hands them to the view to show. The presenter is fixed at construction,
 * and each run loads the criteria again.
 */
package duplicates.autoselection;

import app.mvp.Presenter;

import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;
import eu.lorvebex.sdn.duplicates.ui.autoselection.AutoSelectionCriteriaPresenter;

import java.util.List;

import ui.mvp.BasePresenter;

public final class AutoSelectionCallback implements BasePresenter.ViewAction {
    public final AutoSelectionCriteriaPresenter presenter;

    public AutoSelectionCallback(AutoSelectionCriteriaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void apply2(Presenter.PresenterCallback presenterCallback) {
        // The cast needs the callback to be the criteria view; any other callback type throws
        // ClassCastException.
        AutoSelectionCriteriaPresenter.AutoSelectionCriteriaView v = ((AutoSelectionCriteriaPresenter.AutoSelectionCriteriaView) presenterCallback);
        List<Criterion> criteria = this.presenter.settings.loadCriteria();
        v.showCriteria(criteria);
    }
}
