/*
 * Construction builds a full-screen FrameLayout holding a dimming backdrop and the inflated
 * layout. It gives the layout the surface colour with an 8 dp elevation overlay and attaches it,
 * still invisible, to the activity's content view. A tap on the backdrop dismisses the dialog, and
 * dismiss detaches the whole root.
 */
package app.analytics

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import bitpit.launcher.ui.MaxLinearLayout
import kotlinx.coroutines.CoroutineScope

/** A dialog drawn over the home screen: a dimmed background and the dialog's layout above it. */
abstract class BaseDialog<T>(
    val activity: LauncherHost,
    val data: T,
    layout: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    val rootView = FrameLayout(activity)
    /**
     * Alpha 0x99 is 153 of 255, which lays about 60 % black over the home screen.
     */
    val backgroundView = View(activity).apply { setBackgroundColor(Color.argb(0x99, 0, 0, 0)) }
    val dialogView: View = LayoutInflater.from(activity).inflate(layout, rootView, false)
    val dialogLayout: MaxLinearLayout? = dialogView as? MaxLinearLayout
    /**
     * The host activity serves as the coroutine scope, so work launched here lasts as long as the
     * activity, not the dialog.
     */
    val scope: CoroutineScope = activity
    var isDismissing = false

    init {
        // INVISIBLE, unlike GONE, still lets measurement and the first layout run while nothing is
        // drawn.
        rootView.visibility = View.INVISIBLE
        val surface = ThemeUtils.getColor(activity, com.google.android.material.R.attr.colorSurface, Color.WHITE)
        // 8 dp becomes pixels through the density; at density 2.5 the overlay is blended for an
        // elevation of 20 px.
        dialogView.setBackgroundColor(ElevationOverlayProvider(activity).blendOverlay(surface, 8 * activity.resources.displayMetrics.density))
        rootView.addView(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.addView(dialogView)
        backgroundView.setOnClickListener { if (!isDismissing) dismiss() }
        dialogLayout?.listeners?.add(this)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(rootView)
    }

    /** Called once, at the first layout. */
    override fun onGlobalLayout() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    open fun onDisplayChanged(state: DisplayState) {}

    open fun dismiss() {
        // The flag is set before removal, so the backdrop ignores further taps. A root already
        // removed has no parent, so a repeated dismiss detaches nothing.
        isDismissing = true
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    fun getScreenBounds(view: View): Rect {
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}

/** The display's size in dp. */
data class DisplayState(val widthDp: Int, val heightDp: Int)
