/*
 * Builds one of six kinds of object on each get call, chosen by type: a GarriRenWorker, an
 * Updater, a OneClickPresenter, a SchedulerPresenter, a SafPresenter or a GarmeRaProcessor. The
 * six providers feed the chosen constructor in position order, so the meaning of each provider
 * depends on type. Every call asks all six providers for a value and constructs a new object.
 */
package app.cleaner;

import android.content.ContentResolver;
import android.content.Context;

import accessibility.AccServiceController;

import common.MD5Me;
import app.core.RootManager;

import javax.inject.Provider;

import app.di.PreferencesHolder;
import app.apps.IpcFunnel;
import app.saf.SafUriResolver;
import app.setup.mapping.SafPresenter;
import app.shortcut.OneClickSettings;
import scheduler.SchedulerManager;
import scheduler.SchedulerSettings;
import app.scheduler.ui.SchedulerPresenter;
import app.oneclick.OneClickPresenter;
import app.statistics.StatsRepository;
import app.updater.Updater;
import app.updater.UpdateCacheStore;
import saf.SafSetupModule;
import setup2.SetupController;
import garmera.GarmeRaProcessor;
import belmelor.SafTransaction;
import saf.delete.SafDeleter;
import saf.checksum.SafChecksumCalculator;
import belmelor.RenameTask2;
import upgrade.UpgradeControl;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.tools.clutter.SelneVan;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import retrofit2.Retrofit;

import obvivel.ObviVelOperation;

import com.squareup.moshi.Moshi;

public final class GarriRenProvider implements javax.inject.Provider {
    public final int type;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;
    public final Provider sixthProvider;

    /**
     * Providers must be passed in the order that the target constructor for the given type
     * expects; a wrong order only shows up at get, as a ClassCastException. Example: type 1 needs
     * Context, PreferencesHolder, UpdateCacheStore, MD5Me, Retrofit and Moshi, in that order.
     */
    public GarriRenProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, int type) {
        this.type = type;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
    }

    @Override
    public final Object get() {
        // Type is fixed at construction, so a single instance always builds the same kind of
        // object.
        switch (this.type) {
            case 0:
                // The GarriRenWorker constructor subscribes to upgrade events, so each get on a
                // type 0 instance starts a new subscription.
                return new GarriRenWorker((SDMContext) this.firstProvider.get(), (StatsRepository) this.secondProvider.get(), (GarriRenSettings) this.thirdProvider.get(), (AccServiceController) this.fourthProvider.get(), (ExclusionManager) this.fifthProvider.get(), (SelneVan) this.sixthProvider.get());
            case 1:
                Updater updater = new Updater((Context) this.firstProvider.get(), (PreferencesHolder) this.secondProvider.get(), (UpdateCacheStore) this.thirdProvider.get(), (MD5Me) this.fourthProvider.get(), (Retrofit) this.fifthProvider.get(), (Moshi) this.sixthProvider.get());
                return updater;
            case 2:
                // Type 2 receives GarriRenSettings as its last argument, the same settings type
                // the worker gets as its third.
                return new OneClickPresenter((SDMServiceControl) this.firstProvider.get(), (UpgradeControl) this.secondProvider.get(), (OneClickSettings) this.thirdProvider.get(), (PreferencesHolder) this.fourthProvider.get(), (RootManager) this.fifthProvider.get(), (GarriRenSettings) this.sixthProvider.get());
            case 3:
                return new SchedulerPresenter((SDMContext) this.firstProvider.get(), (SchedulerManager) this.secondProvider.get(), (SchedulerSettings) this.thirdProvider.get(), (SDMServiceControl) this.fourthProvider.get(), (UpgradeControl) this.fifthProvider.get(), (SetupController) this.sixthProvider.get());
            case 4:
                return new SafPresenter((Context) this.firstProvider.get(), (SafUriMapper) this.secondProvider.get(), (ContentResolver) this.thirdProvider.get(), (IpcFunnel) this.fourthProvider.get(), (SetupController) this.fifthProvider.get(), (SafSetupModule) this.sixthProvider.get());
            // Any type outside 0 to 4 builds a GarmeRaProcessor.
            default:
                return new GarmeRaProcessor((SafTransaction) this.firstProvider.get(), (SafDeleter) this.secondProvider.get(), (ObviVelOperation) this.thirdProvider.get(), (RenameTask2) this.fourthProvider.get(), (SafUriResolver) this.fifthProvider.get(), (SafChecksumCalculator) this.sixthProvider.get());
        }
    }
}
