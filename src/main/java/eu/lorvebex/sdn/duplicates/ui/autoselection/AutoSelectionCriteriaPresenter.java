/*
 * Supplies the criteria list to a view that can show it. attachView requires the view to implement
 * AutoSelectionCriteriaView and throws ClassCastException otherwise; it stores the view and then
 * hands whenViewAttached a callback built on this presenter.
 */
package eu.lorvebex.sdn.duplicates.ui.autoselection;

import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;

import app.mvp.Presenter;
import ui.mvp.BasePresenter;

import duplicates.DuplicatesSettings;
import duplicates.autoselection.AutoSelectionCallback;

import java.util.List;

public final class AutoSelectionCriteriaPresenter extends BasePresenter {

    public interface AutoSelectionCriteriaView extends Presenter.PresenterCallback {
        void showCriteria(List<Criterion> criteria);
    }

    /**
     * Public because OptionCheckedListener reads it to save the criteria.
     */
    public final DuplicatesSettings settings;

    public AutoSelectionCriteriaPresenter(DuplicatesSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback view) {
        this.view = (AutoSelectionCriteriaView) view;
        whenViewAttached(new AutoSelectionCallback(this));
    }
}
