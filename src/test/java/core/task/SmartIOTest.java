package core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.Checksum;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file jobs through java.io: what java.io can reach needs neither forensics nor the applet box.
 */
public class SmartIOTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Both collaborators are null, so every job here has to go through java.io alone.
     */
    private final SmartIO io = new SmartIO(null, null);

    private File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private static Set<String> names(List<StorageFile> files) {
        Set<String> names = new HashSet<>();
        for (StorageFile file : files) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void readGivesEachLevelAndSkipsExcludedPaths() throws IOException {
        File root = temp.newFolder("root");
        write(new File(root, "a.txt"), "a");
        write(new File(root, "sub/b.txt"), "bb");
        write(new File(root, "skip/c.txt"), "c");
        PathUtils path = PathUtils.fromFile(root);

        // LEVEL_CONTENT gives the folder's direct children, not what is below them and not the
        // folder itself.
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "sub", "skip")), names(new ReadRequest.Builder(path).setType(ReadRequest.LEVEL_CONTENT).execute(io)));
        // LEVEL_ITEM gives just the item asked for.
        assertEquals(Collections.singleton("root"), names(new ReadRequest.Builder(path).setType(ReadRequest.LEVEL_ITEM).execute(io)));

        List<StorageFile> seen = new ArrayList<>();
        // LEVEL_ALL walks the whole tree; "skip" and everything below it are left out.
        ReadRequest all = new ReadRequest(Collections.<StorageFile>singletonList(path), Collections.singletonList(PathUtils.child(path, "skip")),
                ReadRequest.LEVEL_ALL, false, null, seen::add, false, false);
        ReadRequest.Result result = io.read(all).run();
        assertEquals(new HashSet<>(Arrays.asList("root", "a.txt", "sub", "b.txt")), names(result.getItems()));
        // The callback sees the same items, in the same order, as the result.
        assertEquals(result.getItems(), seen);
        assertEquals(OperationState.HealthState.OK, result.getState());

        ReadRequest.Result missing = io.execute(new ReadRequest.Builder(PathUtils.child(path, "none")).request);
        // A missing path is an error with no items, not an exception.
        assertEquals(OperationState.HealthState.ERROR, missing.getState());
        assertTrue(missing.getItems().isEmpty());
    }

    @Test
    public void deleteTakesAFolderWithContentOnlyWhenAskedFor() throws IOException {
        File dir = temp.newFolder("dir");
        write(new File(dir, "x/y.txt"), "12345");
        PathUtils path = PathUtils.fromFile(dir);

        // A folder with content is refused unless the builder asks for the whole folder.
        FileSetTask refused = SmartDeleteTask.builderFor(path).build(io);
        assertEquals(OperationState.HealthState.ERROR, refused.getState());
        assertTrue(dir.exists());

        SmartDeleteTask.Builder whole = SmartDeleteTask.builderFor(path);
        whole.secure = true;
        FileSetTask deleted = whole.build(io);
        assertEquals(OperationState.HealthState.OK, deleted.getState());
        assertFalse(dir.exists());
        // Only the folder asked for is listed, not the files inside it.
        assertEquals(Collections.singletonList(path), new ArrayList<>(deleted.getFiles()));
        // At least the 5 bytes of "12345".
        assertTrue(deleted.getTotalSize() >= 5);
    }

    @Test
    public void copyAndMoveBringTheSourcesIntoTheTarget() throws IOException {
        File source = write(new File(temp.getRoot(), "src/tree/leaf.txt"), "leaf").getParentFile();
        File target = temp.newFolder("target");

        // The source folder itself is placed inside the target, so its file ends up at
        // target/tree/leaf.txt.
        TaskResult copied = io.submit(new TransactionRequest(new TransactionRequest.Options(TransactionRequest.COPY, Collections.<StorageFile>singleton(PathUtils.fromFile(source)), PathUtils.fromFile(target))));
        assertEquals(OperationState.HealthState.OK, copied.getState());
        assertTrue(new File(target, "tree/leaf.txt").isFile());
        // A copy leaves the source in place; the move below removes it.
        assertTrue(source.exists());

        File other = temp.newFolder("other");
        TaskResult moved = io.submit(new TransactionRequest(new TransactionRequest.Options(TransactionRequest.MOVE, Collections.<StorageFile>singleton(PathUtils.fromFile(source)), PathUtils.fromFile(other))));
        assertEquals(OperationState.HealthState.OK, moved.getState());
        assertTrue(new File(other, "tree/leaf.txt").isFile());
        assertFalse(source.exists());
    }

    @Test
    public void renameKeepsAnExistingNameUnlessReplacing() throws IOException {
        PathUtils a = PathUtils.fromFile(write(new File(temp.getRoot(), "a.txt"), "a"));
        write(new File(temp.getRoot(), "b.txt"), "b");

        FileTaskResult refused = io.run(new RenameRequest(new RenameRequest.Builder(a, "b.txt")));
        assertEquals(OperationState.HealthState.ERROR, refused.getState());
        // A refused rename reports no target.
        assertNull(refused.getTarget());

        RenameRequest.Builder replacing = new RenameRequest.Builder(a, "b.txt");
        // With replace set, the existing b.txt is overwritten.
        replacing.replace = true;
        FileTaskResult renamed = io.run(new RenameRequest(replacing));
        assertEquals(OperationState.HealthState.OK, renamed.getState());
        assertEquals("b.txt", renamed.getTarget().getName());
        assertFalse(a.exists());
    }

    @Test
    public void createSizeAndChecksumOfFiles() throws IOException {
        PathUtils dir = PathUtils.child(PathUtils.fromFile(temp.getRoot()), "made", "deep");
        ScanRequest.Builder folder = new ScanRequest.Builder(2, dir);
        // Without recursive, "made" is missing, so "deep" cannot be created.
        assertEquals(OperationState.HealthState.ERROR, io.run(new ScanRequest(folder)).getState());
        folder.recursive = true;
        assertEquals(OperationState.HealthState.OK, io.run(new ScanRequest(folder)).getState());
        assertTrue(dir.isDirectory());

        PathUtils file = PathUtils.fromFile(write(new File(dir.file, "f.txt"), "hello"));
        SizeRequest.Builder size = new SizeRequest.Builder(Collections.<StorageFile>singleton(PathUtils.fromFile(temp.getRoot())));
        size.recursive = true;
        // The temp folder holds only the 5 bytes of "hello"; the sum is asserted as a lower bound
        // only.
        assertTrue(io.execute(new SizeRequest(size)).getSize() >= 5);

        ChecksumHolder md5 = io.checksum(new ChecksumTask2(file, Checksum.Algorithm.MD5));
        assertEquals(OperationState.HealthState.OK, md5.getState());
        // The MD5 of the five bytes "hello" written above.
        assertEquals(new Checksum("5d41402abc4b2a76b9719d911017c592", Checksum.Algorithm.MD5), md5.getChecksum());
    }
}
