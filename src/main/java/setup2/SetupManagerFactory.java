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

import legacyhint.LegacyHintModule;

import saf.SafSetupModule;

import scan.ScanController;

import setup.batteryoptimizations.BatteryOptimizationsSettings;
import setup.kitkat.KitKatIssueStepProvider;
import setup.managestorage.ManageStorageModule;

/**
 * Builds a setup controller from fourteen providers, calling each provider once per get.
 */
public final class SetupManagerFactory implements y4.c_2 {

    /**
     * The field names do not match their provider types past the first four; the constructor
     * argument order is what counts.
     */
    public final dd.a_2<Context> context;

    public final dd.a_2<SDMServiceControl> serviceControl;

    public final dd.a_2<NotificationManager> notificationManager;

    public final dd.a_2<ScanController> scanController;

    public final dd.a_2<ManageStorageModule> usageStats;

    public final dd.a_2<IntroStepFactory> manageStorage;

    public final dd.a_2<KitKatIssueStepProvider> batteryOptimizations;

    public final dd.a_2<SafSetupModule> unlocker;

    public final dd.a_2<UsageStatsSetupStep> accessibility;

    public final dd.a_2<LegacyHintModule> saf;

    public final dd.a_2<NotificationSetupModule> legacyHint;

    public final dd.a_2<UnlockerStepFactory> kitkatIssue;

    public final dd.a_2<AccessibilitySetupProvider> readWrite;

    public final dd.a_2<BatteryOptimizationsSettings> acs;

    public SetupManagerFactory(y4.d contextProvider, dd.a_2 provider, SystemServiceProvider systemServiceProvider, dd.a_2 provider2, dd.a_2 provider3, dd.a_2 provider4, dd.a_2 provider5, dd.a_2 provider6, dd.a_2 provider7, dd.a_2 provider8, dd.a_2 provider9, dd.a_2 provider10, dd.a_2 provider11, dd.a_2 provider12) {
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

    /**
     * Argument order must match the controller constructor exactly; several providers share a
     * type, so a swap would still compile.
     */
    public final Object get() {
        return new SetupController(this.context.get(), this.serviceControl.get(), this.notificationManager.get(), this.scanController.get(), this.usageStats.get(), this.manageStorage.get(), this.batteryOptimizations.get(), this.unlocker.get(), this.accessibility.get(), this.saf.get(), this.legacyHint.get(), this.kitkatIssue.get(), this.readWrite.get(), this.acs.get());
    }
}
