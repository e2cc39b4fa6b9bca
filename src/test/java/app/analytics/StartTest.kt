/*
 * Robolectric tests that drive the home activity through the Home helpers: the first checks what a
 * fresh start shows, the second opens the paywall from settings, taps the yearly plan and checks
 * that HomeActivityRecreator's recreate ends the running activity.
 */
package app.analytics

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import bitpit.launcher.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheHomeFeed() = Home.withCheckServer {
        val host = Home.start()
        val rows = Home.rows(host)
        println("Home screen:\n  " + Home.screen(host).joinToString("\n  "))
        // Only PromptCard rows are compared, so other rows may appear, but exactly one prompt must
        // be present and it must carry onboarding_bundle.
        assertEquals(listOf(R.string.onboarding_bundle), rows.filterIsInstance<PromptCard>().map { it.messageRes })
        assertTrue(host.dialogManager.activity === host)
    }

    @Test
    fun recreateEventRecreatesTheHomeActivity() {
        val host = Home.start()
        Home.tap(Home.openSettings(host), "KEY_NIAGARA_PRO")
        val plans = ArrayList<android.view.View>()
        Home.dialog(host).window!!.decorView.findViewsWithText(plans, host.getString(R.string.paywall_yearly), android.view.View.FIND_VIEWS_WITH_TEXT)
        // single() fails the test unless exactly one Button in the dialog shows the paywall_yearly
        // text.
        plans.filterIsInstance<android.widget.Button>().single().performClick()
        runBlocking { HomeActivityRecreator(host.config).recreate() }
        Home.idle()
        assertTrue(host.isDestroyed)
    }
}
