/*
 * Robolectric tests of the app details dialog and the widget list. Before each test, a fake mail
 * app with one launcher activity is installed in the shadow package manager, so the home feed
 * holds exactly one app row. Tests open the details by long-pressing that row, then edit or
 * restore the name in the header field. They check the renamed label, the info and icon buttons,
 * the two lists and the analytics events. The last test adds a widget provider and checks
 * grouping, icon loading and expanding.
 */
package app.analytics

import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.appwidget.AppWidgetManager

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * Read through a getter each time, since Robolectric gives every test a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val component = ComponentName("com.example.mail", "com.example.mail.Main")

    @Before
    fun installMail() {
        // nonLocalizedLabel supplies the fixed label Mail without string resources.
        val application = ApplicationInfo().apply { packageName = component.packageName; nonLocalizedLabel = "Mail" }
        val activity = ActivityInfo().apply {
            name = component.className; packageName = component.packageName; applicationInfo = application; nonLocalizedLabel = "Mail"
        }
        // The package, the activity and a MAIN/LAUNCHER filter are all registered, so
        // launcher-activity queries return the mail app.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = component.packageName; applicationInfo = application })
        shadowOf(app.packageManager).addOrUpdateActivity(activity)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * single fails unless the feed shows exactly one app row.
     */
    private fun mailRow(host: LauncherHost) = Home.rows(host).filterIsInstance<AppItem.Row>().single()

    private fun openDetails(host: LauncherHost): EditText {
        // A long press on the row's root view opens the details, and idling runs the work it
        // posts.
        Home.holder(host, mailRow(host)).rootView.performLongClick()
        Home.idle()
        return host.findViewById(R.id.header_text_view)
    }

    /**
     * Closes the details by clicking the first child of the header's great-grandparent, then idles
     * so the work that follows closing runs.
     */
    private fun dismiss(header: EditText) {
        ((header.parent.parent.parent as ViewGroup).getChildAt(0)).performClick()
        Home.idle()
    }

    @Test
    fun detailsDialogShowsTheAppAndRenamesIt() {
        val host = Home.start()
        val header = openDetails(host)
        // The header starts with the app's label.
        assertEquals("Mail", header.text.toString())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.info_button).visibility)
        // The header's grandparent holds both lists; for this app they hold one entry and two
        // entries.
        val dialog = header.parent.parent as View
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.recycler_view_2).adapter!!.itemCount)
        // The field is focused before editing, as it would be when a user types.
        header.requestFocus()
        header.setText("Post")
        dismiss(header)
        // After closing, the row's holder shows the new label and the rename is logged.
        assertEquals("Post", (Home.holder(host, mailRow(host)) as ContentAdapter.AppHolder).labelView.text.toString())
        assertTrue("details_rename" in host.analytics.events)
    }

    @Test
    fun emptyNameOrHintClearsAndRestorePutsTheLabelBack() {
        val host = Home.start()
        // Renames directly on the item to set up a custom label before the dialog opens.
        mailRow(host).item.rename("Post")
        var header = openDetails(host)
        header.requestFocus()
        // Closing with an empty name brings back the app's own label.
        header.setText("")
        dismiss(header)
        assertEquals("Mail", mailRow(host).item.label)
        mailRow(host).item.rename("Post")
        header = openDetails(host)
        header.requestFocus()
        // Typing Name, which the test treats as the hint, also restores Mail.
        header.setText("Name")
        dismiss(header)
        assertEquals("Mail", mailRow(host).item.label)
        header = openDetails(host)
        header.requestFocus()
        header.setText("Other")
        // Restore resets the field at once without closing the dialog, and the info button stays
        // clickable.
        host.findViewById<View>(R.id.restore_button).performClick()
        assertEquals("Mail", header.text.toString())
        assertTrue(host.findViewById<View>(R.id.info_button).isClickable)
    }

    @Test
    fun infoOpensTheAppsDetailsAndTheIconOpensTheEditor() {
        val host = Home.start()
        openDetails(host)
        host.findViewById<View>(R.id.info_button).performClick()
        // nextStartedActivity reads the intent the shadow application recorded, without starting
        // anything.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI is the package scheme followed by the mail app's package.
        assertEquals("package:com.example.mail", intent.dataString)
        host.findViewById<View>(R.id.icon_image_view).performClick()
        // Tapping the icon opens the icon shape dialog on top and logs the edit event.
        assertEquals(host.getString(R.string.pref_icon_shape), Home.title(Home.dialog(host)).toString())
        assertTrue("details_edit_icon" in host.analytics.events)
    }

    @Test
    fun widgetGroupShowsItsAppAndCountAndTogglesItsWidgets() {
        // Registers one widget provider from the mail app, so the widget list shows one group.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(AppWidgetProviderInfo().apply {
            provider = ComponentName(component.packageName, "com.example.mail.Inbox")
            providerInfo = ActivityInfo().apply {
                name = provider.className; packageName = component.packageName; nonLocalizedLabel = "Inbox"
                applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
            }
        })
        val host = Home.start()
        // Goes through settings: the general screen, then the widgets entry, then that dialog's
        // list.
        Home.tap(Home.openSettings(host), "KEY_SCREEN_GENERAL")
        Home.tap(Home.dialog(host), "KEY_WIDGETS")
        val list = Home.listIn(Home.dialog(host))
        // A function rather than a value, so each call sees the adapter's items after expanding or
        // collapsing.
        val rows = { (list.adapter as ContentAdapter).items }
        val group = rows().single() as AppWidgetGroupModel
        val holder = Home.holder(list, group) as WidgetHolder
        assertEquals("Mail", holder.labelView.text.toString())
        // The content description matches the label, and the count reads 1 widget for one
        // provider.
        assertEquals("Mail", holder.rootView.contentDescription)
        assertEquals("1 widget", holder.countView.text.toString())
        // Polls up to 100 times, 20 ms apart, about two seconds in all, for the icon load to
        // finish.
        repeat(100) { if (holder.iconView.drawable == null) { Home.idle(); Thread.sleep(20) } }
        assertTrue(holder.iconView.drawable != null)
        // Clearing the icon cache makes the next bind load the icon again, so a job is still
        // running.
        host.config.iconScope.cache.clear()
        // A fresh GroupState's single item binds into the same holder and starts a load that is
        // kept in loadJob.
        GroupState(host.config).apply { refresh() }.adapter.items.single().bindView(holder)
        val loading = holder.loadJob!!
        // Rebinding the group before that load ends; the checks below expect the earlier load not
        // to replace this bind's icon.
        group.bindView(holder)
        val icon = holder.iconView.drawable
        repeat(100) { if (!loading.isCompleted) { Home.idle(); Thread.sleep(20) } }
        // assertSame: the icon set by the latest bind must still be in place after the earlier job
        // completes.
        assertSame(icon, holder.iconView.drawable)
        // A click expands the group, inserting its widget as the second row.
        holder.rootView.performClick()
        assertEquals(2, rows().size)
        assertTrue(rows()[1] is WidgetInfo)
        // The holder is looked up again after expanding, and a second click collapses the list
        // back to the group alone.
        Home.holder(list, group).rootView.performClick()
        assertEquals(listOf(group), rows())
        // Binding to a holder of the wrong type throws IllegalArgumentException.
        assertTrue(runCatching { group.bindView(ContentAdapter.AppHolder(View(host))) }.exceptionOrNull() is IllegalArgumentException)
    }
}
