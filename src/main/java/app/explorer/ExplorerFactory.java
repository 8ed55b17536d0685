/*
 * Dagger Factory that builds one of two objects from the same nine providers, chosen by the id
 * fixed at construction. With id 0, get() passes each provider's value to ExplorerPresenter in
 * field order. With any other id, the same providers are read by position as ClutterScanner's
 * arguments, so the field names match only the presenter case. Each get() call constructs a new
 * object.
 */
package app.explorer;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.bookmarks.BookmarksManager;
import app.core.AlertBuilder;
import app.core.MultiUser;
import app.core.RootManager;
import app.di.SDMEnvironment;
import app.scanner.ClutterScanner;
import shell.ShellFactory;
import ui.listeners.ArgsCache;

import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.tools.clutter.SelneVan;

import explorer.ExplorerSettings;

import upgrade.UpgradeControl;

public final class ExplorerFactory implements Factory {
    @Override
    public final Object get() {
        // The id decides both the type built and what each provider must supply; a provider of the
        // wrong type fails with ClassCastException at its cast inside get(), not when the factory
        // is created.
        switch (id) {
            case 0:
                return new ExplorerPresenter((SDMServiceControl) serviceControl.get(),
                        (UpgradeControl) upgradeControl.get(),
                        (ExclusionManager) exclusionManager.get(),
                        (BookmarksManager) bookmarksManager.get(),
                        (ArgsCache) switchHub.get(),
                        (AlertBuilder) intentTool.get(),
                        (ExplorerSettings) settings.get(),
                        (SDMEnvironment) sdmEnvironment.get(),
                        (RootManager) rootManager.get()
                );
            // Here intentTool is not read but wrapped in DoubleCheck.lazy, so ClutterScanner
            // receives a Lazy that calls the provider on its first get() and reuses that value
            // afterwards.
            default:
                return new ClutterScanner((Context) serviceControl.get(),
                        (SelneVan) upgradeControl.get(),
                        (AppRepository) exclusionManager.get(),
                        (IpcFunnel) bookmarksManager.get(),
                        (RootManager) switchHub.get(),
                        DoubleCheck.lazy(intentTool),
                        (MultiUser) settings.get(),
                        (ShellFactory) sdmEnvironment.get(),
                        (SDMEnvironment) rootManager.get()
                );
        }
    }

    /**
     * 0 selects ExplorerPresenter; every other value selects ClutterScanner.
     */
    public final int id;
    public final Provider serviceControl;
    public final Provider upgradeControl;
    public final Provider exclusionManager;
    public final Provider bookmarksManager;
    public final Provider switchHub;
    public final Provider intentTool;
    public final Provider settings;
    public final Provider sdmEnvironment;
    public final Provider rootManager;

    /**
     * Providers are only stored here; none is called until get().
     */
    public ExplorerFactory(Provider serviceControl,
                           Provider upgradeControl,
                           Provider exclusionManager,
                           Provider bookmarksManager,
                           Provider switchHub,
                           Provider intentTool,
                           Provider settings,
                           Provider sdmEnvironment, Provider rootManager, int id) {
        this.id = id;
        this.serviceControl = serviceControl;
        this.upgradeControl = upgradeControl;
        this.exclusionManager = exclusionManager;
        this.bookmarksManager = bookmarksManager;
        this.switchHub = switchHub;
        this.intentTool = intentTool;
        this.settings = settings;
        this.sdmEnvironment = sdmEnvironment;
        this.rootManager = rootManager;
    }
}
