/*
 * A paywall dialog that BillingViewModel drives through setState, which labels the state and shows
 * the plan buttons it allows. open builds the view and the model, and registers the model for
 * purchase updates. It then wires each button to a model call, shows the dialog and starts loading
 * the plans.
 */
package app.analytics

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import bitpit.launcher.R
import bitpit.launcher.dialog.DialogManager

/** The paywall: the state it is in, and a button for each plan that the state offers. */
class PaywallDialog(private val context: android.content.Context) : BillingViewModel.PaywallView {
    val stateView = TextView(context)
    val lifetimeButton = Button(context).apply { setText(R.string.pro_offer_title) }
    val yearlyButton = Button(context).apply { setText(R.string.paywall_yearly) }
    val monthlyButton = Button(context).apply { setText(R.string.paywall_monthly) }
    var dialog: Dialog? = null
    var shown = BillingViewModel.PaywallState.NONE

    override fun setState(state: BillingViewModel.PaywallState) {
        shown = state
        // Example: VIEW_ALL_PLANS is shown as "view all plans".
        stateView.text = state.name.lowercase().replace('_', ' ')
        val all = state == BillingViewModel.PaywallState.VIEW_ALL_PLANS
        // Yearly shows for every VIEW_ state. VIEW_SUB_MONTHLY_OR_YEARLY also shows monthly, and
        // VIEW_BUY_SUB_AND_IAP also shows lifetime. States without the VIEW_ prefix, such as NONE,
        // hide all three.
        val plans = state.name.startsWith("VIEW_")
        yearlyButton.visibility = if (plans) View.VISIBLE else View.GONE
        monthlyButton.visibility = if (all || state == BillingViewModel.PaywallState.VIEW_SUB_MONTHLY_OR_YEARLY) View.VISIBLE else View.GONE
        lifetimeButton.visibility = if (all || state == BillingViewModel.PaywallState.VIEW_BUY_SUB_AND_IAP) View.VISIBLE else View.GONE
    }

    override suspend fun awaitDialogDismiss() {
        // Dismisses at once, without suspending, and does nothing when no dialog is shown.
        dialog?.dismiss()
    }

    companion object {
        fun open(config: DialogConfig, activity: ScopedActivity): BillingViewModel {
            // A fresh view is made each time, because each button can join only one parent layout.
            val view = PaywallDialog(activity)
            val model = BillingViewModel(config, view, activity)
            config.repository.purchaseListeners.add(model)
            view.lifetimeButton.setOnClickListener { model.purchaseSku(model.defaultSkuIds.primary) }
            view.yearlyButton.setOnClickListener { model.selectYearlySku() }
            view.monthlyButton.setOnClickListener { model.selectMonthlySku() }
            view.dialog = DialogManager.show(config.dialogManager, true, false, { builder ->
                val content = LinearLayout(builder.dialog.context).apply { orientation = LinearLayout.VERTICAL }
                listOf(view.stateView, view.lifetimeButton, view.yearlyButton, view.monthlyButton).forEach(content::addView)
                builder.title(R.string.pro_offer_title).dialog.setView(content)
            }, 0)
            model.onResume()
            model.loadSkus()
            return model
        }
    }
}
