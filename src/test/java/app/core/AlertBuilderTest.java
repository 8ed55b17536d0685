package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.task.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class AlertBuilderTest {
    @Test
    public void opensLinksAndFilesAsNewTasksWithoutAnActivity() {
        // An application context, not an activity, so every launch needs FLAG_ACTIVITY_NEW_TASK,
        // as the platform requires.
        Application app = RuntimeEnvironment.getApplication();

        new AlertBuilder(app).url("https://wiki.example/page").launch();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://wiki.example/page", link.getDataString());
        // Checked with a mask, so other flags may be set as well.
        assertNotEquals(0, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // An extension with no known MIME type.
        new AlertBuilder(app).withFile(PathUtils.fromFile(new File("/sdcard/notes.unknownext"))).show();
        Intent file = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        // Only the end is checked, because a scheme comes before the path.
        assertTrue(file.getDataString().endsWith("/sdcard/notes.unknownext"));
        // A type that is not known opens with any viewer.
        assertEquals("*/*", file.getType());
    }
}
