/*
 * A Provider that builds a new object on each get() call, choosing the class by the id given at
 * construction. Each branch reads the two wrapped providers, casts their results to the types that
 * branch expects and passes them to a constructor. Ids 1 to 20 build cache spec objects from an
 * IpcFunnel and a Context, ids 0, 23 and 24 build settings from a Context and SharedPreferences,
 * and ids 26 to 28 and any other id build presenters from an SDMServiceControl and an
 * ExclusionManager. The providers must be wired in the order each id expects, or the casts throw
 * ClassCastException.
 */
package app.cleaner;

import android.content.Context;
import android.content.SharedPreferences;

import appcontrol.AppControlSettings;

import biggest.BiggestSettings;

import app.quabefen.ui.CorpsePresenter;

import app.quabefen.settings.QuabeFenSettings;

import javax.inject.Provider;

import eu.lorvebex.sdn.quabefen.ui.QuabeFenPresenter;
import eu.lorvebex.sdn.databases.ui.DatabasesPresenter;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import app.apps.IpcFunnel;

import androidx.core.app.NotificationManagerCompat;

import specs.AmigoCacheSpecs;
import app.cleaner.flyme.BaseSpecs;
import specs.BlackberryCacheSpecs;
import specs.AsusCacheSpecs;
import app.cleaner.flyme.ColorOsClearCacheSpecs;
import specs.EmuiCacheSpecs;
import specs.FairphoneCacheSpecs;
import app.cleaner.flyme.FlymeCacheSpecs;
import specs.HtcCacheSpecs;
import specs.HuaweiCacheSpecs;
import specs.JollaCacheSpecs;
import specs.LenovoCacheSpecs;
import specs.MiuiCacheSpecs;
import specs.OppoCacheSpecs;
import specs.SamsungCacheSpecs;
import specs.SonyCacheSpecs;
import app.cleaner.flyme.VivoApi29PlusSpecs;
import specs.VivoCacheSpecs;
import specs.XiaomiCacheSpecs;
import specs.ZteCacheSpecs;

import watcher.WatcherModule;

import appcontrol.AppScanResult;
import app.statistics.StatsRepository;
import eu.lorvebex.sdn.SDMContext;

public final class ProviderFactory implements Provider {

    /**
     * Selects the branch of get(); ids outside 0 to 28 all reach the default branch.
     */
    public final int id;
    /**
     * What this provider yields depends on id: a Context, IpcFunnel or SDMServiceControl. In every
     * branch it is read before secondProvider.
     */
    public final javax.inject.Provider firstProvider;
    /**
     * Unused by id 21; for the other ids it yields the second dependency named in that branch.
     */
    public final javax.inject.Provider secondProvider;

