/*
 * Fills the navigation drawer with a list of nav items, a fixed settings entry, and optional
 * changelog and rate-me badges, and swaps the screen shown in content_container. A NavPresenter
 * bound in onAttach drives the fragment through the NavView methods: setNavItems fills the list,
 * setCurrentItem changes the screen, and setNavSelected opens or closes the drawer. The views and
 * navItemAdapter exist only after onCreateView and onViewCreated have run, so presenter calls that
 * reach them must come after that. A screen is never replaced: the old one is hidden and the new
 * one is shown, or added under its tag.
 */
package eu.lorvebex.sdn.main.ui.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di.AppInfo
import app.ui.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.SDMMainActivity
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView
import kotlin.math.min
import app.dialog.SnackbarActionListener
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import app.mvp.StateHelper
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import app.navigation.NavPresenter
import app.navigation.NavComponent
import app.navigation.NavigationAdapter
import app.navigation.NavigationChangeListener
import app.navigation.NavigationClickListener
import app.navigation.NavigationLongClickListener
import app.navigation.NavigationStateCallbacks
import app.navigation.RateMeClickListener
import nav.FragmentNavObj
import nav.NavItem
import nav.NavItem2
import app.core.NagHelper

class NavigationFragment : BaseFragment(), SDMRecyclerView.OnItemClickListener, NavPresenter.NavView {
    /**
     * Passed to the binder as the state bundle. onCreate restores it and onSaveInstanceState
     * writes it out.
     */
    private val stateHelper = StateHelper()

    @BindView(R.id.rv_navigationitems)
    lateinit var recyclerView: SDMRecyclerView
    @BindView(R.id.global_settings)
    lateinit var navEntrySettings: View
    @BindView(R.id.badgecontainer)
    lateinit var badgeContainer: ViewGroup

    /**
     * Assigned in onViewCreated. onItemClick and setNavItems fail with
     * UninitializedPropertyAccessException if they run before then.
     */
    lateinit var navItemAdapter: NavigationAdapter
    /**
     * Null until the badge is first inflated. The null check stops a second copy being inflated.
     */
    var changelogEntry: View? = null
    var rateMeEntry: View? = null
    lateinit var presenter: NavPresenter

    object DrawerWidthCalculator {
        @JvmStatic
        fun calculateDrawerWidth(context: Context): Int {
            val metrics = context.resources.displayMetrics
            val screenWidth = metrics.widthPixels

            val actionBarSize = TypedValue()
            // The resolved value is a packed dimension, which complexToDimensionPixelSize converts
            // to pixels using the same display metrics.
            context.theme.resolveAttribute(R.attr.actionBarSize, actionBarSize, true)
            val toolbarWidth = TypedValue.complexToDimensionPixelSize(actionBarSize.data,
                    context.resources.displayMetrics)

            return min(screenWidth - toolbarWidth, context.resources.getDimensionPixelSize(R.dimen.navdrawer_width))
        }
    }

    override fun onItemClick(parent: SDMRecyclerView, view: View, position: Int): Boolean {
        // A click navigates only for items that open a fragment and whose tag the presenter
        // still knows. It always consumes the event.
        if (navItemAdapter.getItem(position) is NavItem2) {
            val tag = navItemAdapter.getItem(position).itemTag
            if (presenter.findNavItem(tag) != null) {
                presenter.selectNavItem(tag, null)
            }
        }
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Adding stateHelper here means the presenter's state goes through the save and restore
        // calls below.
        PresenterBinder.builder()
                .addInjector(ComponentInjector<NavigationFragment, NavPresenter.NavView, NavPresenter, NavComponent>(this))
                .forViewType(FragmentPresenterFactory<NavPresenter.NavView, NavPresenter>(this))
                .forActivity(PresenterFactory2<NavPresenter>(this))
                .addStateBundle(stateHelper)
                .bind(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // On first creation savedInstanceState is null.
        stateHelper.restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.navigation_fragment, container, false) as LinearLayout
        // The @BindView fields are usable only after this bind. The unbinder is handed to
        // BaseFragment.
        setUnbinder(ButterKnife.bind(this, view))
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateHelper.saveState(outState)
    }

    val currentFragment: Fragment?
        // The shown one: hidden screens stay added in content_container, and findFragmentById would return
        // the last added of them.
        get() = fragmentManager?.fragments?.lastOrNull { it.id == R.id.content_container && !it.isHidden }

