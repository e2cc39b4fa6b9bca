/*
 * Asks for calendar read access in a coroutine on the config's scope and turns the launcher's
 * CALENDAR part on only when the answer is granted.
 */
package app.analytics

import android.Manifest
import kotlinx.coroutines.launch

/** The calendar part of the home screen: it shows events once the calendar permission is granted. */
class CalendarPart(private val launcher: Launcher) {
    fun open() {
        val config = launcher.config
        val helper = config.serviceLocator.get(TypeKey.get(CalendarPermissionHelper::class.java), null, null) as CalendarPermissionHelper
        config.launch {
            val result = helper.requestPermission(Manifest.permission.READ_CALENDAR)
            // DENIED and DENIED_ONCE both turn the part off.
            launcher.setEnabled("CALENDAR", result == PermissionResult.GRANTED)
        }
    }
}
