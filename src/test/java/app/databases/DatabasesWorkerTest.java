package app.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.databases.core.tasks.ScanTask;
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask;
import eu.lorvebex.sdn.main.core.SDMService;

/** The database optimizer finds an installed app's database on the storage and vacuums it smaller. */
@RunWith(RobolectricTestRunner.class)
public class DatabasesWorkerTest {

    @Test
    public void findsAnAppsDatabaseAndVacuumsIt() throws Exception {
        // The worker runs against this app and reads the storage through the service started
        // below.
        App app = (App) RuntimeEnvironment.getApplication();
        // The database sits under this package's data folder, so the package must count as
        // installed for the scan to attribute the file to it.
        WorkerTestRun.installApp(app, "com.example.notes");
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.notes/databases/notes.db");
        file.getParentFile().mkdirs();
        // Writes 200 rows of 2000 zero bytes, about 400 KB, then deletes them all; the freed pages
        // stay in the file, so it is large but holds nothing.
        Process sqlite = new ProcessBuilder("sqlite3", file.getPath(), "CREATE TABLE note (body BLOB);"
                + " WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 200) INSERT INTO note SELECT zeroblob(2000) FROM n;"
                + " DELETE FROM note;").start();
        // Needs sqlite3 on the path; a non-zero exit means the database was not built.
        assertEquals(0, sqlite.waitFor());
        long before = file.length();

        SDMService service = WorkerTestRun.startService(app);
        DatabasesWorker worker = (DatabasesWorker) service.taskRegistry.obtainWorker(DatabasesWorker.class);

        ScanTask.Result scan = (ScanTask.Result) WorkerTestRun.run(service, worker, new ScanTask());
        assertEquals(String.valueOf(scan.exception), TaskResult.ResultStatus.SUCCESS, scan.status);
        assertEquals(1, scan.items.size());
        assertEquals(file.getPath(), scan.items.get(0).path.getPath());

        VacuumTask.Result vacuum = (VacuumTask.Result) WorkerTestRun.run(service, worker, new VacuumTask());
        assertEquals(String.valueOf(vacuum.exception), TaskResult.ResultStatus.SUCCESS, vacuum.status);
        assertEquals(1, vacuum.databaseItems.size());
        assertEquals(Database.State.PROCESSED, vacuum.databaseItems.iterator().next().state);
        // Vacuuming drops the free pages: roughly 400 KB must fall below a quarter, about 100 KB.
        assertTrue(before + " -> " + file.length(), file.length() < before / 4);
    }
}
