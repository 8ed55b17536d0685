package app.databases;

import static org.junit.Assert.assertEquals;

import core.task.PathUtils;
import core.task.SmartIO;
import core.task.StorageFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The scan's search for database files in a folder tree.
 */
public class DatabaseFinderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void findsDatabaseFilesAndDirectoriesButNotJournalsOrSmallFiles() throws IOException {
        File root = temp.newFolder("storage");
        // Named "main", with no extension, in a databases folder.
        write(new File(root, "app/databases/main"), 2048);
        // The journal next to the database is left out.
        write(new File(root, "app/databases/main-journal"), 2048);
        write(new File(root, "app/files/store.db"), 2048);
        // 1024 bytes is too small while 2048 is enough, so the size limit lies above 1024 and at
        // most 2048.
        write(new File(root, "app/files/tiny.db"), 1024);
        // Same size as store.db, but the extension is not a database one.
        write(new File(root, "app/files/notes.txt"), 2048);

        DatabaseFinder finder = new DatabaseFinder(new SmartIO(null, null));
        HashSet<StorageFile> found = finder.findDatabases(new HashSet<>(Arrays.asList(PathUtils.fromFile(root))));

        // Compared as paths, so the check does not rely on how StorageFile defines equality.
        Set<String> paths = new HashSet<>();
        for (StorageFile file : found) paths.add(file.getPath());
        assertEquals(new HashSet<>(Arrays.asList(
                new File(root, "app/databases/main").getPath(),
                new File(root, "app/files/store.db").getPath())), paths);
    }
}
