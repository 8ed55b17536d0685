/*
 * Serves as a javax.inject Provider that builds one of twelve storage, user and helper objects.
 * Every call to get asks the wrapped provider for its source object and returns a newly
 * constructed instance, so nothing is cached between calls. The source type has to suit the case
 * chosen by type, because get casts it without checking.
 */
package tools;

import android.content.ContentResolver;
import android.content.Context;

import app.core.InstallIdStore;
import app.core.MultiUser;
import app.core.NagHelper;
import app.core.TagContext;
import app.os.OsStorageManager;

import obvivel.ObviVelOperation;

import app.deletion.KitKatFileDeleter;


import app.di.SDMEnvironment;

import eu.lorvebex.sdn.tools.storage.StorageTool;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.DocumentFileFactory;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import helpers.StorageHelper2;

import javax.inject.Provider;

import app.apps.IpcFunnel;

import belmelor.RenameTask2;

import shell.ShellFactory;

/**
 * One provider class serves several bindings of the app's object graph; type picks which object
 * get() builds from the one source it is given.
 */
public final class ToolFactory implements Provider {
    public final Provider provider;
    public final int type;

    /**
     * Pair type with a provider of the right source: Context for most cases, SDMEnvironment for 3,
     * SafUriMapper for 8 and 9, and ContentResolver for 10. A mismatch only shows up as a
     * ClassCastException when get runs.
     */
    public ToolFactory(Provider provider, int type) {
        this.type = type;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        int type = this.type;
        Provider provider = this.provider;
        // The wrapped provider is asked once per call in every case, so each get may also receive
        // a new source object, depending on that provider.
        switch (type) {
            case 0:
                Context context = (Context) provider.get();
                return new MultiUser(context);
            case 1:
                Context nagContext = (Context) provider.get();
                return new NagHelper(nagContext);
            case 2:
                Context tagContext = (Context) provider.get();
                return new TagContext(tagContext);
            case 3:
                Object companion = InstallIdStore.Companion;
                SDMEnvironment environment = (SDMEnvironment) provider.get();
                return new InstallIdStore(environment);
            case 4:
                Context funnelContext = (Context) provider.get();
                return new IpcFunnel(funnelContext);
            case 5:
                Context shellContext = (Context) provider.get();
                return new ShellFactory();
            case 6:
                Context storageContext = (Context) provider.get();
                return new StorageHelper2(storageContext);
            case 7:
                Object depthOrder = KitKatFileDeleter.DEPTH_ORDER;
                Context deleterContext = (Context) provider.get();
                return new KitKatFileDeleter(deleterContext);
            case 8:
                SafUriMapper safUriMapper = (SafUriMapper) provider.get();
                return new ObviVelOperation(safUriMapper);
            case 9:
                SafUriMapper renameMapper = (SafUriMapper) provider.get();
                return new RenameTask2(renameMapper);
            case 10:
                ContentResolver contentResolver = (ContentResolver) provider.get();
                return new StorageTool(contentResolver);
            case 11:
                Context storageManagerContext = (Context) provider.get();
                return new OsStorageManager(storageManagerContext);
            // Any type outside 0 to 11, negative values included, ends up here and expects a
            // Context.
            default:
                Context factoryContext = (Context) provider.get();
                return new DocumentFileFactory(factoryContext);
        }
    }
}
