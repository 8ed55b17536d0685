package app.sorting;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.task.PathUtils;
import core.task.StorageFile;

public class FileComparatorsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private StorageFile file(String name, int size, long modified) throws IOException {
        File f = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        // Set after writing, since the write itself moves the time to now.
        f.setLastModified(modified);
        return PathUtils.of(f);
    }

    private static List<String> names(List<StorageFile> files) {
        List<String> names = new ArrayList<>();
        for (StorageFile f : files) names.add(f.getName());
        return names;
    }

    @Test
    public void eachOrderLooksAtOnePropertyAndTheyChain() throws IOException {
        File dir = tmp.newFolder("zdir");
        // The folder is the oldest entry, so it ends up last by date.
        dir.setLastModified(1_000_000L);
        List<StorageFile> files = new ArrayList<>(Arrays.asList(
                file("b.txt", 10, 3_000_000L), file("A.txt", 3, 2_000_000L), PathUtils.of(dir)));

        files.sort(FileComparators.BY_NAME);
        assertEquals(Arrays.asList("A.txt", "b.txt", "zdir"), names(files));
        files.sort(FileComparators.BY_TYPE); // stable: directories first, the rest keep the name order
        assertEquals(Arrays.asList("zdir", "A.txt", "b.txt"), names(files));
        files.sort(FileComparators.BY_DATE);
        // Newest first: b at 3,000,000, A at 2,000,000, zdir at 1,000,000.
        assertEquals(Arrays.asList("b.txt", "A.txt", "zdir"), names(files));
        files.remove(2); // a folder's own length is the file system's business
        files.sort(FileComparators.BY_NAME);
        files.sort(FileComparators.BY_SIZE);
        // Largest first: b with 10 bytes, then A with 3.
        assertEquals(Arrays.asList("b.txt", "A.txt"), names(files));
    }
}
