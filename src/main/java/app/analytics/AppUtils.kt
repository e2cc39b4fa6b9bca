/*
 * Shared helpers for toasts, launch intents, retries and coroutine cancellation.
 */
package app.analytics

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object AppUtils {
    @JvmStatic
    fun showToast(context: Context, textRes: Int, toastContext: Context, length: Int) {
        // The text is looked up through context, while the toast itself is made with toastContext.
        Toast.makeText(toastContext, context.getString(textRes), length).show()
    }

    @JvmStatic
    fun showErrorToast(context: Context, textRes: Int, toastContext: Context, length: Int, error: Throwable, message: String?) {
        ErrorLogger.log(error, message, 0)
        showToast(context, textRes, toastContext, length)
    }

    /** Bit 0 of the mask leaves clearTop at its default, false. The view's bounds become the source bounds. */
    @JvmStatic
    fun prepareIntent(intent: Intent, clearTop: Boolean, mask: Int, view: View?): Intent {
        // NEW_TASK is always added, which lets the intent start from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Mask 1 with clearTop true still adds no CLEAR_TOP; mask 0 with clearTop true adds it.
        if (mask and 1 == 0 && clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (view != null) {
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            intent.sourceBounds = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
        return intent
    }

    /** Runs the block until it succeeds, at most `times` times; the last failure is logged and gives null. */
    suspend fun <T> retry(times: Int = 3, block: suspend () -> T): T? {
        // With times 3, attempts 0, 1 and 2 run until one returns, and only a failure on attempt 2
        // is logged. With times 0 nothing runs and the result is null.
        repeat(times) { attempt ->
            try {
                return block()
            } catch (e: Exception) {
                // Cancellation is rethrown, so a cancelled coroutine stops at once instead of
                // counting as a failed attempt.
                if (e is kotlinx.coroutines.CancellationException) throw e
                if (attempt == times - 1) ErrorLogger.log(e, "retry failed", 0)
            }
        }
        return null
    }

    /** Cancels the work that the scope still has running. */
    fun cancelPending(scope: CoroutineScope) {
        // Only the children are cancelled, so the scope's own Job stays active and can launch
        // again; a scope without a Job is left alone.
        scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
    }
}
