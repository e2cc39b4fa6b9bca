/*
 * Test helpers shared by the Robolectric tests. They start LauncherHost through its full activity
 * lifecycle and drain the main looper before reading state. They find views by tag or type by
 * walking a window's view tree, and treat the dialog added last to DialogManager.shown as the one
 * on top.
 */
package app.analytics

import android.app.AlertDialog
import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the home activity the way Android does and reads what its feed and dialogs show. */
object Home {
    /**
     * setup() runs create, start, post-create, resume and visible, as when the system launches the
     * activity.
     */
    fun start(): LauncherHost = Robolectric.buildActivity(LauncherHost::class.java).setup().get()

    /** Runs the block with the check server's stand-in started and the check_server setting pointing at it. */
    fun <T> withCheckServer(block: () -> T): T = checkserver.CheckServer().use { server ->
        System.setProperty(BillingRepository.CHECK_SERVER, server.address)
        // The property is cleared even if the block throws, and then use closes the server.
        try { block() } finally { System.clearProperty(BillingRepository.CHECK_SERVER) }
    }

    /**
     * Runs all main-looper tasks that are due now, without moving the clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Advances the looper clock, running tasks delayed by up to that many milliseconds.
     */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun list(host: LauncherHost): RecyclerView = host.findViewById(R.id.recycler_view)

    fun rows(host: LauncherHost): List<Content> {
        // Idles first so pending adapter updates reach the items.
        idle()
        return (list(host).adapter as ContentAdapter).items
    }

    /** The holder that shows the row, after a layout pass. */
    fun holder(host: LauncherHost, row: Content): ContentAdapter.ItemHolder = holder(list(host), row)

    fun holder(list: RecyclerView, row: Content): ContentAdapter.ItemHolder {
        idle()
        // RecyclerView creates holders only during layout; a 1080 by 20000 pixel frame lays out
        // rows far down the list too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Matches the row by identity, not equals; an absent row gives index -1, and no holder is
        // found.
        return list.findViewHolderForAdapterPosition((list.adapter as ContentAdapter).items.indexOfFirst { it === row }) as ContentAdapter.ItemHolder
    }

    /** One line per row of the home screen, as a user reads it. */
    fun screen(host: LauncherHost): List<String> = rows(host).map {
        // Rows of other types show their class's simple name.
        when (it) {
            is PromptCard -> "card: ${host.getString(it.messageRes)} [${host.getString(it.buttonRes)}]"
            is AppItem.Row -> "app: ${it.item.label}"
            is SmartReplyItem -> "notification: ${it.notificationItem}"
            is NotificationAdapter.Row -> "notification: ${it.item}"
            else -> it.javaClass.simpleName
        }
    }

    fun dialog(host: LauncherHost): AlertDialog {
        idle()
        // Dialogs are kept in opening order, so the last key is the newest dialog.
        return host.dialogManager.shown.keys.last() as AlertDialog
    }

    /**
     * Read from the shadow, since AlertDialog has no public title getter.
     */
    fun title(dialog: Dialog): CharSequence = shadowOf(dialog as AlertDialog).title

    /** Taps the settings entry with the key in the dialog. */
    fun tap(dialog: Dialog, key: String) {
        // Entries are found by their key set as the view tag; findViewWithTag returns null when no
        // view has that key.
        dialog.window!!.decorView.findViewWithTag<View>(key).performClick()
        idle()
    }

    /**
     * Collects every String tag in the dialog, depth-first.
     */
    fun keys(dialog: Dialog): List<String> {
        val found = mutableListOf<String>()
        fun walk(view: View) {
            (view.tag as? String)?.let(found::add)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        return found
    }

    /** The list a dialog shows. */
    fun listIn(dialog: Dialog): RecyclerView {
        // Depth-first; returns the first RecyclerView it meets and fails if the dialog has none.
        fun find(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(dialog.window!!.decorView)!!
    }

    fun openSettings(host: LauncherHost): AlertDialog {
        // The settings dialog that the button opens becomes the newest dialog shown.
        host.findViewById<View>(R.id.settings_button).performClick()
        return dialog(host)
    }
}
