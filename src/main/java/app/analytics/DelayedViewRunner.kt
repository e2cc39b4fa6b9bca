package app.analytics

import android.view.View
import kotlinx.coroutines.delay

/**
 * Waits 500 ms when the state flag is set, then applies the configured transition.
 */
suspend fun DelayedViewRunner(viewModel: DelayedViewModel, view: View) {
    if (viewModel.state.flag)
        delay(500L)

    ViewTransitions.apply(viewModel.state.config.transition, view, viewModel.presentation)
}
