package playstore

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.json.JSONObject

/**
 * Stand-in for the Play Store's billing service, which can't be had here. It stays ready once
 * connected, serves its own SKU catalogue, and answers unpaid: a purchase flow ends cancelled and no
 * purchase is made. Only a test's own call to answerPaidForTest makes it answer paid.
 */
class StoreStandIn {
    private var ready = false
    private var answersPaid = false
    private val purchases = mutableListOf<Purchase>()
    private val catalogue = listOf(
        Triple("pro_lifetime", BillingClient.SkuType.INAPP, 19_990_000L),
        Triple("pro_yearly", BillingClient.SkuType.SUBS, 9_990_000L),
        Triple("pro_monthly", BillingClient.SkuType.SUBS, 1_990_000L),
        Triple("pro_lifetime_promo", BillingClient.SkuType.INAPP, 14_990_000L),
        Triple("pro_yearly_promo", BillingClient.SkuType.SUBS, 6_990_000L),
        Triple("pro_monthly_promo", BillingClient.SkuType.SUBS, 1_490_000L),
    ).associate { (id, type, micros) ->
        id to SkuDetails(JSONObject().put("productId", id).put("type", type).put("price_amount_micros", micros)
            .put("price_currency_code", "EUR").put("price", "€%.2f".format(micros / 1e6)).put("title", id).toString())
    }

    fun isReady() = ready

    /**
     * Ready at once, whereas BillingClient.startConnection connects asynchronously and reports to
     * a BillingClientStateListener.
     */
    fun startConnection() {
        ready = true
    }

    fun querySkuDetails(ids: List<String>, type: String): List<SkuDetails> =
        ids.mapNotNull { catalogue[it] }.filter { it.type == type }

    /** The purchase the flow made, or null when it ended cancelled. */
    fun launchBillingFlow(activity: Activity, details: SkuDetails): Purchase? {
        // The activity is ignored and nothing is shown, unlike BillingClient.launchBillingFlow,
        // which opens the Play purchase screen over it.
        if (!answersPaid) return null
        val purchase = Purchase(JSONObject().put("productId", details.sku).put("purchaseState", 1)
            .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", "token-" + purchases.size).toString(), "")
        purchases.add(purchase)
        return purchase
    }

    fun queryPurchases(): List<Purchase> = purchases.toList()

    fun answerPaidForTest(paid: Boolean) {
        answersPaid = paid
    }
}
