package eu.lorvebex.sdn.main.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceDataStore;

import app.preferences.size.SliderPreferenceDialog;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.ui.preferences.SliderPreference;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Clicking the animations box must store the value in global_preferences and change what
     * AnimationSettings reports for App.sdmContext.
     */
    @Test
    public void theGeneralPageWritesTheGlobalSettingsTheToolsRead() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // settings_fragment holds one page at a time, so after each navigation the page is looked
        // up again.
        HeaderFragment headers = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        activity.onPreferenceStartFragment(headers, headers.findPreference("header.general"));
        // Runs the fragment transaction that onPreferenceStartFragment queued.
        shadowOf(Looper.getMainLooper()).idle();
        GeneralPreferencesFragment general = (GeneralPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        assertEquals(activity.getString(eu.lorvebex.sdn.R.string.preferences_topic_general), activity.toolbar.getTitle().toString());

        CheckBoxPreference animations = general.findPreference("main.feature.animations");
        // Animations start out enabled.
        assertTrue(animations.isChecked());
        animations.performClick();
        SharedPreferences global = RuntimeEnvironment.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE);
        // The default of true makes a missing key fail, as well as a key that was never written.
        assertFalse(global.getBoolean("main.feature.animations", true));
        assertFalse(GeneralPreferencesFragment.AnimationSettings.isAnimationsEnabled(App.sdmContext));
    }

    /**
     * Each entry on the tools page must open the fragment class it names.
     */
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
            // The key sits in the tool's own preferences, read through quabeFenSettingsProvider
            // rather than global_preferences.
            if (list.getPreference(i).getKey().equals("tools.corpsefinder")) {
                CheckBoxPreference sdcard = page.findPreference("quabefen.filter.sdcard");
                assertTrue(sdcard.isChecked());
                sdcard.performClick();
                assertFalse(App.get().appComponent.quabeFenSettingsProvider.get().preferences.getBoolean("quabefen.filter.sdcard", true));
            }
            // each slider opens its dialog, shows the value with its unit and saves the new value
            for (int p = 0; p < page.getPreferenceScreen().getPreferenceCount(); p++) {
                if (!(page.getPreferenceScreen().getPreference(p) instanceof SliderPreference)) continue;
                SliderPreference slider = (SliderPreference) page.getPreferenceScreen().getPreference(p);
                page.onDisplayPreferenceDialog(slider);
                shadowOf(Looper.getMainLooper()).idle();
                // Found by the tag the page shows its dialog under.
                SliderPreferenceDialog dialog = (SliderPreferenceDialog) activity.getSupportFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
                dialog.seekBar.setProgress(slider.max);
                // The text must be the max followed by non-digits, e.g. max 30 shows "30 days".
                assertTrue(dialog.valueView.getText().toString(), dialog.valueView.getText().toString().matches(slider.max + "\\D+"));
                ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                PreferenceDataStore store = slider.getPreferenceDataStore();
                // Read from the slider's data store if it has one, else from its shared
                // preferences; with -1 as the default, a value that was never saved fails.
                assertEquals(slider.max, store != null ? store.getInt(slider.getKey(), -1) : slider.getSharedPreferences().getInt(slider.getKey(), -1));
            }
            // Back to the tools list, so the next entry starts from there.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void runSetupFromTheAdvancedPageOpensTheSetupScreen() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        // the device's shared storage, which the setup's all-files step looks at
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HeaderFragment headers = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);
        activity.onPreferenceStartFragment(headers, headers.findPreference("header.advanced"));
        shadowOf(Looper.getMainLooper()).idle();
        AdvancedPreferencesFragment advanced = (AdvancedPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(eu.lorvebex.sdn.R.id.settings_fragment);

        advanced.findPreference("general.debug.setup").performClick();
        // The setup screen starts asynchronously: up to 400 polls of 50 ms, about 20 s. If it
        // never starts, started stays null and the assertion throws.
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SetupActivity.class.getName(), started.getComponent().getClassName());
    }
}
