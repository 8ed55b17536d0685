package eu.lorvebex.sdn.explorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import app.ui.ToolType;
import app.worker.WorkerTestRun;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import eu.lorvebex.sdn.garbenex.ui.filter.user.FilterEditorActivity;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

/** The explorer's screen: a file of the storage selected by a long press, then an action of the selection's menu. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerFragmentTest {
    private final File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
    private SDMMainActivity activity;
    private ExplorerFragment explorer;

    /** The explorer opened with its optional actions on, notes.txt (mode 644) selected; its action mode. */
    private ActionMode selectFile() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Files.write(file.toPath(), "x".getBytes());
        // The file gets a known mode: rw-r--r-- is 6, 4, 4, that is 644.
        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-r--r--"));
        // The change-permission action is shown only with this preference set.
        app.getSharedPreferences("explorer_settings", 0).edit().putBoolean("explorer.action.chmod", true).commit();
        // The service is started before the activity is built.
        WorkerTestRun.startService(app);
        activity = Robolectric.buildActivity(SDMMainActivity.class).setup().get();
        // The loop polls up to 1000 times at 20 ms each, about 20 seconds. It navigates to the
        // explorer only once the navigation has items, then looks for the fragment.
        for (int i = 0; i < 1000 && explorer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.getNavigationFragment().navItemAdapter.getItemCount() > 0) activity.navigateTo(ToolType.EXPLORER, null);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ExplorerFragment) explorer = (ExplorerFragment) fragment;
            }
        }
        explorer.getFab().performClick(); // the intro's button lists the storage
        RecyclerView list = explorer.requireView().findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder row = null;
        // The listing arrives asynchronously. Null items are skipped while looking for the
        // notes.txt row; if it never shows, row stays null.
        for (int i = 0; i < 1000 && row == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int position = 0; position < explorer.getAdapter().getItemCount(); position++) {
                if (explorer.getAdapter().getItem(position) != null && explorer.getAdapter().getItem(position).getName().equals(file.getName())) {
                    row = list.findViewHolderForAdapterPosition(position);
                }
            }
        }
        // The long press selects the file and starts the selection's action mode.
        row.itemView.performLongClick();
        return explorer.selector.getActionMode();
    }

    @Test
    public void changePermissionShowsTheFilesMode() throws Exception {
        selectFile().getMenu().performIdentifierAction(R.id.cab_chmod, 0);
        // The display shows the type dash, the symbolic mode and the octal value.
        assertEquals("-rw-r--r-- (644)", explorer.permissionDialog.permissionDisplay.getText().toString());
    }

    @Test
    public void addAsFilterOpensTheFilterEditorWithTheSelectedPath() throws Exception {
        ActionMode mode = selectFile();
        assertTrue(mode.getMenu().findItem(R.id.cab_addfilter).isVisible());
        mode.getMenu().performIdentifierAction(R.id.cab_addfilter, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterEditorActivity.class.getName(), started.getComponent().getClassName());
        // The filter travels as JSON in the "filter" extra, and its base paths must include the
        // selected file.
        SavedFilter filter = new SavedFilter.AdapterHolder().adapter.fromJson(started.getStringExtra("filter"));
        assertTrue(filter.getPossibleBasePathes().contains(file.getPath()));
    }
}
