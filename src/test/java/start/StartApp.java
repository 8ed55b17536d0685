package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.ui.NavigationHost;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import nav.NavItem;
import nav.NavItem2;
import nav.SectionNavObj;

/**
 * The README's start command (build/start): launches the app in Robolectric as Android's launcher
 * does, prints its screen, saves screenshots and opens the drawer entries a user picks. Not a test:
 * it asserts nothing, and its name keeps surefire from running it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs this class through JUnit so that Robolectric's runner sets up the Android environment.
     * The exit code is 0 only if start completed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The screenshot folder comes from the sdn.screens property and defaults to target/screens.
     */
    private final File screens = new File(System.getProperty("sdn.screens", "target/screens"));
    /**
     * Numbers the screenshots in order: screen-01.png, screen-02.png and so on.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // A device's shared storage is mounted; Robolectric's is registered here.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // The app binds SDMService through SDMServiceControl; Robolectric hands that bind this service's binder.
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);

        // The launcher's intent: the manifest's MAIN/LAUNCHER activity of this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the package manager has no launcher intent for the package, MAIN/LAUNCHER is built on
        // SDMMainActivity directly.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SDMMainActivity.class);
        }
        // The activity class is loaded by the name in the intent. The cast below requires it to be
        // SDMMainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        SDMMainActivity activity = (SDMMainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        show(activity);

        // sdn.open, such as "3,5", supplies the picks instead of standard input. When those run
        // out, the session ends.
        String open = System.getProperty("sdn.open");
        Iterator<String> picks = open != null ? Arrays.asList(open.split(",")).iterator() : null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            String pick;
            if (picks != null) {
                pick = picks.hasNext() ? picks.next().trim() : null;
            } else {
                System.out.print("Open entry (number, empty line or q to quit): ");
                System.out.flush();
                pick = in.readLine();
            }
            // End of input, an empty line or q ends the session.
            if (pick == null || pick.isEmpty() || pick.equals("q")) {
                break;
            }
            // The entries are read again each round, so the numbers match the drawer as last
            // printed.
            List<NavItem2> entries = entries(activity);
            int number;
            try {
                number = Integer.parseInt(pick);
            } catch (NumberFormatException e) {
                // Input that is not a number becomes 0, which falls outside 1..size and is
                // reported.
                number = 0;
            }
            if (number < 1 || number > entries.size()) {
                System.out.println("No entry " + pick + " (1.." + entries.size() + ")");
                continue;
            }
            // Numbers are 1-based, as show prints them.
            NavItem2 entry = entries.get(number - 1);
            System.out.println("\n> opening " + number + ". " + activity.getString(entry.getTitleRes()));
            try {
                // As the drawer does: by its tool through navigateTo, else the presenter selects its tag.
                if (entry instanceof NavigationHost) {
                    activity.navigateTo(((NavigationHost) entry).getTarget(), null);
                } else {
                    activity.getNavigationFragment().presenter.selectNavItem(entry.getItemTag(), null);
                }
                settle();
            } catch (Throwable t) {
                System.out.println("! opening failed: " + t);
                t.printStackTrace(System.out);
            }
            show(activity);
        }
    }

    /** Runs the main looper while background work (service binding, debounced lists) comes in. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling plus 100 ms each give work on other threads 2 s of real time.
        // The final second of looper time then runs delayed posts.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The drawer's selectable entries, in the order it lists them. */
    private static List<NavItem2> entries(SDMMainActivity activity) {
        List<NavItem2> entries = new ArrayList<>();
        // Section headers are skipped, so these numbers agree with show's.
        for (NavItem item : activity.getNavigationFragment().presenter.navItems) {
            if (item instanceof NavItem2) {
                entries.add((NavItem2) item);
            }
        }
        return entries;
    }

    private void show(SDMMainActivity activity) {
        // Falls back to the window title when there is no action bar.
        CharSequence title = activity.getSupportActionBar() != null ? activity.getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("\n== " + title + " ==");
        System.out.println("Drawer:");
        int number = 0;
        String current = activity.getNavigationFragment().presenter.getCurrentTag();
        for (NavItem item : activity.getNavigationFragment().presenter.navItems) {
            if (item instanceof SectionNavObj) {
                System.out.println("  -- " + ((SectionNavObj) item).title);
            } else if (item instanceof NavItem2) {
                NavItem2 entry = (NavItem2) item;
                // Only NavItem2 entries are counted, so the numbers line up with entries().
                System.out.println(String.format("  %2d. %s%s", ++number, activity.getString(entry.getTitleRes()),
                        entry.getItemTag().equals(current) ? "  <- shown" : ""));
            }
        }
        System.out.println("Tool (content_container):");
        View content = activity.findViewById(R.id.content_container);
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), "  ", 0);
            }
        }
        screenshot(activity.getWindow().getDecorView());
        // Screens the app opened over this one, such as the setup wizard, are named, not shown.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("Opened over it: " + (started.getComponent() != null ? started.getComponent().getShortClassName() : started));
        }
    }

    /** A short tree of the visible views: class, id name, text of TextViews. */
    private static void tree(View view, String indent, int depth) {
        // Hidden views are left out together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id with no resource entry; the raw number is
            // printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        System.out.println(line);
        // At most 8 levels deep and 12 children per group keep the output short. Children beyond
        // that are only counted.
        if (view instanceof ViewGroup && depth < 8) {
            ViewGroup group = (ViewGroup) view;
            int shown = Math.min(group.getChildCount(), 12);
            for (int i = 0; i < shown; i++) {
                tree(group.getChildAt(i), indent + "  ", depth + 1);
            }
            if (group.getChildCount() > shown) {
                System.out.println(indent + "  ... " + (group.getChildCount() - shown) + " more");
            }
        }
    }

    /** Draws the window onto a bitmap and saves it as PNG, or tells why it can't. */
    private void screenshot(View root) {
        File file = new File(screens, String.format("screen-%02d.png", ++shot));
        try {
            // A window that was never laid out has no size, and createBitmap rejects a width or
            // height of 0.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                System.out.println("Screenshot: none, the window has no size (" + root.getWidth() + "x" + root.getHeight() + ")");
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Two frames: the first lets views that animate on draw (the drawer's slide and scrim) settle.
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // Clears the first frame so the saved image holds only the second.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            screens.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getPath());
        } catch (Throwable t) {
            System.out.println("Screenshot: none, " + t);
        }
    }
}
