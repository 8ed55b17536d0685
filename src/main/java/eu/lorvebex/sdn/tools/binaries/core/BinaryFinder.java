package eu.lorvebex.sdn.tools.binaries.core;

import applet.Applet;
import applets.AppletManager;

import core.task.StorageFile;

import java.util.HashSet;

/**
 * Tests binaries and their applets through a definition.
 */
public final class BinaryFinder<T extends AppletManager> {
    public final BinaryDefinition<T> definition;

    public BinaryFinder(BinaryDefinition<T> definition) {
        this.definition = definition;
    }

    /**
     * A file that is given but missing is no binary; a null file means the shell's own commands.
     */
    public Binary find(StorageFile file, Binary.Type type, boolean rooted) {
        // Checked before createBinary so a missing file is never run. A null file skips the check
        // and goes to the definition as is.
        if (file != null && !file.exists()) {
            return null;
        }
        return definition.createBinary(file, type, rooted);
    }

    public HashSet<Applet> getApplets(Binary binary, boolean rooted) {
        return definition.createApplets(binary, rooted);
    }

    public boolean isComplete(HashSet<Applet> applets, boolean rooted) {
        return definition.isComplete(applets, rooted);
    }
}
