/*
 * Decides whether queued tasks may run by checking, in a fixed order, that the preconditions all
 * hold. setup() runs on the caller's thread and stops at the first failure: the check for a
 * conflicting test package, the pelraren box state, an instant-apps probe on API 26, and a storage
 * refresh. It then starts an update check in the background without waiting for it, and blocks on
 * a setup job that is shared through the SetupController. Each outcome is pushed into
 * resultSubject, and awaitSetupResult() lets other threads block on that subject instead of
 * running setup again.
 */
package app.service;

import android.content.Context;

import app.apps.IpcFunnel;
import app.core.OptionalValue;
import app.core.SdkVersions;
import app.core.PackageInfoStore;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.pelraren.PelraRenSource;
import app.updater.UpdateCacheStore;
import app.updater.UpdateCheckStep;
import app.updater.Updater;
import app.updater.UpdaterCacheLoader;

import checks.Preconditions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.OreoInstantAppsException;
import eu.lorvebex.sdn.main.core.TaskExecutor;
import eu.lorvebex.sdn.main.ui.errors.CoreErrorActivity;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import kotlin.collections.EmptyList;

import functions.RxFunctions;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger2;
import predicates.RxPredicates;
import setup2.SetupController;

public final class BaseConditions implements TaskExecutor.Condition {
    /**
     * Preparation for tasks
     * <p>
     *     1. Check the PMS environment for proper Task execution
     *     2. Refresh the Storage index
     *     3. Check for updates
     *     4. Run the setup
     * </p>
     */

    public static final String TAG = App.logTag("BaseConditions");

    public final SDMContext sdmContext;
    public final PelraRenSource boxSourceRepo;
    public final Updater updater;
    public final Context context;

    /**
     * Starts empty at the beginning of each setup() call and then gets true or false on most
     * exits. Being a BehaviorSubject, it replays the latest value to late subscribers.
     */
    public final BehaviorSubject<OptionalValue<Boolean>> resultSubject;
    public final SetupController setupController;

    /**
     * All four collaborators must be non-null; the Context comes from sdmContext rather than being
     * passed in.
     */
    public BaseConditions(SDMContext sdmContext, PelraRenSource boxSourceRepo, Updater updater, SetupController setupController) {
        Preconditions.checkNotNull("sdmContext", sdmContext);
        Preconditions.checkNotNull("boxSourceRepo", boxSourceRepo);
        Preconditions.checkNotNull("updater", updater);
        Preconditions.checkNotNull("setupController", setupController);
        this.sdmContext = sdmContext;
        this.boxSourceRepo = boxSourceRepo;
        this.updater = updater;
        this.setupController = setupController;

        context = sdmContext.getContext();
        resultSubject = BehaviorSubject.create();
    }

