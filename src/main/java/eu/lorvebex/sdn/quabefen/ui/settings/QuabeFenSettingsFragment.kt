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
import common.LocaleUtils
import common.PreferenceStore
import app.quabefen.settings.QuabeFenSettings
import app.dialog.DialogClickListener2
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import listeners.DialogCloseListener
import app.core.SdkVersions
import setup2.SetupController
import setup2.SetupStep
import upgrade.Upgrade
import util.StringUtils

class QuabeFenSettingsFragment : SDMPreferenceFragment() {
    lateinit var settings: QuabeFenSettings
    lateinit var setupController: SetupController
    override fun getPreferenceXmlResId(): Int {
        return R.xml.preferences_quabefen
    }

    override fun getPreferenceDataStore(): PreferenceStore = settings

    /**
     * Settings must be fetched before super.onAttach, since the base fragment may ask for the data
     * store during attach.
     */
    override fun onAttach(context: Context) {
        val component = App.get().appComponent
        settings = component.quabeFenSettingsProvider.get()
        setupController = component.setupControllerProvider.get()
        super.onAttach(context)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        return when (preference.r) {
            null -> {
                super.onPreferenceTreeClick(preference)
            }
            "quabefen.watcher.uninstall" -> {
                // The watcher state is synced before the checkbox is read, so the check below sees
                // current state.
                settings.syncWatcherState()
                preference as CheckBoxPreference
                // Enabling the watcher first requires the battery optimization setup step
                if (preference.T && !StringUtils.isIgnoringBatteryOptimizations(A3())) {
                    // The box is unchecked straight away; the setup result decides later, through
                    // DismissListener, whether it becomes checked.
                    preference.O(false)
                    setupController.runSetup(LocaleUtils.of(SetupStep.StepType.BATTERY_OPTIMIZATIONS), true)
                        .j(Schedulers.c)
                        .g(AndroidSchedulers.mainThread())
                        .a(ConsumerSingleObserver(DismissListener(6, preference), Functions.e))
                }
                // The click is always passed on to the base handler, including when setup was
                // started.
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

        // Without the upgrade the watcher is disabled, shows the pro hint and is forced unchecked,
        // so a stale checked state cannot stay on.
        V("quabefen.watcher.uninstall")!!.G(hasUpgrade)
        V("quabefen.watcher.uninstall")?.I(if (hasUpgrade) R.string.uninstall_watcher_summary else R.string.info_requires_pro)
        if (!hasUpgrade) (V("quabefen.watcher.uninstall") as CheckBoxPreference).O(false)

        V("quabefen.filter.app")?.apply {
            G(isRootAvailable())
            // This filter has one more flag, set only below API 34; the others depend on root
            // alone.
            K(!SdkVersions.isAtLeastApi34())
        }
        V("quabefen.filter.appasec")?.apply {
            G(isRootAvailable())
        }
        V("quabefen.filter.mntsecureasec")?.apply {
            G(isRootAvailable())
        }
        V("quabefen.filter.dalvikcache")?.apply {
            G(isRootAvailable())
        }
        V("quabefen.filter.applib")?.apply {
            G(isRootAvailable())
        }
        V("quabefen.filter.privatedata")?.apply {
            G(isRootAvailable())
        }
        V("quabefen.filter.privateapp")?.apply {
            G(isRootAvailable())
        }
        V("quabefen.filter.tosd")?.apply {
            G(isRootAvailable())
        }

        // Root-only filters get the root hint as summary only when root is missing; otherwise the
        // summary from the XML is kept.
        if (!isRootAvailable()) {
            V("quabefen.filter.app")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.appasec")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.mntsecureasec")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.dalvikcache")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.applib")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.privatedata")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.privateapp")?.apply {
                I(R.string.root_required)
            }
            V("quabefen.filter.tosd")?.apply {
                I(R.string.root_required)
            }
        }
    }

    override fun X2(savedInstanceState: Bundle?) {
        super.X2(savedInstanceState)
        setToolbarTitle(R.string.navigation_label_quabefen, R.string.navigation_label_settings)

        (V("quabefen.watcher.uninstall") as CheckBoxPreference).O(settings.syncWatcherState())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.quabefen_settings_menu, menu)
    }

    override fun i3(item: MenuItem): Boolean {
        if (item.itemId == R.id.reset_to_defaults) {
            AlertDialog.Builder(A3())
                .h(R.string.restore_defaults_label)
                .b(R.string.restore_defaults_description)
                .f(R.string.button_ok, DialogClickListener2(7, this))
                .c(R.string.button_cancel, DialogCloseListener(6))
                .j()
        }
        // Returning false even after showing the dialog lets other handlers still see the menu
        // item.
        return false
    }

    companion object {
        const val defaultValue = 0
    }
}
