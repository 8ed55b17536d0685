package app.debug2;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRecordingWritesTheAppsLogToItsFile() throws Exception {
        // The logfiles folder does not exist yet; the file is only readable below if starting the
        // logger creates it.
        File file = new File(folder.getRoot(), "logfiles/run.txt");
        FileLogger logger = new FileLogger();
        logger.start(file);
        try {
            Timber.tag("SDM:Test").i("Scanning %s", "/sdcard");
        } finally {
            // Uprooted before closing so no later log line reaches a closed writer; closing also
            // flushes what was written.
            Timber.uproot(logger.logWriter);
            logger.logWriter.writer.close();
        }
        String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file opens with the header line before any log line.
        assertTrue(log, log.startsWith("=== BEGIN ===\n"));
        assertTrue(log, log.contains("SDM:Test: Scanning /sdcard"));
    }
}
