package eu.lorvebex.sdn.garbenex.ui.filter;

import ui.mvp.BasePresenter;

/**
 * The filter manager activity's presenter: the activity only hosts the filter tabs, so it holds
 * nothing but the component that builds the tabs' presenters.
 */
public final class FilterManagerPresenter extends BasePresenter<FilterManagerActivity, FilterManagerComponent> {
}
