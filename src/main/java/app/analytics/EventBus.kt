/*
 * Carries launcher events through a shared flow with no replay: collectors see only events emitted
 * while they collect, and up to eight can wait unread in the buffer.
 */
package app.analytics

import kotlinx.coroutines.flow.MutableSharedFlow

enum class LauncherEvent { RECREATE_HOME_ACTIVITY }

/** The launcher's event bus; the home activity collects launcherEvents while it runs. */
class EventBus {
    val holder = Holder()

    class Holder {
        val events = Events()
    }

    class Events {
        val launcherEvents = MutableSharedFlow<LauncherEvent>(extraBufferCapacity = 8)
    }
}
