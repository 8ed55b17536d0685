package eu.lorvebex.sdn.main.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.ToolType;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerFragment;
import eu.lorvebex.sdn.main.core.SDMService;

@RunWith(RobolectricTestRunner.class)
public class SDMMainActivityTest {

    @Test
    public void theDrawerListsTheToolsAndOpensOne() {
        App app = (App) RuntimeEnvironment.getApplication();
        SDMService service = Robolectric.buildService(SDMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDMService.class), service.binder);

        SDMMainActivity activity = Robolectric.buildActivity(SDMMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.getNavigationFragment().presenter.navItems.isEmpty());
        activity.navigateTo(ToolType.EXCLUSIONS, null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(String.valueOf(shown), shown instanceof ExclusionManagerFragment);
    }
}
