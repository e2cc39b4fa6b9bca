/*
 * Row holder for one app in the widget list, exposing its label, count and icon views along with
 * the job that loads the icon.
 */
package app.analytics

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bitpit.launcher.R
import kotlinx.coroutines.Job

/** The row of one app in the widget list. */
class WidgetHolder(view: View) : ContentAdapter.ItemHolder(view) {
    val labelView: TextView = view.findViewById(R.id.label_view)
    val countView: TextView = view.findViewById(R.id.count_view)
    val iconView: ImageView = view.findViewById(R.id.icon_view)
    /**
     * Kept on the holder so the current icon load can be checked; null until a load begins, and
     * DetailsTest reads it to wait for completion.
     */
    var loadJob: Job? = null

    fun setIcon(icon: Drawable?) = iconView.setImageDrawable(icon)

    /**
     * Same as setIcon; a null icon clears the image.
     */
    fun onIconLoaded(icon: Drawable?) = setIcon(icon)
}
