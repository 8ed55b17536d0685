/*
 * Receives the installer's session status broadcasts and turns each one into an InstallEvent. A
 * pending user action starts the system confirmation screen. A final success or error is handed to
 * the install waiting in SessionInstaller. For that, it looks up the package's entry in
 * ongoingInstalls, replaces it with a copy that carries the event, and releases that entry's
 * semaphore. The receiver must inject itself before it touches installSessionManager, because the
 * system creates the instance.
 */
package eu.lorvebex.sdn.explorer.core.modules.installer.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import eu.darken.mvpbakery.injection.broadcastreceiver.HasManualBroadcastReceiverInjector
import eu.lorvebex.sdn.App
import explorer.installer.SessionInstaller
import logging.Logger2
import javax.inject.Inject

class InstallSessionReceiver : BroadcastReceiver() {
    /**
     * Set by the injector call at the start of onReceive, so it is only usable after that call.
     */
    @Inject lateinit var installSessionManager: SessionInstaller

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.tag(logTag).verbose("onReceive(context=$context, intent=$intent)")
        (context.applicationContext as HasManualBroadcastReceiverInjector).broadcastReceiverInjector().inject(this)

        // A missing status extra defaults to STATUS_FAILURE, and every status other than
        // pending-user-action or success also maps to ERROR.
        val status = when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> InstallEvent.Code.USER_ACTION
            PackageInstaller.STATUS_SUCCESS -> InstallEvent.Code.SUCCESS
            else -> InstallEvent.Code.ERROR
        }

        // -1 marks a missing session id and becomes a null sessionId in the event below.
        val rawSessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
        val statusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        // With an action such as "x:com.example", the split gives two parts and "com.example" is
        // used. An action with no colon or with several colons yields null.
        val packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)
            // Fall back to the package name after the ':' in the action
            ?: intent.action?.split(":")?.takeIf { it.size == 2 }?.get(1)

        val event = InstallEvent(
            code = status,
            statusMessage = statusMessage,
            packageName = packageName,
            sessionId = if (rawSessionId == -1) null else rawSessionId,
            userAction = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        )

        Logger2.tag(logTag).debug("Processing event $event")

        when (event.code) {
            InstallEvent.Code.SUCCESS,
            InstallEvent.Code.ERROR -> {
                Logger2.tag(SessionInstaller.logTag).debug("Handling InstallEvent SUCCESS/ERROR: $event")
                // Locks the ongoingInstalls map object, so the lookup, the replacement and the
                // release happen together for other code that locks the same map.
                synchronized(installSessionManager.ongoingInstalls) {
                    var pkg = event.packageName

                    // Without a package name, look the session up by its id.
                    if (pkg == null) {
                        Logger2.tag(SessionInstaller.logTag).debug("Event had no packageName, trying sessionId lookup")

                        Logger2.tag(SessionInstaller.logTag).debug("Event had no package name, trying lookup via session id.")
                        // requireNotNull throws IllegalArgumentException, so an event with neither
                        // a package name nor a session id fails the receiver here.
                        requireNotNull(event.sessionId) { "Event had no session ID and no package name, wtf." }
                        val pkgInstaller = installSessionManager.packageInstaller
                        // Scans every session known to the installer for the matching id.
                        val pkgSession = pkgInstaller.allSessions.find { it.sessionId == event.sessionId }
                        requireNotNull(pkgSession) {
                            "Can't find matching session for ${event.sessionId}: ${pkgInstaller.allSessions}"
                        }
                        pkg = pkgSession.appPackageName!!
                    }

                    // The !! throws when no install is registered for this package, for example on
                    // a repeated or unexpected broadcast.
                    val ongoing = installSessionManager.ongoingInstalls[pkg]!!
                    // The semaphore and rootInstall are kept and only the event is swapped in, so
                    // the result is stored before anyone is woken.
                    installSessionManager.ongoingInstalls[pkg] = SessionInstaller.OnGoingInstall(ongoing.semaphore, ongoing.rootInstall, event)
                    // Released only after the new entry is stored, so a waiter acquiring the
                    // semaphore sees the event.
                    installSessionManager.ongoingInstalls[pkg]!!.semaphore.release()
                }
            }
            InstallEvent.Code.USER_ACTION -> {
                Logger2.tag(SessionInstaller.logTag).debug("Handling InstallEvent USER_ACTION: $event")
                // A USER_ACTION event needs the system's EXTRA_INTENT. NEW_TASK is required
                // because the activity is started from a non-activity context.
                val userAction = event.userAction!!
                userAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                installSessionManager.context.startActivity(userAction)
            }
        }
    }

    data class InstallEvent constructor(
        val code: Code,
        val statusMessage: String?,
        val packageName: String?,
        val sessionId: Int?,
        val userAction: Intent?
    ) {
        enum class Code {
            SUCCESS,
            ERROR,
            USER_ACTION
        }
    }

    companion object {
        private val logTag: String = App.logTag("Explorer", "Installer", "Session", "Receiver")
    }
}
