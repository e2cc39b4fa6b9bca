package app.analytics

import android.app.ActivityOptions
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

/**
 * Provides shared interpolators and two view helpers: a launch bundle that scales the new activity
 * up from the view, and a 100 ms fade to transparent.
 */
object Animations {
    val defaultInterpolator = DecelerateInterpolator()
    /**
     * Tension 1 lets the motion pass its end slightly before settling back.
     */
    val enterInterpolator = OvershootInterpolator(1f)

    fun launchOptions(view: View): Bundle =
        ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle()

    fun fadeOut(view: View): ViewPropertyAnimator =
        view.animate().alpha(0f).setDuration(100).setInterpolator(defaultInterpolator)
}
