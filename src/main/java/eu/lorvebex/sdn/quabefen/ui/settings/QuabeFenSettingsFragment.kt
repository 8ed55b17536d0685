/*
 * Backs the QuabeFen settings screen, whose preferences use QuabeFenSettings as their data store.
 * onAttach pulls the settings and the SetupController from the app component. reloadPreferences
 * ties the uninstall watcher to the QUABEFEN upgrade and the filter options to root. A click that
 * turns the watcher on first checks battery optimization, and if needed reverts the box and runs
 * that setup step. The options menu offers a reset-to-defaults confirmation dialog.
 */
package eu.lorvebex.sdn.quabefen.ui.settings

import app.ui.actions.DismissListener
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import util.LocaleUtils
import settings.PreferenceStore
import app.quabefen.settings.QuabeFenSettings
import app.dialog.DialogClickListener2
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import dialogs.DialogCloseListener
import app.core.SdkVersions
import setup2.SetupController
import setup2.SetupStep
import upgrade.Upgrade
import util.StringUtils

class QuabeFenSettingsFragment : SDMPreferenceFragment() {
    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before onAttach
     * assigns them.
     */
    lateinit var settings: QuabeFenSettings
    lateinit var setupController: SetupController
    override fun getPreferenceXmlResId(): Int {
        return R.xml.preferences_quabefen
    }

    /**
     * Reads and writes of this screen's preferences go through settings, so it has to be assigned
     * before the base class asks for the store.
     */
    override fun getPreferenceDataStore(): PreferenceStore = settings

    override fun onAttach(context: Context) {
        // Dependencies are taken before super.onAttach, so they are set before any later lifecycle
        // step runs.
        val component = App.get().appComponent
        settings = component.quabeFenSettingsProvider.get()
        setupController = component.setupControllerProvider.get()
        super.onAttach(context)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A null key and every key other than the watcher go straight to the base handler.
        return when (preference.key) {
            null -> {
                super.onPreferenceTreeClick(preference)
            }
            "quabefen.watcher.uninstall" -> {
                // The result is discarded here, while onActivityCreated uses it to set the
                // checkbox.
                settings.syncWatcherState()
                preference as CheckBoxPreference
                // Enabling the watcher first requires the battery optimization setup step
                if (preference.isChecked && !StringUtils.isIgnoringBatteryOptimizations(requireContext())) {
                    // The box stays unchecked for now; the listener built with this preference
                    // receives the setup result.
                    preference.isChecked = false
                    // The setup runs on the io scheduler and its result is observed on the main
                    // thread before it reaches the preference listener; errors go to
                    // Functions.ON_ERROR_MISSING.
                    setupController.runSetup(LocaleUtils.of(SetupStep.StepType.BATTERY_OPTIMIZATIONS), true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ConsumerSingleObserver(DismissListener(6, preference), Functions.ON_ERROR_MISSING))
                }
                // Both branches return the base handler's result.
                super.onPreferenceTreeClick(preference)
            }
            else -> {
                super.onPreferenceTreeClick(preference)
            }
        }
    }

    override fun reloadPreferences() {
        super.reloadPreferences()
        val hasUpgrade = App.instance.upgradeControl.hasUpgrade(Upgrade.QUABEFEN)

        // The !! here and the cast below throw if the watcher key is missing from
        // preferences_quabefen.
        findPreference<Preference>("quabefen.watcher.uninstall")!!.isEnabled = hasUpgrade
        findPreference<Preference>("quabefen.watcher.uninstall")?.setSummary(if (hasUpgrade) R.string.uninstall_watcher_summary else R.string.info_requires_pro)
        // Without the upgrade the watcher is also forced off, not only disabled.
        if (!hasUpgrade) (findPreference<Preference>("quabefen.watcher.uninstall") as CheckBoxPreference).isChecked = false

        findPreference<Preference>("quabefen.filter.app")?.apply {
            // Each filter is enabled only when isRootAvailable returns true; on API 34 and above
            // the app filter is also hidden.
            isEnabled = isRootAvailable()
            isVisible = !SdkVersions.isAtLeastApi34()
        }
        findPreference<Preference>("quabefen.filter.appasec")?.apply {
            isEnabled = isRootAvailable()
        }
        findPreference<Preference>("quabefen.filter.mntsecureasec")?.apply {
            isEnabled = isRootAvailable()
        }
        findPreference<Preference>("quabefen.filter.dalvikcache")?.apply {
            isEnabled = isRootAvailable()
        }
        findPreference<Preference>("quabefen.filter.applib")?.apply {
            isEnabled = isRootAvailable()
        }
        findPreference<Preference>("quabefen.filter.privatedata")?.apply {
            isEnabled = isRootAvailable()
        }
        findPreference<Preference>("quabefen.filter.privateapp")?.apply {
            isEnabled = isRootAvailable()
        }
        findPreference<Preference>("quabefen.filter.tosd")?.apply {
            isEnabled = isRootAvailable()
        }

        // Summaries are replaced only when root is missing, so with root they are left as they
        // are.
        if (!isRootAvailable()) {
            findPreference<Preference>("quabefen.filter.app")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.appasec")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.mntsecureasec")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.dalvikcache")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.applib")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.privatedata")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.privateapp")?.apply {
                setSummary(R.string.root_required)
            }
            findPreference<Preference>("quabefen.filter.tosd")?.apply {
                setSummary(R.string.root_required)
            }
        }
    }

    /**
     * After the base setup, the watcher checkbox is set from the value that
     * settings.syncWatcherState returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(R.string.navigation_label_quabefen, R.string.navigation_label_settings)

        (findPreference<Preference>("quabefen.watcher.uninstall") as CheckBoxPreference).isChecked = settings.syncWatcherState()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only the menu's items are added here; the base class is not called.
        inflater.inflate(R.menu.quabefen_settings_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The OK button passes this fragment to DialogClickListener2 and Cancel uses
        // DialogCloseListener; the dialog itself changes nothing.
        if (item.itemId == R.id.reset_to_defaults) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.restore_defaults_label)
                .setMessage(R.string.restore_defaults_description)
                .setPositiveButton(R.string.button_ok, DialogClickListener2(7, this))
                .setNegativeButton(R.string.button_cancel, DialogCloseListener(6))
                .show()
        }
        // False is returned even for the reset item, so the selection is never reported as
        // consumed.
        return false
    }

    companion object {
        const val defaultValue = 0
        /**
         * defaultId is the same constant as defaultValue, 0.
         */
        const val defaultId = defaultValue
    }
}
