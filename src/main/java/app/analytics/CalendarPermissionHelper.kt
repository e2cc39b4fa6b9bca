package app.analytics

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Checks and requests runtime permissions, suspending the caller until a result arrives or the
 * timeout passes.
 */
class CalendarPermissionHelper(val context: Context, val permissionManager: PermissionManager) {
    
    companion object {
        private const val REQUEST_CODE = 5406
        /**
         * Ten seconds; after this an unanswered request yields DENIED_ONCE.
         */
        private const val PERMISSION_TIMEOUT_MS = 10000L
    }
    
    fun hasCalendarPermission(): Boolean = isPermissionGranted(Manifest.permission.READ_CALENDAR)
    
    /**
     * Returns GRANTED at once when the permission is already held; otherwise suspends until the
     * registered listener resumes the continuation. A null resume value and a timeout both fall
     * back to DENIED_ONCE.
     */
    suspend fun requestPermission(permission: String): PermissionResult {
        if (isPermissionGranted(permission)) return PermissionResult.GRANTED
        
        // No answer within the timeout counts as a one-time denial
        return withTimeoutOrNull(PERMISSION_TIMEOUT_MS) {
            suspendCancellableCoroutine<PermissionResult?> { continuation ->
                val callback = PermissionRequestCallback(continuation, permission)
                val activityProvider = permissionManager.activityProvider
                activityProvider.inProgress.set(true)
                activityProvider.onActivity(callback)
            }
        } ?: PermissionResult.DENIED_ONCE
    }
    
    fun isPermissionGranted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    
    // Registers a result listener, then asks the current activity for the permission
    inner class PermissionRequestCallback(
        val continuation: CancellableContinuation<PermissionResult?>,
        private val permission: String
    ) : (WeakReference<Activity>) -> Unit {
        /**
         * Registers the handler before asking for the permission, and removes it when the
         * continuation is cancelled, including by the timeout in requestPermission.
         */
        override fun invoke(activityRef: WeakReference<Activity>) {
            val handler = CancelHandler(this)
            // Skips adding when an equal handler is already in the list.
            if (!permissionManager.flowListeners.contains(handler)) {
                permissionManager.flowListeners.add(handler)
            }
            continuation.invokeOnCancellation { permissionManager.flowListeners.remove(handler) }
            // If the activity has already been collected, no request is made and the caller waits
            // out the timeout unless something else resumes it.
            activityRef.get()?.run {
                ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_CODE)
            }
        }
    }
}
