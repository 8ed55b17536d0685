package app.scanner;

import android.content.Context;

import java.util.Arrays;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.MultiUser;
import app.core.RootManager;
import app.csi.CsiAppAsec;
import app.csi.CsiAppLib;
import app.csi.CsiData;
import app.csi.CsiDataSystem;
import app.csi.CsiDataSystemCe;
import app.csi.CsiDataSystemDe;
import app.csi.CsiDownloadCache;
import app.csi.CsiMntSecureAsec;
import app.csi.CsiPackageFolders;
import app.csi.CsiSdExt2;
import app.csi.CsiSdcard;
import app.dalvik.DalvikDexLocator;
import app.dalvik.DalvikProfileLocator;
import app.di.SDMEnvironment;
import app.forensics.FileForensics;
import dagger.Lazy;
import eu.lorvebex.sdn.tools.clutter.SelneVan;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import shell.ShellFactory;

/**
 * The app's file forensics as the object graph builds it: what looking up the owners of clutter
 * needs (the clutter markers, the installed apps, the package funnel, root, the users and the
 * shells), with a location module for each kind of location.
 */
public final class ClutterScanner extends FileForensics {
    /**
     * Fields keep the same objects that are passed to the base class.
     */
    public final SelneVan clutter;
    public final AppRepository appRepository;
    public final Lazy<?> storage;
    public final MultiUser multiUser;
    public final ShellFactory shellFactory;
    public final SDMEnvironment environment;

    public ClutterScanner(Context context, SelneVan clutter, AppRepository appRepository, IpcFunnel ipcFunnel, RootManager rootManager,
                          Lazy<?> storage, MultiUser multiUser, ShellFactory shellFactory, SDMEnvironment environment) {
        // The supplier calls storage.get() only when the base class asks for storage, so building
        // the scanner does not create it; the cast fails then if Lazy holds another type.
        super(context, () -> (StorageManager) storage.get(), rootManager, appRepository, clutter, ipcFunnel);
        this.clutter = clutter;
        this.appRepository = appRepository;
        this.storage = storage;
        this.multiUser = multiUser;
        this.shellFactory = shellFactory;
        // Four CsiPackageFolders instances share one class and differ only by location: public
        // data, obb, media and private data.
        this.environment = environment;
        // Each module knows one kind of location; the storage with the longest root decides.
        modules.addAll(Arrays.asList(new CsiSdcard(this),
                new CsiPackageFolders(this, Location.PUBLIC_DATA), new CsiPackageFolders(this, Location.PUBLIC_OBB),
                new CsiPackageFolders(this, Location.PUBLIC_MEDIA), new CsiPackageFolders(this, Location.PRIVATE_DATA),
                new CsiData(this), new CsiDataSystem(this), new CsiDataSystemCe(this), new CsiDataSystemDe(this),
                new CsiSdExt2(this), new CsiDownloadCache(this), new CsiAppLib(this), new CsiMntSecureAsec(this),
                new CsiAppAsec(this), new DalvikDexLocator(this), new DalvikProfileLocator(this)));
    }
}
