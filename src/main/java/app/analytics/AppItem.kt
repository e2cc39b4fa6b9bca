/*
 * Represents one launchable activity, identified by its component. The user can override its name
 * in the preferences, and its icon is rendered through the icon pack off the main thread. Its Row
 * binds the item to a ContentAdapter holder. List diffs match rows by component and treat a row as
 * unchanged while its label snapshot is equal.
 */
package app.analytics

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A launchable app of the home screen; its custom name is kept in the preferences. */
class AppItem(val config: DialogConfig, val info: ActivityInfo) {
    val component = ComponentName(info.packageName, info.name)
    /**
     * There is one key per component; for the activity "com.example/.Main" the key ends in
     * NAME_com.example/.Main.
     */
    private val nameKey = "bitpit.launcher.key.NAME_" + component.flattenToShortString()

    /**
     * The name is read from the preferences on every access, so a rename shows at the next read.
     * With no stored name, the label comes from the PackageManager.
     */
    val label: String
        get() = config.prefs.getString(nameKey, null) ?: info.loadLabel(config.context.packageManager).toString()

    fun isEditable(): Boolean = true

    /**
     * A null name removes the stored override, so the system label returns. The first apply is
     * Kotlin's scope function on the editor; the second writes the change out asynchronously.
     */
    fun rename(name: String?) = config.prefs.edit().apply { if (name == null) remove(nameKey) else putString(nameKey, name) }.apply()

    suspend fun loadDrawable(): Drawable = withContext(Dispatchers.IO) {
        config.iconPackManager.createIconRenderer()
            .render(info.loadIcon(config.context.packageManager), PackageUserKey(info.packageName).iconKey)
    }

    fun showInfo(host: LauncherHost, bounds: Rect, options: Bundle?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + info.packageName))
        intent.sourceBounds = bounds
        host.startActivity(intent, options)
    }

    /**
     * Equality rests on the component alone, so two items for the same activity are equal whatever
     * config they hold; hashCode matches this.
     */
    override fun equals(other: Any?) = other is AppItem && other.component == component

    override fun hashCode() = component.hashCode()

    /** The app's row on the home screen: a tap starts it, a long press opens its details. */
    class Row(config: DialogConfig, val item: AppItem) : Content(config, ContentAdapter.APP) {
        /** The name in force when the row was made, so that a renamed app's new row differs from the old. */
        private val label = item.label

        override fun bindView(holder: ContentAdapter.ItemHolder) {
            val row = holder as ContentAdapter.AppHolder
            row.labelView.text = item.label
            // Clearing the icon first stops a recycled holder from showing the previous app's icon
            // while the new one loads.
            row.iconView.setImageDrawable(null)
            scope.launch { row.iconView.setImageDrawable(item.loadDrawable()) }
        }

        override fun onClick(holder: ContentAdapter.ItemHolder, view: View) {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(item.component)
            // Mask 1 keeps clearTop off, so the intent gets only FLAG_ACTIVITY_NEW_TASK and the
            // view's screen bounds.
            AppUtils.prepareIntent(intent, false, 1, view)
            view.context.startActivity(intent, ActivityOptionsHelper.INSTANCE.getBundle(view))
        }

        override fun onLongClick(holder: ContentAdapter.ItemHolder, view: View): Boolean {
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            // The dialog is anchored at the view's left edge and its vertical middle, in window
            // coordinates.
            DetailsDialog(view.context as LauncherHost, DetailsArgs(DetailsArgs.ItemStore(item), Point(location[0], location[1] + view.height / 2)))
            return true
        }

        override fun isItemSame(other: Content) = other is Row && other.item == item

        override fun areContentsTheSame(other: Content) = other is Row && other.label == label
    }
}
