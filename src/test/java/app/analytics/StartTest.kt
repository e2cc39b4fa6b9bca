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
    fun startShowsTheHomeFeed() {
        val host = Home.start()
        val rows = Home.rows(host)
        println("Home screen:\n  " + Home.screen(host).joinToString("\n  "))
        assertEquals(listOf(R.string.onboarding_bundle), rows.filterIsInstance<PromptCard>().map { it.messageRes })
        assertTrue(host.dialogManager.activity === host)
    }

    @Test
    fun recreateEventRecreatesTheHomeActivity() {
        val host = Home.start()
        runBlocking { HomeActivityRecreator(host.config).recreate() }
        Home.idle()
        assertTrue(host.isDestroyed)
    }
}
