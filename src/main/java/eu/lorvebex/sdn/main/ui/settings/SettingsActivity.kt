/*
 * Hosts the settings screen as a container of preference fragments that runs in one-pane or
 * two-pane mode, depending on whether the current layout has a headers container. onCreate binds
 * the donation presenter, then places a header list beside a page fragment (two-pane) or a single
 * fragment (one-pane), optionally opening a page named in the launching intent. Tapping a
 * preference that names a fragment class builds that class by reflection and swaps it into the
 * settings container. The pane mode is saved with the instance state, and a mismatch on recreation
 * clears the back stack and rebuilds the fragments. setShowDonations stores a flag that
 * onPrepareOptionsMenu reads to show or hide the donate item.
 */
package eu.lorvebex.sdn.main.ui.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.di.AppInfo
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import app.ui.BaseActivity2
import butterknife.BindView
import butterknife.ButterKnife
import dialog.InfoDialog
import donation.settings.DonationPresenter
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.garriren.ui.settings.GarriRenSettingsFragment
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity
import logging.Logger2
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import upgrade.Upgrade

class SettingsActivity : BaseActivity2(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, DonationPresenter.DonationView {
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    /**
     * Starts false, so the donate item stays hidden until setShowDonations(true) is called.
     */
    private var showDonations = false
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        try {
            // The class is created through its public no-argument constructor. Any failure, such
            // as an unknown class name or a missing constructor, is logged and rethrown as a
            // RuntimeException, which crashes the screen.
            val fragmentClass = Class.forName(pref.fragment)
            val frag = fragmentClass.getConstructor().newInstance()
            // A fragment that is not a PreferenceFragmentCompat is created but never shown, yet
            // the method still returns true and reports the click as handled.
            if (frag is PreferenceFragmentCompat) {
                // Add to backstack if in single pane
                val addToBackstack = !(caller is HeaderFragment && isTwoPane)
                val args = Bundle()
                args.putAll(pref.extras)
                // The same key is used in onCreate for the first two-pane page.
                args.putString("preference_title", pref.title.toString())
                frag.setArguments(args)
                val transaction = supportFragmentManager
                        .beginTransaction()
                if (addToBackstack) transaction.addToBackStack(null)
                transaction.replace(R.id.settings_fragment, frag, null)
                transaction.commit()
            }
        } catch (e: Exception) {
            Logger2.tag(TAG).d(e)
            throw RuntimeException(e)
        }
        return true
    }

    /**
     * Only GARRIREN gets a dedicated fragment. A null page falls through to the default: general
     * preferences in two-pane mode, because the headers sit in their own container, or the header
     * list in one-pane mode.
     */
    fun createPreferenceFragment(page: Page?): PreferenceFragmentCompat {
        when (page) {
            Page.GARRIREN -> return GarriRenSettingsFragment()
            else -> {
            }
        }
        if (isTwoPane) return GeneralPreferencesFragment() else return HeaderFragment()
    }

    /**
     * Checks the current layout on every call, so it gives false before setContentView has run.
     */
    val isTwoPane: Boolean
        get() = findViewById<View?>(R.id.headers_fragment) != null

    override fun setShowDonations(show: Boolean) {
        showDonations = show
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PresenterBinder.Builder<Any>()
                .injector(ComponentInjector<SettingsActivity, DonationPresenter.DonationView, DonationPresenter, SettingsComponent>(this))
                .presenterFactory(PresenterFactory2<DonationPresenter>(this))
                .fragmentPresenterFactory(FragmentPresenterFactory<DonationPresenter.DonationView, DonationPresenter>(this))
                .bind(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        // Look for passed in page
        val pageName = intent.getStringExtra("target.fragment")
        var page: Page? = null
        // valueOf throws IllegalArgumentException for an unknown name, so the extra must match a
        // constant exactly, for example "GARRIREN".
        if (pageName != null) page = Page.valueOf(pageName)

        // Handle screen resizes
        var forceRecreate = false
        if (savedInstanceState != null) {
            // For example, if the saved state held true (two-pane) and the new layout has no
            // headers container, this becomes true and forces a rebuild.
            forceRecreate = isTwoPane != savedInstanceState.getBoolean(STATE_TWOPANE, false)
        }
        // This drops pages pushed under the old layout so they do not outlive the change of
        // container.
        if (forceRecreate && supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // On an ordinary restore with the same layout, the fragment manager brings the fragments
        // back itself, so none are added here.
        if (savedInstanceState == null || forceRecreate) {
            val preferenceFragment: Fragment
            if (isTwoPane) {
                run {
                    val transaction = supportFragmentManager
                            .beginTransaction()
                    transaction.replace(R.id.headers_fragment, HeaderFragment(), null)
                    transaction.commit()
                }
                val frag: PreferenceFragmentCompat = createPreferenceFragment(page)
                val args = Bundle()
                args.putString("preference_title", getString(R.string.preferences_topic_general))
                frag.setArguments(args)
                preferenceFragment = frag
            } else {
                preferenceFragment = createPreferenceFragment(page)
            }
            val transaction = supportFragmentManager
                    .beginTransaction()
            transaction.replace(R.id.settings_fragment, preferenceFragment, null)
            transaction.commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.preferences_main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_share -> {
                AppInfo.showShareDialog(this)
                return true
            }
            R.id.action_follow -> {
                InfoDialog().apply { arguments = Bundle() }.show(supportFragmentManager, InfoDialog::class.java.simpleName)
                return true
            }
            R.id.action_donate -> {
                // Spreads the DONATIONS collection into the launcher's vararg parameter.
                UpgradeActivity.Launcher.start(this,
                        *Upgrade.DONATIONS.toTypedArray())
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val donate = menu.findItem(R.id.action_donate)
        // Run again after each invalidateOptionsMenu call from setShowDonations.
        donate.isVisible = showDonations
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate to detect a change between one-pane and two-pane layouts.
        outState.putBoolean(STATE_TWOPANE, isTwoPane)
        super.onSaveInstanceState(outState)
    }

    @Keep
    enum class Page {
        GARRIREN
    }

    companion object {
        private val TAG = App.logTag("SettingsActivity")
        private const val STATE_TWOPANE = "twoPane"
    }
}
