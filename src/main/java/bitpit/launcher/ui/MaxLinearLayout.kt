/*
 * The cap works by rewriting the height spec before the normal LinearLayout measure runs.
 * Configuration changes become a DisplayState of the new screen size in dp, which is handed to
 * each registered BaseDialog.
 */
package bitpit.launcher.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.analytics.BaseDialog
import app.analytics.DisplayState

/** A vertical layout no higher than its maximum; it tells its dialogs when the display changes. */
class MaxLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Int.MAX_VALUE means no cap until setMaxHeight is called.
     */
    private var maxHeight = Int.MAX_VALUE
    val listeners = mutableListOf<BaseDialog<*>>()

    fun setMaxHeight(height: Int) {
        maxHeight = height
        // Requests a new layout so the new cap takes effect on the next measure.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(heightMeasureSpec)
        // Example: with a cap of 800, a parent offering 1200 gives at most 800, a parent offering
        // 600 gives at most 600, and an unspecified spec gives the cap alone; EXACTLY becomes
        // AT_MOST, so the layout may end up shorter than offered.
        val limit = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val state = DisplayState(newConfig.screenWidthDp, newConfig.screenHeightDp)
        // Iterates a copy, so a listener may unregister itself during the callback.
        listeners.toList().forEach { it.onDisplayChanged(state) }
    }
}
