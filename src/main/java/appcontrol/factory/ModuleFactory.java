/*
 * Builds the app control worker chosen by a type fixed at construction, each worker wrapping the
 * scan result passed to createModule. Types 0 to 10 map to one worker each, and any other value
 * falls back to FallbackModule.
 */
package appcontrol.factory;

import app.appcontrol.activities.ActivitiesWorker;

import appcontrol.AppScanResult;
import appcontrol.Worker;

import eu.lorvebex.sdn.appcontrol.core.modules.DetailsModule;
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezeToggleWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ForceStopWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.process.KillWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.process.RunWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.share.SaveWorker;
import eu.lorvebex.sdn.appcontrol.core.modules.share.ShareWorker;

import exporter.ExportWorker;

import fallback.FallbackModule;

/**
 * Creates the app control module selected by {@link #moduleType}.
 */
public final class ModuleFactory implements Worker.WorkerFactory {
    /**
     * Set once at construction, so one factory instance always builds the same kind of worker.
     */
    public final int moduleType;

    public ModuleFactory(int moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public final Worker createModule(AppScanResult model) {
        // An out-of-range value is not an error: 11 or -1, for example, takes the default branch
        // and gives a FallbackModule.
        switch (moduleType) {
            case 0:
                // Each call builds a new worker, and nothing is cached between calls.
                return new DetailsModule(model);
            case 1:
                return new ActivitiesWorker(model);
            case 2:
                return new ExportWorker(model);
            case 3:
                return new FreezeToggleWorker(model);
            case 4:
                return new MoverWorker(model);
            case 5:
                return new ForceStopWorker(model);
            case 6:
                return new KillWorker(model);
            case 7:
                return new RunWorker(model);
            case 8:
                return new ReceiverWorker(model);
            case 9:
                return new ShareWorker(model);
            case 10:
                return new SaveWorker(model);
            default:
                return new FallbackModule(model);
        }
    }
}
