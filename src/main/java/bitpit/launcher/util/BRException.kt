/*
 * Exceptions for failed billing requests that record whether the failure came from the connection;
 * the server variant always sets that mark and keeps the cause.
 */
package bitpit.launcher.util

/** A billing request that failed; connection errors may succeed once the device is online. */
open class BRException(message: String, private val connectionError: Boolean = false, cause: Throwable? = null) :
    Exception(message, cause) {
    fun isConnectionError(): Boolean = connectionError
}

/** The launcher's server could not be reached. */
class ServerConnectionException(cause: Throwable) : BRException("No server connection", true, cause)
