package eu.lorvebex.sdn.appcontrol.ui.details.receiver;

import component.InjectableComponent;

import ui.mvp.PresenterComponent;

/**
 * Holds the receiver manager's presenter and hands it to the fragment.
 */
public final class ReceiverManagerComponent implements PresenterComponent<ReceiverManagerPresenter, ReceiverManagerComponent>, InjectableComponent<ReceiverManagerFragment> {
    public final ReceiverManagerPresenter presenter;

    /**
     * Every bind hands the same presenter to the fragment, not a new one.
     */
    public ReceiverManagerComponent(ReceiverManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ReceiverManagerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(ReceiverManagerFragment fragment) {
        fragment.presenter = presenter;
    }
}
