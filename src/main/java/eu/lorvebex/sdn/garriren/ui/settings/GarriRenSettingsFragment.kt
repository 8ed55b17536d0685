/*
 * Runs the settings screen for GarriRen. Preferences come from an XML resource and are read and
 * written through the injected GarriRenSettings store, which onAttach fetches from the app
 * component before the base fragment attaches. Clicking certain keys can start a setup flow for
 * missing prerequisites: usage-stats access and the accessibility service. Every handled click,
 * and any change to the two skip thresholds, leads to reloadPreferences, which recomputes
 * visibility, enabled state, the warning icon and summaries. Size preferences get their own dialog
 * fragment, and an options menu offers a confirmation dialog for restoring defaults.
 */
package eu.lorvebex.sdn.garriren.ui.settings

import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import accessibility.AccServiceController
import app.cleaner.GarriRenSettings
import dialogs.DialogCloseListener
import app.core.SdkVersions
import app.di.ExperimentalSettings
import app.di.AppComponent
import app.dialog.DialogClickListener2
import app.dispatch.CallbackDispatcher
import app.dispatch2.MultiTask
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment
import eu.lorvebex.sdn.ui.preferences.SizeEditTextPreference
import eu.lorvebex.sdn.ui.preferences.SliderPreference
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import settings.PreferenceStore
import setup2.SetupController
import setup2.SetupStep.StepType
import app.preferences.size.SizeEditTextDialogFragment

