/*
 * Resumes the waiting request's continuation with GRANTED or DENIED; an answer that arrives when
 * the continuation is no longer active is dropped.
 */
package app.analytics

import kotlin.coroutines.resume

/** Completes one waiting permission request with the activity's answer. */
data class CancelHandler(val request: CalendarPermissionHelper.PermissionRequestCallback) {
    fun onResult(granted: Boolean) {
        request.continuation.takeIf { it.isActive }
            ?.resume(if (granted) PermissionResult.GRANTED else PermissionResult.DENIED)
    }
}

enum class PermissionResult { GRANTED, DENIED, DENIED_ONCE }
