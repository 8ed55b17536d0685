/*
 * Builds the navigation entries from per-tool visibility preferences, keeps them in one mutable
 * list, and publishes that list and the selected entry through two BehaviorSubjects. The
 * constructor fills navItems once. restoreState then picks the initial selection, attachView
 * connects view callbacks, service binder streams and update streams to handler objects, and
 * selectNavItem moves the selection. navItems is shared with UpdateDataHandler and UpdatesHandler,
 * which replace entries in place and push the same list again, so every change goes out through
 * navItemsPublisher.
 */
package app.navigation

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import ui.mvp.BasePresenter
import ui.mvp.PresenterComponent
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.SDMContext
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment
import eu.lorvebex.sdn.biggest.ui.BiggestFragment
import eu.lorvebex.sdn.databases.ui.DatabasesFragment
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerFragment
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment
import eu.lorvebex.sdn.main.core.SDMServiceControl
import eu.lorvebex.sdn.oneclick.OneClickFragment
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment
import eu.lorvebex.sdn.searcher.ui.SearcherFragment
import eu.lorvebex.sdn.statistics.ui.StatisticsFragment
import eu.lorvebex.sdn.quabefen.ui.QuabeFenFragment
import eu.lorvebex.sdn.garbenex.ui.GarbeNexFragment

import io.reactivex.rxjava3.subjects.BehaviorSubject

import app.mvp.Presenter
import app.mvp.StateListener

import app.core.NagHelper

import nav.FragmentNavObj
import nav.FragmentWorkerNavObj
import nav.HeadCardNavObj
import nav.NavItem
import nav.NavItem2
import nav.SectionNavObj

import overview.OverviewFragment
import app.model.OverviewController
import app.duplicates2.DuplicatesFragment
import duplicates.DuplicatesWorker
import biggest.BiggestWorker
import app.databases.DatabasesWorker
import searcher.SearcherWorker
import explorer.ExplorerWorker
import app.quabefen.settings.QuabeFenWorker
import garbenex.GarbeNexWorker
import app.cleaner.GarriRenWorker
import appcontrol.AppScanResult
import garriren.GarriRenFragment

import app.ui.ToolType

import app.updater.Updater
import upgrade.UpgradeControl

