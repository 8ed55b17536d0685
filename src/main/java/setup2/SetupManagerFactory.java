/*
 * Supplies SetupController instances for Dagger. It stores fourteen providers at construction, and
 * on each get it asks every provider for a value and passes them in field order to a new
 * SetupController. Nothing is cached here, so every get builds a fresh controller and calls each
 * provider once.
 */
package setup2;

import android.app.NotificationManager;
import android.content.Context;

import app.di.SystemServiceProvider;
import app.setup.UnlockerStepFactory;
import app.setup.intro.IntroStepFactory;
import app.setup.step.NotificationSetupModule;
import app.setup2.UsageStatsSetupStep;
import app.setup3.AccessibilitySetupProvider;

import eu.lorvebex.sdn.main.core.SDMServiceControl;

import legacymodule.LegacyModule;

import saf.SafSetupModule;

import app.setup.module.StorageModule;

import setup.batteryoptimizations.BatteryOptimizationsSettings;
import setup.kitkat.KitKatIssueStepProvider;
import setup.managestorage.ManageStorageModule;

public final class SetupManagerFactory implements dagger.internal.Factory {

    /**
     * Field types, not names, tell what each provider yields: for example, usageStats yields a
     * ManageStorageModule and manageStorage an IntroStepFactory.
     */
    public final javax.inject.Provider<Context> context;

    public final javax.inject.Provider<SDMServiceControl> serviceControl;

    public final javax.inject.Provider<NotificationManager> notificationManager;

    public final javax.inject.Provider<StorageModule> scanController;

    public final javax.inject.Provider<ManageStorageModule> usageStats;

    public final javax.inject.Provider<IntroStepFactory> manageStorage;

    public final javax.inject.Provider<KitKatIssueStepProvider> batteryOptimizations;

    public final javax.inject.Provider<SafSetupModule> unlocker;

    public final javax.inject.Provider<UsageStatsSetupStep> accessibility;

    public final javax.inject.Provider<LegacyModule> saf;

    public final javax.inject.Provider<NotificationSetupModule> legacyHint;

    public final javax.inject.Provider<UnlockerStepFactory> kitkatIssue;

    public final javax.inject.Provider<AccessibilitySetupProvider> readWrite;

    public final javax.inject.Provider<BatteryOptimizationsSettings> acs;

    /**
     * Parameters are stored one to one in declaration order. The third is a SystemServiceProvider,
     * which must be assignable to Provider<NotificationManager> for this assignment to compile.
     */
    public SetupManagerFactory(javax.inject.Provider contextProvider, javax.inject.Provider provider, SystemServiceProvider systemServiceProvider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7, javax.inject.Provider provider8, javax.inject.Provider provider9, javax.inject.Provider provider10, javax.inject.Provider provider11, javax.inject.Provider provider12) {
        this.context = contextProvider;
        this.serviceControl = provider;
        this.notificationManager = systemServiceProvider;
        this.scanController = provider2;
        this.usageStats = provider3;
        this.manageStorage = provider4;
        this.batteryOptimizations = provider5;
        this.unlocker = provider6;
        this.accessibility = provider7;
        this.saf = provider8;
        this.legacyHint = provider9;
        this.kitkatIssue = provider10;
        this.readWrite = provider11;
        this.acs = provider12;
    }

    public final Object get() {
        // Arguments must stay in the order of the SetupController constructor's parameters; Java
        // evaluates them left to right, so the providers are called in field order.
        return new SetupController(this.context.get(), this.serviceControl.get(), this.notificationManager.get(), this.scanController.get(), this.usageStats.get(), this.manageStorage.get(), this.batteryOptimizations.get(), this.unlocker.get(), this.accessibility.get(), this.saf.get(), this.legacyHint.get(), this.kitkatIssue.get(), this.readWrite.get(), this.acs.get());
    }
}
