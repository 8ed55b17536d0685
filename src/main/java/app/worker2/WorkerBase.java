/*
 * Gives worker sub-steps a shared base built from one GarriRenWorker. It keeps the app repository,
 * settings, accessibility controller and context for subclasses, and forwards each
 * ProgressCallback call unchanged to the worker. The setProgress methods are aliases that go
 * through those same forwards.
 */
package app.worker2;

import android.content.Context;

import accessibility.AccServiceController;

import app.apps.AppRepository;
import app.cleaner.GarriRenSettings;
import app.cleaner.GarriRenWorker;
import app.core.ProgressCallback;
import app.worker.Worker;

import checks.Preconditions;

/**
 * Base for workers that run under an GarriRenWorker and forward every progress callback to it,
 * so output from a sub-step reaches the same listener as the parent's.
 */
public abstract class WorkerBase implements ProgressCallback {
    public final Worker forensics;
    public final AppRepository appRepository;

    public final GarriRenSettings funnel;
    public final AccServiceController sdmContext;
    public final Context context;
    public final GarriRenWorker worker;

    /**
     * Several getters are only null-checked and not kept: file forensics, storage manager, IPC
     * funnel and sdmContext; each check's label names the getter it covers.
     */
    public WorkerBase(GarriRenWorker worker) {
        Preconditions.checkNotNullParameter("worker", worker);
        // forensics and worker hold the same object; forensics is the Worker-typed reference that
        // the callbacks forward through.
        this.forensics = worker;
        Preconditions.checkNotNullExpression("worker.fileForensics", worker.getFileForensics());
        Preconditions.checkNotNullExpression("worker.storageManager", worker.getStorageManager());
        AppRepository appRepo = worker.getAppRepo();
        Preconditions.checkNotNullExpression("worker.appRepo", appRepo);
        this.appRepository = appRepo;
        Preconditions.checkNotNullExpression("worker.ipcFunnel", worker.getIpcFunnel());
        Preconditions.checkNotNullExpression("worker.sdmContext", worker.sdmContext);
        Context context = worker.getContext();
        Preconditions.checkNotNullExpression("worker.context", context);
        this.context = context;
        this.worker = worker;
        // funnel holds the worker's settings, and sdmContext holds its accServiceController rather
        // than the worker.sdmContext checked above.
        this.funnel = worker.settings;
        this.sdmContext = worker.accServiceController;
    }

    @Override
    public final void onStart() {
        forensics.onStart();
    }

    @Override
    public final void onProgress(int max, int step) {
        forensics.onProgress(max, step);
    }

    @Override
    public final void onMessage(String msg) {
        forensics.onMessage(msg);
    }

    @Override
    public final void onStatus(int status) {
        forensics.onStatus(status);
    }

    @Override
    public final void onCount(int max, int step) {
        forensics.onCount(max, step);
    }

    @Override
    public final void onDetail(String msg) {
        forensics.onDetail(msg);
    }

    // The same fields and callbacks under the names the modules use.

    public final GarriRenSettings getSettings() {
        return funnel;
    }

    public final AccServiceController getAccService() {
        return sdmContext;
    }

    public final AppRepository getAppRepo() {
        return appRepository;
    }

    /**
     * setProgress maps to onStatus, setProgressCount to onCount, setProgressSecondary to onMessage
     * and setProgressTertiary to onDetail.
     */
    public final void setProgress(int status) {
        onStatus(status);
    }

    public final void setProgressCount(int max, int step) {
        onCount(max, step);
    }

    public final void setProgressSecondary(String msg) {
        onMessage(msg);
    }

    public final void setProgressTertiary(String msg) {
        onDetail(msg);
    }
}
