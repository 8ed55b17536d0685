package ui.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.mvp.Presenter;
import app.mvp.PresenterFactory;
import app.mvp.PresenterHost;
import app.mvp.RetainerCallback;
import app.mvp.StateHelper;

/**
 * Keeps the presenter of an activity or fragment in that target's ViewModelStore, so it outlives
 * configuration changes, and ties it to the target's lifecycle: the target is attached as view
 * on start and detached on stop; the presenter is destroyed when the store is cleared for good.
 */
public class FragmentPresenterFactory<ViewT extends Presenter.PresenterCallback, PresenterT extends Presenter<ViewT>>
        implements PresenterHost<ViewT, PresenterT> {

    public final ViewModelStoreOwner target;
    public PresenterFactory<PresenterT> factory;
    /**
     * Null until attach() runs, so getPresenter() returns null before then.
     */
    public PresenterT presenter;

    public FragmentPresenterFactory(ViewModelStoreOwner target) {
        this.target = target;
    }

    /**
     * Holds the presenter in the target's ViewModelStore.
     */
    public static class PresenterHolder extends ViewModel {
        public Presenter<?> presenter;

        @Override
        protected void onCleared() {
            if (presenter != null) {
                presenter.destroy();
                // Dropped after destroy so the holder no longer keeps the presenter.
                presenter = null;
            }
        }
    }

    @Override
    public PresenterT getPresenter() {
        return presenter;
    }

    @Override
    public void setFactory(PresenterFactory<PresenterT> factory) {
        this.factory = factory;
    }

    @Override
    public void setStateListener(StateHelper listener) {
        listener.addCallback(new PresenterHost.Retainer(this));
    }

    /**
     * Takes the retained presenter, or creates one through the factory, tells the callback, and
     * follows the owner's lifecycle from then on.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(LifecycleOwner owner, RetainerCallback retainer) {
        // The store hands back the same holder on later calls, e.g. after rotation;
        // NewInstanceFactory needs its no-argument constructor.
        PresenterHolder holder = new ViewModelProvider(target, new ViewModelProvider.NewInstanceFactory())
                .get(PresenterHolder.class);
        // The factory is needed only when the store holds no presenter yet; a retained presenter
        // is reused without it.
        if (holder.presenter == null) {
            if (factory == null) {
                throw new IllegalStateException("No presenter factory for " + target.getClass().getName());
            }
            holder.presenter = factory.createPresenter();
        }
        presenter = (PresenterT) holder.presenter;
        retainer.onPresenterReady(presenter);
        // If the owner is already started, addObserver replays ON_START at once, so the view gets
        // attached within this call.
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    // target must implement the view type; otherwise this cast throws
                    // ClassCastException on the first ON_START.
                    presenter.attachView((ViewT) target);
                } else if (event == Lifecycle.Event.ON_STOP) {
                    presenter.detachView();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself; the presenter stays in the store for the next
                    // owner.
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
