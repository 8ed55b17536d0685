/*
 * Keeps a copy of the source binary under /system/xbin through root shell sessions and reports the
 * applets it offers. findApplets acts only on rooted devices: it deletes stale names from xbin and
 * compares checksums of the applet store's source file and the installed copy. If they differ, it
 * remounts /system writable, copies the file with dd, sets mode 755 and remounts read-only, then
 * hands the path to the binary finder. clearBinary removes the installed copy and two legacy
 * files, unless an applet of the given manager still comes from the injected binary.
 */
package app.binaries.modules;

import eu.lorvebex.sdn.App;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import core.task.PathUtils;

import binaries.BinarySource;

import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.core.Checksum;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryInstaller;

import logging.Logger2;
import util.StringUtils;

import applet.Applet;
import applets.AppletManager;

/**
 * Copies the binary into /system/xbin using a root shell.
 */
public final class InjectSystemModule<TSource extends AppletManager> extends BinaryModule<TSource> {
    public static final String TAG = App.logTag("Binary:InjectSystemModule");

    public final PathUtils binary;
    /**
     * This is an instance field, initialized after super(...) but before the constructor body
     * runs, which the binary path built below depends on.
     */
    public final PathUtils XBIN_DIR = PathUtils.absolute("/system/xbin/");

    public InjectSystemModule(BinaryInstaller<TSource> binaryInstaller) {
        super(binaryInstaller);
        // For binary name N this yields /system/xbin/N.
        binary = PathUtils.build(XBIN_DIR.getLocation(), new String[]{((BinarySource) binaryInstaller.binarySource).getBinaryName()});
    }

    /**
     * Returns true when the file is absent or removal exits with code 0, and false when the shell
     * reports a non-zero exit or throws an IOException. Failures are logged, never rethrown.
     */
    public static boolean removeSystemBinary(PathUtils binary) {
        if (!binary.file.exists()) return true;
        try {
            Logger2.tag(TAG).debug("Removing system injected binary: %s", binary.getPath());
            final Shell.ShellResult shell = new Shell.ShellResult();
            shell.add(BinaryModule.mountCommand("rw", "/system"));
            shell.add("rm " + binary.getPath());
            shell.add(BinaryModule.mountCommand("ro", "/system"));
            ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
            opener.root = true;
            Shell.ShellOutput result = shell.execute(opener.build());
            // A non-zero exit becomes an IOException carrying the joined shell output, which the
            // catch below turns into a false result.
            if (result.exitCode != 0)
                throw new IOException(StringUtils.join(result.output()));
            Logger2.tag(TAG).debug("System injected  binary successfully removed.");
            return true;
        } catch (IOException e) {
            Logger2.tag(TAG).warn(e, "Failed to clear system inject.");
            return false;
        }
    }

    @Override
    public final Collection<Applet> findApplets() throws IOException {
        // Without root nothing is written or searched, so the result is an empty set.
        if (!installer.root.isRooted()) return Collections.emptySet();

        BinaryInstaller<TSource> binaryInstaller = this.installer;

        // Remove the binaries listed by the binary source from the system directory.
        for (String oemRemove : ((BinarySource) binaryInstaller.binarySource).getStaleBinaryNames()) {
            // Results are ignored, so a stale name that cannot be removed does not stop the
            // injection.
            removeSystemBinary(PathUtils.child(XBIN_DIR, new String[]{oemRemove}));
        }

        PathUtils assetPath = getFinder().getSource();
        Checksum srcHash = StringUtils.checksum(assetPath.file);
        // Injection runs when the source has no checksum or the installed copy's checksum differs,
        // for example when the installed file is missing or was written from an older asset. Equal
        // checksums skip the shell entirely.
        if (srcHash == null || !srcHash.equals(StringUtils.checksum(binary.file))) {
            Logger2.tag(TAG).info("Binary does not exist or has no valid checksum at: %s", binary);
            Logger2.tag(TAG).info("Injecting binary...");
            final Shell.ShellResult shell = new Shell.ShellResult();
            shell.add(BinaryModule.mountCommand("rw", "/system"));
            shell.add("mkdir /system/xbin");
            shell.add("dd if=" + assetPath.getPath() + " of=" + binary);
            shell.add("chmod 755 " + binary);
            shell.add(BinaryModule.mountCommand("ro", "/system"));
            ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
            opener.root = true;
            Shell.ShellOutput result = shell.execute(opener.build());
            // Unlike removal, a failed injection propagates as an IOException to the caller of
            // findApplets.
            if (result.exitCode != 0)
                throw new IOException(StringUtils.join(result.output()));
            Logger2.tag(TAG).info("Injection successful.");
        } else {
            Logger2.tag(TAG).info("Valid binary already exists at %s", binary);
        }

        // The lookup runs whether or not injection happened in this call.
        Binary bin = binaryInstaller.binaryFinder.find(binary, Binary.Type.INJECTED_SYSTEM, binaryInstaller.root.isRooted());
        return bin != null ? binaryInstaller.binaryFinder.getApplets(bin, binaryInstaller.root.isRooted()) : Collections.emptySet();
    }

    @Override
    public final void clearBinary(TSource appletSource) {
        // Any applet of this manager typed INJECTED_SYSTEM means the injected binary is still in
        // use, so nothing is removed.
        for (Applet applet : appletSource.applets) {
            if (applet.info().type == Binary.Type.INJECTED_SYSTEM) {
                Logger2.tag(TAG).debug("clearBinary blocked by: %s", applet.describe());
                return;
            }
        }
        if (!installer.root.isRooted()) {
            Logger2.tag(TAG).debug("Not rooted, skipping clearBinary(...)");
            return;
        }

        // The result only decides what is logged; the legacy cleanup below runs either way.
        if (removeSystemBinary(binary)) {
            Logger2.tag(TAG).debug("clearBinary() successful for %s", binary);
        } else {
            Logger2.tag(TAG).error("clearBinary() failed for %s", binary);
        }

        File busybox = new File("/system/xbin", "busybox.sdm");
        File sqlite3 = new File("/system/xbin", "sqlite3.sdm");

        for (File broken : new File[]{busybox, sqlite3}) {
            // Stops at the first legacy binary that does not exist.
            if (!broken.exists()) break;

            Logger2.tag(TAG).debug("Removing legacy injected binary: %s", broken.getPath());
            final Shell.ShellResult shell = new Shell.ShellResult();
            shell.add(BinaryModule.mountCommand("rw", "/system"));
            shell.add("rm " + broken.getPath());
            shell.add(BinaryModule.mountCommand("ro", "/system"));
            try {
                ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
                opener.root = true;
                Shell.ShellOutput result = shell.execute(opener.build());
                if (result.exitCode == 0) {
                    Logger2.tag(TAG).debug("Injected legacy binary successfully removed: %s", broken);
                } else {
                    Logger2.tag(TAG).error("Failed to remove injected legacy binary: %s", broken);
                }
            } catch (Exception e) {
                // Errors opening or running the root shell are reported for each file and do not
                // end the loop.
                Logger2.tag(TAG).report(e);
            }
        }
    }

    @Override
    public final String toString() {
        return "InjectSystemModule";
    }
}
