/*
 * Carries the app and the anchor point for the details dialog, plus helpers for keyboard actions
 * and renaming.
 */
package app.analytics

import android.graphics.Point

/** What the details dialog shows and where it was opened. */
class DetailsArgs(val store: ItemStore, val anchor: Point) {
    class ItemStore(private val item: AppItem) {
        fun item(): AppItem = item
    }
}

/** Runs the action when the keyboard's action key is the given one. */
fun android.widget.EditText.setOnImeAction(actionId: Int, action: () -> Unit) {
    // The listener returns true, which consumes the event, only for the matching action id; other
    // action ids are left to the default handling.
    setOnEditorActionListener { _, id, _ -> (id == actionId).also { if (it) action() } }
}

/** Gives the item the custom name, or its own label back when the name is null. */
fun RenameItem(host: LauncherHost, item: AppItem, name: String?) {
    item.rename(name)
    host.config.holder.refresh()
}
