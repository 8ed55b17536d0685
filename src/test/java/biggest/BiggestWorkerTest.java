package biggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.biggest.core.modules.delete.FileDeleteTask;
import eu.lorvebex.sdn.biggest.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.main.core.SDMService;

/** The storage analyzer lists the storage's folders biggest first and deletes a chosen one. */
@RunWith(RobolectricTestRunner.class)
public class BiggestWorkerTest {

    @Test
    public void listsTheBiggestFolderFirstAndDeletesIt() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        File storage = Environment.getExternalStorageDirectory();
        File movie = new File(storage, "Movies/film.mkv");
        movie.getParentFile().mkdirs();
        // 200000 bytes against the 1000 of Notes, so Movies has to come first.
        Files.write(movie.toPath(), new byte[200000]);
        File note = new File(storage, "Notes/todo.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), new byte[1000]);

        SDMService service = WorkerTestRun.startService(app);
        BiggestWorker worker = (BiggestWorker) service.taskRegistry.obtainWorker(BiggestWorker.class);

        ScanTask.Result<?> roots = (ScanTask.Result<?>) WorkerTestRun.run(service, worker, new ScanTask());
        // The exception goes in the message, so a failed scan shows why.
        assertEquals(String.valueOf(roots.exception), TaskResult.ResultStatus.SUCCESS, roots.status);
        FileItem root = null;
        // The first scan lists the storage roots; the test goes on from the one at the external
        // storage dir.
        for (FileItem item : roots.data) if (item.file.getPath().equals(storage.getPath())) root = item;
        assertNotNull(root);

        // A scan given a folder lists that folder's children, biggest first.
        ScanTask.Result<?> listing = (ScanTask.Result<?>) WorkerTestRun.run(service, worker, new ScanTask(root.file));
        assertEquals(String.valueOf(listing.exception), TaskResult.ResultStatus.SUCCESS, listing.status);
        FileItem biggest = listing.data.get(0);
        assertEquals(movie.getParent(), biggest.file.getPath());
        // At least the film's size: the folder's own size may add to it.
        assertTrue(biggest.getSize() >= 200000);

        FileDeleteTask.Result deleted = (FileDeleteTask.Result) WorkerTestRun.run(service, worker, new FileDeleteTask(Collections.singletonList(biggest)));
        assertEquals(String.valueOf(deleted.exception), TaskResult.ResultStatus.SUCCESS, deleted.status);
        // The whole folder goes, not just the file in it, and the other folder stays.
        assertFalse(movie.getParentFile().exists());
        assertTrue(note.exists());
        // The worker's data drops the deleted folder as well.
        for (FileItem item : worker.copyData()) assertFalse(item.file.getPath().equals(movie.getParent()));
    }
}
