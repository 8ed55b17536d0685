package eu.lorvebex.sdn.tools.binaries.core;

import applet.Applet;
import applets.AppletManager;

import core.task.StorageFile;

import java.util.HashSet;

/**
 * How to test a binary and its applets, and what applet set they make.
 */
public interface BinaryDefinition<T extends AppletManager> {
    /**
     * Null when the binary doesn't run.
     */
    Binary createBinary(StorageFile file, Binary.Type type, boolean rootMode);

    HashSet<Applet> createApplets(Binary binary, boolean rootMode);

    /**
     * BinaryBuilder calls this after each module, passing whether there is root; true stops the
     * search.
     */
    boolean isComplete(HashSet<Applet> applets, boolean rootEnabled);

    T createAppletSet(HashSet<Applet> applets);
}
