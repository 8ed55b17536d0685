/*
 * Gathers applets from binaries already present at fixed system paths rather than from a copy made
 * by the app. The binary source's type picks the candidate list: toybox, toolbox and busybox
 * locations for type 13, sqlite3 locations otherwise. Each path is checked in order with the
 * binary finder, the applets of every binary found are merged into one pool, and the search stops
 * once the finder judges the pool complete. clearBinary does nothing.
 */
package app.binaries.modules;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import core.task.PathUtils;
import core.task.StorageFile;

import binaries.BinarySource;

import app.core.SdkVersions;
import collections.ListUtils;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryFinder;
import eu.lorvebex.sdn.tools.binaries.core.BinaryInstaller;

import logging.Logger2;

import applet.Applet;
import applets.AppletManager;

/**
 * Looks for binaries at fixed system paths and tries to use those.
 */
public final class NativeModule<TAppletSource extends AppletManager> extends BinaryModule<TAppletSource> {
    public static final String TAG = App.logTag("Binary:NativeModule");

    public NativeModule(BinaryInstaller<TAppletSource> binaryInstaller) {
        super(binaryInstaller);
    }

    @Override
    public final Collection<Applet> findApplets() {
        final List<StorageFile> nativeSearchPaths;

        final HashSet<Applet> appletPool = new HashSet<>();
        BinaryInstaller<TAppletSource> binaryInstaller = this.installer;
        // Type 13 looks for toybox/toolbox/busybox, every other type for sqlite3.
        switch (((BinarySource) binaryInstaller.binarySource).type) {
            case 13:
                nativeSearchPaths = new ArrayList<>();
                // toybox/toolbox & busybox locations.
                if (SdkVersions.isAtLeastApi23()) {
                    nativeSearchPaths.add(PathUtils.absolute("/system/xbin/toybox"));
                    nativeSearchPaths.add(PathUtils.absolute("/system/bin/toybox"));
                } else {
                    nativeSearchPaths.add(PathUtils.absolute("/system/xbin/toolbox"));
                    nativeSearchPaths.add(PathUtils.absolute("/system/bin/toolbox"));
                }
                nativeSearchPaths.add(PathUtils.absolute("/system/xbin/busybox"));
                nativeSearchPaths.add(PathUtils.absolute("/system/bin/busybox"));
                nativeSearchPaths.add(PathUtils.absolute("/sbin/toybox"));
                nativeSearchPaths.add(PathUtils.absolute("/su/xbin/toybox"));
                nativeSearchPaths.add(PathUtils.absolute("/su/bin/toybox"));
                nativeSearchPaths.add(PathUtils.absolute("/sbin/busybox"));
                nativeSearchPaths.add(PathUtils.absolute("/su/xbin/busybox"));
                nativeSearchPaths.add(PathUtils.absolute("/su/bin/busybox"));
                break;
            default:
                // sqlite3 locations.
                nativeSearchPaths = ListUtils.listOf(new StorageFile[]{
                        PathUtils.absolute("/system/xbin/sqlite3"),
                        PathUtils.absolute("/system/bin/sqlite3"),
                        PathUtils.absolute("/su/xbin/sqlite3"),
                        PathUtils.absolute("/su/bin/sqlite3")
                });
                break;
        }
        final Iterator<StorageFile> pathsIterator = nativeSearchPaths.iterator();

        while (pathsIterator.hasNext()) {
            StorageFile searchPath = pathsIterator.next();
            BinaryFinder<TAppletSource> binaryFinder = binaryInstaller.binaryFinder;
            // Paths that yield no binary are skipped. The device's root state is passed to both
            // find and getApplets.
            Binary found = binaryFinder.find(searchPath, Binary.Type.NATIVE, binaryInstaller.root.isRooted());
            if (found == null) continue;
            HashSet<Applet> nativeApplets = binaryFinder.getApplets(found, binaryInstaller.root.isRooted());
            // The first binary found fills the pool directly, and later ones only add what
            // Binary.BinaryUtils.difference returns. Because HashSet.add keeps an existing equal
            // element, applets from an earlier path are never replaced by a later one.
            if (appletPool.isEmpty()) {
                appletPool.addAll(nativeApplets);
            } else {
                for (Applet applet : Binary.BinaryUtils.difference(appletPool, nativeApplets)) {
                    Logger2.tag(TAG).debug("New applet: %s", applet);
                    appletPool.add(applet);
                }
            }
            // Stopping here means later paths are not probed. If the check never passes, every
            // path is tried and the merged pool, possibly empty, is returned.
            if (binaryFinder.isComplete(appletPool, binaryInstaller.root.isRooted())) break;
        }
        return appletPool;
    }

    @Override
    public final void clearBinary(TAppletSource appletSource) {

    }

    @Override
    public final String toString() {
        return "NativeModule";
    }
}
