package eu.lorvebex.sdn.tools.storage;

import app.rx.callbacks.Shell;
import app.shell4.ShellSource;

import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MountApplet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's mounts: the mount applet lists them in the source's shell and parses each
 * line.
 */
public final class MountpointReader {
    public final ShellSource shellSource;

    public MountpointReader(ShellSource shellSource) {
        this.shellSource = shellSource;
    }

    /**
     * Throws IOException when no mount applet exists or the listing exits nonzero. An empty list
     * is possible when no line parses.
     */
    public List<Mountpoint> read() throws IOException {
        boolean rooted = shellSource.isRooted();
        MountApplet mount = shellSource.environment.getBox().getApplet(MountApplet.class, rooted);
        // Listing needs no root: a mount applet that passed only the user probe lists in the user shell.
        if (mount == null && rooted) {
            rooted = false;
            mount = shellSource.environment.getBox().getApplet(MountApplet.class, false);
        }
        if (mount == null) {
            throw new IOException("No mount applet available");
        }
        // The shell follows the applet that was found: the root shell only when a rooted applet
        // exists.
        Shell.ShellOutput output = Shell.command(((ExecutableApplet) mount).binaryPath()).execute(rooted ? shellSource.getShell() : shellSource.userSession());
        if (output.exitCode != 0) {
            throw new IOException("Listing mounts failed: " + output.errors);
        }
        List<Mountpoint> mountpoints = new ArrayList<>();
        for (String line : output.output) {
            Mountpoint mountpoint = mount.parseLine(line);
            // parseLine gives null for lines it cannot read; those are skipped rather than failing
            // the whole read.
            if (mountpoint != null) {
                mountpoints.add(mountpoint);
            }
        }
        return mountpoints;
    }
}
