/*
 * Shows one app's widget group as a list row with the app label and a pluralized widget count, and
 * clicking it toggles which group key is selected in the shared state. The app icon is rendered on
 * an IO thread and cached in the model, so later binds set it directly. Each bind cancels any load
 * the holder still has running.
 */
package app.analytics

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.view.View
import bitpit.launcher.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppWidgetGroupModel(
    r: DialogConfig,
    private val state: GroupState,
    private val widgetKey: PackageUserKey,
    private val widgets: List<WidgetInfo>,
    private val appInfo: ApplicationInfo,
    private val imageLoader: IconRenderer,
) : Content(r, 21) {

    private val label = appInfo.loadLabel(state.packageManager)
    private val shortLabel = LabelUtils.shortenLabel(state.context, label)
    private val itemState = ShortLabelItemState(shortLabel)
    private var cachedIcon: Drawable? = null

    override fun getItemState(): ItemState = itemState

    override fun onClick(i: ContentAdapter.ItemHolder, view: View) {
        // Clicking the selected group collapses it, otherwise this group becomes the selected one
        state.selectedKey = if (widgetKey == state.selectedKey) null else widgetKey
        // The refresh runs after the selected key changes, so it sees the new selection.
        state.refresh()
    }

    override fun bindView(i: ContentAdapter.ItemHolder) {
        require(i is WidgetHolder)
        val holder: WidgetHolder = i
        holder.labelView.text = label
        val resources = context.resources
        val size = widgets.size
        val formatArgs = arrayOf(widgets.size)
        val amount = resources.getQuantityString(R.plurals.widgets_amount, size, *formatArgs)

        holder.countView.let {
            // An empty plural string hides the count view instead of leaving a blank label.
            if (amount.isNotEmpty()) {
                it.visibility = View.VISIBLE
                it.text = amount
            } else {
                it.visibility = View.GONE
            }
        }

        val icon = cachedIcon
        if (icon != null) {
            // Cancel a load left over from an earlier bind so it cannot replace the cached icon on
            // this holder.
            holder.loadJob?.cancel()
            holder.setIcon(icon)
            return
        }

        // Load the icon in the background; the holder may be recycled meanwhile, so keep only a weak reference
        val weakHolder = WeakReference(holder)
        val job = scope.launch {
            cachedIcon = withContext(Dispatchers.IO) {
                imageLoader.render(appInfo.loadIcon(state.packageManager), widgetKey.iconKey)
            }
            // The icon is delivered only if this job was not cancelled, for example by a later
            // bind of the same holder.
            if (isActive) {
                weakHolder.get()?.onIconLoaded(cachedIcon)
            }
        }
        // The new job replaces any earlier one, so only the latest bind's load can update this
        // holder.
        holder.loadJob?.cancel()
        holder.loadJob = job
    }

}
