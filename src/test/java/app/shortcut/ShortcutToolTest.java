package app.shortcut;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.oneclick.ShortcutTrickActivity;

/** The launcher shortcuts without the upgrade: only the upgrade shortcut is offered, the "scan and execute" shortcut is withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutToolTest {
    @Test
    public void withoutTheUpgradeOnlyTheUpgradeShortcutIsOffered() {
        App app = (App) RuntimeEnvironment.getApplication();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // An execute shortcut left from earlier, so the test can see it withdrawn.
        shortcuts.setDynamicShortcuts(List.of(new ShortcutInfo.Builder(app, "shortcuts.quickaccess.execute").setShortLabel("Run")
                .setIntent(new Intent(app, ShortcutTrickActivity.class).setAction(Intent.ACTION_VIEW)).build()));

        // false: the upgrade is not owned.
        ShortcutTool.applyUpgradeShortcuts(app.appComponent.shortcutToolProvider.get(), false);

        List<ShortcutInfo> offered = shortcuts.getDynamicShortcuts();
        // The execute shortcut is gone. The one left is the upgrade shortcut, which opens
        // UpgradeActivity.
        assertEquals(1, offered.size());
        assertEquals("shortcuts.requirespro", offered.get(0).getId());
        assertEquals(UpgradeActivity.class.getName(), offered.get(0).getIntent().getComponent().getClassName());
    }
}
