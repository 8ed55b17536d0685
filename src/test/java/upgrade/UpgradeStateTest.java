package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.unlocker.UnlockerData;
import billing.IapData;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;

@RunWith(RobolectricTestRunner.class)
public class UpgradeStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutPurchaseUnlockerOrLicenceNothingIsUpgraded() {
        MixedUpgradeData data = new MixedUpgradeData(new UnlockerData(null, false), AccountData.EMPTY,
                new IapData(Collections.emptyMap(), Collections.emptySet()), false, false);
        assertTrue(data.ready);
        assertFalse(data.isProVersion());
        assertFalse(data.hasUpgrade());
        assertTrue(data.upgrades.isEmpty());
        assertEquals(context.getString(R.string.basic_version_tag), data.getVersion(context));
        // Before any source has answered, the state is the basic tier too.
        MixedUpgradeData initial = new MixedUpgradeData(false, 7);
        assertFalse(initial.ready);
        assertFalse(initial.isUnlocked());
    }

    @Test
    public void aValidUnlockerUnlocksProUnlessTheProCheckIsDisabled() {
        UnlockerData unlocker = new UnlockerData(null, true);
        MixedUpgradeData data = MixedUpgradeData.copy$default(new MixedUpgradeData(false, 7), unlocker, null, null, 30);
        assertTrue(data.isProVersion());
        assertTrue(data.upgrades.containsAll(Upgrade.PRO));
        assertFalse(data.upgrades.containsAll(Upgrade.DONATIONS));

        MixedUpgradeData disabled = new MixedUpgradeData(unlocker, AccountData.EMPTY, null, true, false);
        assertFalse(disabled.isUnlocked());
        assertTrue(disabled.upgrades.isEmpty());
        // An update of one source keeps the disabled check.
        assertFalse(((MixedUpgradeData) new WithAccountFunction(AccountData.EMPTY).invoke(disabled)).isUnlocked());
    }
}
