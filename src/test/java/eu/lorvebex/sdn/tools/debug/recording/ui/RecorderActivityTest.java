package eu.lorvebex.sdn.tools.debug.recording.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.WorkerTestRun;

/** The screen a finished recording opens: it shows the log, packs it into a zip beside it and shares that. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @Test
    public void aFinishedRecordingIsPackedAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getCacheDir(), "recording.log");
        // A one-line log, so the zipped entry's size is easy to compare.
        Files.write(log.toPath(), "SDM:Test: Recording works\n".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(app, RecorderActivity.class).putExtra("recordedPath", log.getPath());
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
        // Share becomes visible only once packing is done, so the zip exists after this wait.
        WorkerTestRun.await(() -> activity.share.getVisibility() == View.VISIBLE);
        assertEquals(log.getPath(), activity.recordingPath.getText().toString());
        // The zip is named after the log's full path with ".zip" added, and sits in the same
        // folder.
        try (ZipFile zip = new ZipFile(log.getPath() + ".zip")) {
            // The entry carries the log's file name, and its uncompressed size equals the log's
            // length.
            assertEquals(log.length(), zip.getEntry("recording.log").getSize());
        }

        activity.share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // startsWith accepts ACTION_SEND and ACTION_SEND_MULTIPLE. The message shows the intent on
        // failure.
        assertTrue(String.valueOf(send), send.getAction().startsWith(Intent.ACTION_SEND));
    }
}
