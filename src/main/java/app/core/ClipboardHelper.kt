/*
 * Copies plain text to the system clipboard, fetching the ClipboardManager lazily on first use. If
 * that first use is on the main thread, the service is fetched directly. From any other thread,
 * the fetch is posted to the front of the main looper's queue, and the caller blocks on a lock and
 * condition until the main thread hands the manager over.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import logging.Logger2
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ClipboardHelper(private val context: Context) {

    private val clipboard: ClipboardManager by lazy {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        } else {
            Logger2.log("Clipboard is not initialized on the main thread, applying workaround")
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            var callbackObject: ClipboardManager? = null
            val clipboardHandler = Handler(Looper.getMainLooper())
            // Fetch the service on the main thread and wait until it has been handed over
            clipboardHandler.postAtFrontOfQueue {
                lock.withLock {
                    callbackObject = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    condition.signal()
                }
            }
            lock.withLock {
                // The loop reads callbackObject under the lock, so it works whether the main
                // thread signals before or after await starts, and it also survives spurious
                // wakeups.
                while (callbackObject == null) condition.await()
            }
            callbackObject!!
        }
    }

    fun copyToClipboard(data: String) {
        val clip = ClipData.newPlainText("SD Maid", data)
        clipboard.setPrimaryClip(clip)
    }
}
