package core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What a local file tells the tools about itself.
 */
public class PathUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void linksEmptinessAndModeComeFromTheFileSystem() throws Exception {
        File dir = temp.newFolder("dir");
        File file = new File(dir, "f.txt");
        // A folder with no entries counts as empty.
        assertTrue(PathUtils.fromFile(dir).isEmpty());
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("data");
        }
        assertFalse(PathUtils.fromFile(dir).isEmpty());
        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-r-----"));
        // rw-r----- is 0640 in octal.
        assertEquals(0640, PathUtils.fromFile(file).getPermissions());

        // The target is relative and resolves against the link's folder to dir/f.txt.
        Files.createSymbolicLink(new File(temp.getRoot(), "link").toPath(), new File("dir/f.txt").toPath());
        PathUtils link = PathUtils.child(PathUtils.fromFile(temp.getRoot()), "link");
        assertTrue(link.isSymlink());
        // The link points to a file, so it is not a directory.
        assertFalse(link.isDirectory());
        assertEquals(file.getPath(), link.getLinkTarget().getPath());
        // The target comes back as the absolute path, equal to the file's own path.
        assertEquals(PathUtils.fromFile(file), link.getLinkTarget());
    }
}
