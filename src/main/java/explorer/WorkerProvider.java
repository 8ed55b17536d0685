/*
 * Dagger factory that builds one of two objects from eight stored providers, chosen by id: id 0
 * makes an ExplorerWorker, and any other id makes a SafSetupModule. The same provider slot feeds a
 * different type in each case, so each field's name fits at most one of them. get casts every
 * provided value to the type its constructor expects.
 */
package explorer;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import eu.lorvebex.sdn.tools.storage.StorageTool;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import app.core.ClipboardHelper;
import app.core.MultiUser;
import app.core.ScrollerViewProvider;
import app.core.RootManager;
import app.statistics.StatsRepository;
import explorer.installer.SessionInstaller;
import garbenex.filter.FilterManager;

import javax.inject.Provider;
import dagger.internal.Factory;

import app.os.OsStorageManager;
import saf.SafSetupModule;

public final class WorkerProvider implements Factory {
    public final int id;
    public final Provider contextProvider;
    public final Provider repositoryProvider;
    public final Provider settingsProvider;
    public final Provider helperProvider;
    public final Provider thirdProvider;
    public final Provider storageProvider;
    public final Provider fourthProvider;
    public final Provider installSessionProvider;

    /**
     * Providers are stored in parameter order. The caller must pass them in the order that matches
     * the id, or the casts in get throw a ClassCastException.
     */
    public WorkerProvider(Provider context, Provider statsRepo, Provider settings, Provider clipboardHelper, Provider filterManager, Provider mediaStoreTool, Provider storageTool, Provider installSession, int id) {
        super();
        this.id = id;
        this.contextProvider = context;
        this.repositoryProvider = statsRepo;
        this.settingsProvider = settings;
        this.helperProvider = clipboardHelper;
        this.thirdProvider = filterManager;
        this.storageProvider = mediaStoreTool;
        this.fourthProvider = storageTool;
        this.installSessionProvider = installSession;
    }

    @Override
    public final Object get() {
        // Each call constructs a new object. For example, id 0 reads the fifth slot,
        // thirdProvider, as the FilterManager, while any other id reads that same slot as the
        // SafUriMapper.
        switch (id) {
            case 0:
                return new ExplorerWorker((SDMContext) contextProvider.get(), (StatsRepository) repositoryProvider.get(), (ExplorerSettings) settingsProvider.get(), (ClipboardHelper) helperProvider.get(), (FilterManager) thirdProvider.get(), (ScrollerViewProvider) storageProvider.get(), (StorageTool) fourthProvider.get(), (SessionInstaller) installSessionProvider.get());
            default:
                return new SafSetupModule((Context) contextProvider.get(), (RootManager) repositoryProvider.get(), (StorageManager) settingsProvider.get(), (SharedPreferences) helperProvider.get(), (SafUriMapper) thirdProvider.get(), (StorageTool) storageProvider.get(), (MultiUser) fourthProvider.get(), (OsStorageManager) installSessionProvider.get());
        }
    }
}
