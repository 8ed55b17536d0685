package eu.lorvebex.sdn.appcontrol.ui.details.activities;

import component.InjectableComponent;

import ui.mvp.PresenterComponent;

/**
 * Holds the activity manager's presenter and hands it to the fragment.
 */
public final class ActivityManagerComponent implements PresenterComponent<ActivityManagerPresenter, ActivityManagerComponent>, InjectableComponent<ActivityManagerFragment> {
    public final ActivityManagerPresenter presenter;

    /**
     * Every bind hands the same presenter to the fragment, not a new one.
     */
    public ActivityManagerComponent(ActivityManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ActivityManagerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(ActivityManagerFragment fragment) {
        fragment.presenter = presenter;
    }
}
