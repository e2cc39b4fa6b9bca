/*
 * Drives a paywall screen by loading SKU details from the billing repository into a map, deriving
 * one PaywallState from billing-client readiness, verification flags, purchase flags and remote
 * config, and pushing it to the view. A purchase starts in purchaseSku, which needs loaded
 * details, then runPurchase posts a server check before opening the billing flow. The mutable
 * flags buying, purchaseInProgress, pendingSku and skusLoaded are shared by every path and read by
 * updateUiState, so each path sets them before calling it. When the network drops, the code waits
 * for a connection and retries the pending SKU.
 */
package app.analytics

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import bitpit.launcher.R
import bitpit.launcher.backend.model.common.CheckSkuRequest
import bitpit.launcher.util.BRException
import bitpit.launcher.util.ServerConnectionException
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Receives repository callbacks for resume and purchase results, and each callback ends by
 * recomputing the paywall state.
 */
class BillingViewModel(
    val deps: DialogConfig,
    val view: PaywallView,
    val viewScope: ScopedActivity,
) : BillingRepository.PurchaseListener, BillingRepository.PaywallListener {

    interface PaywallView {
        fun setState(state: PaywallState)
        suspend fun awaitDialogDismiss()
    }

    enum class PaywallState {
        NONE,
        BUYING,
        SHOW_RESUBSCRIBE,
        VIEW_SUB_MONTHLY_OR_YEARLY,
        VIEW_SUB_ONLY_YEARLY,
        VIEW_BUY_SUB_AND_IAP,
        VIEW_ALL_PLANS,
        SHOW_PRO_UNLOCKED,
        WAITING_FOR_CONNECTION,
        VERIFICATION_RUNNING,
        VERIFICATION_FAILED,
        BILLING_CLIENT_NOT_READY
    }

    val repository = deps.repository
    val networkMonitor = deps.networkMonitor
    val remoteConfig = deps.remoteConfig
    /**
     * promoSkuIds is null when no promo is stored, so the promo ids below fall back to these
     * defaults.
     */
    val defaultSkuIds = repository.defaultSkuIds()
    val promoSkuIds = repository.loadPromo()?.skuIds
    /**
     * Filled by loadSkus and keyed by SKU id, so a later query overwrites an earlier entry with
     * the same id.
     */
    val skuDetailsById = hashMapOf<String, SkuDetails>()
    /**
     * Holds the last SKU the user chose, so it can be retried once details load or the network
     * returns.
     */
    var pendingSku: String? = null
    /**
     * While true, updateUiState shows WAITING_FOR_CONNECTION.
     */
    var purchaseInProgress = false
    var buying = false
    var skusLoaded = false
    var showAllPlans = false
    var observeJob: Job? = null
    /**
     * Only goes from true to false, once the promo expiry passes, and nothing sets it back.
     */
    var ready = true

    init {
        // Purchasing is blocked once the promo's expiry time has passed.
        repository.loadPromo()?.let { promo ->
            viewScope.lifecycleScope.launch {
                // If the expiry is 10 s away, delayMs is 10000 and the block waits that long; if
                // the expiry has already passed, delayMs is negative and purchasing is blocked at
                // once.
                val delayMs = promo.subscription.expiry - System.currentTimeMillis()
                if (delayMs > 0) delay(delayMs)
                ready = false
            }
        }
    }

    override fun onResume() {
        updateUiState()
    }

    override fun onPurchaseResult(result: SubscriptionStatus) {
        if (result.success) buying = false
        updateUiState()
    }

    fun loadSkus() {
        // Stays false after a failed or empty load, so later calls try again.
        if (skusLoaded) return
        val defPrimary = defaultSkuIds.primary
        val defYearly = defaultSkuIds.yearly
        val promoPrimary = promoSkuIds?.primary
        val promoYearly = promoSkuIds?.yearly
        val allSkus = listOf(defPrimary, defYearly, promoPrimary, promoYearly)
        val subSkus = listOf(defaultSkuIds.monthly, promoSkuIds?.monthly)
        // Cancels an earlier load so two jobs never write the map at the same time.
        observeJob?.cancel()
        observeJob = viewScope.launch {
            AppUtils.retry {
                try {
                    val subDetails = repository.querySkus(subSkus, isSubscription = false)
                    val allDetails = repository.querySkus(allSkus, isSubscription = true)
                    for (sku in subDetails + allDetails) skuDetailsById[sku.sku] = sku
                } catch (e: BRException) {
                    // Wait for the network before the retry gets the error.
                    if (e.isConnectionError()) networkMonitor.awaitConnection()
                    throw e
                }
            }
            // The load only counts as done if at least one detail came back.
            if (skuDetailsById.isNotEmpty()) skusLoaded = true
            purchaseInProgress = false
            updateUiState()
            // Resumes a purchase the user asked for before details existed; the skusLoaded check
            // stops purchaseSku and loadSkus from calling each other in a loop.
            pendingSku?.takeIf { skusLoaded }?.let { purchaseSku(it) }
        }
    }

    fun selectYearlySku() = purchaseSku(promoSkuIds?.yearly ?: defaultSkuIds.yearly)

    fun selectMonthlySku() = purchaseSku(promoSkuIds?.monthly ?: defaultSkuIds.monthly)

    /**
     * A missing config value counts as false.
     */
    fun isYearlyOnly(): Boolean = remoteConfig.getBoolean("only_show_sub_plan") ?: false

    fun isMonthlyAvailable(): Boolean = remoteConfig.getBoolean("show_monthly_sub") ?: false

    fun updateUiState() {
        val repo = repository
        // When the client is not ready, a connection is started and the not-ready state is shown;
        // a later call, for example from onResume, picks up the connected client.
        val connected = if (repo.billingClient.isReady()) {
            true
        } else {
            repo.connector.connect()
            false
        }
        // The first matching branch wins, so verification in progress still shows
        // WAITING_FOR_CONNECTION even while buying is true.
        val state = when {
            !connected -> PaywallState.BILLING_CLIENT_NOT_READY
            else -> {
                val subInfo = repo.subscriptionInfo
                when {
                    subInfo.verifying || purchaseInProgress -> PaywallState.WAITING_FOR_CONNECTION
                    subInfo.failed -> PaywallState.VERIFICATION_FAILED
                    subInfo.running -> PaywallState.VERIFICATION_RUNNING
                    showAllPlans -> PaywallState.VIEW_ALL_PLANS
                    else -> {
                        val status = getSubscriptionStatus()
                        when {
                            // For example, resubscribe true with active false and pro false gives
                            // SHOW_RESUBSCRIBE before any plan view is checked.
                            status.resubscribe && !status.active && !status.pro -> PaywallState.SHOW_RESUBSCRIBE
                            !status.owned && !repo.proEnabled -> PaywallState.SHOW_PRO_UNLOCKED
                            buying -> PaywallState.BUYING
                            isYearlyOnly() -> PaywallState.VIEW_SUB_ONLY_YEARLY
                            isMonthlyAvailable() -> PaywallState.VIEW_SUB_MONTHLY_OR_YEARLY
                            else -> PaywallState.VIEW_BUY_SUB_AND_IAP
                        }
                    }
                }
            }
        }
        view.setState(state)
    }

    fun getSubscriptionStatus(): SubscriptionStatus = repository.getSubscriptionStatus()

    fun purchaseSku(sku: String) {
        // After the promo expiry, a toast is shown and pendingSku is left unchanged.
        if (!ready) {
            val ctx = deps.context
            AppUtils.showToast(ctx, R.string.error_unknown, ctx, Toast.LENGTH_SHORT)
            return
        }
        // Stored before the checks below so that both retry paths reuse it.
        pendingSku = sku
        AppUtils.cancelPending(viewScope)
        val skuDetails = skuDetailsById[sku]
        // When details are missing, an online device reloads them, and loadSkus then retries
        // pendingSku; an offline device shows the waiting state.
        if (!skusLoaded || skuDetails == null) {
            if (networkMonitor.isConnected()) {
                Toast.makeText(viewScope, viewScope.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
                loadSkus()
            } else {
                viewScope.launch { waitForConnection() }
            }
            return
        }
        // An existing subscription ends the call silently, with buying left as it was.
        if (deps.appState.isSubscribed()) return
        buying = true
        updateUiState()
        viewScope.launch { runPurchase(sku, skuDetails) }
    }

    private suspend fun waitForConnection() {
        purchaseInProgress = true
        updateUiState()
        networkMonitor.awaitConnection()
    }

    private suspend fun runPurchase(sku: String, skuDetails: SkuDetails) {
        // The server check must succeed before the billing flow opens.
        val body = deps.json.encodeToString(CheckSkuRequest.serializer(), CheckSkuRequest(sku, 463.toString()))
        val request = Request.Builder()
            .url("https://billing.example/api/check-sku")
            .post(body.toRequestBody(ApiConstants.JSON_MEDIA_TYPE))
            .build()
        try {
            withContext(Dispatchers.IO) {
                // The response is closed at once, since only success or an exception matters here.
                repository.executeRequest(request).close()
            }
        } catch (e: ServerConnectionException) {
            // Online but with no server: an error dialog is shown unless the activity is
            // destroyed, and the purchase is dropped. Offline: the code waits for the network and
            // then retries the pending SKU.
            if (networkMonitor.isConnected()) {
                if (!viewScope.isDestroyed) {
                    deps.dialogManager.showError { builder ->
                        builder.title(R.string.purchase_not_completed)
                        builder.message(R.string.error_no_server_connection)
                        builder.positiveButton(R.string.button_okay)
                    }
                }
                buying = false
                updateUiState()
                return
            }
            buying = false
            purchaseInProgress = true
            updateUiState()
            networkMonitor.awaitConnection()
            purchaseInProgress = false
            pendingSku?.let { purchaseSku(it) }
            updateUiState()
            return
        }
        // The billing flow opens only after any dialog on screen has been dismissed.
        view.awaitDialogDismiss()
        deps.analytics.logEvent("pro_purchase_flow_open")
        try {
            repository.purchase(viewScope, skuDetails, null)
        } catch (e: BRException) {
            // A non-connection error while online just ends the purchase; every other error takes
            // the same wait-and-retry path as the server check.
            if (!e.isConnectionError() && networkMonitor.isConnected()) {
                buying = false
                updateUiState()
                return
            }
            buying = false
            purchaseInProgress = true
            updateUiState()
            networkMonitor.awaitConnection()
            purchaseInProgress = false
            pendingSku?.let { purchaseSku(it) }
            updateUiState()
        }
    }

}
