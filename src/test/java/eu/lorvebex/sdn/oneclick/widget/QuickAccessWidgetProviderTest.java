package eu.lorvebex.sdn.oneclick.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.WorkerType;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.oneclick.ShortcutTrickActivity;
import events.EventSet;

/** The one-click widget: shown by the widget host's update, it starts the one-click run and shows what the service works on. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessWidgetProviderTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    /**
     * Reads the status text from the remote views the widget currently shows.
     */
    private String status(int widgetId) {
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.quickaccess_status)).getText().toString();
    }

    @Test
    public void theWidgetsButtonStartsTheOneClickRun() {
        int widgetId = shadowOf(manager).createWidget(QuickAccessWidgetProvider.class, R.layout.quickaccess_widget);
        // Before the service reports anything, the status shows the one-click label.
        assertEquals(app.getString(R.string.navigation_label_oneclick), status(widgetId));

        View execute = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.quickaccess_execute);
        execute.performClick();
        // The click is delivered through the main looper. It must run before the started activity
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutTrickActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theWidgetShowsTheToolsTheServiceWorksOn() {
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        int widgetId = shadowOf(manager).createWidget(QuickAccessWidgetProvider.class, R.layout.quickaccess_widget);
        shadowOf(Looper.getMainLooper()).idle();
        // Only broadcasts sent after this count are searched. That way, anything sent while
        // creating the service or widget is not taken for the databases event.
        int before = shadowOf(app).getBroadcastIntents().size();

        // Even an empty list of databases makes the service report the databases tool as working.
        service.taskRegistry.submit(new VacuumTask(new ArrayList<>()));

        // The service's event while the databases tool works, delivered to the widget.
        Intent working = null;
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last matching event wins if several are sent.
        for (int i = before; i < sent.size(); i++) {
            Intent intent = sent.get(i);
            if (QuickAccessWidgetProvider.ACTION_EXTERNAL_EVENT.equals(intent.getAction())
                    && EventSet.fromBundle(intent.getExtras()).workerTypes.contains(WorkerType.DATABASES)) working = intent;
        }
        assertNotNull(working);
        // The event is passed straight to a new provider instance. The status update then does not
        // depend on broadcast delivery.
        new QuickAccessWidgetProvider().onReceive(app, working);
        // Quantity and format argument are both 1, matching the single task submitted.
        assertEquals(app.getResources().getQuantityString(R.plurals.progress_working_on_x_tasks, 1, 1), status(widgetId));
    }
}
