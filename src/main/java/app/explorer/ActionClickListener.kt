/*
 * Turns a numeric action code into a click handler that opens the upgrade screen, the share
 * dialog, or the upgrade screen limited to donation items.
 */
package app.explorer

import android.view.View
import app.di.AppInfo
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity
import upgrade.Upgrade

class ActionClickListener(val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any code other than 0, 1 and 2 opens the donations screen.
        when (action) {
            // Click is consumed without any action
            0 -> {
            }
            1 -> UpgradeActivity.Launcher.start(view.context)
            2 -> AppInfo.showShareDialog(view.context)
            else -> UpgradeActivity.Launcher.start(view.context, *Upgrade.DONATIONS.toTypedArray())
        }
    }
}
