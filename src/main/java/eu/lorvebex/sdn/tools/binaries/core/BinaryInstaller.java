package eu.lorvebex.sdn.tools.binaries.core;

import android.content.Context;

import app.binaries.modules.BinaryModule;
import app.binaries.modules.InjectSystemModule;
import app.binaries.modules.InternalSetupModule;
import app.binaries.modules.NativeModule;
import app.binaries.modules.ShellBuiltInModule;
import app.di.SDMEnvironment;
import app.root.RootContext;

import applet.Applet;
import applets.AppletManager;
import applets.AppletStore;

import binaries.BinarySource;

import eu.lorvebex.sdn.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import logging.Logger2;

/**
 * Finds the applets of a binary: the app's own copy first, then the system's binaries and the
 * shell's own commands. Only when the app's own copy gave nothing and there is root, the copy is
 * put into /system as a last resort. Stops once the applets are complete and gives the applet set
 * of what was found.
 */
public final class BinaryInstaller<T extends AppletManager> {
    public static final String TAG = App.logTag("Binary:Installer");
    public final Context context;
    public final SDMEnvironment storage;
    public final BinarySource binarySource;
    public final BinaryFinder<T> binaryFinder;
    public final RootContext root;
    public AppletStore<T> appletStore;

    public BinaryInstaller(Context context, SDMEnvironment storage, BinarySource binarySource, BinaryDefinition<T> definition, RootContext root) {
        this.context = context;
        this.storage = storage;
        this.binarySource = binarySource;
        this.binaryFinder = new BinaryFinder<>(definition);
        this.root = root;
    }

    public T install() {
        HashSet<Applet> pool = new HashSet<>();
        InternalSetupModule<T> internal = new InternalSetupModule<>(this);
        List<BinaryModule<T>> modules = new ArrayList<>();
        modules.add(internal);
        modules.add(new NativeModule<>(this));
        modules.add(new ShellBuiltInModule<>(this));
        boolean internalWorks = false;
        for (BinaryModule<T> module : modules) {
            if (add(pool, module) && module == internal) {
                internalWorks = true;
            }
            if (binaryFinder.isComplete(pool, root.isRooted())) {
                return binaryFinder.definition.createAppletSet(pool);
            }
        }
        if (!internalWorks && root.isRooted() && internal.getFinder().getSource() != null) {
            add(pool, new InjectSystemModule<>(this));
        }
        Logger2.tag(TAG).debug("%d applets found", pool.size());
        return binaryFinder.definition.createAppletSet(pool);
    }

    /**
     * Adds the module's applets of kinds the pool lacks; true when the module found any.
     */
    private boolean add(HashSet<Applet> pool, BinaryModule<T> module) {
        try {
            java.util.Collection<Applet> found = module.findApplets();
            pool.addAll(Binary.BinaryUtils.difference(pool, found));
            return !found.isEmpty();
        } catch (IOException e) {
            Logger2.tag(TAG).warn(e, "%s failed", module);
            return false;
        }
    }
}
