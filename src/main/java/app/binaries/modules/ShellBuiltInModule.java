/*
 * Asks the binary finder for the shell's built-in commands and returns their applets, or an empty
 * set if the finder finds none. No file path is involved, and clearBinary does nothing because
 * this module installs nothing.
 */
package app.binaries.modules;

import eu.lorvebex.sdn.App;

import java.util.Collection;
import java.util.HashSet;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryFinder;
import eu.lorvebex.sdn.tools.binaries.core.BinaryInstaller;

import logging.Logger2;

import applet.Applet;
import applets.AppletManager;

public final class ShellBuiltInModule<TAppletSource extends AppletManager> extends BinaryModule<TAppletSource> {
    public static final String TAG = App.logTag("Binary:ShellBuiltInModule");

    public ShellBuiltInModule(BinaryInstaller<TAppletSource> installer) {
        super(installer);
    }

    @Override
    public final Collection<Applet> findApplets() {
        final HashSet<Applet> appletPool = new HashSet<>();
        BinaryInstaller<TAppletSource> binaryInstaller = this.installer;
        BinaryFinder<TAppletSource> binaryFinder = binaryInstaller.binaryFinder;
        // Passes null as the path, so only the SHELL_BUILTIN type and the root state go to the
        // finder to describe what to look for.
        Binary found = binaryFinder.find(null, Binary.Type.SHELL_BUILTIN, binaryInstaller.root.isRooted());
        if (found == null) return appletPool;

        // The pool was just created and is still empty here, so the found applets are copied in
        // whole.
        HashSet<Applet> foundApplets = binaryInstaller.binaryFinder.getApplets(found, binaryInstaller.root.isRooted());
        if (appletPool.isEmpty()) {
            appletPool.addAll(foundApplets);
        } else {
            for (Applet applet : Binary.BinaryUtils.difference(appletPool, foundApplets)) {
                Logger2.tag(TAG).debug("New applet: %s", applet);
                appletPool.add(applet);
            }
        }
        return appletPool;
    }

    @Override
    public final void clearBinary(TAppletSource appletSource) {

    }

    @Override
    public final String toString() {
        return "ShellBuiltInModule";
    }
}
