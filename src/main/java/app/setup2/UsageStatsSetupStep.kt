/*
 * Builds a setup step for usage stats access on API 26 and up, using the current grant state and a
 * stored do-not-show flag.
 */
package app.setup2

import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import app.core.SdkVersions
import setup2.SetupStep
import setup2.SetupStep.StepType
import setup2.StepGroup
import app.setup2.StepState as UsageStatsSetupStep2

class UsageStatsSetupStep(val context: Context, @JvmField val preferences: SharedPreferences) : StepGroup {
    override fun getType(): StepType = StepType.USAGE_STATS

    /**
     * Steps passed in are ignored; this group yields its one step only through createStep.
     */
    override fun setSteps(steps: List<SetupStep>) {}
    override fun addSteps(steps: List<SetupStep>) {}

    override fun createStep(mandatory: Boolean): SetupStep? {
        if (!SdkVersions.isAtLeastApi26()) return null
        // An optional step is skipped when the stored flag is set or access is already granted. A
        // mandatory one is built whenever the API level allows.
        if (!mandatory && (preferences.getBoolean("general.setup.usagestats.dontshowagain", false) || hasUsageStatsAccess())) return null
        var result: UsageStatsSetupStep2.StepResult? = null
        // A result is attached only when access is already granted; the second argument is true
        // for optional steps.
        if (hasUsageStatsAccess()) result = UsageStatsSetupStep2.StepResult()
        return UsageStatsSetupStep2(result, !mandatory)
    }

    /**
     * Asks AppOpsManager whether this app's own uid and package may read usage stats, and reports
     * false below API 23.
     */
    fun hasUsageStatsAccess(): Boolean {
        if (!SdkVersions.isAtLeastApi23()) return false
        val ai: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        val appOpsManager: AppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, ai.uid, ai.packageName) == AppOpsManager.MODE_ALLOWED
    }
}
