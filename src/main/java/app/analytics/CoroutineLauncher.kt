/*
 * Launches a suspend block in a scope for callers that pass the context and the start mode as
 * plain values with a bit mask. Bit 0, or a null context, gives EmptyCoroutineContext.
 */
package app.analytics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * For example, mask 2 with start 1 ignores start and uses CoroutineStart.DEFAULT, while mask 0
 * with start 1 takes entries[1], which is LAZY; a start outside the entries throws.
 */
object CoroutineLauncher {
    /** Starts the block in the scope; mask bits 0 and 1 leave the context and start at their defaults. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int,
        marker: Any?,
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
        if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start],
        block as suspend CoroutineScope.() -> Unit,
    )
}
