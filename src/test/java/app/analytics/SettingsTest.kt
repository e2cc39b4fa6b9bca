/*
 * Drives the settings screens through Home. It checks the root entries and their order, the title
 * for free and paid users, and the yearly usage entry and its dialog. It also covers help and the
 * community entries with their links, intents and analytics events. Several entries depend on
 * remote config flags. flag edits those values through a separate host, and the later asserts rely
 * on the edit reaching the test's own host.
 */
package app.analytics

import android.content.Intent
import android.widget.TextView
import bitpit.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Starts a host only to reach the remote config values, then commits one boolean.
     */
    private fun flag(key: String, value: Boolean) = Home.start().config.remoteConfig.values.edit().putBoolean(key, value).commit()

    @Test
    fun rootScreenListsItsEntriesInOrderWithTheFreeTitle() {
        val host = Home.start()
        val settings = Home.openSettings(host)
        assertEquals(listOf("KEY_SCREEN_GENERAL", "KEY_SCREEN_APPEARANCE", "KEY_NIAGARA_PRO", "KEY_HELP", "KEY_SCREEN_COMMUNITY", "KEY_SCREEN_ABOUT"), Home.keys(settings))
        // The free tier adds a second title line.
        assertEquals("Settings\nFree version", Home.title(settings).toString())
    }

    @Test
    fun premiumUsersSeeThePlainTitle() {
        val host = Home.start()
        // Connects billing and buys pro with a paid answer, which drops the free-version line.
        host.config.repository.billingClient.apply { startConnection(); answerPaidForTest(true) }
        host.config.repository.purchase(host, host.config.repository.querySkus(listOf("pro_lifetime"), false).single(), null)
        assertEquals("Settings", Home.title(Home.openSettings(host)).toString())
    }

    @Test
    fun yearlyUsageShowsForStartsBefore2021UnlessTheFlagIsFalse() {
        val host = Home.start()
        assertFalse("KEY_USAGE_STATS" in Home.keys(Home.openSettings(host)))
        // An earlier stored first-start time makes the usage entry appear; a false remote flag
        // then hides it again.
        host.prefs.edit().putLong("bitpit.launcher.key.FIRST_START_TIME", 1577836800000L).commit()
        assertTrue("KEY_USAGE_STATS" in Home.keys(Home.openSettings(host)))
        flag("show_yearly_usage_stats", false)
        assertFalse("KEY_USAGE_STATS" in Home.keys(Home.openSettings(host)))
    }

    @Test
    fun usageDialogShowsTheCountAndRangeAndAnimatesTheCounter() {
        val host = Home.start()
        host.prefs.edit().putLong("bitpit.launcher.key.FIRST_START_TIME", 1577836800000L).commit()
        // 12 launches between March 1 and March 5, 2020: a short range, so it is shown.
        host.config.database.execSQL("INSERT INTO Shortcut (package_name, user, shortcut_id, launch_intents, categories, label, original_label, normalized_label, flags, icon_color, original_icon_color, time_stamp, type, fallback_app_id, app_id, usage, rank) VALUES ('a', 0, 'a', '', '', 'A', NULL, 'a', 0, 0, 0, 1583020800000, 0, 0, 0, 5, 0), ('b', 0, 'b', '', '', 'B', NULL, 'b', 0, 0, 0, 1583366400000, 0, 0, 0, 7, 0)")
        // The dialog sums the usage column of the two inserted rows: 5 + 7 = 12.
        Home.tap(Home.openSettings(host), "KEY_USAGE_STATS")
        val dialog = Home.dialog(host)
        val text = dialog.findViewById<TextView>(R.id.content_text_view).text.toString()
        assertTrue(text, text.startsWith("You opened apps 12 (") && text.contains(" - "))
        // Advancing 5 s lets the counter animation reach its final value.
        Home.advance(5000)
        assertEquals("12", dialog.findViewById<TextView>(R.id.usage_counter).text.toString())
    }

    @Test
    fun helpLogsAndOpensItsUrl() {
        val host = Home.start()
        Home.tap(Home.openSettings(host), "KEY_HELP")
        assertTrue("pref_help" in host.analytics.events)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://help.example", intent.dataString)
    }

    @Test
    fun communityEntriesFollowTheirFlags() {
        val host = Home.start()
        // Every community entry, in order, as shown under the default flags.
        val all = listOf("KEY_DISCORD", "KEY_TWITTER", "KEY_MEDIUM", "KEY_TELEGRAM", "KEY_REDDIT", "KEY_SHARE_APP", "KEY_RATE", "KEY_CONTACT_VIA_MAIL", "KEY_CREDITS", "KEY_PRESS_KIT")
        Home.tap(Home.openSettings(host), "KEY_SCREEN_COMMUNITY")
        assertEquals(all, Home.keys(Home.dialog(host)))
        flag("show_discord_community", false)
        flag("show_rate_button", false)
        flag("show_contact_via_mail_button", true)
        Home.tap(Home.openSettings(host), "KEY_SCREEN_COMMUNITY")
        // The mail flag set to true keeps its entry, which shows by default; only the Discord and
        // rate entries disappear.
        assertEquals(all - "KEY_DISCORD" - "KEY_RATE", Home.keys(Home.dialog(host)))
    }

    @Test
    fun communityLinksOpenTheirLinksOrSayNothingCanAndLogTheirEvents() {
        val host = Home.start()
        Home.tap(Home.openSettings(host), "KEY_SCREEN_COMMUNITY")
        val community = Home.dialog(host)
        Home.tap(community, "KEY_REDDIT")
        assertEquals("https://reddit.example/r/launcher", shadowOf(app).nextStartedActivity.dataString)
        // From now on, starting an activity that nothing resolves fails, so the Discord link ends
        // in the not-available toast.
        shadowOf(app).checkActivities(true)
        Home.tap(community, "KEY_DISCORD")
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast())
        assertTrue(host.analytics.events.containsAll(listOf("pref_reddit", "pref_discord")))
    }

    @Test
    fun shareMailCreditsAndPressKit() {
        val host = Home.start()
        Home.tap(Home.openSettings(host), "KEY_SCREEN_COMMUNITY")
        val community = Home.dialog(host)
        Home.tap(community, "KEY_SHARE_APP")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent travels inside the chooser; its text is the app name, a newline and the
        // store link.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Launcher\nhttps://store.example/apps/bitpit.launcher", shared.getStringExtra(Intent.EXTRA_TEXT))
        Home.tap(community, "KEY_CONTACT_VIA_MAIL")
        assertEquals("Launcher feedback (version 1.2.3)", shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
        Home.tap(community, "KEY_PRESS_KIT")
        assertEquals("https://help.app.example/article/83-press-kit", shadowOf(app).nextStartedActivity.dataString)
        Home.tap(community, "KEY_CREDITS")
        // Credits closes the community dialog and opens its own titled dialog.
        assertFalse(community.isShowing)
        assertEquals("Credits", Home.title(Home.dialog(host)).toString())
    }
}
