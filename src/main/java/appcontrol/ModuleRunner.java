package appcontrol;

import apps.AppObject;

import appcontrol.factory.ModuleListener;

import java.util.ArrayList;

import logging.Logger2;

/**
 * Runs a set of sources over app objects: each source is started once, before the first app it
 * binds, and then binds its info onto every app it is given.
 */
public final class ModuleRunner {
    public final AppScanResult worker;
    public final ArrayList<ModuleListener> modules = new ArrayList<>();
    /**
     * Sources already started, so start runs once per source for the life of this runner.
     */
    public final ArrayList<ModuleListener> started = new ArrayList<>();

    public ModuleRunner(AppScanResult worker) {
        this.worker = worker;
    }

    public void addModule(ModuleListener module) {
        modules.add(module);
    }

    public void addSource(ModuleListener module) {
        addModule(module);
    }

    public void add(ModuleListener module) {
        addModule(module);
    }

    public void run(AppObject app) {
        for (ModuleListener module : modules) {
            // Sources start only on the first app, so a scan with no apps starts none.
            if (!started.contains(module)) {
                // Marked before start, so a source whose start throws is not started again but
                // still binds on later apps.
                started.add(module);
                module.start();
            }
            // Sources bind in the order they were added.
            module.bindItem(app);
        }
    }

    public void process(AppObject app) {
        run(app);
    }

    /** Runs every source for the app; false when one of them failed. */
    public boolean loadInfo(AppObject app) {
        // A failing source skips the sources after it for this app only.
        try {
            run(app);
            return true;
        } catch (RuntimeException e) {
            Logger2.tag(AppScanResult.TAG).warn(e);
            return false;
        }
    }
}
