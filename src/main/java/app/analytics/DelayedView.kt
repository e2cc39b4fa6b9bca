/*
 * Holds the state and presentation a delayed view is shown with, and applies its entrance
 * animation.
 */
package app.analytics

import android.view.View

/** What DelayedViewRunner shows: its state (wait flag and transition) and how the view is presented. */
class DelayedViewModel(val state: State, val presentation: Presentation) {
    class State(val flag: Boolean, val config: Config)
    class Config(val transition: ViewTransitions.Transition)
    class Presentation(val durationMs: Long)
}

object ViewTransitions {
    enum class Transition { FADE_IN, SLIDE_UP }

    fun apply(transition: Transition, view: View, presentation: DelayedViewModel.Presentation) {
        view.visibility = View.VISIBLE
        // The view becomes visible but fully transparent, then fades to opaque over the
        // presentation's duration.
        view.alpha = 0f
        // SLIDE_UP also starts the view a quarter of its height lower; for example, a 200-pixel
        // view starts 50 pixels down and rises to 0.
        if (transition == Transition.SLIDE_UP) view.translationY = view.height / 4f
        view.animate().alpha(1f).translationY(0f).setDuration(presentation.durationMs)
    }
}
