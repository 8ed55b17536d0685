package eu.lorvebex.sdn.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import nav.FragmentNavObj;
import nav.FragmentWorkerNavObj;
import nav.HeadCardNavObj;
import nav.NavItem;
import nav.NavItem2;

@RunWith(RobolectricTestRunner.class)
public class SDMMainActivityTest {
    /**
     * Collects Rx errors from the handler and logged errors with a throwable; assertShown requires
     * the list to be empty.
     */
    private final List<Throwable> errors = new ArrayList<>();

    @After
    public void resetErrorHandler() {
        // The error handler is global static state and would leak into later tests if it were not
        // reset.
        RxJavaPlugins.reset();
    }

    @Test
    public void theDrawerListsTheToolsAndOpensEachOne() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);
        // Rx errors that cannot be delivered come here instead of going to the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(errors::add);

        ActivityController<SDMMainActivity> controller = Robolectric.buildActivity(SDMMainActivity.class).setup();
        SDMMainActivity activity = controller.get();
        NavigationFragment drawer = activity.getNavigationFragment();
        // the drawer's list arrives debounced (200 ms) from a computation thread
        WorkerTestRun.await(() -> drawer.navItemAdapter.getItemCount() > 0);
        List<NavItem> items = new ArrayList<>(drawer.presenter.navItems);
        // The adapter has to show exactly the presenter's items.
        assertEquals(items.size(), drawer.navItemAdapter.getItemCount());
        List<NavItem2> tools = new ArrayList<>();
        for (NavItem item : items) {
            // Only fragment entries count as tools; the head card and other entries are skipped.
            if (item instanceof FragmentNavObj || item instanceof FragmentWorkerNavObj) tools.add((NavItem2) item);
        }
        assertTrue(tools.size() >= 13);
        // the head card shows the app's name and the manifest's version
        assertEquals("SDN 1.0", ((HeadCardNavObj) items.get(0)).primary.toString());

        // each entry clicked in the drawer, then each again through navigateTo (shows the screens made before)
        for (NavItem2 tool : tools) {
            int position = items.indexOf(tool);
            RecyclerView.ViewHolder row = null;
            // the list is laid out again after each selection (its diff runs on a background thread),
            // and a layout that lands after the scroll may keep the old rows, so the scroll is asked again
            for (int i = 0; i < 1000 && row == null; i++) {
                drawer.recyclerView.scrollToPosition(position);
                // The sleep gives the background diff time to finish, and idleFor runs what it
                // posts; 1000 rounds allow at least 10 s before a null row makes the click throw.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                row = drawer.recyclerView.findViewHolderForAdapterPosition(position);
            }
            row.itemView.performClick();
            assertShown(activity, tool);
        }
        for (NavItem2 tool : tools) {
            // The cast requires every tool entry to be a NavigationHost.
            activity.navigateTo(((NavigationHost) tool).getTarget(), null);
            assertShown(activity, tool);
        }
        // the main screen stops (Home, or another screen over it) and comes back
        controller.pause().stop();
        controller.start().resume();
        // After stop and start, the tool opened last must still be the only one shown.
        assertShown(activity, tools.get(tools.size() - 1));
    }

    /**
     * Exactly one visible fragment in the content container, of the tool's class, must be shown;
     * fragments hidden by earlier screens are ignored. Logged throwables are added once each, so a
     * logged error also fails, with the tool's tag as the message.
     */
    private void assertShown(SDMMainActivity activity, NavItem2 tool) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content_container && !fragment.isHidden()) shown.add(fragment.getClass());
        }
        assertEquals(tool.getItemTag(), Collections.singletonList(tool.getFragmentClass()), shown);
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.type == Log.ERROR && log.throwable != null && !errors.contains(log.throwable)) errors.add(log.throwable);
        }
        assertEquals(tool.getItemTag(), Collections.emptyList(), errors);
    }
}
