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
        // A null unlocker, an empty account and empty purchase data.
        MixedUpgradeData data = new MixedUpgradeData(new UnlockerData(null, false), AccountData.EMPTY,
                new IapData(Collections.emptyMap(), Collections.emptySet()), false, false);
        // Built from source data, the state is ready even though it grants nothing.
        assertTrue(data.ready);
        assertFalse(data.isProVersion());
        assertFalse(data.hasUpgrade());
        assertTrue(data.upgrades.isEmpty());
        // With no upgrade the version label is the basic tag.
        assertEquals(context.getString(R.string.basic_version_tag), data.getVersion(context));
        // Before any source has answered, the state is the basic tier too.
        MixedUpgradeData initial = new MixedUpgradeData(false, 7);
        assertFalse(initial.ready);
        assertFalse(initial.isUnlocked());
    }
}
