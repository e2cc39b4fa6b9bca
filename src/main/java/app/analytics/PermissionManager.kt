/*
 * Connects permission prompts to whichever activity is alive. Work waits in ActivityProvider until
 * an activity attaches. A permission result clears inProgress and gives every waiting
 * CancelHandler one answer: granted only if there was at least one result and every result was
 * granted.
 */
package app.analytics

import android.app.Activity
import android.content.pm.PackageManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/** Asks the running activity for permissions and hands the answers to the waiting requests. */
class PermissionManager {
    val activityProvider = ActivityProvider()
    val flowListeners = mutableListOf<CancelHandler>()

    class ActivityProvider {
        val inProgress = AtomicBoolean(false)
        private var activity: WeakReference<Activity>? = null
        private val waiting = mutableListOf<(WeakReference<Activity>) -> Unit>()

        /** Runs the callback with the current activity, or once one attaches. */
        fun onActivity(callback: (WeakReference<Activity>) -> Unit) {
            val current = activity?.takeIf { it.get() != null }
            if (current != null) callback(current) else waiting.add(callback)
        }

        fun attach(activity: Activity) {
            val reference = WeakReference(activity)
            this.activity = reference
            // The queue is copied and cleared before the callbacks run, so a callback that queues
            // itself again waits for the next attach instead of looping.
            waiting.toList().also { waiting.clear() }.forEach { it(reference) }
        }
    }

    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        activityProvider.inProgress.set(false)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        val listeners = flowListeners.toList()
        // The list is drained before the loop, so a listener added during a callback waits for the
        // next result.
        flowListeners.clear()
        listeners.forEach { it.onResult(granted) }
    }
}
