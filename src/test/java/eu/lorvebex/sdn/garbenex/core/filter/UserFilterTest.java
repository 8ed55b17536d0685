package eu.lorvebex.sdn.garbenex.core.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.task.PathUtils;
import garbenex.filter.FilterManager;

/**
 * A user filter's rules decide which files in a folder are junk, and the filter survives being
 * saved to and read from the user filter folder.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFilterTest {
    private File dir;

    @Before
    public void setUp() throws IOException {
        // Each test gets a new temporary folder, so files from one test never reach another.
        dir = Files.createTempDirectory("garbenex").toFile();
    }

    /**
     * The helper writes size ASCII 'x' characters, so a file of size n is n bytes long.
     */
    private File file(String name, int size) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            for (int i = 0; i < size; i++) writer.write('x');
        }
        return file;
    }

    /**
     * Matched paths are added to the filter's content, which is what getSize adds up.
     */
    private boolean matches(Filter filter, File file) {
        boolean match = filter.match(null, PathUtils.fromFile(file));
        if (match) filter.getContent().add(PathUtils.fromFile(file));
        return match;
    }

    @Test
    public void matchesFilesByPathNameTypeAndSize() throws IOException {
        SavedFilter.Builder builder = new SavedFilter.Builder();
        builder.setLabel("Logs").setTargetType(Filter.TargetType.FILE);
        builder.addBasePath(dir.getPath() + File.separator);
        builder.nameEndings.add(".log");
        builder.addExclusion("keep");
        // The minimum is inclusive: sub/b.log, at 2 bytes, still matches.
        builder.minimumSize = 2L;
        Filter filter = builder.build();

        // c.txt fails on its ending, small.log on size, keep/d.log on the exclusion, "sub" on
        // being a folder and the temp file on its location.
        assertTrue(matches(filter, file("a.log", 3)));
        assertTrue(matches(filter, file("sub/b.log", 2)));
        assertFalse(matches(filter, file("c.txt", 3)));
        assertFalse(matches(filter, file("small.log", 1)));
        assertFalse(matches(filter, file("keep/d.log", 3)));
        assertFalse(matches(filter, new File(dir, "sub")));
        assertFalse(matches(filter, Files.createTempFile("other", ".log").toFile()));
        // The total is a.log (3 bytes) plus sub/b.log (2 bytes), which is 5.
        assertEquals(5L, filter.getSize());
    }

    @Test
    public void aMatchedFolderTakesItsContentUnlessRecursive() throws IOException {
        file("cache/x.bin", 1);
        SavedFilter.Builder builder = new SavedFilter.Builder();
        builder.setLabel("Caches");
        builder.addBasePath(dir.getPath() + File.separator);
        builder.pathContains.add("cache");
        Filter filter = builder.build();
        // Without recursion the matched folder takes its content, so a file inside it does not
        // match on its own.
        assertTrue(matches(filter, new File(dir, "cache")));
        assertFalse(matches(filter, new File(dir, "cache/x.bin")));

        // A recursive targeted filter matches the folder and the file inside it.
        TargetedFilter.Builder recursive = new TargetedFilter.Builder("test.recursive").setRecursive(true);
        recursive.addPath(dir.getPath() + File.separator);
        recursive.addRegex(Pattern.compile(".*cache.*"));
        Filter stock = recursive.build();
        assertTrue(matches(stock, new File(dir, "cache")));
        assertTrue(matches(stock, new File(dir, "cache/x.bin")));
    }

    @Test
    public void savedFilterIsReadBackWithTheSameRules() throws IOException {
        SavedFilter.Builder builder = new SavedFilter.Builder();
        builder.setLabel("Thumbs").setDescription("old thumbnails").setColor("#ff00ff00")
                .setTargetType(Filter.TargetType.DIRECTORY).setFileEmpty(Boolean.TRUE)
                .addLocations(eu.lorvebex.sdn.tools.forensics.Location.SDCARD)
                .addRegex(Pattern.compile("^.*/\\.thumbs$"));
        builder.maximumAge = 1000L;
        SavedFilter filter = new SavedFilter(builder);

        // The filter is written under its own file name in the folder and read back equal, with
        // the regex escapes intact.
        FilterManager.writeFilter(filter, dir);
        File saved = new File(dir, filter.getFileName());
        assertTrue(saved.exists());
        SavedFilter read = FilterManager.readFilter(saved);
        assertEquals(filter, read);
        assertEquals("^.*/\\.thumbs$", read.getRegex().iterator().next().pattern());

        // The editor copies a stored filter into a builder; a changed copy is no longer equal.
        SavedFilter.Builder edit = new SavedFilter.Builder(read);
        edit.setLabel("Thumbnails");
        assertNotEquals(read, new SavedFilter(edit));
        // The edited copy keeps the identifier even though it is no longer equal, so equality does
        // not rest on the identifier alone.
        assertEquals(read.getIdentifier(), edit.identifier);
    }
}
