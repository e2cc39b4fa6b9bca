/*
 * Delegates CoroutineScope to a MainScope, so coroutines launched here run on the main dispatcher
 * and are cancelled in onDestroy.
 */
package app.analytics

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** An activity whose coroutines end with it. */
abstract class ScopedActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
