/*
 * Carries out an ExportTask app by app. For each app it makes sure export info is present, copies
 * every file in that info's filteredApks into the export folder taken from the settings, and
 * records the copied targets per app in the result's exportMap. An app whose info cannot be loaded
 * is marked failed and skipped. An IOException while copying stores the error and ends the run,
 * and a cancel check after each app can also end it. A run that exported nothing gets ERROR
 * status.
 */
package exporter;

import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportSource;
import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportTask;

import appcontrol.factory.InfoProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import logging.Logger2;

import core.task.OperationState;
import core.task.PathUtils;
import core.task.StorageFile;
import core.task.TransactionRequest;

import app.worker.TaskResult;
import app.worker.WorkerTask;

public final class ExportWorker extends Worker {
    public static final String logTag = App.logTag("AppControlWorker", "ExportModule");

    @AssistedInject
    public ExportWorker(@Assisted AppScanResult scanResult) {
        super(scanResult);
    }

    @Override
    public final boolean canHandle(WorkerTask workerTask) {
        return workerTask instanceof ExportTask;
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        ExportTask task = (ExportTask) workerTask;
        ExportTask.Result result = new ExportTask.Result(task);
        worker.setPrimaryMessage(worker.getString(R.string.progress_exporting));
        List<AppObject> apps = task.apps;
        updateProgress(0, apps.size());

        ModuleRunner moduleRunner = getModuleRunner();
        AppScanResult scanResult = (AppScanResult) worker;
        // The ExportSource is registered on the runner before any loadInfo call below.
        moduleRunner.addSource(new ExportSource(scanResult));

        HashMap exportMap = result.exportMap;
        for (AppObject app : apps) {
            InfoProvider info = app.getInfo(ExportInfo.class);
            if (info == null) {
                Logger2.tag(logTag).debug("Loading missing export info for %s", app);
                // Missing info is loaded once; if loading reports failure or still leaves no
                // ExportInfo, the app counts as failed and the loop moves on.
                if (!moduleRunner.loadInfo(app) || app.getInfo(ExportInfo.class) == null) {
                    result.addFailure(app);
                    continue;
                }
            }
            ArrayList<StorageFile> exportedFiles = null;
            try {
                exportedFiles = exportItem(app);
            } catch (IOException e) {
                Logger2.tag(logTag).error(e, "Error exporting %s", app);
                result.setError(e);
                // One copy failure ends the run: later apps are not tried, while apps already
                // exported stay in exportMap as successes.
                break;
            }

            exportMap.put(app, exportedFiles);
            result.addSuccess(app);
            // Progress uses the zero-based position of the first equal app in the list.
            updateProgress(apps.indexOf(app), apps.size());
            if (isCancelled()) {
                break;
            }
        }
        // Only an empty exportMap sets ERROR, so a run with failures and at least one success
        // keeps the Result's own status.
        if (exportMap.isEmpty()) {
            result.status = TaskResult.ResultStatus.ERROR;
        }
        return result;
    }


    /**
     * Returns target paths in filteredApks order. The first copy that does not end OK throws, and
     * the targets gathered so far in this call are not returned.
     */
    public final ArrayList<StorageFile> exportItem(AppObject app) throws IOException {
        ArrayList<StorageFile> targetFiles = new ArrayList<>();
        updateSubMessage(app.getDisplayName());
        InfoProvider infoProvider = app.getInfo(ExportInfo.class);
        ExportInfo exportInfo = (ExportInfo) infoProvider;

        AppScanResult scanResult = (AppScanResult) worker;

        PathUtils exportFolder = scanResult.settings.getExportPath();
        Logger2.tag(logTag).debug("Export destination: %s", exportFolder.getPath());
        Iterator<StorageFile> iterator = exportInfo.filteredApks.iterator();
        String packageName = null;
        while (iterator.hasNext()) {
            StorageFile apkFile = iterator.next();

            Locale locale = Locale.US;
            // Target name is label(package)-versionName(versionCode)-fileName, formatted with
            // Locale.US so the version code's digits are not localized. Example: Notes,
            // org.example.notes, 1.2, 12 and base.apk give
            // Notes(org.example.notes)-1.2(12)-base.apk.
            Object[] args = new Object[5];
            args[0] = app.label;
            args[1] = packageName = app.packageName;
            args[2] = app.getPackageInfo().getVersionName();
            args[3] = app.getPackageInfo().getVersionCode();
            args[4] = apkFile.getName();

            PathUtils target = PathUtils.child(
                    exportFolder, new String[]{
                            String.format(locale,
                                    "%s(%s)-%s(%d)-%s", args
                            )
                    }
            );

            Logger2.tag(logTag).debug("Exporting apk (%s): %s -> %s", packageName, apkFile, target);

            Set<StorageFile> storageFiles = Collections.singleton(apkFile);
            TransactionRequest.Options options = new TransactionRequest.Options(2, storageFiles, target);
            TransactionRequest transactionRequest = new TransactionRequest(options);
            // Only an OK health state counts as exported; any other state becomes an IOException
            // naming the source path.
            if (getSmartIO().submit(transactionRequest).getState() == OperationState.HealthState.OK) {
                targetFiles.add(target);
            } else {
                throw new IOException(worker.getString(R.string.error) + ": " + apkFile.getPath());
            }
        }
        return targetFiles;
    }
}
