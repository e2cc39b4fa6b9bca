/*
 * Drives the onboarding prompt cards in the home list. Pressing the bundle card brings up the
 * cards named by the remote value onboarding_bundle_flags. Each card's button runs its action, and
 * some presses also remove their card. Progress is a bit set stored under ONBOARDING_FLAGS in
 * preferences, so a new host shows the same cards, and the pro cards appear only after a purchase.
 */
package app.analytics

import android.Manifest
import android.provider.Settings
import bitpit.launcher.R
import bitpit.launcher.util.SwitchCaseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * All prompt cards currently in the home list.
     */
    private fun cards(host: LauncherHost) = Home.rows(host).filterIsInstance<PromptCard>()

    /**
     * Clicks the button of the single card with this message, then idles the looper so the action
     * and the list update finish.
     */
    private fun press(host: LauncherHost, message: Int) {
        val card = cards(host).single { it.messageRes == message }
        (Home.holder(host, card) as ContentAdapter.PromptHolder).button.performClick()
        Home.idle()
    }

    @Test
    fun bundleCardBringsUpTheCardsTheRemoteFlagsName() {
        val host = Home.start()
        val bundle = cards(host).single()
        val holder = Home.holder(host, bundle) as ContentAdapter.PromptHolder
        assertEquals(host.getString(R.string.onboarding_bundle), holder.messageView.text.toString())
        assertEquals(host.getString(R.string.button_show_me_how), holder.button.text.toString())
        press(host, R.string.onboarding_bundle)
        assertTrue("onboarding_open_bundle" in host.analytics.events)
        // With the default remote value, three cards replace the bundle card, in this order.
        assertEquals(listOf(R.string.hide_apps_optimize_app_list, R.string.notification_onboarding_title, R.string.left_alphabet_onboarding_message),
            cards(host).map { it.messageRes })
        // The stored flags start at 952; pressing the bundle card clears bits worth 56 and sets
        // 64, giving 960.
        assertEquals(952L - 56 + 64, host.prefs.getLong("bitpit.launcher.key.ONBOARDING_FLAGS", 0))
    }

    @Test
    fun settingsCardOpensSettingsAndStaysDoneAfterARestart() {
        val first = Home.start()
        // A different remote value brings up a different pair of cards, so the bundle follows the
        // remote value rather than a fixed list.
        first.remoteConfig.values.edit().putLong("onboarding_bundle_flags", 512 + 256).commit()
        press(first, R.string.onboarding_bundle)
        assertEquals(listOf(R.string.familiarize_onboarding_message, R.string.settings_onboarding_message), cards(first).map { it.messageRes })
        press(first, R.string.settings_onboarding_message)
        assertEquals("Settings\nFree version", Home.title(Home.dialog(first)).toString())
        assertEquals(listOf(R.string.familiarize_onboarding_message), cards(first).map { it.messageRes })
        // A new host reads the same preferences, so the settings card stays gone after a restart.
        assertEquals(listOf(R.string.familiarize_onboarding_message), cards(Home.start()).map { it.messageRes })
    }

    @Test
    fun cardActionsStartTheirParts() {
        val host = Home.start()
        press(host, R.string.onboarding_bundle)
        press(host, R.string.notification_onboarding_title)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        press(host, R.string.hide_apps_optimize_app_list)
        assertEquals(host.getString(R.string.hide_apps_optimize_app_list), Home.title(Home.dialog(host)).toString())
        press(host, R.string.left_alphabet_onboarding_message)
        assertEquals("Appearance", Home.title(Home.dialog(host)).toString())
        // Of the three presses, only the alphabet card's removes its card; the notification and
        // hide-apps cards remain after opening their screens.
        assertEquals(listOf(R.string.hide_apps_optimize_app_list, R.string.notification_onboarding_title), cards(host).map { it.messageRes })
    }

    @Test
    fun proCardsNeedTheUnlockedStateAndRunTheirParts() {
        val host = Home.start()
        assertFalse(host.prompts.isStepEnabled(OnboardingStep.PRO_ONBOARDING_WEATHER))
        // Connects billing and makes the purchase report paid, which unlocks the pro cards.
        host.config.repository.billingClient.apply { startConnection(); answerPaidForTest(true) }
        host.config.repository.purchase(host, host.config.repository.querySkus(listOf("pro_lifetime"), false).single(), null)
        assertEquals(listOf(R.string.pref_calendar_home_events_explanation, R.string.onboarding_bundle, R.string.weather_enable_prompt),
            cards(host).map { it.messageRes })
        press(host, R.string.weather_enable_prompt)
        // The weather card turns weather on in preferences, and the calendar card asks for
        // READ_CALENDAR.
        assertTrue(host.prefs.getBoolean("bitpit.launcher.key.WEATHER_ENABLED", false))
        press(host, R.string.pref_calendar_home_events_explanation)
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(host).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun flagRules() {
        val prompts = Home.start().prompts
        // 3 does not name a single step, so stepForFlag throws. setFlag still ORs it into the
        // stored 952, and shouldShow is false for 0.
        assertTrue(runCatching { prompts.stepForFlag(3L) }.exceptionOrNull() is SwitchCaseException)
        prompts.setFlag(3L, true)
        assertEquals(952L or 3L, prompts.prefs.getLong("bitpit.launcher.key.ONBOARDING_FLAGS", 0))
        assertTrue(prompts.shouldShow(64L))
        assertFalse(prompts.shouldShow(0L))
    }
}