import app.di.AppInfo

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class NavPresenter(
        val settings: SharedPreferences,
        val context: Context,
        val sdmContext: SDMContext,
        val upgradeControl: UpgradeControl,
        val updater: Updater,
        val serviceControl: SDMServiceControl,
        val nagMeHelper: NagHelper
) : BasePresenter<NavPresenter.NavView, NavComponent>(), StateListener {

    /**
     * Replays the latest list to each new subscriber. Every emission in this file passes the same
     * navItems instance, so subscribers hold a list that later calls mutate in place.
     */
    val navItemsPublisher = BehaviorSubject.create<List<NavItem>>()
    /**
     * Holds the selected entry, which restoreState and selectNavItem emit; attachView subscribes
     * two separate handlers to it.
     */
    val currentItemPublisher = BehaviorSubject.create<NavItem2>()

    /**
     * Tags of the entries that UpdateDataHandler rewrites for pro status; init adds the GarriRen,
     * duplicates, scheduler and statistics entries here when they are shown.
     */
    val workerItems = ArrayList<String>()


    companion object {
        // init always adds the head card first, and section headers are inserted at
        // headItems.size, which is at least 1. Index 0 therefore stays the head card that the
        // handlers cast to HeadCardNavObj.
        const val headIndex = 0
    }

    /**
     * Tag of the selected entry; null until restoreState or selectNavItem finds a match.
     */
    var currentTag: String? = null

    /**
     * Assigned at the end of init, so it is set before any other member can run.
     */
    lateinit var navItems: ArrayList<NavItem>

    interface NavView : Presenter.PresenterCallback {
        fun setChangelogVisible(visible: Boolean)
        fun setNavItems(items: List<NavItem>)
        fun setCurrentItem(navItem: NavItem2)
        fun setNavSelected(selected: Boolean)
        fun showUpgradePrompt(show: Boolean, nagMeHelper: NagHelper)
    }

    /**
     * Each flag defaults to true, so a missing key shows the entry; a hidden entry is simply left
     * out of the list built here.
     */
    init {
        val headItems = ArrayList<NavItem>()
        val moduleItems = ArrayList<NavItem>()
        val extraItems = ArrayList<NavItem>()

        headItems.add(HeadCardNavObj(headIndex))

        // OneClick joins the head group after the card rather than the tools group, so it sits
        // above the Tools header.
        if (settings.getBoolean("navigation.show.oneclick", true)) {
            headItems.add(FragmentNavObj(
                    fragmentClass = OneClickFragment::class.java,
                    nameRes = R.string.navigation_label_oneclick,
                    icon = R.drawable.ic_run_white_24dp,
                    toolType = ToolType.ONECLICK,
                    pro = true
            ))
        }
        if (settings.getBoolean("navigation.show.overview", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = OverviewFragment::class.java,
                    workerClass = OverviewController::class.java,
                    nameRes = R.string.navigation_label_overview,
                    icon = R.drawable.ic_phone_android_white_24dp,
                    toolType = ToolType.OVERVIEW
            ))
        }
        if (settings.getBoolean("navigation.show.explorer", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = ExplorerFragment::class.java,
                    workerClass = ExplorerWorker::class.java,
                    nameRes = R.string.navigation_label_explorer,
                    icon = R.drawable.ic_folder_white_24dp,
                    toolType = ToolType.EXPLORER
            ))
        }
        if (settings.getBoolean("navigation.show.searcher", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = SearcherFragment::class.java,
                    workerClass = SearcherWorker::class.java,
                    nameRes = R.string.navigation_label_searcher,
                    icon = R.drawable.ic_search_white_24dp,
                    toolType = ToolType.SEARCHER
            ))
        }
        if (settings.getBoolean("navigation.show.appcontrol", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = AppControlFragment::class.java,
                    workerClass = AppScanResult::class.java,
                    nameRes = R.string.navigation_label_appcontrol,
                    icon = R.drawable.ic_package_white_24dp,
                    toolType = ToolType.APPCONTROL
            ))
        }
        if (settings.getBoolean("navigation.show.quabefen", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = QuabeFenFragment::class.java,
                    workerClass = QuabeFenWorker::class.java,
                    nameRes = R.string.navigation_label_quabefen,
                    icon = R.drawable.ic_ghost_white_24dp,
                    toolType = ToolType.QUABEFEN
            ))
        }
        if (settings.getBoolean("navigation.show.garbenex", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = GarbeNexFragment::class.java,
                    workerClass = GarbeNexWorker::class.java,
                    nameRes = R.string.navigation_label_garbenex,
                    icon = R.drawable.ic_view_list_white_24dp,
                    toolType = ToolType.GARBENEX
            ))
        }
        if (settings.getBoolean("navigation.show.garriren", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = GarriRenFragment::class.java,
                    workerClass = GarriRenWorker::class.java,
                    nameRes = R.string.navigation_label_garriren,
                    icon = R.drawable.ic_recycle_white_24dp,
                    toolType = ToolType.GARRIREN
            ).also {
                // The tag is recorded so that UpdateDataHandler maintains this entry's information
                // line.
                workerItems.add(it.itemTag)
            })
        }
        if (settings.getBoolean("navigation.show.duplicates", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = DuplicatesFragment::class.java,
                    workerClass = DuplicatesWorker::class.java,
                    nameRes = R.string.navigation_label_duplicates,
                    icon = R.drawable.ic_compare_white_24dp,
                    toolType = ToolType.DUPLICATES
            ).also {
                workerItems.add(it.itemTag)
            })
        }
        if (settings.getBoolean("navigation.show.biggest", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = BiggestFragment::class.java,
                    workerClass = BiggestWorker::class.java,
                    nameRes = R.string.navigation_label_biggest,
                    icon = R.drawable.ic_chart_arc_white_24dp,
                    toolType = ToolType.BIGGEST
            ))
        }
        if (settings.getBoolean("navigation.show.databases", true)) {
            moduleItems.add(FragmentWorkerNavObj(
                    fragmentClass = DatabasesFragment::class.java,
                    workerClass = DatabasesWorker::class.java,
                    nameRes = R.string.navigation_label_databases,
                    icon = R.drawable.ic_database_white_24dp,
                    toolType = ToolType.DATABASES
            ))
        }


        // Extras are plain FragmentNavObj, so attachView gives them no worker-state subscription.
        if (settings.getBoolean("navigation.show.scheduler", true)) {
            extraItems.add(FragmentNavObj(
                    fragmentClass = SchedulerManagerFragment::class.java,
                    nameRes = R.string.navigation_label_scheduler,
                    icon = R.drawable.ic_alarm_white_24dp,
                    toolType = ToolType.SCHEDULER
            ).also {
                workerItems.add(it.itemTag)
            })
        }
        if (settings.getBoolean("navigation.show.exclusions", true)) {
            extraItems.add(FragmentNavObj(
                    fragmentClass = ExclusionManagerFragment::class.java,
                    nameRes = R.string.navigation_exclusions,
                    icon = R.drawable.ic_pin_white_24dp,
                    toolType = ToolType.EXCLUSIONS
            ))
        }
        if (settings.getBoolean("navigation.show.statistics", true)) {
            extraItems.add(FragmentNavObj(
                    fragmentClass = StatisticsFragment::class.java,
                    nameRes = R.string.navigation_statistics,
                    icon = R.drawable.ic_chart_areaspline_white_24dp,
                    toolType = ToolType.STATISTICS
            ).also {
                workerItems.add(it.itemTag)
            })
        }

        // Section headers are inserted after the groups are joined. With every flag on, 2 head
        // items and 10 tools put the Tools header at index 2, and the extras header goes to 2 + 10
        // + 1 = 13, where the +1 counts the Tools header already inserted. With no tools, the
        // extras header lands at headItems.size.
        this.navItems = ArrayList<NavItem>().apply {
            addAll(headItems)
            addAll(moduleItems)
            addAll(extraItems)
            if (moduleItems.isNotEmpty()) this.add(
                    headItems.size, SectionNavObj(context.getString(R.string.section_tools))
            )
            if (extraItems.isNotEmpty()) {
                this.add(
                        headItems.size + moduleItems.size + (if (moduleItems.isNotEmpty()) 1 else 0),
                        SectionNavObj(context.getString(R.string.section_extras))
                )
            }

        }
        // Emitted before any view exists; the BehaviorSubject keeps it for later subscribers.
        navItemsPublisher.onNext(this.navItems)
    }

    /**
     * Without a saved bundle, the last-opened preference is used, defaulting to the
     * OneClickFragment class name. With a bundle, a missing key gives null and leads straight to
     * the fallback.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        val currentTag = if (savedInstanceState == null) {
            settings.getString("main.mainui.lastopen", OneClickFragment::class.java.name)!!
        } else {
            savedInstanceState.getString("currentNavTag")
        }
        val lastItem: NavItem2? = if (currentTag != null) findNavItem(currentTag) else null
        // Fallback for when the tag matches no entry, for example because that entry was hidden:
        // the first FragmentNavObj in list order. If there is none, nothing is selected and
        // currentTag stays null.
        val firstItem: NavItem2? = if (lastItem == null && navItems.isNotEmpty()) {
            navItems.firstOrNull { it is FragmentNavObj } as FragmentNavObj?
        } else null
        // Both fragment kinds get a selected copy; other NavItem2 kinds are used unchanged.
        val nextItem = (lastItem ?: firstItem)?.let {
            when (it) {
                is FragmentWorkerNavObj -> it.copy(isSelected = true)
                is FragmentNavObj -> it.copy(isSelected = true)
                else -> it
            }
        }
        if (nextItem != null) {
            this.currentTag = nextItem.itemTag
            // nextItem was taken from navItems, so its tag is found and the index is never -1.
            val index = navItems.indexOfFirst { it.itemTag == nextItem.itemTag }
            this.navItems[index] = nextItem
            this.navItemsPublisher.onNext(this.navItems)
            currentItemPublisher.onNext(nextItem)
        }
    }

    override fun attachView(v: NavView?) {
        super.attachView(v)

        view?.apply {
            // A default of 0 means a fresh install counts as never having seen the changelog, so
            // it is shown until the stored value reaches the installed versionCode.
            val lastSeenChangelog = sdmContext.settings.getInt("general.changelog.seen", 0)
            setChangelogVisible(lastSeenChangelog < AppInfo.getPackageInfo(sdmContext.context).versionCode)
        }

        withView(RateMeCheck(this))

        subscribe(currentItemPublisher, SaveLastOpenedItem(this))

        // debounce forwards only the last list of a burst followed by 200 ms of quiet, so the
        // per-entry emissions of UpdateDataHandler reach NavItemsReplacer once.
        subscribe(navItemsPublisher.debounce(200L, TimeUnit.MILLISECONDS), NavItemsReplacer.INSTANCE)
        subscribe(currentItemPublisher, NavItemRemover.INSTANCE)


        // Pairs the service binder with the current upgrade state
        subscribe(serviceControl.binder()
                .map { binder -> Pair(binder, upgradeControl.upgradeInfo) },
                UpdateDataHandler(this)

        )

        subscribe(updater.updateSubject, UpdatesHandler(this))


        // Only FragmentWorkerNavObj entries present at attach time get a worker-state
        // subscription, because the list is filtered once here.
        val currentWorkerNavItems = navItems
                .filter { it is FragmentWorkerNavObj }
                .map { it as FragmentWorkerNavObj }

        currentWorkerNavItems.forEach {
            // switchMap drops the previous worker's state stream whenever the binder emits again.
            // The 500 ms debounce then passes only settled states to NavItemUpdater.
            subscribe(serviceControl.binder()
                    .switchMap { binder ->
                        binder.service.taskRegistry.obtainWorker(it.workerClass).stateSubject
                    }
                    .debounce(500L, TimeUnit.MILLISECONDS),
                    NavItemUpdater(this, it)
            )
        }

    }

    /**
     * Nothing is written when currentTag is null or matches no NavItem2, which makes restoreState
     * fall back to the first fragment entry.
     */
    override fun saveState(outState: Bundle) {
        val currentItem = navItems.firstOrNull { it.itemTag == currentTag }
        if (currentItem is NavItem2) {
            outState.putString("currentNavTag", currentItem.itemTag)
        }
    }

    /**
     * Entries are replaced through the list iterator so navItems keeps its order and length. Each
     * return@forEach skips to the next entry, so head, section and other non-fragment entries are
     * left as they are.
     */
    fun selectNavItem(selectTag: String, args: Bundle?) {
        // Update every item entry, uncheck all and only check selectTag.
        val iterator = navItems.listIterator()
        // Computed before the loop, because the loop overwrites currentTag.
        val wasCurrent = currentTag == selectTag
        iterator.forEach {
            val navItem = (it as? NavItem2) ?: return@forEach
            if (navItem !is FragmentNavObj && navItem !is FragmentWorkerNavObj) return@forEach

            if (navItem is FragmentWorkerNavObj) {
                iterator.set(navItem.copy(isSelected = navItem.itemTag == selectTag, args = args))
            }
            if (navItem is FragmentNavObj) {
                iterator.set(navItem.copy(isSelected = navItem.itemTag == selectTag, args = args))
            }

            if (wasCurrent) {
                view?.setNavSelected(false)
            }
            // If selectTag matches no entry, every fragment entry ends up unselected, currentTag
            // keeps its old value and currentItemPublisher emits nothing.
            if (navItem.itemTag == selectTag) {
                currentTag = selectTag
                currentItemPublisher.onNext(navItem)
            }

        }
        // A single list emission follows all the replacements.
        navItemsPublisher.onNext(navItems)
    }


    /**
     * Searches linearly in list order and returns null for an unknown tag. Entries that are not
     * NavItem2 never match.
     */
    fun findNavItem(tag: String): NavItem2? {
        return navItems.firstOrNull { it is NavItem2 && it.itemTag == tag } as NavItem2?
    }


}
