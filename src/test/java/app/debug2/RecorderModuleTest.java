package app.debug2;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.core.InstallIdStore;
import app.debug.DebugSettings2;
import kotlin.jvm.internal.Ref;
import timber.log.Timber;

/** The debug log recorder: asking for a recording starts writing the app's log into the file. */
@RunWith(RobolectricTestRunner.class)
public class RecorderModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startingARecordingWritesTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the recorder module is registered.
        DebugSettings2.init(app, null, store -> Collections.singletonList(new RecorderModule()));
        // The path goes in through a mutable holder; the file checked below is whatever the holder
        // points at after the update.
        Ref.ObjectRef<String> path = new Ref.ObjectRef<>();
        path.element = new File(folder.getRoot(), "run.txt").getPath();
        DebugSettings2.INSTANCE.updateOptions(new SearchTermMatchFunction(path));
        File file = new File(path.element);
        // Recording starts in the background: wait up to 200 × 100 ms = 20 s for the file. If it
        // never appears, reading it throws.
        for (int i = 0; i < 200 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        Timber.tag("SDM:Test").i("Recording works");
        String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("SDM:Test: Recording works"));
    }
}
