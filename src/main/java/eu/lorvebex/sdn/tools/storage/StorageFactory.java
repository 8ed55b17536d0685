/*
 * Dagger factory that builds a new StorageManager on each get() from eight injected providers.
 * Every dependency except the SAF URI mapper is resolved at get() time; the mapper provider is
 * wrapped in DoubleCheck, so it is fetched lazily on first use and then reused.
 */
package eu.lorvebex.sdn.tools.storage;

import android.content.Context;

import app.core.FeatureFlags;
import app.core.MultiUser;
import app.di.SDMEnvironment;
import app.forensics.FileForensics;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import app.shell4.ShellSource;

import app.os.OsStorageManager;

public final class StorageFactory implements Factory {
    /**
     * Providers are held rather than their values, so each get() asks them again.
     */
    public final Provider<Context> contextProvider;
    public final Provider<MultiUser> settingsProvider;
    public final Provider<SafUriMapper> safUriMapperProvider;
    public final Provider<SDMEnvironment> storageManagerProvider;
    public final Provider<FileForensics> mountRegistryProvider;
    public final Provider<ShellSource.Builder> mountDetectorProvider;
    public final Provider<OsStorageManager> fileSystemProvider;
    public final Provider<FeatureFlags> ioProvider;

    public StorageFactory(Provider<Context> contextProvider, Provider<MultiUser> settingsProvider, Provider<SafUriMapper> safUriMapperProvider, Provider<SDMEnvironment> storageManager, Provider<FileForensics> mountRegistryProvider, Provider<ShellSource.Builder> mountDetectorProvider, Provider<OsStorageManager> fileSystem, Provider<FeatureFlags> io) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.safUriMapperProvider = safUriMapperProvider;
        this.storageManagerProvider = storageManager;
        this.mountRegistryProvider = mountRegistryProvider;
        this.mountDetectorProvider = mountDetectorProvider;
        this.fileSystemProvider = fileSystem;
        this.ioProvider = io;
    }

    @Override
    public final Object get() {
        // Arguments are passed by position in the order StorageManager's constructor takes them;
        // each call creates its own DoubleCheck wrapper, so memoization of the mapper applies per
        // StorageManager.
        return new StorageManager(this.contextProvider.get(), this.settingsProvider.get(), DoubleCheck.provider(this.safUriMapperProvider), this.storageManagerProvider.get(), this.mountRegistryProvider.get(), this.mountDetectorProvider.get(), this.fileSystemProvider.get(), this.ioProvider.get());
    }
}
