/*
 * Applies one presenter emission to the storage view. The emission carries the view and a Pair.
 * The grant control's visibility and the writable flag both come from module.needsSetup(), as
 * opposites. A Storage in the pair's first slot is passed on to the view. The function returns
 * Unit and is used only for its effects on the view.
 */
package app.setup.storage;

import ui.mvp.BasePresenter;
import kotlin.Pair;
import eu.lorvebex.sdn.tools.storage.Storage;
import kotlin.jvm.functions.Function1;

public final class StateMapper extends kotlin.jvm.internal.Lambda implements Function1 {
    public final StoragePresenter presenter;

    public StateMapper(StoragePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object object) {
        BasePresenter.Result emission = (BasePresenter.Result) object;
        checks.Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", emission);
        Pair pair = (Pair) emission.data;
        Object view = emission.view;
        // A detached view (null) fails here instead of later at a cast or call.
        checks.Preconditions.checkNotNull(view);
        StoragePresenter.StorageCallbacks callbacks = (StoragePresenter.StorageCallbacks) view;
        StoragePresenter owner = this.presenter;
        // When setup is still needed, the grant control shows and writing is turned off; otherwise
        // the reverse.
        callbacks.setGrantVisible(owner.module.needsSetup());
        callbacks.setWritable(!owner.module.needsSetup());
        Storage storage = (Storage) pair.getFirst();
        // A null first element skips onStorageLoaded and leaves the view's storage as it was.
        if (storage != null) {
            callbacks.onStorageLoaded(storage);
        }

        return kotlin.Unit.INSTANCE;
    }
}
