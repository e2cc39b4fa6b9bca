/*
 * Posts notifications to a NotificationListener built by Robolectric and checks how each becomes a
 * NotificationItem. It covers display mode, order among the home rows, the views bound for rows
 * and smart replies, tap and dismiss handling, and the neutral dialog. post registers each
 * StatusBarNotification as active on the shadow before calling onNotificationPosted, so
 * activeNotifications agrees with the listener's items. The host is lazy and in every test is
 * first read after that test's posts.
 */
package app.analytics

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Process
import android.view.MotionEvent
import android.service.notification.StatusBarNotification
import bitpit.launcher.R
import bitpit.launcher.notification.NotificationListener
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val host by lazy { Home.start() }
    private val listener by lazy { Robolectric.buildService(NotificationListener::class.java).create().get() }

    /**
     * Builds a notification on channel "c" with a resource small icon. The build block lets a test
     * add flags, actions, extras or a sort key before build() runs.
     */
    private fun notification(
        title: String, text: String = "Hello", priority: Int = Notification.PRIORITY_DEFAULT,
        build: Notification.Builder.() -> Unit = {},
    ): Notification = Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
        .setSmallIcon(Icon.createWithResource(app, R.drawable.ic_star)).setPriority(priority).apply(build).build()

    private fun post(id: Int, notification: Notification): NotificationItem {
        // The notification's key is formed from user, package, id and tag, so each id yields a
        // separate item; the id is reused as the post time.
        val sbn = StatusBarNotification(app.packageName, app.packageName, id, null, 0, 0, notification, Process.myUserHandle(), null, id.toLong())
        shadowOf(listener).addActiveNotification(sbn)
        listener.onNotificationPosted(sbn, null)
        return listener.items.getValue(sbn.key)
    }

    /**
     * Ids the listener still reports as active, used to see which notifications were cancelled.
     */
    private fun active() = listener.activeNotifications.map { it.id }

    @Test
    fun eachNotificationGetsItsDisplayModeAndRowsComeInOrder() {
        // The template extra marks a custom layout, expected as display mode 0. A min-priority and
        // an ongoing notification both get mode 1, a plain one 2, and a messaging one 3.
        val custom = post(1, notification("Custom") { extras.putString("android.template", "app.Custom") })
        val plain = post(2, notification("Plain", priority = Notification.PRIORITY_MIN) { setColor(android.graphics.Color.YELLOW) })
        // The yellow accent is adjusted until its contrast against white is at least 3:1.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(plain.color, android.graphics.Color.WHITE) >= 3.0)
        val ongoing = post(3, notification("Ongoing", priority = Notification.PRIORITY_HIGH) { setOngoing(true) })
        val expandable = post(4, notification("Expandable") { setSortKey("b") })
        val messaging = post(5, notification("Messaging") { setCategory(Notification.CATEGORY_MESSAGE).setSortKey("a") })
        assertEquals(listOf(0, 1, 1, 2, 3), listOf(custom, plain, ongoing, expandable, messaging).map { it.displayMode })
        // Rows are either smart-reply items or adapter rows; both are unwrapped to their
        // NotificationItem so the order can be compared.
        val order = Home.rows(host).mapNotNull {
            (it as? SmartReplyItem)?.notificationItem ?: (it as? NotificationAdapter.Row)?.item
        }
        // Ongoing comes first, then sort keys put "a" (messaging) before "b" (expandable).
        assertEquals(listOf(ongoing, messaging, expandable), order.take(3))
        assertTrue(messaging.comesBefore(expandable) && !expandable.comesBefore(messaging))
        val other = post(6, notification("Other"))
        // comesBefore answers false both ways for items the ordering does not separate.
        assertFalse(custom.comesBefore(other) || other.comesBefore(custom))
    }

    @Test
    fun rowBindsItsTextsWithTheirVisibility() {
        val item = post(1, notification("Title", "one\ntwo\nthree\nfour") { setCategory(Notification.CATEGORY_MESSAGE); setSubText("") })
        val plain = post(2, notification("", "body", priority = Notification.PRIORITY_MIN) { setSubText("sub") })
        val row = Home.rows(host).filterIsInstance<NotificationAdapter.Row>().single { it.item == plain }
        // The holder is first bound to the plain row: the missing title hides the title view and
        // the body is held to one line. Rebinding it to the messaging item then raises the body to
        // three lines and hides the empty subtext container, so bindContent resets these views on
        // reuse.
        val holder = Home.holder(host, row) as NotificationAdapter.NotificationRow
        assertEquals(android.view.View.GONE, holder.titleView.visibility)
        assertEquals(1, holder.bodyView.maxLines)
        assertEquals("sub", holder.subtextView.text.toString())
        item.bindContent(ContentBinding("app"), holder)
        assertEquals(3, holder.bodyView.maxLines)
        assertEquals(android.view.View.GONE, holder.subtextContainer.visibility)
    }

    @Test
    fun smartReplyRowShowsAChipPerActionAndReplyAndReusesThem() {
        val intent = PendingIntent.getActivity(app, 0, Intent("open"), PendingIntent.FLAG_IMMUTABLE)
        val reply = Notification.Action.Builder(null, "Reply", intent)
            .addRemoteInput(RemoteInput.Builder("text").setChoices(arrayOf("Yes", "No")).build()).build()
        val item = post(1, notification("Chat") { addAction(reply); addAction(Notification.Action.Builder(null, "Mark read", intent).build()) })
        val row = Home.rows(host).filterIsInstance<SmartReplyItem>().single()
        val holder = Home.holder(host, row) as ContentAdapter.ReplyViewHolder
        // Plain actions get a chip first, then each RemoteInput choice gets one; the reply action
        // itself has no chip.
        val chips = (0 until holder.chipGroup.childCount).map { holder.chipGroup.getChildAt(it) as Chip }
        assertEquals(listOf("Mark read", "Yes", "No"), chips.map { it.text.toString() })
        assertEquals("Hello", holder.textView.text.toString())
        // A tap as a finger makes it, which a disabled chip ignores.
        fun tap(chip: Chip): String? {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) chip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
            Home.idle()
            // Action of the activity the tap started, or null if it started none.
            return shadowOf(app).nextStartedActivity?.action
        }
        // chips[1] is the "Yes" choice, and tapping it sends the reply action's intent.
        assertEquals("open", tap(chips[1]))
        // Rebinding the same holder keeps the same chip views in the same order, rather than
        // inflating new ones.
        row.bindView(holder)
        assertEquals(chips, (0 until holder.chipGroup.childCount).map { holder.chipGroup.getChildAt(it) })
        assertEquals("Chat", holder.titleView.text.toString())
        // A freshly built SmartReplyItem for the same notification counts as the same row, so a
        // list diff keeps it in place.
        assertTrue(row.isItemSame(SmartReplyItem(host.config, item, item.getOrCreateHolder(), ReplyContents(item), false, false)))
        // Chips stay tappable after the rebind: the plain action and the other choice both start
        // the intent.
        assertEquals(listOf("open", "open"), listOf(tap(chips[0]), tap(chips[2])))
    }

    @Test
    fun tapSendsTheIntentAndDismissesAutoCancelOnes() {
        val intent = PendingIntent.getActivity(app, 0, Intent("content"), PendingIntent.FLAG_IMMUTABLE)
        // Auto-cancel means the tap must also remove the notification from the active list.
        val item = post(1, notification("Tap") { setContentIntent(intent).setAutoCancel(true) })
        val row = Home.rows(host).filterIsInstance<SmartReplyItem>().single()
        Home.holder(host, row).rootView.performClick()
        assertEquals("content", shadowOf(app).nextStartedActivity.action)
        assertFalse(1 in active())
        assertTrue(item.isDismissible)
        val none = post(2, notification("None"))
        // With no content intent, openIntent returns false and shows the not-available toast.
        assertFalse(none.openIntent(host.config, null))
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dismissCancelsTheSummaryWithTheChildAndRefusesOngoingOnes() {
        val summary = post(1, notification("Summary") { setGroup("g").setGroupSummary(true) })
        val child = post(2, notification("Child") { setGroup("g") })
        val ongoing = post(3, notification("Ongoing") { setOngoing(true) })
        assertSame(summary, listener.findGroupSummary(child))
        val row = Home.rows(host).filterIsInstance<SmartReplyItem>().single { it.notificationItem == child }
        // The assert that follows expects ids 1 and 2 gone: the child and its group summary are
        // cancelled together, leaving only the ongoing one.
        row.notifyItemRangeChanged(Home.rows(host).indexOf(row), 1)
        assertEquals(listOf(3), active())
        // dismiss refuses an ongoing notification unless its second argument is true.
        assertFalse(ongoing.dismiss(host.config, false))
        assertTrue(ongoing.dismiss(host.config, true))
        assertEquals(emptyList<Int>(), active())
    }

    @Test
    fun neutralButtonLogsAndShowsTheNeutralActionDialog() {
        post(1, notification("Quiet", priority = Notification.PRIORITY_MIN))
        val row = Home.rows(host).filterIsInstance<NotificationAdapter.Row>().single()
        // Long-pressing the row opens its dialog. Its neutral button logs notif_dialog_neutral and
        // then shows a dialog whose message is the onboarding title.
        Home.holder(host, row).rootView.performLongClick()
        Home.dialog(host).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        Home.idle()
        assertTrue("notif_dialog_neutral" in host.analytics.events)
        assertEquals(app.getString(R.string.notification_onboarding_title), shadowOf(Home.dialog(host)).message.toString())
    }
}
