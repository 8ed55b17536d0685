package appcontrol;

import android.content.Context;

import app.pelraren.PelraRen;
import app.root.RootContext;
import app.shell4.ShellSource;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import core.task.SmartIO;

/**
 * One task handler of the app manager's worker: the worker asks each module in turn whether it
 * can handle a task and lets the first that can execute it. Progress and cancellation go through
 * the worker, so the screen shows them as the worker's own.
 */
public abstract class Worker {
    /**
     * Both fields hold the same worker; scanResult is a second name for it.
     */
    public final AppScanResult worker;
    public final AppScanResult scanResult;

    public Worker(AppScanResult worker) {
        this.worker = worker;
        this.scanResult = worker;
    }

    public abstract boolean canHandle(WorkerTask task);

    public abstract TaskResult execute(WorkerTask task);

    /**
     * Each call builds a new runner over the worker; createModuleRunner and moduleRunner do the
     * same, so holding one runner shares nothing with the next.
     */
    public final ModuleRunner getModuleRunner() {
        return new ModuleRunner(worker);
    }

    public final ModuleRunner createModuleRunner() {
        return getModuleRunner();
    }

    public final ModuleRunner moduleRunner() {
        return getModuleRunner();
    }

    public final Context getContext() {
        return worker.getContext();
    }

    public final RootContext getRootContext() {
        return worker.getRootContext();
    }

    /** Looks the root state up again before a root command is built. */
    public final void prepareRootContext() {
        // Only the lookup matters here; the returned context is dropped, and callers read it
        // through getRootContext.
        worker.getRootManager().getRootContext();
    }

    public final ShellSource getShellSource() {
        return worker.getShellSource();
    }

    public final PelraRen getPelraRen() {
        return worker.getPelraRen();
    }

    public final SmartIO getSmartIO() {
        return worker.getSmartIO();
    }

    public final boolean isCanceled() {
        return worker.isCanceled();
    }

    /**
     * Same as isCanceled; both spellings read the worker's one flag.
     */
    public final boolean isCancelled() {
        return worker.isCanceled();
    }

    public final void setProgressText(int resId) {
        worker.updateProgressPrimary(resId);
    }

    public final void updateProgressPrimary(int resId) {
        worker.updateProgressPrimary(resId);
    }

    /**
     * There is no separate title: this sets the same primary progress text as setProgressText.
     */
    public final void setTitle(int resId) {
        worker.updateProgressPrimary(resId);
    }

    /**
     * Unlike setProgressText, the string is resolved here and handed over as a message, not as a
     * resource id.
     */
    public final void setActionText(int resId) {
        worker.setMessage(worker.getString(resId));
    }

    public final void setProgressDetail(String detail) {
        worker.onDetail(detail);
    }

    public final void updateProgressSecondary(String detail) {
        worker.onDetail(detail);
    }

    public final void setProgressMessage(String detail) {
        worker.onDetail(detail);
    }

    public final void updateSubMessage(String detail) {
        worker.onDetail(detail);
    }

    /**
     * The name is only shown as the progress detail; it is not stored.
     */
    public final void setPackageName(String packageName) {
        worker.onDetail(packageName);
    }

    /**
     * setProgressRange, updateProgressCount and updateProgress(int, int) all set the same counter
     * pair.
     */
    public final void setProgressRange(int current, int max) {
        worker.setProgress(current, max);
    }

    public final void updateProgressCount(int current, int max) {
        worker.setProgress(current, max);
    }

    public final void updateProgress(int current, int max) {
        worker.setProgress(current, max);
    }

    public final void incrementProgress() {
        worker.incrementProgress();
    }

    public final void increaseProgress() {
        worker.incrementProgress();
    }

    /**
     * This no-argument overload steps the counter by one; the two-argument one sets it.
     */
    public final void updateProgress() {
        worker.incrementProgress();
    }

    /** Builds a module for a given worker; the app manager's worker makes one of each kind. */
    public interface WorkerFactory {
        Worker createModule(AppScanResult worker);
    }

    /**
     * Typed form of WorkerFactory, for callers that need the concrete module class.
     */
    public interface Factory<T extends Worker> {
        T create(AppScanResult worker);
    }
}