    @Override
    public final boolean setup() {
        Logger2.tag(TAG).info("Setting up base conditions.");
        // Clears any result from an earlier run, so a late subscriber does not see a stale true or
        // false while this run is in progress.
        resultSubject.onNext(new OptionalValue<>(null));

        // A non-null package info for the test package means it is installed, which aborts setup
        // with an exception before any result is published.
        if (sdmContext.getIPCFunnel().execute(new IpcFunnel.PackageInfoRequest("eu.lorvebex.sdn.test", 0)) != null) {
            throw new RuntimeException("Can't run non debug build with test package installed at the same time!");
        }
        sdmContext.getRootManager().getRootContext();

        // Exits before any storage or update work: the error screen is shown and false is
        // published and returned.
        boolean boxError = boxSourceRepo.getBox().error;
        if (boxError) {
            Logger2.tag(TAG).error("Failed to setup pelraren.");
            CoreErrorActivity.ErrorType errorType = CoreErrorActivity.ErrorType.APPLET_ERROR;
            CoreErrorActivity.start(context, errorType);
            resultSubject.onNext(new OptionalValue<>(false));
            return false;
        }

        {
            PackageInfoStore packageValidator = new PackageInfoStore(context.getPackageManager(), sdmContext.getSettings());
            Logger2.tag(TAG).warn("MD5 SDM1: %s", packageValidator.md5(1));
            Logger2.tag(TAG).warn("MD5 SDM2: %s", packageValidator.md5(2));
        }

        // On API 26, a NullPointerException in the error output of 'pm list packages' signals Oreo instant apps.
        if (SdkVersions.API_LEVEL == 26) {
            try {
                Shell.ShellOutput shellOutput = Shell.command("pm list packages").execute(new ShellSession.SessionOpener().open());
                Logger2.tag(TAG).debug("Result: %s", shellOutput);
                // Only an empty stdout with more than three error lines counts. For example, with
                // four error lines the first three are joined and searched; exactly three lines
                // are skipped.
                if (shellOutput.output.isEmpty() && shellOutput.errors.size() > 3) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 3; i++) {
                        sb.append(shellOutput.errors.get(i));
                    }
                    if (sb.toString().contains("NullPointerException")) {
                        throw new OreoInstantAppsException();
                    }
                }
            } catch (OreoInstantAppsException e) {
                Logger2.tag(TAG).error(e);
                CoreErrorActivity.ErrorType errorType = CoreErrorActivity.ErrorType.OREO_INSTANT_APPS;
                CoreErrorActivity.start(context, errorType);
                resultSubject.onNext(new OptionalValue<>(false));
                return false;
            }
        }

        StorageManager storageManager = sdmContext.getStorageManager();
        // False is published before rethrowing, so subscribers to resultSubject see a result even
        // though setup() ends with an exception.
        try {
            storageManager.refresh();
        } catch (Exception e) {
            resultSubject.onNext(new OptionalValue<>(false));
            throw new RuntimeException(e);
        }

        Updater updater = this.updater;
        UpdateCacheStore updaterCache = updater.updaterCache;
        // The update check is a chain of steps built here: load the cache, then map, fall back on
        // error, map, flatMap, and a final side effect.
        Single cacheSource = Single.fromCallable(
                new UpdaterCacheLoader(0, updaterCache));
        Single fromCache = cacheSource.doOnSuccess(
                new ConditionFunctions(8));
        Single firstStep = fromCache.map(
                new UpdateCheckStep(updater, 0));
        Single withFallback = firstStep.onErrorReturn(new RxFunctions(9));
        Single secondStep = withFallback.map(
                new UpdateCheckStep(updater, 1));
        Single thirdStep = secondStep.flatMap(
                new UpdateCheckStep(updater, 2));
        Single updateJob = thirdStep.doOnSuccess(new UpdateCheckStep(updater, 1))
                .subscribeOn(Schedulers.io());
        updateJob.subscribe(new ConditionFunctions(0), new ConditionFunctions(1));

        SetupController setupController = this.setupController;
        ReentrantLock lock = setupController.lock;
        // The lock guards cachedSetup, so concurrent callers reuse one setup Single instead of
        // each creating their own through createSetup.
        lock.lock();
        Single setupJob;
        try {
            setupJob = setupController.cachedSetup;
            if (setupJob == null) {
                setupJob = setupController.createSetup(EmptyList.INSTANCE, false);
            }
            setupController.cachedSetup = setupJob;
        } finally {
            lock.unlock();
        }
        // Blocks the calling thread until the shared setup job emits, then publishes that value
        // and returns it as setup()'s result.
        Boolean success = (Boolean) setupJob.blockingGet();
        this.resultSubject.onNext(new OptionalValue<>(success));
        return success;
    }

    /**
     * Blocks until resultSubject holds, or later receives, a value that passes the predicate, then
     * maps the first such value to a Boolean. A matching value that is already stored returns at
     * once because of the replay.
     */
    public final boolean awaitSetupResult() {
        Observable filtered = resultSubject.filter(new RxPredicates(29));
        return (Boolean) filtered.map(new RxFunctions(7)).blockingFirst();
    }

}
