/*
 * Creates app objects on demand for dependency injection: kind picks one of thirty classes, and
 * the two providers supply its constructor arguments. Each call to get takes one value from each
 * provider and builds a new instance; nothing is cached here. Each provider must yield the type
 * its kind casts to, or get fails with a ClassCastException.
 */
package explorer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.bookmarks.BookmarkStorage;
import app.bookmarks.BookmarkStore;
import app.bookmarks.BookmarksManager;
import app.updater.UpdateCacheStore;
import app.core.AlertBuilder;
import app.core.RootManager;
import app.core.WidgetPrefs;
import app.core.PackageInfoStore;
import app.statistics.StatsRepository;
import app.upgrade.RestorePresenter;
import app.shortcut.ShortcutTool;
import app.batteryopt.BatteryOptimizationsModule;
import app.setup3.AccessibilitySetupProvider;
import app.setup.step.NotificationSetupModule;
import app.setup.storage.StoragePresenter;
import app.setup2.UsageStatsSetupStep;
import app.di.SDMEnvironment;
import app.apps.AppRepository;
import app.saf.SafUriResolver;
import billing.BillingClientConnectionProvider;
import billing.IapRepository;
import miscworker.MiscWorker;
import upgrade.UpgradeControl;
import scheduler.SchedulerManager;
import scheduler.SchedulerSettings;
import searcher.SearcherSettings;
import setup2.SetupController;
import setup.acs.ui.ACSSetupPresenter;
import setup.batteryoptimizations.BatteryOptimizationsSettings;
import setup.kitkat.KitKatIssueStepProvider;
import setup.legacyhint.LegacyHintPresenter;
import setup.managestorage.ManageStorageModule;
import setup4.SetupPresenter;
import da.UsageStatsPresenter;
import legacymodule.LegacyModule;
import app.setup.module.StorageModule;
import cylavio.FilterDetailsPresenter;
import garbenex.filter.FilterManager;
import filter.user.FilterEditorPresenter;
import core.task.StorageFile;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.tools.clutter.SelneVan;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;
import saf.checksum.SafChecksumCalculator;
import language.LanguageEnforcer;
import javax.inject.Provider;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;

// Builds the object selected by kind from its two dependency providers.
public final class ServiceFactory implements Factory {
   /**
    * Values 0 to 28 select a specific class; any other value, negative or larger, builds a
    * LanguageEnforcer.
    */
   public final int kind;
   /**
    * Supplies the first constructor argument for most kinds; for kinds 25 and 28 its value is
    * passed second.
    */
   public final Provider firstDependency;
   public final Provider secondDependency;

   /**
    * The parameters put both providers before kind, unlike the order of the fields.
    */
   public ServiceFactory(Provider firstDependency, Provider secondDependency, int kind) {
      this.kind = kind;
      this.firstDependency = firstDependency;
      this.secondDependency = secondDependency;
   }

   @Override
   public final Object get() {
      // Each branch calls firstDependency.get() once and then secondDependency.get() once,
      // whatever order the constructor takes them in.
      switch(this.kind) {
      case 0:
         // Kind 0 builds the explorer settings from a Context and the global SharedPreferences
         // that its constructor passes to migration.
         return new ExplorerSettings((Context)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 1:
         return new BookmarksManager((BookmarkStore)this.firstDependency.get(), (BookmarkStorage)this.secondDependency.get());
      case 2: {
         Object tag = UpdateCacheStore.logTag;
         return new UpdateCacheStore((Context)this.firstDependency.get(), (Moshi)this.secondDependency.get());
      }
      case 3:
         return new IapRepository((BillingClientConnectionProvider)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 4:
         return new RestorePresenter((IapRepository)this.firstDependency.get(), (AlertBuilder)this.secondDependency.get());
      case 5:
         return new MiscWorker((SDMContext)this.firstDependency.get(), (StatsRepository)this.secondDependency.get());
      case 6:
         return new ShortcutTool((Context)this.firstDependency.get(), (UpgradeControl)this.secondDependency.get());
      case 7:
         return new SchedulerManager((SDMContext)this.firstDependency.get(), (SchedulerSettings)this.secondDependency.get());
      case 8:
         return new SearcherSettings((Context)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 9:
         return new ACSSetupPresenter((SetupController)this.firstDependency.get(), (AccessibilitySetupProvider)this.secondDependency.get());
      case 10:
         return new BatteryOptimizationsSettings((Context)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      // Several kinds take the type another kind builds: 11 takes the settings from 10, 17 the
      // module from 16, 20 the step from 19, 4 the repository from 3, and 22 the RootManager from
      // 24.
      case 11:
         return new BatteryOptimizationsModule((SetupController)this.firstDependency.get(), (BatteryOptimizationsSettings)this.secondDependency.get());
      case 12:
         return new SetupPresenter((SetupController)this.firstDependency.get(), (KitKatIssueStepProvider)this.secondDependency.get());
      case 13:
         return new LegacyHintPresenter((SetupController)this.firstDependency.get(), (LegacyModule)this.secondDependency.get());
      case 14:
         return new ManageStorageModule((Context)this.firstDependency.get(), (SDMEnvironment)this.secondDependency.get());
      case 15:
         return new NotificationSetupModule((Context)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 16:
         return new StorageModule((Context)this.firstDependency.get(), (StorageManager)this.secondDependency.get());
      case 17:
         return new StoragePresenter((SetupController)this.firstDependency.get(), (StorageModule)this.secondDependency.get());
      case 18:
         // Written fully qualified because the imported SetupPresenter from setup4, built by kind
         // 12, already holds the short name.
         return new setup.SetupPresenter((Context)this.firstDependency.get(), (SetupController)this.secondDependency.get());
      case 19:
         return new UsageStatsSetupStep((Context)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 20:
         return new UsageStatsPresenter((SetupController)this.firstDependency.get(), (UsageStatsSetupStep)this.secondDependency.get());
      case 21:
         return new FilterDetailsPresenter((SDMServiceControl)this.firstDependency.get(), (ExclusionManager)this.secondDependency.get());
      case 22:
         return new FilterEditorPresenter((FilterManager)this.firstDependency.get(), (RootManager)this.secondDependency.get());
      case 23:
         return new PackageInfoStore((PackageManager)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 24:
         return new RootManager((Context)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      case 25: {
         // Fetched into a local so the first provider is still called before the second, even
         // though WidgetPrefs takes the file as its second argument. Java evaluates arguments left
         // to right, so inlining the call would swap the two provider calls.
         StorageFile file = (StorageFile)this.firstDependency.get();
         return new WidgetPrefs((Context)this.secondDependency.get(), file);
      }
      case 26:
         return new SelneVan((Context)this.firstDependency.get(), (AppRepository)this.secondDependency.get());
      case 27:
         return new SafChecksumCalculator((Context)this.firstDependency.get(), (SafUriMapper)this.secondDependency.get());
      case 28: {
         // Same ordering reason as kind 25: the mapper is fetched before the Context even though
         // it is passed after it.
         SafUriMapper mapper = (SafUriMapper)this.firstDependency.get();
         return new SafUriResolver((Context)this.secondDependency.get(), mapper);
      }
      default:
         // Covers every kind outside 0 to 28. A wrong kind does not fail here; it yields a
         // LanguageEnforcer built from whatever the providers return, cast to Application and
         // SharedPreferences.
         return new LanguageEnforcer((Application)this.firstDependency.get(), (SharedPreferences)this.secondDependency.get());
      }
   }
}
