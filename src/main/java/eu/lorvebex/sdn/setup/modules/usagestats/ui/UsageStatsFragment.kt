/*
 * Shows the setup step that asks for usage-access permission and reports the outcome to the shared
 * setup controller. The presenter is bound in onAttach, the views in onCreateView, and the click
 * listeners in onViewCreated. Granting access opens a system settings screen with REQUEST_CODE,
 * and onActivityResult turns the result into a module state posted to the controller. The "don't
 * show again" menu item is driven by two fields that the presenter or the item itself sets. Each
 * change invalidates the menu so that onPrepareOptionsMenu can apply the values again.
 */
package eu.lorvebex.sdn.setup.modules.usagestats.ui

import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import colors.ColorResolver
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.setup.core.ui.SetupActivity
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import javax.inject.Inject
import util.LocaleUtils
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import onboarding.SetupStep as SetupFragment
import da.UsageStatsClickListener
import da.UsageStatsDisableFunction
import da.UsageStatsPresenter
import da.UsageStatsResetFunction

class UsageStatsFragment : SetupFragment(), UsageStatsPresenter.UsageStatsView {

    @BindView(R.id.explanation) lateinit var explanation: TextView
    @BindView(R.id.permission_box) lateinit var permissionBox: View
    @BindView(R.id.grant_access) lateinit var grantAccess: Button

    @Inject lateinit var presenter: UsageStatsPresenter

    /**
     * setHasOptionsMenu is needed, or the fragment's menu callbacks below are never called.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        PresenterBinder.Builder<UsageStatsPresenter.UsageStatsView>()
                .injector(ComponentInjector<UsageStatsFragment, UsageStatsPresenter.UsageStatsView, UsageStatsPresenter, UsageStatsComponent>(this))
                .presenterFactory(PresenterFactory2<UsageStatsPresenter>(this))
                .fragmentPresenterFactory(FragmentPresenterFactory<UsageStatsPresenter.UsageStatsView, UsageStatsPresenter>(this))
                .bind(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Access is checked first, so a granted permission posts the reset state even if the
            // user was prompted before. Without access and without a prompt, the method returns
            // and posts nothing.
            val moduleState: UsageStatsPresenter.UsageStatsModuleState = when {
                presenter.module.hasUsageStatsAccess() -> UsageStatsPresenter.UsageStatsModuleState(UsageStatsResetFunction.INSTANCE)
                presenter.hasPrompted -> UsageStatsPresenter.UsageStatsModuleState(UsageStatsDisableFunction.INSTANCE)
                else -> return
            }
            presenter.setupController.postUpdate(moduleState)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.setup_usagestats_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The flag is stored under the same key as the checked state.
            // setDontShowAgainState(true, ...) then keeps the item visible and checked correctly
            // after the menu is invalidated.
            R.id.menu_dontshowagain -> {
                item.isChecked = !item.isChecked
                presenter.module.preferences.edit().putBoolean("general.setup.usagestats.dontshowagain", item.isChecked).apply().also { setDontShowAgainState(true, item.isChecked) }
                return true
            }
            else -> return false
        }
    }

    /**
     * These two fields hold the menu state between invalidateOptionsMenu and the next
     * onPrepareOptionsMenu.
     */
    var dontShowAgainVisible = false
    var dontShowAgainChecked = false

    override fun setDontShowAgainState(visible: Boolean, checked: Boolean) {
        dontShowAgainVisible = visible
        dontShowAgainChecked = checked
        requireActivity().invalidateOptionsMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_dontshowagain).isVisible = dontShowAgainVisible
        menu.findItem(R.id.menu_dontshowagain).isChecked = dontShowAgainChecked
        // The toolbar is adjusted only while the item is visible and the host is a SetupActivity.
        // The safe cast gives null for any other host, and that case is skipped.
        if (dontShowAgainVisible) {
            val _activity = activity as? SetupActivity
            if (_activity != null) {
                LocaleUtils.applyToolbar(_activity.toolbar)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both views use UsageStatsClickListener with this fragment, and the two listeners differ
        // only in their int argument.
        permissionBox.setOnClickListener(UsageStatsClickListener(this, 0))
        grantAccess.setOnClickListener(UsageStatsClickListener(this, 1))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.setup_usagestats_fragment, container, false)
        // The unbinder is kept in the inherited unbinder field so that the bound views can be
        // released later.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    /**
     * The box turns the state_p3 color when access is granted and the state_m2 color when it is
     * not.
     */
    override fun setAccessGranted(granted: Boolean) {
        val color = ColorResolver.resolve(
                requireContext(),
                if (granted) R.color.state_p3 else R.color.state_m2
        )
        permissionBox!!.setBackgroundColor(color)
    }

    override fun openUsageAccessSettings() {
        try {
            val context = requireContext()
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // TV devices fall back to the general application settings
            val isTelevision = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                    context.packageManager.let { packageManager: PackageManager ->
                        packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
                                packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                    }
            // The result comes back to onActivityResult under REQUEST_CODE, whichever settings
            // screen was opened.
            startActivityForResult(
                    Intent(if (isTelevision) Settings.ACTION_APPLICATION_SETTINGS else Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    REQUEST_CODE
            )
        } catch (e: ActivityNotFoundException) {
            // The try block's local context is out of scope here, so this uses the fragment's
            // nullable context property.
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    override fun setGrantButtonVisible(visible: Boolean) {
        // GONE also removes the button from the layout, so the views around it close the gap.
        grantAccess.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        const val initialStep: Int = 0
        /**
         * onActivityResult reacts only to this code. Results for other requests are ignored there.
         */
        const val REQUEST_CODE = 0x09ff

        internal val TAG: String = App.d("Setup", "UsageStats", "Fragment")
    }
}
