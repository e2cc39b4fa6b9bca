/*
 * Asks the launcher to recreate the home activity by emitting a recreate event.
 */
package app.analytics

class HomeActivityRecreator(
    private val component: DialogConfig,
) {
    suspend fun recreate() {
        component.launcher.eventBus.holder.events.launcherEvents.emit(
            LauncherEvent.RECREATE_HOME_ACTIVITY
        )
    }
}
