package eu.lorvebex.sdn.oneclick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.WorkerTask;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.ExternalTaskReceiver;
import tasks.BundleWriter;

/** The "scan and execute" shortcut (and the widget's button) hands the one-click tools' tasks to the external task receiver. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTrickActivityTest {
    @Test
    public void theShortcutRunsTheToolsTheOneClickScreenHasOn() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Turning the app cleaner off here is what keeps its tasks out of the expected list. The
        // other tools keep their default settings.
        app.appComponent.globalPreferences().edit().putBoolean("oneclick.tool.garriren", false).commit();

        // Creating the activity is enough, because the tasks are sent while it is being created.
        Robolectric.buildActivity(ShortcutTrickActivity.class).create();

        // The loop keeps the last broadcast aimed at the receiver. If none is found, sent stays
        // null and readTasks below fails.
        Intent sent = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (new ComponentName(app, ExternalTaskReceiver.class).equals(intent.getComponent())) sent = intent;
        }
        List<String> tasks = new ArrayList<>();
        for (WorkerTask task : new BundleWriter().readTasks(sent.getExtras())) {
            // Only the package prefix is dropped. Order still counts: each tool's scan comes
            // before its delete or vacuum.
            tasks.add(task.getClass().getName().replace("eu.lorvebex.sdn.", ""));
        }
        // Corpses, system junk and databases (on by default); not the app cleaner (turned off) nor duplicates (off by default).
        assertEquals(List.of("quabefen.core.tasks.ScanTask", "quabefen.core.tasks.DeleteTask",
                "garbenex.core.tasks.ScanTask", "garbenex.core.tasks.DeleteTask",
                "databases.core.tasks.ScanTask", "databases.core.tasks.VacuumTask"), tasks);
    }
}
