package eu.lorvebex.sdn.main.ui.settings;

// Pending (setup-settings): runs once SettingsActivity and its fragments are staged and the app
// component serves them (start). Put under src/test/java/eu/lorvebex/sdn/main/ui/settings/.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.CheckBoxPreference;

import eu.lorvebex.sdn.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void theGeneralPageWritesTheGlobalSettingsTheToolsRead() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        HeaderFragment headers = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        activity.onPreferenceStartFragment(headers, headers.findPreference("header.general"));
        shadowOf(Looper.getMainLooper()).idle();
        GeneralPreferencesFragment general = (GeneralPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        assertEquals(activity.getString(eu.lorvebex.sdn.R.string.preferences_topic_general), activity.toolbar.getTitle().toString());

        CheckBoxPreference animations = general.findPreference("main.feature.animations");
        assertTrue(animations.isChecked());
        animations.performClick();
        SharedPreferences global = RuntimeEnvironment.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE);
        assertFalse(global.getBoolean("main.feature.animations", true));
        assertFalse(GeneralPreferencesFragment.AnimationSettings.isAnimationsEnabled(App.sdmContext));
    }

    @Test
    public void everyToolPageOpensFromTheToolsListAndWritesItsToolsSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HeaderFragment headers = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        activity.onPreferenceStartFragment(headers, headers.findPreference("header.tools"));
        shadowOf(Looper.getMainLooper()).idle();
        GeneralToolsPreferencesFragment tools = (GeneralToolsPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        androidx.preference.PreferenceScreen list = tools.getPreferenceScreen();
        SDMPreferenceFragment page = null;
        for (int i = 0; i < list.getPreferenceCount(); i++) {
            activity.onPreferenceStartFragment(tools, list.getPreference(i));
            shadowOf(Looper.getMainLooper()).idle();
            page = (SDMPreferenceFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
            assertEquals(list.getPreference(i).getFragment(), page.getClass().getName());
            if (list.getPreference(i).getKey().equals("tools.corpsefinder")) {
                CheckBoxPreference sdcard = page.findPreference("quabefen.filter.sdcard");
                assertTrue(sdcard.isChecked());
                sdcard.performClick();
                assertFalse(App.get().appComponent.quabeFenSettingsProvider.get().preferences.getBoolean("quabefen.filter.sdcard", true));
            }
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