class GarriRenSettingsFragment : SDMPreferenceFragment() {
    /**
     * Serves as the preference data store and as the source of the flags reloadPreferences reads;
     * it is assigned in onAttach before super.onAttach runs.
     */
    lateinit var settings: GarriRenSettings
    lateinit var accServiceController: AccServiceController
    lateinit var setupController: SetupController

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A preference without a key cannot match any branch below, so it goes straight to the
        // base handling.
        val key = preference.key ?: return super.onPreferenceTreeClick(preference)
        when (key) {
            "garriren.use.accessibilityservice" -> {
                // The checkbox has already toggled by the time this runs, so isChecked is the new
                // value; unchecking skips setup and only refreshes.
                if ((preference as CheckBoxPreference).isChecked) {
                    // Collects only the prerequisites still missing, in the order usage stats,
                    // then accessibility service.
                    val steps = mutableListOf<StepType>()
                    val context = requireContext()
                    val applicationInfo: ApplicationInfo =
                        context.packageManager.getApplicationInfo(context.packageName, 0)
                    // AppOpsManager reports MODE_ALLOWED as 0, so any other mode, such as ignored,
                    // errored or default, counts as not granted.
                    val opsManager: AppOpsManager =
                        context.getSystemService("appops") as AppOpsManager
                    // Usage stats access not granted yet
                    if (opsManager.checkOpNoThrow(
                            "android:get_usage_stats",
                            applicationInfo.uid,
                            applicationInfo.packageName
                        ) != 0
                    ) {
                        steps.add(StepType.USAGE_STATS)
                    }
                    if (!this.accServiceController.isEnabled()) {
                        steps.add(StepType.ACS)
                    }
                    // When both prerequisites are granted the list stays empty, no setup runs and
                    // the option stays on.
                    if (steps.isNotEmpty()) {
                        // Turns the option back off while prerequisites are missing, so the stored
                        // flag does not claim a mode that cannot work yet.
                        this.settings.isUseAccessibilityService = false
                        // Setup runs on the computation scheduler and its result is handled on the
                        // main thread.
                        this.setupController.runSetup(steps, true)
                            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                ConsumerSingleObserver(
                                    MultiTask(
                                        26,
                                        this
                                    ),
                                    Functions.ON_ERROR_MISSING
                                )
                            )
                    }
                }
                // Refreshes visibility, enabled state and summaries for whichever value the flag
                // now holds.
                this.reloadPreferences()
                return true
            }
            "garriren.skip.mincacheage" -> {
                // A click on either skip threshold only needs the summaries refreshed.
                this.reloadPreferences()
                return true
            }
            "garriren.skip.mincachesize" -> {
                this.reloadPreferences()
                return true
            }
            "garriren.include.inaccessible" -> {
                // Usage-stats access is requested here only on API 26 and up, and only when
                // enabling; unlike the accessibility branch, the stored flag is left on.
                if ((preference as CheckBoxPreference).isChecked && SdkVersions.isAtLeastApi26()) {
                    val context = requireContext()
                    val applicationInfo: ApplicationInfo =
                        context.packageManager.getApplicationInfo(context.packageName, 0)
                    val opsManager: AppOpsManager =
                        context.getSystemService("appops") as AppOpsManager
                    if (opsManager.checkOpNoThrow(
                            "android:get_usage_stats",
                            applicationInfo.uid,
                            applicationInfo.packageName
                        ) != 0
                    ) {
                        // Needs just the usage-stats step; nothing here waits for or reacts to its
                        // outcome.
                        this.setupController.runSetup(listOf(StepType.USAGE_STATS), true)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()
                    }
                }
                this.reloadPreferences()
                return true
            }
            "garriren.use.freeStorageAndNotify" -> {
                // Refreshes so that the include-inaccessible option's enabled state follows this
                // flag.
                this.reloadPreferences()
                return true
            }
            else -> return super.onPreferenceTreeClick(preference)
        }
    }

    override fun getPreferenceXmlResId(): Int
        {
            return R.xml.preferences_garriren
        }
    override fun getPreferenceDataStore(): PreferenceStore
        {
            // Hands the injected settings to the base fragment as its store.
            return this.settings
        }

    override fun reloadPreferences() {
        super.reloadPreferences()
        // The free-storage option shows only below API 23 and the accessibility option only from
        // API 23, so exactly one of the two is visible.
        val garrirenARM = findPreference<Preference>("garriren.use.freeStorageAndNotify")
        garrirenARM?.setVisible(!SdkVersions.isAtLeastApi23())
        val garrirenACS = findPreference<Preference>("garriren.use.accessibilityservice")
        garrirenACS?.setVisible(SdkVersions.isAtLeastApi23())
        val garrirenINA = findPreference<Preference>("garriren.include.inaccessible")
        // Including inaccessible caches is enabled only when both the free-storage and the
        // accessibility modes are off; for example, with the accessibility flag true it is greyed
        // out.
        garrirenINA?.setEnabled(!this.settings.isUseFreeStorageAndNotify && !this.settings.isUseAccessibilityService)
        // Warn when the accessibility service is selected but not running
        if (this.settings.isUseAccessibilityService) {
            val isRunning = AccServiceController.isRunning()
            if (!isRunning) {
                val acssa = findPreference<Preference>("garriren.use.accessibilityservice")
                acssa?.setIcon(R.drawable.ic_warning_white_24dp)
            }
        }
        val pMCA = findPreference<Preference>("garriren.skip.mincacheage")
        // The stored day count, default 0, both picks the plural form and fills it in, so a count
        // of 1 and a count of 3 can use different strings.
        pMCA?.setSummary(
            this.getResources()
                .getQuantityString(
                    R.plurals.age_x_days,
                    this.settings.prefs.getInt("garriren.skip.mincacheage", 0),
                    this.settings.prefs.getInt("garriren.skip.mincacheage", 0)
                )
        )
        val pMCS = findPreference<Preference>("garriren.skip.mincachesize")
        // The threshold is stored in bytes with a default of 49152 (48 KiB) and formatted for
        // display by the platform's file-size formatter.
        pMCS?.setSummary(
            Formatter.formatFileSize(
                requireContext(),
                this.settings.prefs.getLong("garriren.skip.mincachesize", 49152L)
            )
        )
        val acsSeq =
            findPreference<EditTextPreference>("garriren.acs.custom.sequence")
        acsSeq?.setOnBindEditTextListener(CallbackDispatcher(28))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the screen's title and subtitle once the host activity exists.
        this.setTitleAndSubtitle(R.string.navigation_label_garriren, R.string.navigation_label_settings)
    }

    override fun onAttach(context: Context) {
        // Dependencies come from the app-wide component before super.onAttach, so they are ready
        // when the preferences are created after attach.
        val component: AppComponent = App.getInstance().appComponent
        this.settings = component.garriRenSettingsProvider.get()
        val experimentalSettings: ExperimentalSettings = component.experimentalSettingsProvider.get()
        // Builds a new controller from the application context rather than the attaching context.
        this.accServiceController = AccServiceController(component.appContext)
        this.setupController = component.setupControllerProvider.get()
        super.onAttach(context)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // When the helper returns true, it has handled a slider preference entirely and nothing
        // else is shown.
        if (SliderPreference.showSliderDialog(this, preference)) {
            return
        } else if (preference is SizeEditTextPreference) {
            val fm = this.parentFragmentManager
            // The fixed tag doubles as a guard: if a dialog with this tag is already showing, a
            // second tap opens nothing.
            if (fm.findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG") == null) {
                val key: String = preference.key
                val f: SizeEditTextDialogFragment = SizeEditTextDialogFragment()
                val args: Bundle = Bundle()
                // The preference key is the only argument passed to the dialog.
                args.putString("key", key)
                f.setArguments(args)
                // Sets this fragment as the dialog's target, so the dialog can reach back to it.
                f.setTargetFragment(this, 0)
                f.show(fm, "android.support.v7.preference.PreferenceFragment.DIALOG")
            }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.garriren_settings_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        // Only the reset item is acted on, and it asks for confirmation through a dialog whose two
        // buttons carry their own listeners.
        if (i == R.id.reset_to_defaults) {
            val b: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            b.setTitle(R.string.restore_defaults_label)
            b.setMessage(R.string.restore_defaults_description)
            b.setPositiveButton(
                R.string.button_ok,
                DialogClickListener2(
                    2,
                    this
                )
            )
            b.setNegativeButton(
                R.string.button_cancel,
                DialogCloseListener(1)
            )
            b.show()
        }
        return false
    }

    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences?,
        key: String?
    ) {
        // Only the two threshold keys trigger a refresh, so their summaries follow values changed
        // outside a click.
        if (key == "garriren.skip.mincachesize" || key == "garriren.skip.mincacheage") {
            this.reloadPreferences()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val defaultId = 0
    }
}