    public ProviderFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, int id) {
        this.id = id;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        Context context;
        switch (this.id) {
            // Builds GarriRenSettings from the Context (first provider) and SharedPreferences
            // (second provider).
            case 0:
                context = (Context) this.firstProvider.get();
                SharedPreferences settings = (SharedPreferences) this.secondProvider.get();
                return new GarriRenSettings(context, settings);
            // For ids 1 to 4 the IpcFunnel comes from the first provider and the Context from the
            // second, yet the constructor still takes the Context first.
            case 1:
                IpcFunnel ipcFunnel = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new AmigoCacheSpecs(context, ipcFunnel);
            case 2:
                IpcFunnel ipcFunnel1 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new BaseSpecs(context, ipcFunnel1);
            case 3:
                IpcFunnel ipcFunnel2 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new EmuiCacheSpecs(context, ipcFunnel2);
            case 4:
                IpcFunnel ipcFunnel3 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new MiuiCacheSpecs(context, ipcFunnel3);
            // For ids 5 to 7 the wiring is reversed: the Context comes from the first provider and
            // the IpcFunnel from the second.
            case 5:
                context = (Context) this.firstProvider.get();
                IpcFunnel ipcFunnel4 = (IpcFunnel) this.secondProvider.get();
                return new OppoCacheSpecs(context, ipcFunnel4);
            case 6:
                context = (Context) this.firstProvider.get();
                IpcFunnel ipcFunnel5 = (IpcFunnel) this.secondProvider.get();
                return new ColorOsClearCacheSpecs(context, ipcFunnel5);
            case 7:
                context = (Context) this.firstProvider.get();
                IpcFunnel ipcFunnel6 = (IpcFunnel) this.secondProvider.get();
                return new FlymeCacheSpecs(context, ipcFunnel6);
            // Ids 8 to 20 go back to the funnel-first wiring of ids 1 to 4.
            case 8:
                IpcFunnel ipcFunnel7 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new SamsungCacheSpecs(context, ipcFunnel7);
            case 9:
                IpcFunnel ipcFunnel8 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new SonyCacheSpecs(context, ipcFunnel8);
            case 10:
                Object vivoTag = VivoCacheSpecs.TAG;
                IpcFunnel ipcFunnel9 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new VivoCacheSpecs(context, ipcFunnel9);
            case 11:
                Object xiaomiTag = XiaomiCacheSpecs.TAG;
                IpcFunnel ipcFunnel10 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new XiaomiCacheSpecs(context, ipcFunnel10);
            case 12:
                IpcFunnel ipcFunnel11 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new LenovoCacheSpecs(context, ipcFunnel11);
            case 13:
                IpcFunnel ipcFunnel12 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new ZteCacheSpecs(context, ipcFunnel12);
            case 14:
                IpcFunnel ipcFunnel13 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new AsusCacheSpecs(context, ipcFunnel13);
            case 15:
                IpcFunnel ipcFunnel14 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new BlackberryCacheSpecs(context, ipcFunnel14);
            case 16:
                IpcFunnel ipcFunnel15 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new HtcCacheSpecs(context, ipcFunnel15);
            case 17:
                IpcFunnel ipcFunnel16 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new HuaweiCacheSpecs(context, ipcFunnel16);
            case 18:
                IpcFunnel ipcFunnel17 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new FairphoneCacheSpecs(context, ipcFunnel17);
            case 19:
                IpcFunnel ipcFunnel18 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new VivoApi29PlusSpecs(context, ipcFunnel18);
            case 20:
                IpcFunnel ipcFunnel19 = (IpcFunnel) this.firstProvider.get();
                context = (Context) this.secondProvider.get();
                return new JollaCacheSpecs(context, ipcFunnel19);
            // Id 21 takes the Context first (the second provider is not read); id 22 the
            // SDMContext first and the StatsRepository second.
            case 21:
                return new AppControlSettings((Context) this.firstProvider.get());
            case 22:
                return new AppScanResult((SDMContext) this.firstProvider.get(), (StatsRepository) this.secondProvider.get());
            // Ids 23 and 24 follow the same Context and SharedPreferences wiring as id 0.
            case 23:
                Context context1 = (Context) this.firstProvider.get();
                SharedPreferences settings1 = (SharedPreferences) this.secondProvider.get();
                return new BiggestSettings(context1, settings1);
            case 24:
                context = (Context) this.firstProvider.get();
                SharedPreferences settings2 = (SharedPreferences) this.secondProvider.get();
                return new QuabeFenSettings(context, settings2);
            // Builds WatcherModule from the Context and a NotificationManagerCompat.
            case 25:
                context = (Context) this.firstProvider.get();
                NotificationManagerCompat helper = (NotificationManagerCompat) this.secondProvider.get();
                return new WatcherModule(context, helper);
            // Ids 26 to 28 and the default branch all take an SDMServiceControl first and an
            // ExclusionManager second, differing only in the presenter class built.
            case 26:
                SDMServiceControl serviceControl = (SDMServiceControl) this.firstProvider.get();
                ExclusionManager exclusionManager = (ExclusionManager) this.secondProvider.get();
                return new QuabeFenPresenter(serviceControl, exclusionManager);
            case 27:
                SDMServiceControl serviceControl1 = (SDMServiceControl) this.firstProvider.get();
                ExclusionManager exclusionManager1 = (ExclusionManager) this.secondProvider.get();
                return new CorpsePresenter(serviceControl1, exclusionManager1);
            case 28:
                SDMServiceControl serviceControl2 = (SDMServiceControl) this.firstProvider.get();
                ExclusionManager exclusionManager2 = (ExclusionManager) this.secondProvider.get();
                return new DatabasesPresenter(serviceControl2, exclusionManager2);
            // Any id not matched above, including negative ones, builds a CloneSetPresenter.
            default:

                SDMServiceControl serviceControl3 = (SDMServiceControl) this.firstProvider.get();
                ExclusionManager exclusionManager3 = (ExclusionManager) this.secondProvider.get();
                return new CloneSetPresenter(serviceControl3, exclusionManager3);

        }
    }
}
