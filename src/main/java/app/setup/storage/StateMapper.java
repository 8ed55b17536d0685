package app.setup.storage;

import app.presenter.BasePresenter;
import app.util.Pair2;
import eu.lorvebex.sdn.tools.storage.Storage;
import pd.Function1;

/**
 * Pushes one emission to the view: grant and writable flags, then the storage if one is present.
 */
public final class StateMapper extends qd.d implements Function1 {
    public final StoragePresenter presenter;

    public StateMapper(StoragePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final Object c(Object object) {
        BasePresenter.Emission emission = (BasePresenter.Emission) object;
        qd.c_2.f("<name for destructuring parameter 0>", emission);
        Pair2 pair = (Pair2) emission.data;
        Object view = emission.view;
        // The view must be attached when an emission arrives; a null view is rejected here.
        qd.c_2.c(view);
        StoragePresenter.StorageCallbacks callbacks = (StoragePresenter.StorageCallbacks) view;
        StoragePresenter owner = this.presenter;
        callbacks.setGrantVisible(owner.module.needsSetup());
        callbacks.setWritable(!owner.module.needsSetup());
        Storage storage = (Storage) pair.first;
        // A null storage still updates the flags but skips onStorageLoaded.
        if (storage != null) {
            callbacks.onStorageLoaded(storage);
        }

        return ed.f_2.a;
    }
}
