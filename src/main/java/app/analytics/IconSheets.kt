/*
 * Builds radio-tile dialogs: show lays out an optional header above a list of tiles and dismisses
 * the dialog when a tile is chosen, while showShapes and showPacks make the tiles and the change
 * each applies. Both changes run through a LifecycleScope over DialogConfig's scope.
 */
package app.analytics

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import bitpit.launcher.dialog.DialogManager

/** The radio-tile sheets that choose the icon shape and the icon pack. */
object IconSheets {
    private fun show(config: DialogConfig, title: CharSequence, header: View?, tiles: List<Item>): Dialog {
        // lateinit because the tile callback dismisses a dialog that exists only once
        // DialogManager.show returns; reading it earlier throws.
        lateinit var dialog: Dialog
        val list = ItemList<Unit>().apply { items.addAll(tiles) }
        // Every tile must be an AbstractItem, since its id is read through this cast.
        val adapter = RadioTileAdapter(tiles.map { (it as AbstractItem<*>).id }, list, list) { dialog.dismiss() }
        dialog = DialogManager.show(config.dialogManager, true, false, { builder ->
            val context = builder.dialog.context
            val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            header?.let { content.addView(it) }
            content.addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            })
            builder.title(title).dialog.setView(content)
        }, 0)
        return dialog
    }

    @JvmStatic
    @JvmOverloads
    fun showShapes(config: DialogConfig, header: View? = null): Dialog {
        val manager = config.iconPackManager
        // Shapes run 1 to 4; choosing one stores it under ICON_SHAPE and has the manager apply it,
        // and the tile equal to manager.iconShape starts checked.
        val tiles = (1..4).map { shape ->
            RadioTileAdapter.RadioTileItem<Int>(
                config.context.getString(manager.shapeNameResId(shape)), null, null,
                { _: View, _: Boolean ->
                    config.prefs.edit().putInt("bitpit.launcher.key.ICON_SHAPE", shape).apply()
                    manager.updateAdaptiveShape(LifecycleScope(config, config), false)
                },
                R.layout.dialog_sheet_tile_radio_button_custom_font, shape, shape == manager.iconShape, shape, true,
                config.fonts.style.getTypeface(false, false), null,
            )
        }
        return show(config, config.context.getString(R.string.pref_icon_shape), header, tiles)
    }

    @JvmStatic
    fun showPacks(config: DialogConfig): Dialog {
        val manager = config.iconPackManager
        // A null entry for no pack and the built-in dots pack come first, then the installed
        // packs, queried on the first call and kept in cachedIconPacks afterwards.
        val packs = listOf(null, IconPackInfo("~dots~", config.context.getString(R.string.icon_pack_dots))) +
            (manager.cachedIconPacks ?: IconPackLoader.installed(config.context).also { manager.cachedIconPacks = it })
        // The null tile is checked when getIconPackPackage() returns null, since its packageName
        // is null too.
        val tiles = packs.mapIndexed { index, pack ->
            RadioTileAdapter.RadioTileItem<String?>(
                pack?.label ?: config.context.getString(R.string.icon_pack_none), pack?.packageName, null,
                { _: View, _: Boolean -> manager.setIconPack(LifecycleScope(config, config), pack) },
                R.layout.item_preference, pack?.packageName, pack?.packageName == manager.getIconPackPackage(),
                index, true, null, null,
            )
        }
        return show(config, config.context.getString(R.string.pref_icon_pack), null, tiles)
    }
}

/** Edits an app's icon: the current shape as a preview, and the shape sheet. */
class IconEditor(private val host: LauncherHost) {
    fun open(item: AppItem) {
        // The preview is drawn in the brand colour, at least app-icon high, and becomes the header
        // of the shape sheet.
        val preview = ImageView(host).apply {
            setImageDrawable(ScaledPathDrawable(host, host.getColor(R.color.brand)))
            contentDescription = item.label
            minimumHeight = host.resources.getDimensionPixelSize(R.dimen.app_icon_size_e)
        }
        IconSheets.showShapes(host.config, preview)
    }
}
