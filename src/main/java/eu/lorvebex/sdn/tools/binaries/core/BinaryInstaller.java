package eu.lorvebex.sdn.tools.binaries.core;

import android.content.Context;

import app.di.SDMEnvironment;
import app.root.RootContext;

import applets.AppletManager;
import applets.AppletStore;

import binaries.BinarySource;

/**
 * What the binary modules work with while a BinaryBuilder looks for a binary's applets.
 */
public final class BinaryInstaller<T extends AppletManager> {
    public final Context context;
    public final SDMEnvironment storage;
    public final BinarySource binarySource;
    public final BinaryFinder<T> binaryFinder;
    public final RootContext root;
    /**
     * Not final and not set by the constructor, so it is null until assigned.
     */
    public AppletStore<T> appletStore;

    public BinaryInstaller(Context context, SDMEnvironment storage, BinarySource binarySource, BinaryDefinition<T> definition, RootContext root) {
        this.context = context;
        this.storage = storage;
        this.binarySource = binarySource;
        // Each installer gets its own finder over the given definition.
        this.binaryFinder = new BinaryFinder<>(definition);
        this.root = root;
    }
}
