/*
 * Applies upgrade state whenever a service binder arrives. It rebuilds the head card at headIndex
 * with the pro flag, donation level, donate prompt and version strings, then sets or clears the
 * pro-required information line on each entry whose tag is in workerItems. For worker entries it
 * also clears a matching worker message through the bound service's task registry.
 */
package app.navigation

import android.text.SpannableStringBuilder

import ui.mvp.BasePresenter
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.core.SDMService
import nav.FragmentNavObj
import nav.FragmentWorkerNavObj
import nav.HeadCardNavObj
import nav.NavItem2
import timber.log.Timber
import upgrade.MixedUpgradeData
import upgrade.Upgrade
import app.di.AppInfo

class UpdateDataHandler(val presenter: NavPresenter) :
        (BasePresenter.Result<Pair<SDMService.LocalBinder, MixedUpgradeData>, NavPresenter.NavView>) -> Unit {
    override fun invoke(callbackEvent: BasePresenter.Result<Pair<SDMService.LocalBinder, MixedUpgradeData>, NavPresenter.NavView>) {
        with(presenter) {
            val (binder, info) = callbackEvent.data

            Timber.tag(BasePresenter.TAG).i("Working with update data: %s", info)
            // Each donation upgrade adds 0.5, so the level is 0, 0.5 or 1.0; owning both gives
            // 1.0.
            var donationLevel = 0f
            if (info.upgrades.contains(Upgrade.DONATION_2019_COFFEE)) donationLevel += 0.5f
            if (info.upgrades.contains(Upgrade.DONATION_2019_PIZZA)) donationLevel += 0.5f

            val head = navItems[NavPresenter.headIndex] as HeadCardNavObj
            val spannedVersionString = SpannableStringBuilder(context.getString(R.string.app_name) + " " + AppInfo.getPackageInfo(context).versionName)
            val isPro = info.isProVersion
            // The donate prompt needs pro, the nag helper's consent, and a donation level of zero.
            val showDonate = isPro
                    && nagMeHelper.shouldShowDonateSupport()
                    && donationLevel == 0f
            val buildString = context.getString(if (isPro) R.string.pro_version_tag else R.string.basic_version_tag)
            // Keeps updates, the four listeners and the tag of the current card (mask 1265).
            navItems[NavPresenter.headIndex] = HeadCardNavObj.copy(head, head.updates, isPro, donationLevel, showDonate,
                    null, spannedVersionString, buildString, 1265
            )

            val iterator = navItems.listIterator()
            iterator.forEach {
                // Entries that are not NavItem2, or whose tag is not in workerItems, are skipped.
                val navItem = (it as? NavItem2).let { obj ->
                    if (obj != null && workerItems.contains(obj.itemTag)) {
                        obj
                    } else {
                        null
                    }
                } ?: return@forEach

                if (navItem is FragmentWorkerNavObj) {
                    val worker = binder.service.taskRegistry.obtainWorker(navItem.workerClass)
                    val errorString = context.getString(R.string.info_requires_pro)
                    // The worker message is cleared only for pro users, and only when it equals
                    // the pro-required text exactly.
                    if (isPro && worker!!.status.message == errorString) worker.updateMessage(null)
                    // The information line is cleared when pro removes the pro-required hint, or
                    // set to that hint when a basic user's item has no information yet.
                    if (
                            (isPro && errorString == navItem.information)
                            || (!isPro && navItem.information == null)
                    ) {
                        iterator.set(navItem.copy(information = if (isPro) null else errorString))
                    }
                } else if (navItem is FragmentNavObj) {
                    // Fragment-only entries are overwritten every time, with no hint for pro users
                    // and the hint otherwise.
                    iterator.set(navItem.copy(
                            information = if (isPro) null else context.getString(R.string.info_requires_pro)
                    ))
                }
                // Runs inside the loop, once per tracked entry; the 200 ms debounce in attachView
                // collapses these into one update.
                navItemsPublisher.onNext(navItems)
            }
        }


    }
}
