package explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExplorerSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oldGlobalKeysMoveIntoTheExplorerFileAndTheSettingsScreenReadsAndWritesThem() {
        SharedPreferences global = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        global.edit().putBoolean("explorer.rememberPath", false).putString("explorer.sortmode", "Size").commit();

        // Construction migrates old keys. Each is removed from the global file and stored under
        // its new name in the explorer's own file.
        ExplorerSettings settings = new ExplorerSettings(context, global);
        assertFalse(global.contains("explorer.rememberPath"));
        // The true default proves that the migrated false was actually written.
        assertFalse(settings.sharedPreferences.getBoolean("explorer.remember.path", true));
        // The stored label "Size" maps to SIZE.
        assertEquals(ExplorerSettings.SortMode.SIZE, settings.getSortMode());

        PreferenceDataStore store = settings.getDataStore();
        // The store returns the stored label, not the enum name.
        assertEquals("Size", store.getString("explorer.sortmode", null));
        store.putString("explorer.sortmode", "LastModified");
        assertEquals(ExplorerSettings.SortMode.LAST_MODIFIED, settings.getSortMode());
        // Unset booleans read as the explorer's own defaults, whatever default the screen asks with.
        assertFalse(store.getBoolean("explorer.action.chmod", true));
        assertTrue(store.getBoolean("explorer.research.owners", false));
        // Writes through the store land in the explorer file.
        store.putBoolean("explorer.action.chmod", true);
        assertTrue(settings.sharedPreferences.getBoolean("explorer.action.chmod", false));
    }

    @Test
    public void unknownKeysAndSortLabelsAreRefused() {
        SharedPreferences global = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        ExplorerSettings settings = new ExplorerSettings(context, global);
        PreferenceDataStore store = settings.getDataStore();
        try {
            // An unknown sort label throws.
            store.putString("explorer.sortmode", "Sideways");
            fail();
        } catch (RuntimeException expected) {
            // The refused write leaves the sort mode at WINDOWS.
            assertEquals(ExplorerSettings.SortMode.WINDOWS, settings.getSortMode());
        }
        try {
            // Unknown keys throw even when only read.
            store.getBoolean("explorer.unknown", false);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
