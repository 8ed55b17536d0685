package appcontrol;

import android.content.pm.ApplicationInfo;

import accessibility.AccServiceController;

import app.appcontrol.worker.CustomActionWorker;
import app.apps.AppRepository;
import app.apps.AppsRequest;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.stateinfo.StateInfo;
import app.statistics.StatsRepository;
import app.teldazo.FreezerInfo;
import app.worker.DataWorker;
import app.worker.WorkerType;

import appcontrol.factory.ModuleFactory;

import apps.AppObject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import eu.lorvebex.sdn.appcontrol.core.ScanTask;
import eu.lorvebex.sdn.appcontrol.core.modules.estate.EstateSource;
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezerSource;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo;
import eu.lorvebex.sdn.appcontrol.core.modules.permission.PermissionSource;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ProcInfoSource;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverSource;

import java.util.ArrayList;
import java.util.Map;

import logging.Logger2;

/**
 * The app manager's worker. A scan lists the installed packages as app objects and lets the
 * sources attach their infos; every other task goes to the first module that can handle it, and
 * afterwards the list is published again, since the modules change the app objects in place.
 */
public class AppScanResult extends DataWorker<AppObject, AppControlTask, AppControlResult> {
    public static final String TAG = App.logTag("AppControl", "Worker");

    public final AppControlSettings settings;
    public final AccServiceController accServiceController;
    /**
     * execute hands a task to the first module that can handle it, so the order here is the lookup
     * order.
     */
    public final ArrayList<Worker> modules = new ArrayList<>();
    /** True when the last full scan also measured the apps' storage. */
    public volatile boolean frozenIncluded;

    public AppScanResult(SDMContext sdmContext, StatsRepository statsRepository) {
        super(sdmContext, statsRepository);
        this.settings = new AppControlSettings(sdmContext.getContext());
        this.accServiceController = new AccServiceController(sdmContext.getContext());
        // Types 0 to 10 are the task modules; any other type is the uninstaller.
        for (int type = 0; type <= 11; type++) {
            modules.add(new ModuleFactory(type).createModule(this));
        }
        modules.add(new CustomActionWorker(this, settings, accServiceController));
    }

    @Override
    public WorkerType getType() {
        return WorkerType.APPCONTROL;
    }

    public final AppRepository getAppRepository() {
        return getAppRepo();
    }

    @Override
    public AppControlResult execute(AppControlTask task) {
        // Scans go through DataWorker, which calls doWork.
        if (task instanceof ScanTask) return super.execute(task);
        for (Worker module : modules) {
            if (module.canHandle(task)) {
                AppControlResult result = (AppControlResult) module.execute(task);
                // Republished as a copy because modules change the app objects in place; skipped
                // after a cancel.
                if (!isCanceled()) updateData(copyData());
                return result;
            }
        }
        // A task that no module takes ends in an exception for the caller.
        throw new IllegalArgumentException("Unknown task: " + task);
    }

    @Override
    public AppControlResult doWork(AppControlTask task) {
        ScanTask scanTask = (ScanTask) task;
        ScanTask.Result result = new ScanTask.Result(scanTask);
        updateProgressPrimary(R.string.progress_working);
        setProgressIndeterminate();
        // A scan of every app reads the package list fresh; a rescan of single apps keeps the rest.
        if (scanTask.packageNames == null) getAppRepo().reset();
        Map<String, PackageModel> packages = getAppRepo().getPackages(AppsRequest.AGE_ONE);
        ArrayList<AppObject> apps = new ArrayList<>();
        if (scanTask.packageNames == null) {
            for (PackageModel pkg : packages.values()) apps.add(createApp(pkg));
        } else {
            for (String packageName : scanTask.packageNames) {
                PackageModel pkg = packages.get(packageName);
                // Names that are not installed are skipped, and the merge below drops their old
                // objects too.
                if (pkg != null) apps.add(createApp(pkg));
            }
        }

        ModuleRunner runner = new ModuleRunner(this);
        runner.addModule(new ProcInfoSource(this));
        runner.addModule(new FreezerSource(this));
        runner.addModule(new ReceiverSource(this));
        runner.addModule(new PermissionSource(this));
        boolean withSizes = scanTask.frozenOnly;
        // EstateSource runs only when the task asks for it; frozenIncluded records that for full
        // scans.
        if (withSizes) runner.addModule(new EstateSource(this));
        // E.g. 120 apps run from 0/120 to 120/120 unless the scan is canceled.
        setProgress(0, apps.size());
        for (AppObject app : apps) {
            // A canceled scan still returns the apps listed so far; the rest have no source infos
            // or counts.
            if (isCanceled()) break;
            onDetail(app.label);
            runner.run(app);
            // MoverInfo is attached to every scanned app after the sources have run.
            app.putInfo(new MoverInfo(app.packageInfo));
            StateInfo stateInfo = app.getInfo(StateInfo.class);
            if (stateInfo != null && stateInfo.hasProcessInfo()) result.runningCount++;
            FreezerInfo freezerInfo = app.getInfo(FreezerInfo.class);
            if (freezerInfo != null && !freezerInfo.enabled) result.frozenCount++;
            incrementProgress();
        }

        if (scanTask.packageNames == null) {
            // Only a full scan sets frozenIncluded; a rescan keeps the earlier value.
            frozenIncluded = withSizes;
            result.items.addAll(apps);
        } else {
            // The rescanned apps replace their old objects; apps that are gone are dropped.
            for (AppObject old : copyData()) {
                if (!scanTask.packageNames.contains(old.packageName)) result.items.add(old);
            }
            result.items.addAll(apps);
        }
        Logger2.tag(TAG).debug("Scanned %d apps", apps.size());
        return result;
    }

    public final AppObject createApp(PackageModel pkg) {
        String label = null;
        ApplicationInfo applicationInfo = pkg.getApplicationInfo();
        // The label stays null when the package has no ApplicationInfo.
        if (applicationInfo != null) label = getIpcFunnel().execute(new IpcFunnel.AppLabelRequest(applicationInfo));
        return new AppObject(pkg, label);
    }

    /** Drops the given apps from the list, e.g. after they were uninstalled. */
    public final void removeApps(ArrayList<AppObject> removed) {
        ArrayList<AppObject> data = copyData();
        // Matching uses AppObject's equals; the current list is not changed in place.
        data.removeAll(removed);
        updateData(data);
    }
}
