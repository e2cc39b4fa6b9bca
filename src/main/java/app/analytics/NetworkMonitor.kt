/*
 * Reports connectivity and suspends until the device is online.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.delay

/** Whether the device is online, and a wait until it is. */
class NetworkMonitor(context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    suspend fun awaitConnection() {
        // Polls once a second. It returns at once when already online, and stops when the
        // coroutine is cancelled.
        while (!isConnected()) delay(1000)
    }
}
