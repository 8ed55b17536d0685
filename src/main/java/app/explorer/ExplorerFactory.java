package app.explorer;

import android.content.Context;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.bookmarks.BookmarksManager;
import app.core.AlertBuilder;
import app.core.MultiUser;
import app.core.RootManager;
import app.di.SDMEnvironment;
import app.scanner.ClutterScanner;
import app.shell.ShellFactory;
import ui.listeners.ArgsCache;

import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.tools.clutter.SelneVan;

import explorer.ExplorerSettings;

import upgrade.UpgradeControl;

/**
 * Provider that builds one of two objects, depending on id.
 */
public final class ExplorerFactory implements y4.c_2 {
    @Override
    public final Object get() {
        // Only id 0 yields the presenter. Every other id yields a ClutterScanner.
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
            default:
                // The same provider fields are reused here in positional order, so field names do
                // not match these argument types. Reordering the fields breaks this branch.
                return new ClutterScanner((Context) serviceControl.get(),
                        (SelneVan) upgradeControl.get(),
                        (AppRepository) exclusionManager.get(),
                        (IpcFunnel) bookmarksManager.get(),
                        (RootManager) switchHub.get(),
                        y4.b_2.a(intentTool),
                        (MultiUser) settings.get(),
                        (ShellFactory) sdmEnvironment.get(),
                        (SDMEnvironment) rootManager.get()
                );
        }
    }

    public final int id;
    public final dd.a_2 serviceControl;
    public final dd.a_2 upgradeControl;
    public final dd.a_2 exclusionManager;
    public final dd.a_2 bookmarksManager;
    public final dd.a_2 switchHub;
    public final dd.a_2 intentTool;
    public final dd.a_2 settings;
    public final dd.a_2 sdmEnvironment;
    public final dd.a_2 rootManager;

    /**
     * Argument order must match the field order used by both branches of get.
     */
    public ExplorerFactory(dd.a_2 serviceControl,
                           dd.a_2 upgradeControl,
                           dd.a_2 exclusionManager,
                           dd.a_2 bookmarksManager,
                           dd.a_2 switchHub,
                           dd.a_2 intentTool,
                           dd.a_2 settings,
                           dd.a_2 sdmEnvironment, dd.a_2 rootManager, int id) {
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
