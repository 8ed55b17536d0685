/*
 * Tracks usage counters kept in the private app_stats preferences and decides whether to prompt a
 * pro user for a donation. Construction opens the preferences and starts a background thread that
 * only logs launch counts, time since upgrade and time since install; it writes nothing. The
 * nested ConnectivityHelper uses none of that state and only inspects the current network.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import eu.lorvebex.sdn.App
import logging.Logger2
import kotlin.concurrent.thread

class NagHelper(@JvmField val context: Context) {

    @JvmField
    val prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences("app_stats", Context.MODE_PRIVATE)
        thread(start = true) {
            val launchCount = prefs.getInt("launch.count", 0)
            val proLaunchCount = prefs.getInt("launch.count.pro", 0)
            // A stored upgrade time of -1 means none was recorded, so upgradeAge is logged as 0
            // rather than as a span measured from that value.
            val upgradeAge = if (prefs.getLong("pro.upgradetime", -1L) == -1L) 0L else System.currentTimeMillis() - prefs.getLong("pro.upgradetime", -1L)
            val installAge = installAge
            Logger2.tag(TAG).log("launchCount=%d, proLaunchCount=%d, upgradeAge=%dms, installAge=%dms", launchCount, proLaunchCount, upgradeAge, installAge)
        }
    }

    val installAge: Long
        get() {
            val now = System.currentTimeMillis()
            return now - this.context.packageManager.getPackageInfo(this.context.packageName, 0).firstInstallTime
        }

    object ConnectivityHelper {

        @JvmStatic
        fun hasNetworkConnection(context: Context): Boolean {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val ni = connectivityManager.activeNetworkInfo
                return ni != null && ni.isConnectedOrConnecting
            }
            // Without ACCESS_NETWORK_STATE the network state can't be read, so the method assumes
            // a connection and returns true.
            return true
        }
    }

    /**
     * Pro users are asked for a donation on the same schedule as the rate-me prompt: after 15
     * launches with pro and a week since the upgrade.
     */
    fun shouldShowDonateSupport(): Boolean {
        val upgradeTime = prefs.getLong("pro.upgradetime", -1L)
        // Example: 20 pro launches with an upgrade 1000 ms ago gives 1000 < 604800000, so the
        // result is false; both thresholds must hold.
        if (upgradeTime == -1L) return false
        return prefs.getInt("launch.count.pro", 0) >= 15 && System.currentTimeMillis() - upgradeTime >= 604800000L
    }

    companion object {
        @JvmField
        val TAG: String = App.logTag("NagMeHelper")
    }
}
