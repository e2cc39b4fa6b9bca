/*
 * Keys apps per user. Data class equality needs both the package and the user to match, and the
 * user defaults to the calling process's own.
 */
package app.analytics

import android.os.Process
import android.os.UserHandle
import android.service.notification.StatusBarNotification

/** Names an app of one user: the key of its notifications, widgets and icon. */
data class PackageUserKey(val packageName: String, val user: UserHandle = Process.myUserHandle()) {
    constructor(sbn: StatusBarNotification) : this(sbn.packageName, sbn.user)

    val iconKey: String get() = "$packageName/${user.hashCode()}"
}
