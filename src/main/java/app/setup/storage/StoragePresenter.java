/*
 * Presenter for the storage setup step. When a view attaches, it reads the setup controller's
 * envelope stream. It keeps the items that pass WidgetRxHandler(21), maps them through
 * CallbackAdapter(23, this), and hands each result to StateMapper, which updates the view. The
 * module decides whether setup is still needed, and StateMapper turns that into view flags.
 */
package app.setup.storage;

import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import app.rx.callbacks.CallbackAdapter;
import app.setup.module.StorageModule;
import app.shortcut.WidgetRxHandler;
import eu.lorvebex.sdn.tools.storage.Storage;
import setup2.SetupController;

public final class StoragePresenter extends BasePresenter {
    public static final int NO_FLAGS;
    public final StorageModule module;
    public final SetupController setupController;

    static {
        NO_FLAGS = 0;
    }

    public StoragePresenter(SetupController setupController, StorageModule module) {
        super();
        checks.Preconditions.checkNotNullParameter("setupController", setupController);
        checks.Preconditions.checkNotNullParameter("module", module);
        this.setupController = setupController;
        this.module = module;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback callback) {
        // The cast requires the attached view to implement StorageCallbacks; any other callback
        // throws ClassCastException here.
        super.attachView((StorageCallbacks) callback);
        io.reactivex.rxjava3.core.Observable subject = this.setupController.getSetupEnvelope();
        WidgetRxHandler filter = new WidgetRxHandler(21);
        io.reactivex.rxjava3.core.Observable filtered = subject.filter(filter);
        CallbackAdapter map = new CallbackAdapter(23, this);
        // Each result reaches StateMapper, which casts it to BasePresenter.Result holding a Pair,
        // so CallbackAdapter(23) must produce that shape.
        subscribe(filtered.map(map), new StateMapper(this));
    }

    /**
     * Implemented by the view. StateMapper calls setGrantVisible and setWritable on every
     * emission, and onStorageLoaded only when a Storage is present.
     */
    public interface StorageCallbacks extends Presenter.PresenterCallback {
        void onStorageLoaded(Storage storage);

        void setGrantVisible(boolean visible);

        void setWritable(boolean writable);
    }


}
