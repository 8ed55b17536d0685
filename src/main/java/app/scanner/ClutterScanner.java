package app.scanner;

import android.content.Context;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.MultiUser;
import app.core.RootManager;
import app.di.SDMEnvironment;
import dagger.Lazy;
import eu.lorvebex.sdn.tools.clutter.SelneVan;
import shell.ShellFactory;

/**
 * Holds what looking up the owners of clutter needs: the clutter markers, the installed apps,
 * the package funnel, root, the users and the shells.
 */
public final class ClutterScanner {
    public final Context context;
    public final SelneVan clutter;
    public final AppRepository appRepository;
    public final IpcFunnel ipcFunnel;
    public final RootManager rootManager;
    public final Lazy<?> storage;
    public final MultiUser multiUser;
    public final ShellFactory shellFactory;
    public final SDMEnvironment environment;

    public ClutterScanner(Context context, SelneVan clutter, AppRepository appRepository, IpcFunnel ipcFunnel, RootManager rootManager,
                          Lazy<?> storage, MultiUser multiUser, ShellFactory shellFactory, SDMEnvironment environment) {
        this.context = context;
        this.clutter = clutter;
        this.appRepository = appRepository;
        this.ipcFunnel = ipcFunnel;
        this.rootManager = rootManager;
        this.storage = storage;
        this.multiUser = multiUser;
        this.shellFactory = shellFactory;
        this.environment = environment;
    }
}