    /**
     * Returns at the first item whose tag matches currentTag. If that item is not a NavItem2, the
     * result is null even if a later item would match.
     */
    val selectedNavItem: NavItem2?
        get() {
            presenter.navItems.forEach {
                if (it.itemTag == presenter.currentTag) return it as? NavItem2
            }
            return null
        }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (navEntrySettings.findViewById<View>(R.id.tv_navitem_name) as TextView).setText(R.string.navigation_label_settings)
        (navEntrySettings.findViewById<View>(R.id.iv_navitem_icon) as ImageView).setImageResource(R.drawable.ic_settings_white_24dp)
        navEntrySettings.setOnLongClickListener(NavigationLongClickListener(0, this))
        // Posted so the relayout runs after the current layout pass. The SDK check picks
        // requestLayout on Jelly Bean and newer, and forceLayout on older versions.
        view.post({
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.requestLayout()
            } else {
                view.forceLayout()
            }
        })
        navEntrySettings.setOnClickListener(NavigationClickListener(this, 0))

        recyclerView.setLayoutManager(NPALinearLayoutManager(requireContext()))
        // With change animations off, updated rows are redrawn in place rather than cross-faded.
        if (recyclerView.getItemAnimator() is SimpleItemAnimator) {
            (recyclerView.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
        }
        recyclerView.setOnItemClickListener(this)
        navItemAdapter = NavigationAdapter(requireContext())
        recyclerView.setAdapter(navItemAdapter)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setNavItems(items: List<NavItem>) {
        // The copy hands the adapter a list instance separate from the caller's.
        navItemAdapter.submitList(items.toList())

        // check whether any entry opens a fragment
        var anyItemSelected = false
        // If no entry opens a fragment, nothing can be shown, so the drawer is opened. A list made
        // only of non-fragment entries ends in setNavSelected(true).
        for (item in items) {
            if (item is FragmentNavObj) {
                anyItemSelected = true
                break
            }
        }
        if (!anyItemSelected) {
            setNavSelected(true)
        }
    }

    override fun setCurrentItem(item: NavItem2) {
        val currentFragment: Fragment? = this.currentFragment
        // currentFragment reads the same manager through fragmentManager, so both lookups search
        // the same fragments.
        val newFragment = parentFragmentManager.findFragmentByTag(item.itemTag)

        // The target is already the visible screen, so no transaction is made.
        if (currentFragment != null && currentFragment.equals(newFragment)) {
            // nothing to do
            return
        }

        val transaction = parentFragmentManager.beginTransaction()
        // Fades are set for the enter, exit, pop-enter and pop-exit transitions.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out)

        // Old Fragment
        if (currentFragment != null) {
            // The old screen is notified before it is hidden, and the drawer is then closed.
            if (currentFragment is NavigationStateCallbacks) {
                (currentFragment as NavigationStateCallbacks).onReset()
            }
            if (currentFragment is NavigationChangeListener) {
                (currentFragment as NavigationChangeListener).onNavigationChanged()
            }
            transaction.hide(currentFragment)
            setNavSelected(false)
        }

        // New Fragment
        if (newFragment == null) {
            val fragment = Fragment.instantiate(requireActivity(), item.fragmentClass.name,
                    item.arguments)
            // Adding under itemTag lets later findFragmentByTag calls reuse this instance instead
            // of creating a new one.
            transaction.add(R.id.content_container, fragment, item.itemTag)
            if (fragment is NavigationStateCallbacks) {
                (fragment as NavigationStateCallbacks).onRestoreState(item.arguments)
            }
            // The drawer is opened only on the very first screen, when nothing was shown before
            // and the item is dismissible.
            if (currentFragment == null && item.isDismissible()) {
                setNavSelected(true)
            }
        } else {
            // An existing fragment is shown again with the state it kept while hidden.
            transaction.show(newFragment)
        }

        // commitNow runs synchronously, so currentFragment reflects the change as soon as this
        // method returns.
        transaction.commitNow()
    }

    /**
     * Does nothing when the activity has no drawer. Toggling happens only when the wanted state
     * differs, so repeated calls with the same value change nothing.
     */
    override fun setNavSelected(selected: Boolean) {
        val mainActivity = requireActivity() as SDMMainActivity
        if (mainActivity.noDrawer) {
            return
        }
        if (selected != mainActivity.isDrawerOpen()) {
            mainActivity.toggleDrawer()
        }
    }

    override fun setChangelogVisible(visible: Boolean) {
        if (visible && changelogEntry == null) {
            // With attachToRoot true, inflate returns badgeContainer itself, so the entry is
            // looked up inside it.
            changelogEntry = LayoutInflater.from(requireContext()).inflate(R.layout.navigation_adapter_line_changelog, badgeContainer, true)
                    .findViewById<View>(R.id.changelog_entry)
            val changelogVersion = changelogEntry!!.findViewById<TextView>(R.id.changelog_version)!!
            val changelogDismiss = changelogEntry!!.findViewById<View>(R.id.changelog_dismiss)!!
            val appInfo = AppInfo.getPackageInfo(requireContext())
            // For example, versionName 2.1 and versionCode 45 give "v2.1(45)".
            val text = "v" + appInfo.versionName + "(" + appInfo.versionCode + ")"
            changelogEntry!!.setOnClickListener(NavigationClickListener(this, 1))
            changelogVersion.text = text
            changelogDismiss.setOnClickListener(SnackbarActionListener(12, this, changelogEntry))
        } else if (!visible && changelogEntry != null) {
            badgeContainer.removeView(changelogEntry)
        }
    }

    /**
     * Follows the same pattern as the changelog badge. The two listeners share the helper and the
     * entry view and differ only in their last argument, 0 or 1.
     */
    override fun showUpgradePrompt(visible: Boolean, rateMeHelper: NagHelper) {
        if (visible && rateMeEntry == null) {
            rateMeEntry = LayoutInflater.from(requireContext()).inflate(R.layout.navigation_adapter_line_rateme, badgeContainer, true)
                    .findViewById<View>(R.id.rateme_entry)
            val rateMeDismiss = rateMeEntry!!.findViewById<View>(R.id.rateme_dismiss)!!
            rateMeEntry!!.setOnClickListener(RateMeClickListener(rateMeHelper, this, rateMeEntry, 0))
            rateMeDismiss.setOnClickListener(RateMeClickListener(rateMeHelper, this, rateMeEntry, 1))
        } else if (!visible && rateMeEntry != null) {
            badgeContainer.removeView(rateMeEntry)
        }
    }

    companion object {
        const
        val ZERO = 0
    }
}
