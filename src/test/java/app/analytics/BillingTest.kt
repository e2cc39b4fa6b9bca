/*
 * Robolectric tests of the paywall opened from the pro entry in settings. Each test starts the
 * home activity, opens the paywall, and reads its state text and buttons by walking the view tree.
 * It then drives a purchase against an unreachable server, against the check server started by
 * Home.withCheckServer, or with the network taken away. Remote config values decide which plans
 * the paywall offers.
 */
package app.analytics

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import bitpit.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private lateinit var host: LauncherHost
    private lateinit var paywall: AlertDialog

    private fun open() {
        host = Home.start()
        // Taps the pro entry in the settings dialog and takes the dialog shown last as the
        // paywall.
        Home.tap(Home.openSettings(host), "KEY_NIAGARA_PRO")
        paywall = Home.dialog(host)
    }

    private fun views(): List<View> {
        val found = mutableListOf<View>()
        // Depth-first, parents before children, starting at the window's decor view.
        fun walk(view: View) {
            found.add(view)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(paywall.window!!.decorView)
        return found
    }

    /**
     * The state is read from the first TextView the predicate accepts, so the tests compare it
     * with lowercase state strings.
     */
    private fun state() = views().filterIsInstance<TextView>().first { it !is Button && it.text.contains(" ") || it.text.matches(Regex("[a-z ]+")) }.text.toString()

    /**
     * single throws if no button, or more than one, has the text, so each label used must be
     * unique in the paywall.
     */
    private fun button(text: Int) = views().filterIsInstance<Button>().single { it.text == host.getString(text) }

    /** Lets the main thread and the request thread run until the condition holds. */
    private fun until(condition: () -> Boolean) {
        // Up to 800 rounds of idling the main looper and sleeping 50 ms, which gives about 40
        // seconds before the timeout fails the test.
        repeat(800) {
            Home.idle()
            if (condition()) return
            // Sleeping lets the request's own thread progress, since idling only runs main-thread
            // work.
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun paywallShowsItsStateAndAnUnreachableServerEndsThePurchase() {
        open()
        // With default values, the pro offer button shows and the monthly plan stays hidden.
        assertEquals("view buy sub and iap", state())
        assertEquals(View.VISIBLE, button(R.string.pro_offer_title).visibility)
        assertEquals(View.GONE, button(R.string.paywall_monthly).visibility)
        button(R.string.paywall_yearly).performClick()
        // The state changes at once on click, before any network reply.
        assertEquals("buying", state())
        // Waits until a newer dialog is on top of the paywall; shown keeps opening order, so its
        // last key is the newest dialog.
        until { host.dialogManager.shown.keys.last() != paywall }
        // A failure dialog appears, the paywall returns to its offer state and no pro status is
        // granted.
        assertEquals(host.getString(R.string.purchase_not_completed), Home.title(Home.dialog(host)).toString())
        assertEquals("view buy sub and iap", state())
        assertFalse(host.config.repository.getSubscriptionStatus().pro)
    }

    @Test
    fun withTheCheckServerAPlanTapReachesTheStoreFlow() = Home.withCheckServer {
        open()
        button(R.string.paywall_yearly).performClick()
        // The purchase flow event is logged once the server check passes.
        until { "pro_purchase_flow_open" in host.analytics.events }
        // The paywall is closed when the store flow opens, yet its state text is back at the
        // offer.
        assertFalse(paywall.isShowing)
        assertEquals("view buy sub and iap", state())
        assertFalse(host.config.repository.getSubscriptionStatus().pro)
    }

    @Test
    fun remoteValuesPickThePlans() {
        // commit writes synchronously, and the values persist into the new host started by open().
        val values = Home.start().remoteConfig.values
        values.edit().putBoolean("show_monthly_sub", true).commit()
        open()
        assertEquals("view sub monthly or yearly", state())
        // Each value stays set, so later checks also see the earlier ones: only_show_sub_plan wins
        // over show_monthly_sub, and pro_enabled false replaces the offer altogether.
        values.edit().putBoolean("only_show_sub_plan", true).commit()
        open()
        assertEquals("view sub only yearly", state())
        values.edit().putBoolean("pro_enabled", false).commit()
        open()
        assertEquals("show pro unlocked", state())
    }

    @Test
    fun offlineThePurchaseWaitsForAConnectionAndRetries() {
        open()
        val connectivity = shadowOf(host.getSystemService(ConnectivityManager::class.java))
        val network = host.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the device offline; the original network is kept so it can
        // be restored.
        connectivity.setActiveNetworkInfo(null)
        button(R.string.paywall_yearly).performClick()
        until { state() == "waiting for connection" }
        connectivity.setActiveNetworkInfo(network)
        // Moves the main looper clock one second, so a delayed retry can run once the network is
        // back.
        Home.advance(1000)
        until { host.dialogManager.shown.keys.last() != paywall }
        assertEquals(host.getString(R.string.purchase_not_completed), Home.title(Home.dialog(host)).toString())
    }

    @Test
    fun anExpiredPromoBlocksPurchases() {
        // An expiry value of 1 lies before any current time, so the promo counts as expired.
        Home.start().remoteConfig.values.edit().putLong("promo_expiry", 1L).commit()
        open()
        button(R.string.paywall_yearly).performClick()
        // The purchase is refused with the generic error toast, and the paywall stays in its offer
        // state.
        assertEquals(host.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast())
        assertEquals("view buy sub and iap", state())
    }

    @Test
    fun onlyATestMakesTheStoreAnswerPaid() {
        open()
        val repository = host.config.repository
        // The repository is called directly here, bypassing the paywall's buttons.
        val yearly = repository.querySkus(listOf("pro_yearly"), true).single()
        // Without the test switch the store never answers paid, so the purchase throws and pro
        // stays false.
        assertTrue(runCatching { repository.purchase(host, yearly, null) }.isFailure)
        assertFalse(repository.getSubscriptionStatus().pro)
        // After answerPaidForTest(true), the same purchase succeeds and the subscription reads
        // active.
        repository.billingClient.answerPaidForTest(true)
        repository.purchase(host, yearly, null)
        assertTrue(repository.getSubscriptionStatus().active)
    }
}
