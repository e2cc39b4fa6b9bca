/*
 * Answers purchase questions from the store client, the remote values and the preferences. SKU
 * queries and purchases need a ready client, so connector.connect has to come first. Status is
 * recomputed from the store's purchases on every call, and a finished purchase is reported to
 * every registered listener.
 */
package app.analytics

import android.app.Activity
import bitpit.launcher.R
import bitpit.launcher.util.BRException
import bitpit.launcher.util.ServerConnectionException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import playstore.StoreStandIn

/** The launcher's purchases: SKUs, the subscription status and the purchase flow of the store. */
class BillingRepository(private val config: DialogConfig) {
    interface PurchaseListener {
        fun onPurchaseResult(result: SubscriptionStatus)
    }

    interface PaywallListener {
        fun onResume()
    }

    class SkuIds(val primary: String, val yearly: String, val monthly: String)
    class Subscription(val expiry: Long)
    class Promo(val skuIds: SkuIds, val subscription: Subscription)

    /** The server's check of a purchase. */
    class SubscriptionInfo {
        var verifying = false
        var failed = false
        var running = false
    }

    class Connector(private val client: StoreStandIn) {
        fun connect() = client.startConnection()
    }

    companion object {
        const val CHECK_SERVER = "bitpit.launcher.check_server"
    }

    val billingClient = StoreStandIn()
    val connector = Connector(billingClient)
    val subscriptionInfo = SubscriptionInfo()
    val purchaseListeners = mutableListOf<PurchaseListener>()
    /**
     * Only the connect timeout is set; the other timeouts keep OkHttp's defaults.
     */
    private val http = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build()

    /** Whether pro is on sale; unset means yes. */
    val proEnabled: Boolean get() = config.remoteConfig.getBoolean("pro_enabled") ?: true

    fun defaultSkuIds() = SkuIds("pro_lifetime", "pro_yearly", "pro_monthly")

    /** The promotion the remote values announce with its expiry time, if any. */
    fun loadPromo(): Promo? = config.remoteConfig.getLong("promo_expiry")?.let {
        Promo(SkuIds("pro_lifetime_promo", "pro_yearly_promo", "pro_monthly_promo"), Subscription(it))
    }

    /**
     * The summary is shown when mask bit 1 is set or summary is true, so mask 1 with summary false
     * still shows it. The action casts dialogManager.activity to ScopedActivity.
     */
    fun getNiagaraOffer(summary: Boolean, mask: Int): Offers.Offer = Offers.Offer(
        config.context.getString(R.string.pro_offer_title),
        if (mask and 1 != 0 || summary) config.context.getString(R.string.pro_offer_summary) else null,
    ) { PaywallDialog.open(config, config.dialogManager.activity as ScopedActivity) }

    /** Details of the SKUs, of the asked type first; the store must be connected. */
    fun querySkus(ids: List<String?>, isSubscription: Boolean): List<SkuDetails> {
        if (!billingClient.isReady()) throw BRException("Billing client not ready", true)
        // Null ids are dropped before the query.
        val wanted = ids.filterNotNull()
        val types = listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP)
        // Both types are always queried. isSubscription true returns subscription details before
        // in-app ones; false returns the reverse order.
        return (if (isSubscription) types else types.reversed()).flatMap { billingClient.querySkuDetails(wanted, it) }
    }

    fun getSubscriptionStatus(): SubscriptionStatus {
        // Pending purchases are left out; only PURCHASED ones count.
        val owned = billingClient.queryPurchases().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Any purchased SKU not starting with pro_lifetime marks an active subscription, so
        // pro_yearly_promo counts and pro_lifetime_promo does not.
        val active = owned.any { it.skus.any { sku -> !sku.startsWith("pro_lifetime") } }
        val subscribedBefore = config.prefs.getBoolean("bitpit.launcher.key.SUBSCRIBED_BEFORE", false)
        // Arguments are positional. success is always true; resubscribe means subscribed before
        // with nothing active now; pro and owned both mean any purchase at all.
        return SubscriptionStatus(true, subscribedBefore && !active, active, owned.isNotEmpty(), owned.isNotEmpty())
    }

    /** Sends the request; the check_server setting (a system property) points it at another server. */
    fun executeRequest(request: Request): Response = try {
        // The property is read on every call; a malformed value throws IllegalArgumentException
        // from toHttpUrl rather than a ServerConnectionException.
        val server = System.getProperty(CHECK_SERVER)?.toHttpUrl()
        // Only the scheme, host and port are swapped; the path, query, headers and body stay as
        // given.
        http.newCall(if (server == null) request else request.newBuilder()
            .url(request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()).build()).execute()
    } catch (e: IOException) {
        // Only IOException is wrapped; other failures pass through unchanged.
        throw ServerConnectionException(e)
    }

    /** Runs the store's purchase flow; a flow that ends without a purchase throws. */
    fun purchase(activity: Activity, details: SkuDetails, oldSku: String?) {
        if (!billingClient.isReady()) throw BRException("Billing client not ready", true)
        // A null result from the flow is read as cancellation, and the throw means listeners are
        // not told.
        billingClient.launchBillingFlow(activity, details) ?: throw BRException("Purchase cancelled")
        // The flag lets later status checks report resubscribe once no subscription is active.
        if (getSubscriptionStatus().active) config.prefs.edit().putBoolean("bitpit.launcher.key.SUBSCRIBED_BEFORE", true).apply()
        val status = getSubscriptionStatus()
        // Iterating over a copy lets a listener remove itself during its callback.
        purchaseListeners.toList().forEach { it.onPurchaseResult(status) }
    }
}

/** What the store says of the user's purchases. */
class SubscriptionStatus(
    @JvmField val success: Boolean,
    @JvmField val resubscribe: Boolean,
    @JvmField val active: Boolean,
    @JvmField val pro: Boolean,
    @JvmField val owned: Boolean,
)

class AppState(private val repository: BillingRepository) {
    /**
     * Asks the store again on every call; nothing is cached.
     */
    fun isSubscribed(): Boolean = repository.getSubscriptionStatus().active
}

object ApiConstants {
    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
}
