/*
 * Forwards external task intents into the app, but only for pro users and only for intents that
 * BundleWriter accepts. goAsync keeps the broadcast alive while a worker thread blocks on the
 * upgrade check and then on the service binder, which times out after 30 seconds. Each forward
 * takes a 5-second partial wake lock under a fresh id and sends that id with the extras to
 * InternalTaskReceiver. completeWakefulIntent2 later releases the lock by that id. The wakeLocks
 * array and the id counter live in the companion and are shared by all instances under one lock.
 */
package eu.lorvebex.sdn.main.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.util.SparseArray
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import eu.lorvebex.sdn.App
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger2
import tasks.BundleWriter
import upgrades.UpgradeRx
import util.LocaleUtils
import java.util.concurrent.TimeUnit

class ExternalTaskReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.tag(logTag).debug("onReceive(context=%s, intent=%s)", context, intent)
        // The finally block below calls finish() on every path, including exceptions and the
        // binder timeout.
        val result = goAsync()

        LocaleUtils.runInThread {
            try {
            // Blocks the worker thread until the upgrade state arrives from the io scheduler.
            val hasPro = UpgradeRx.upgradeSingle(App.instance.upgradeControl).subscribeOn(Schedulers.io()).map { it.isProVersion }
                .blockingGet() as Boolean

            // Without pro, the intent is dropped and only a warning is logged.
            if (!hasPro) {
                Logger2.tag(logTag).warn("External tasks require SD Maid Pro.")
            } else {
                val shouldStart = BundleWriter().isValid(intent)
                if (shouldStart) {
                    // The service registers the task receiver when it is created; the app binds it
                    // on start, so the forward waits until it is bound.
                    (context.applicationContext as App).serviceControl.binder()
                        .timeout(30, TimeUnit.SECONDS).blockingFirst()
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

                    synchronized(wakeLocks) {
                        // Post-increment hands out the current id. If the counter wraps, for
                        // example from Int.MAX_VALUE to Int.MIN_VALUE, it resets to 1, so 0 stays
                        // free to mean "no wake lock".
                        val wakeLockId = nextWakeLockId++
                        if (nextWakeLockId <= 0) {
                            nextWakeLockId = 1
                        }
                        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:external_task_forwarder:$wakeLockId")
                        // Not reference counted, so one release() frees it. The 5000 ms timeout
                        // ends the lock even if it is never released.
                        wakeLock.setReferenceCounted(false)
                        wakeLock.acquire(5000)
                        wakeLocks.put(wakeLockId, wakeLock)
                        Logger2.tag(logTag).debug("Acquiring wakelock (#%d) and forwarding intent.", wakeLockId)

                        val intentForward = Intent(context, InternalTaskReceiver::class.java)
                        intentForward.action = "eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS"
                        intentForward.putExtras(intent.extras!!)
                        // Same key that completeWakefulIntent2 reads to find and release this
                        // lock.
                        intentForward.putExtra("android.support.content.wakelockid", wakeLockId)
                        // LocalBroadcastManager delivers only to receivers registered with it
                        // inside this process, which is why the code first waits for the service
                        // binding.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentForward)

                    }
                }
            }

            } finally {
                result.finish()
            }
        }
    }

    companion object {
        private val logTag = App.logTag("ExternalTaskReceiver")
        /**
         * Maps ids to held wake locks. It is also the lock object guarding nextWakeLockId.
         */
        private val wakeLocks = SparseArray<PowerManager.WakeLock>()
        private var nextWakeLockId = 1

        @JvmStatic
        fun completeWakefulIntent2(intent: Intent) {
            Logger2.tag(logTag).debug("completeWakefulIntent(intent=%s)", intent)
            // Intents without the extra read as 0 and are ignored.
            val wakeLockId = intent.getIntExtra("android.support.content.wakelockid", 0)
            if (wakeLockId != 0) {
                synchronized(wakeLocks) {
                    val wakeLock = wakeLocks[wakeLockId]
                    if (wakeLock != null) {
                        Logger2.tag(logTag).debug("Releasing wakelock (#%d).", wakeLockId)
                        wakeLock.release()
                        wakeLocks.remove(wakeLockId)
                    } else {
                        // An unknown or already-removed id only logs a warning.
                        Logger2.tag(logTag).warn("No active wake lock exists with id #%d!", wakeLockId)
                    }
                }
            }
        }
    }
}
