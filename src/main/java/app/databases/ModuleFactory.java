package app.databases;

import android.content.Context;

import com.squareup.moshi.Moshi;

import activation.ActivationClient;
import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.RootManager;
import app.di.SDMEnvironment;
import app.os.OsStorageManager;
import app.pelraren.PelraRenSource;
import app.saf.SafUriResolver;
import belmelor.SafTransaction;
import dagger.internal.Factory;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.DocumentFileFactory;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapperLegacy;
import javax.inject.Provider;
import saf.delete.SafDeleter;

/**
 * One provider class serves several bindings of the app's object graph; id picks which object
 * get() builds, and each case reads the three providers as the types it needs (the first is
 * always the context).
 */
public final class ModuleFactory implements Factory {
    public final Provider contextProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final int id;

    public ModuleFactory(Provider contextProvider, Provider secondProvider, Provider thirdProvider, int id) {
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // The context is fetched for every id, an unknown one included, before the switch.
        Context context = (Context) contextProvider.get();
        switch (id) {
            // Only ids 5, 12, 13, 16, 17 and 18 are served.
            case 5:
                // Moshi second; the third provider (the install id store) is not needed here.
                return new ActivationClient(context, (Moshi) secondProvider.get());
            case 12:
                // Root manager second (unused), package funnel third.
                return new AppRepository(context, (IpcFunnel) thirdProvider.get());
            case 13:
                // Root manager second, environment third.
                return new PelraRenSource(context, (SDMEnvironment) thirdProvider.get(), (RootManager) secondProvider.get());
            case 16:
                return new SafDeleter(context, (SafUriMapper) secondProvider.get(), (SafUriResolver) thirdProvider.get());
            case 17:
                return new SafTransaction(context, (SafUriMapper) secondProvider.get(), (SafDeleter) thirdProvider.get());
            case 18:
                // The users (second) are not needed; the legacy mapper reads the OS volumes.
                return new SafUriMapperLegacy(context, new OsStorageManager(context), (DocumentFileFactory) thirdProvider.get());
            default:
                // An unknown id fails on the first get(), not at construction.
                throw new IllegalArgumentException("Unknown binding: " + id);
        }
    }
}
