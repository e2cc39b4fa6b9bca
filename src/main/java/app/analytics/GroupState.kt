/*
 * Builds the widget picker once from the installed widget providers, grouping them by package and
 * user profile into a group model plus its widgets. refresh lists every group header and expands
 * only the selected group; show fills the list by calling refresh after the dialog is set up.
 */
package app.analytics

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import bitpit.launcher.dialog.DialogManager

/** The widget list: one group per app that provides widgets, and the selected group's widgets under it. */
class GroupState(val config: DialogConfig) {
    val context = config.context
    val packageManager = context.packageManager!!
    var selectedKey: PackageUserKey? = null
    val adapter = ContentAdapter()
    private val renderer = config.iconPackManager.createIconRenderer()
    /**
     * Computed once at construction, so widgets installed later do not appear; getApplicationInfo
     * throws if a provider's package cannot be found.
     */
    private val groups = AppWidgetManager.getInstance(context).installedProviders
        .groupBy { PackageUserKey(it.provider.packageName, it.profile) }
        .map { (key, providers) ->
            val widgets = providers.map { WidgetInfo(config, it) }
            Triple(key, AppWidgetGroupModel(config, this, key, widgets, packageManager.getApplicationInfo(key.packageName, 0), renderer), widgets)
        }

    fun refresh() {
        // With groups A and B and selectedKey B, the list is A, B, then B's widgets; with no
        // selection it holds only the headers.
        adapter.submit(groups.flatMap { (key, group, widgets) -> listOf(group) + if (key == selectedKey) widgets else emptyList() })
    }

    companion object {
        @JvmStatic
        fun show(config: DialogConfig): GroupState {
            val state = GroupState(config)
            DialogManager.show(config.dialogManager, true, false, { builder ->
                builder.title(R.string.pref_widgets).dialog.setView(RecyclerView(builder.dialog.context).apply {
                    // Inside apply, context is the RecyclerView's own, which comes from the
                    // dialog.
                    layoutManager = LinearLayoutManager(context)
                    adapter = state.adapter
                })
            }, 0)
            state.refresh()
            return state
        }
    }
}

/** One widget of the widget list: its label and preview. */
class WidgetInfo(config: DialogConfig, val provider: AppWidgetProviderInfo) : Content(config, ContentAdapter.APP) {
    override fun bindView(holder: ContentAdapter.ItemHolder) {
        val row = holder as ContentAdapter.AppHolder
        row.labelView.text = provider.loadLabel(context.packageManager)
        // Uses the provider's preview at default density and falls back to its icon when it has no
        // preview.
        row.iconView.setImageDrawable(provider.loadPreviewImage(context, DisplayMetrics.DENSITY_DEFAULT) ?: provider.loadIcon(context, DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * Two rows are the same widget when their provider component names match.
     */
    override fun isItemSame(other: Content) = other is WidgetInfo && other.provider.provider == provider.provider
}
