/*
 * Prepares the binary in the app's internal binary directory. findApplets first deletes stale
 * files named by the binary source, then walks the platform architectures in order and keeps the
 * first one whose path from the applet store yields a binary. The chosen architecture is stored on
 * the shared applet store and the binary's applets are returned; if none works, the result is an
 * empty set. clearBinary does nothing.
 */
package app.binaries.modules;

import eu.lorvebex.sdn.App;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import core.task.PathUtils;

import binaries.BinarySource;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryFinder;
import eu.lorvebex.sdn.tools.binaries.core.BinaryInstaller;

import logging.Logger2;

import applet.Applet;
import applets.AppletManager;
import applets.Architectures;

/**
 * Deletes stale binaries from the internal binary directory
 * and picks the first architecture whose binary works.
 */
public final class InternalSetupModule<TAppletSource extends AppletManager> extends BinaryModule<TAppletSource> {
    public static final String TAG = App.logTag("Binary:InternalSetupModule");

    public final File binaryDir;

    public InternalSetupModule(BinaryInstaller<TAppletSource> installer) {
        super(installer);
        // The directory is taken once at construction and kept as a File for all later calls.
        binaryDir = installer.storage.getBinaryDir().file;
    }

    @Override
    public final Collection<Applet> findApplets() {
        BinaryInstaller<TAppletSource> binaryInstaller = this.installer;

        // Clear outdated binaries
        for (String internal : ((BinarySource) binaryInstaller.binarySource).getStaleBinaryNames()) {
            File staleBinary = new File(binaryDir, internal);
            if (staleBinary.exists()) {
                // A failed delete is only logged and does not stop the search.
                boolean success = staleBinary.delete();
                Logger2.tag(TAG).debug("Stale binary deleted? %s -> %b", staleBinary, success);
            }
        }

        // Creates the applet store if it does not exist yet.
        getFinder();

        Binary binary = null;
        Architectures.Architecture arch = null;
        for (Architectures.Architecture tmp : Architectures.platforms()) {
            PathUtils binaryPath = getFinder().pathFor(tmp);

            if (binaryPath == null) continue;

            BinaryFinder<TAppletSource> binaryFinder = binaryInstaller.binaryFinder;
            // The search uses type INTERNAL with the root flag fixed to false, regardless of
            // whether the device is rooted.
            Binary found = binaryFinder.find(binaryPath, Binary.Type.INTERNAL, false);
            if (found == null) continue;

            binary = found;
            arch = tmp;
            // Recording the architecture on the shared store makes it visible to other modules
            // that reach the store through the same installer.
            getFinder().architecture = arch;
            // Earlier entries in Architectures.platforms() take priority; once one works, later
            // ones are never tried.
            break;
        }

        Logger2.tag(TAG).debug("Working architecture: %s", arch);
        Logger2.tag(TAG).debug("Working binary: %s", binary);

        if (binary != null) {
            return binaryInstaller.binaryFinder.getApplets(binary, binaryInstaller.root.isRooted());
        } else {
            return Collections.emptySet();
        }
    }

    @Override
    public final void clearBinary(TAppletSource appletSource) {

    }

    @Override
    public final String toString() {
        return "InternalModule";
    }
}
