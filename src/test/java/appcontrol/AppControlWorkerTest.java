/*
 * Runs the app manager's worker, AppScanResult, inside a started SDMService against a package
 * installed in Robolectric's package manager. A ScanTask must list the package with its label, and
 * an ExportTask must copy its apk into the public Downloads directory. A ForceStopTask that cannot
 * succeed must leave the app not marked as stopped. Each test installs its package, starts the
 * service and obtains the worker from the service's task registry. It then runs tasks in order,
 * and the later tasks take the AppObject returned by the scan.
 */
package appcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import app.stateinfo.StateInfo;
import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import apps.AppObject;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.ScanTask;
import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ForceStopTask;
import eu.lorvebex.sdn.main.core.SDMService;

/** The app manager scans the installed apps and exports one app's apk, through the service's worker. */
@RunWith(RobolectricTestRunner.class)
public class AppControlWorkerTest {
    /**
     * Holds the apk so that each test gets its own file, removed after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void scansTheInstalledAppsAndExportsOnesApk() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        File apk = temp.newFile("base.apk");
        // The content only needs to be compared byte for byte with the exported copy.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "1.2";
        // versionName 1.2 and the long version code 12 both appear in the expected export file
        // name.
        info.setLongVersionCode(12);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // sourceDir points at the temporary apk, which is the file the export is expected to copy.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        // Installing through the shadow package manager makes the package visible to the scan.
        shadowOf(app.getPackageManager()).installPackage(info);

        SDMService service = WorkerTestRun.startService(app);
        // The worker comes from the service's own registry, so tasks run on the instance the
        // service hosts.
        AppScanResult worker = (AppScanResult) service.taskRegistry.obtainWorker(AppScanResult.class);

        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        assertEquals(TaskResult.ResultStatus.SUCCESS, scan.status);
        AppObject notes = null;
        // The scan lists every installed package, so the test's one is picked by name; if it is
        // absent, notes stays null and the next line throws.
        for (AppObject item : scan.items) if (item.packageName.equals("com.example.notes")) notes = item;
        assertEquals("Notes", notes.label);

        ExportTask.Result export = (ExportTask.Result) WorkerTestRun.run(service, worker, new ExportTask(Collections.singletonList(notes)));
        assertEquals(TaskResult.ResultStatus.SUCCESS, export.status);
        // Expected name: label "Notes", "(com.example.notes)", "-1.2", "(12)" and "-base.apk", the
        // apk's own file name.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Notes(com.example.notes)-1.2(12)-base.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(exported.toPath()));
    }

    @Test
    public void anAppThatCouldNotBeForceStoppedIsNotShownStopped() {
        App app = (App) RuntimeEnvironment.getApplication();
        WorkerTestRun.installApp(app, "com.example.notes");
        SDMService service = WorkerTestRun.startService(app);
        AppScanResult worker = (AppScanResult) service.taskRegistry.obtainWorker(AppScanResult.class);
        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        AppObject notes = null;
        for (AppObject item : scan.items) if (item.packageName.equals("com.example.notes")) notes = item;

        // There is no "am" on this machine, so the force stop fails.
        WorkerTestRun.run(service, worker, new ForceStopTask(Collections.singletonList(notes)));
        // The task received the AppObject from the scan, so its StateInfo is read on that same
        // object.
        assertFalse(notes.getInfo(StateInfo.class).forceStopped);
    }
}
