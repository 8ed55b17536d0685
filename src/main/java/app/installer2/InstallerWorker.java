/*
 * Installs a split APK set picked in the explorer. The first selected file must end in
 * "-base.apk". Its package name is read from the archive through the PackageManager held by the
 * worker's IpcFunnel. Other ".apk" files in the same folder that share its name prefix become the
 * splits. The package name, base file and splits go to SessionInstaller.install2 as one request,
 * and a success adds an InstallerResult to the task result, while errors while reading, scanning
 * or installing are stored on the returned result rather than thrown.
 */
package app.installer2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.installer.InstallerTask;

import app.apps.AndroidPackage2;
import app.apps.IpcFunnel;

import kotlin.collections.EmptyList;
import collections.ListUtils2;

import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import explorer.installer.SessionInstaller;

import logging.Logger2;

import checks.Preconditions;

import core.task.StorageFile;

import text.StringMatcher;
import kotlin.text.StringsKt;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class InstallerWorker extends ExplorerTool {
    public static final String logTag = App.logTag("Explorer", "Installer");
    public final SessionInstaller sessionManager;

    public InstallerWorker(ExplorerWorker explorerWorker, SessionInstaller sessionInstaller) {
        super(explorerWorker);
        Preconditions.checkParameterIsNotNull("worker", explorerWorker);
        Preconditions.checkParameterIsNotNull("installSessionManager", sessionInstaller);
        this.sessionManager = sessionInstaller;
    }

    @Override
    public final boolean canRun(ExplorerTask workerTask) {
        // Only InstallerTask instances pass, which is what lets the cast at the start of execute
        // hold.
        return (ExplorerTask) workerTask instanceof InstallerTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask workerTask) {
        InstallerTask installerTask = (InstallerTask) (ExplorerTask) workerTask;
        worker.updateProgressPrimary(R.string.progress_working);
        InstallerTask.Result result = new InstallerTask.Result(installerTask);
        List<StorageFile> list = installerTask.files;
        // Progress spans all selected files, though only the first is inspected as the base.
        setProgress(0, list.size());
        StorageFile storageFile;
        boolean isBaseApk;
        try {
            // Any exception from taking the first file or reading its name is returned as the
            // result's error before any other work starts.
            storageFile = ListUtils2.first(list);
            String name = storageFile.getName();
            Preconditions.checkExpressionValueIsNotNull("target.name", name);
            // The match is case-sensitive, so a file named "App-BASE.APK" is refused with the
            // FileNotFoundException below.
            isBaseApk = StringsKt.endsWith(name, "-base.apk", false);
        } catch (Exception e) {
            result.setError(e);
            return result;
        }
        try {
            if (!isBaseApk) {
                Logger2.forTag(logTag).log("Not a -base.apk: %s", storageFile);
                throw new FileNotFoundException("'-base.apk'");
            }
            String name2 = storageFile.getName();
            Preconditions.checkExpressionValueIsNotNull("target.name", name2);
            // Dropping "-base.apk" from, say, "app-base.apk" leaves "app", the prefix each split
            // file must start with.
            String prefix = StringMatcher.stripSuffix("-base.apk", name2);
            IpcFunnel ipcFunnel = worker.getIpcFunnel();
            String path = storageFile.getPath();
            Preconditions.checkExpressionValueIsNotNull("file.path", path);
            Semaphore semaphore = ipcFunnel.semaphore;
            String packageName;
            AndroidPackage2 androidPackage;
            // The semaphore limits concurrent PackageManager use; acquired is set only after
            // acquire returns, so an interrupted wait never releases a permit it did not take.
            boolean acquired = false;
            try {
                semaphore.acquire();
                acquired = true;
                PackageManager pm = ipcFunnel.packageManager;
                Preconditions.checkParameterIsNotNull("pm", pm);
                // Flags 0 asks for basic info only; a null return for an archive that cannot be
                // parsed leaves packageName null and leads to the IOException below.
                PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(path, 0);
                packageName = null;
                androidPackage = packageArchiveInfo != null ? new AndroidPackage2(packageArchiveInfo) : null;
            } catch (InterruptedException e2) {
                // The interrupt is wrapped as an unchecked exception and caught by the outer
                // handler, so it ends up as the result's error.
                throw new RuntimeException(e2);
            } finally {
                if (acquired) semaphore.release();
            }
            if (androidPackage != null) {
                packageName = androidPackage.getPackageName();
            }
            if (packageName == null) {
                Logger2.forTag(logTag).log("Can't read base.apk");
                throw new IOException("Can't read APK");
            }
            File parentFile = storageFile.getJavaFile().getParentFile();
            File[] listFiles;
            List splits;
            // A null parent or a null listing, as for an unreadable directory, gives no splits, so
            // the base is installed alone.
            if (parentFile != null && (listFiles = parentFile.listFiles()) != null) {
                List arrayList = new ArrayList();
                for (File file : listFiles) {
                    // The base file itself is excluded by path so it is not sent a second time as
                    // a split.
                    if (!Preconditions.areEqual(file.getPath(), storageFile.getPath())) {
                        arrayList.add(file);
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                splits = arrayList2;
                for (Object candidate : arrayList) {
                    File file2 = (File) candidate;
                    String name3 = file2.getName();
                    Preconditions.checkExpressionValueIsNotNull("it.name", name3);
                    // Both checks are case-sensitive and look only at the name; with prefix "app",
                    // "app-config.apk" and "app2.apk" are kept while "other.apk" is not.
                    if (StringsKt.startsWith(name3, prefix, false)) {
                        String name4 = file2.getName();
                        Preconditions.checkExpressionValueIsNotNull("it.name", name4);
                        if (StringsKt.endsWith(name4, ".apk", false)) {
                            arrayList2.add(candidate);
                        }
                    }
                }
            } else {
                splits = EmptyList.INSTANCE;
            }
            File javaFile = storageFile.getJavaFile();
            Preconditions.checkExpressionValueIsNotNull("target.javaFile", javaFile);
            SessionInstaller.Request request = new SessionInstaller.Request(packageName, javaFile, splits);
            SessionInstaller.Result installResult = this.sessionManager.install2(request);
            // A failed install stores the installer's error instead of throwing, and no
            // InstallerResult is added.
            if (installResult.success) {
                result.successfulItems.add(new InstallerResult(packageName));
            } else {
                result.setError(installResult.error);
            }
            reset();
            return result;
        } catch (Exception e3) {
            result.setError(e3);
            return result;
        }
    }
}
