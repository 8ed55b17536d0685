package eu.lorvebex.sdn.tools.binaries.core;

import android.content.Context;

import app.binaries.modules.BinaryModule;
import app.binaries.modules.InjectSystemModule;
import app.binaries.modules.InternalSetupModule;
import app.binaries.modules.NativeModule;
import app.binaries.modules.ShellBuiltInModule;
import app.core.RootManager;
import app.di.SDMEnvironment;

import applet.Applet;
import applets.AppletManager;

import binaries.BinarySource;

import eu.lorvebex.sdn.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import logging.Logger2;

/**
 * Finds the applets of a binary: the app's own copy first, then the system's binaries and the
 * shell's own commands. Only when the app's own copy gave nothing and there is root, the copy is
 * put into /system as a last resort. Stops once the applets are complete and gives the applet set
 * of what was found, marked failed when it is not complete. The legacy source names an older
 * binary whose copies are cleared away.
 */
public final class BinaryBuilder<T extends AppletManager> {
    public static final String TAG = App.logTag("Binary", "Builder");
    public final Context context;
    public final SDMEnvironment environment;
    public final RootManager rootManager;
    public final BinarySource binarySource;
    public final BinaryDefinition<T> definition;
    public final BinarySource legacySource;

    public BinaryBuilder(Context context, SDMEnvironment environment, RootManager rootManager, BinarySource binarySource, BinaryDefinition<T> definition, BinarySource legacySource) {
        this.context = context;
        this.environment = environment;
        this.rootManager = rootManager;
        // The legacy binary's name joins the stale names so its copies count as stale. Without a
        // legacy source or its name, the source stays as given.
        this.binarySource = legacySource != null && legacySource.binaryName != null ? withStale(binarySource, legacySource.binaryName) : binarySource;
        this.definition = definition;
        this.legacySource = legacySource;
    }

    private static BinarySource withStale(BinarySource source, String staleName) {
        // Copies the names into a new BinarySource, so the given source keeps its own stale list.
        List<String> stale = new ArrayList<>(source.staleBinaryNames);
        stale.add(staleName);
        return new BinarySource(source.type, source.binaryName, source.propertyName, source.defaultPath, stale.toArray(new String[0]));
    }

    public T build() {
        BinaryInstaller<T> installer = new BinaryInstaller<>(context, environment, binarySource, definition, rootManager.getRootContext());
        boolean rooted = installer.root.isRooted();
        HashSet<Applet> pool = new HashSet<>();
        InternalSetupModule<T> internal = new InternalSetupModule<>(installer);
        List<BinaryModule<T>> modules = new ArrayList<>();
        // Order matters: the app's own copy, then the system binaries, then the shell's own
        // commands. An earlier module's applet wins over a later one of the same kind.
        modules.add(internal);
        modules.add(new NativeModule<>(installer));
        modules.add(new ShellBuiltInModule<>(installer));
        boolean internalWorks = false;
        boolean complete = false;
        for (BinaryModule<T> module : modules) {
            // internalWorks is set only when the internal module found at least one applet, even
            // if none of them were new to the pool.
            if (add(pool, module) && module == internal) {
                internalWorks = true;
            }
            complete = installer.binaryFinder.isComplete(pool, rooted);
            if (complete) {
                break;
            }
        }
        // Injecting into /system is tried only when nothing else completed the set, the internal
        // copy found nothing, there is root, and the internal finder has a source to copy.
        if (!complete && !internalWorks && rooted && internal.getFinder().getSource() != null) {
            add(pool, new InjectSystemModule<>(installer));
            complete = installer.binaryFinder.isComplete(pool, rooted);
        }
        Logger2.tag(TAG).debug("%d applets found, complete: %b", pool.size(), complete);
        T applets = definition.createAppletSet(pool);
        // An incomplete set is still returned with whatever was found, marked failed.
        applets.failed = !complete;
        return applets;
    }

    /**
     * Adds the module's applets of kinds the pool lacks; true when the module found any.
     */
    private static <T extends AppletManager> boolean add(HashSet<Applet> pool, BinaryModule<T> module) {
        try {
            Collection<Applet> found = module.findApplets();
            pool.addAll(Binary.BinaryUtils.difference(pool, found));
            return !found.isEmpty();
        } catch (IOException e) {
            Logger2.tag(TAG).warn(e, "%s failed", module);
            return false;
        }
    }
}
