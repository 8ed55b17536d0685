/*
 * Shared base for modules that each produce a collection of applets for one installer. Subclasses
 * implement findApplets and clearBinary. This class holds the installer, lazily creates the applet
 * store that is shared through it, and builds the remount shell commands used to switch /system
 * between writable and read-only.
 */
package app.binaries.modules;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;

import eu.lorvebex.sdn.tools.binaries.core.BinaryInstaller;

import app.core.SdkVersions;

import applet.Applet;
import applets.AppletManager;
import applets.AppletStore;

/**
 * Base class for all modules that search for binaries.
 */
public abstract class BinaryModule<TAppletSource extends AppletManager> {
    public final BinaryInstaller<TAppletSource> installer;

    public BinaryModule(BinaryInstaller<TAppletSource> binaryInstaller) {
        this.installer = binaryInstaller;
    }

    /**
     * Example: ("rw", "/system") gives "mount -o rw,remount /system " on API 24 or later, and
     * "mount -o rw,remount /system /system" below it, where the directory is passed twice.
     */
    public static String mountCommand(String permission, String dir) {
        if (SdkVersions.isAtLeastApi24()) {
            return String.format(Locale.US, "mount -o %s,remount %s ", permission, dir);
        }
        return String.format(Locale.US, "mount -o %s,remount %s %s", permission, dir, dir);
    }

    /**
     * The store is cached on the installer, so every module built on the same installer gets the
     * same store.
     */
    public final AppletStore<TAppletSource> getFinder() {
        AppletStore<TAppletSource> appletFinder;
        BinaryInstaller<TAppletSource> binaryInstaller = this.installer;
        if (binaryInstaller.appletStore != null) {
            appletFinder = binaryInstaller.appletStore;
        } else {
            appletFinder = binaryInstaller.appletStore = new AppletStore<>(binaryInstaller.context, binaryInstaller.binarySource);
        }
        return appletFinder;
    }

    public abstract Collection<Applet> findApplets() throws IOException;

    public abstract void clearBinary(TAppletSource appletSource);
}
