/*
 * Runs a foreground service that keeps a low-importance notification up while debug logging is
 * verbose, and a settings screen that reports on a recorded log file and lets the user share it.
 * RecorderService posts the notification in onCreate and subscribes to option updates, stopping
 * itself once verbosity is switched off. The notification's "done" action sends STOP_SERVICE back
 * to the same service, where onStartCommand turns verbosity off; the option update that follows
 * then stops the service, so the button never calls stopSelf directly.
 */
package eu.lorvebex.sdn.tools.debug.recording.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.PendingIntentFlags
import app.debug.DebugSettings2
import app.debug.OptionsVerbosityUpdater
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.SDMMainActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

class RecorderService : Service() {
    lateinit var notificationManager: NotificationManager
    lateinit var builder: NotificationCompat.Builder
    lateinit var subscription: Disposable

    override fun onCreate() {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O, so older versions post to the channel
        // id without creating a channel; the literal id here matches NOTIFICATION_CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "sdm.notifchan.debug",
                getString(R.string.bug_reporting),
                NotificationManager.IMPORTANCE_MIN
            )
            notificationManager.createNotificationChannel(channel)
        }
        val tapActionIntent = Intent(this, SDMMainActivity::class.java)
        // Request code 0 with an immutable flag; tapping the notification opens the main activity
        // rather than acting on the service.
        val tapAction = PendingIntent.getActivity(this, 0, tapActionIntent, PendingIntentFlags.IMMUTABLE_FLAG)
        val disableDebugLoggingAction: PendingIntent

        // An explicit intent to this service carrying STOP_SERVICE, handled in onStartCommand.
        val stopServiceIntent = Intent(this, RecorderService::class.java)
        stopServiceIntent.action = STOP_SERVICE_ACTION
        disableDebugLoggingAction = PendingIntent.getService(
            this,
            0,
            stopServiceIntent,
            PendingIntentFlags.IMMUTABLE_FLAG
        )

        val fn = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        fn.setChannelId(NOTIFICATION_CHANNEL_ID)
        fn.setContentIntent(tapAction)
        fn.setPriority(NotificationCompat.PRIORITY_HIGH)
        fn.setSmallIcon(R.drawable.ic_bug_report_white_24dp)
        fn.setContentTitle("Idle")
        fn.setContentText("Debug log is recording...")
        fn.addAction(
            NotificationCompat.Action.Builder(0, getString(R.string.button_done), disableDebugLoggingAction).build()
        )
        builder = fn
        // The service must call startForeground soon after starting, so the notification is built
        // and posted before the settings subscription is set up.
        startForeground(NOTIFICATION_ID, fn.build())
        // Stop the service once verbose logging has been turned off
        subscription = DebugSettings2.options.updates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { options -> if (!options.verbosityEnabled) stopSelf() }
        super.onCreate()
    }

    override fun onDestroy() {
        // Disposing ends the options subscription, so a later update cannot call stopSelf on a
        // destroyed service.
        subscription.dispose()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients can only start this service, not bind to it.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag(TAG).d("onStartCommand(intent=$intent, flags=$flags, startId=$startId")
        // Under START_STICKY the system may restart the service with a null intent, which is
        // ignored here.
        if (intent != null) {
            if (STOP_SERVICE_ACTION == intent.action) {
                DebugSettings2.INSTANCE.updateOptions(OptionsVerbosityUpdater(false))
            }
        }
        // Asks the system to recreate the service if it is killed while logging is still on.
        return START_STICKY
    }

    companion object {
        @JvmField val TAG: String = App.logTag("SDMDebug", "RecorderService")
        private const val NOTIFICATION_CHANNEL_ID = "sdm.notifchan.debug"
        private const val STOP_SERVICE_ACTION = "STOP_SERVICE"
        private const val NOTIFICATION_ID = 53
    }
}
