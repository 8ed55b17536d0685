/*
 * Drives SearcherWorker through the service, using files written to emulated external storage. The
 * first test searches by name, then by content with a folder exclude. The second test finds one
 * file, deletes it with FileDeleteTask, and checks both the storage and the worker's data. Results
 * are compared as sorted name lists through the run and names helpers, so traversal order never
 * affects the assertions.
 */
package searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.worker.TaskResult;
import app.worker.WorkerTestRun;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.searcher.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.searcher.core.tasks.SearchTask;

/** The searcher's search, by name and by content, run by the service's worker on the storage. */
@RunWith(RobolectricTestRunner.class)
public class SearcherWorkerTest {

    /**
     * Creates any missing parent folders, then writes the text as UTF-8, replacing earlier
     * content. Try-with-resources closes the stream even when the write fails.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void searchesTheStorageByNameAndByContent() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = WorkerTestRun.startService(app);
        SearcherWorker worker = (SearcherWorker) service.taskRegistry.obtainWorker(SearcherWorker.class);

        File storage = Environment.getExternalStorageDirectory();
        // Two of these three files have notes in their name and two contain needle, so each search
        // below has at least one file it must leave out.
        write(new File(storage, "docs/Notes.txt"), "remember the needle");
        write(new File(storage, "docs/list.txt"), "nothing here");
        write(new File(storage, "music/notes-old.md"), "a needle too");

        SearchTask byName = new SearchTask();
        byName.query = "notes";
        // The expected list shows that the name query ignores case: Notes.txt and notes-old.md
        // both match notes, list.txt does not, and the docs and music folders are not returned.
        assertEquals(List.of("Notes.txt", "notes-old.md"), names(run(service, worker, byName)));

        SearchTask byContent = new SearchTask();
        byContent.filesOnly = true;
        byContent.grepQuery = "needle";
        byContent.excludes.add("music");
        // Both Notes.txt and notes-old.md contain needle, but the music exclude drops
        // notes-old.md, leaving only Notes.txt; filesOnly keeps folders out of the result.
        assertEquals(List.of("Notes.txt"), names(run(service, worker, byContent)));
    }

    @Test
    public void deleteRemovesTheFoundFilesFromStorageAndFromTheList() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = WorkerTestRun.startService(app);
        SearcherWorker worker = (SearcherWorker) service.taskRegistry.obtainWorker(SearcherWorker.class);

        File storage = Environment.getExternalStorageDirectory();
        File gone = new File(storage, "docs/gone.txt");
        write(gone, "x");
        File kept = new File(storage, "docs/kept.txt");
        write(kept, "y");

        SearchTask search = new SearchTask();
        search.query = "gone";
        SearchTask.Result found = run(service, worker, search);
        assertEquals(List.of("gone.txt"), names(found));

        // The found results are copied into a new list before being handed to the delete task.
        FileDeleteTask.Result deleted = (FileDeleteTask.Result) WorkerTestRun.run(service, worker, new FileDeleteTask(new ArrayList<>(found.results)));
        assertEquals(TaskResult.ResultStatus.SUCCESS, deleted.status);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        // Only gone.txt was in the worker's data, so an empty copy shows the deleted file was also
        // taken off the list.
        assertTrue(worker.copyData().isEmpty());
    }

    private static SearchTask.Result run(SDMService service, SearcherWorker worker, SearchTask task) {
        return (SearchTask.Result) WorkerTestRun.run(service, worker, task);
    }

    /**
     * Sorting with a null comparator uses natural String order, which is case-sensitive. For
     * example, N (78) sorts before n (110), so Notes.txt comes before notes-old.md.
     */
    private static List<String> names(SearchTask.Result result) {
        List<String> names = new ArrayList<>();
        for (StorageFile file : result.results) names.add(file.getName());
        names.sort(null);
        return names;
    }
}
