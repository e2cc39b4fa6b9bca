/*
 * Renders and caches app icons: IconRenderer draws each icon, from the active icon pack when it
 * has one, into a square bitmap clipped to the current shape and caches it in IconScope by icon
 * key. Cached icons never change themselves, so a shape or pack change must clear that cache,
 * through IconCacheManager or IconPackReloader, and redraw the home list. IconPackLoader maps
 * packages to a pack's drawables, and DotsIconPack draws a coloured dot per package.
 */
package app.analytics

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.PathParser
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/** An icon drawn into a bitmap. */
class BitmapIcon(bitmap: Bitmap) : BitmapDrawable(null, bitmap)

/** The rendered icons, by icon key, and the scope icons load in. */
class IconScope(val config: DialogConfig) : CoroutineScope by config {
    /**
     * A concurrent map, so icons may be cached from several threads; entries stay until the cache
     * is cleared.
     */
    val cache = ConcurrentHashMap<String, Drawable>()
}

/** A scope whose work ends with the screen that started it; icon changes reload through it. */
class LifecycleScope(val config: DialogConfig, scope: CoroutineScope) : CoroutineScope by scope

object IconCacheManager {
    fun clear(lifecycleScope: LifecycleScope) = lifecycleScope.config.iconScope.cache.clear()
}

/** Reloads the icons that the target names; started at once when `start` is set. */
class IconPackReloader(private val lifecycleScope: LifecycleScope, private val target: RefreshTarget, start: Boolean) {
    enum class RefreshTarget { ALL_ICONS }

    init {
        // The reload runs in the given scope; with LifecycleScope(config, config) that is the main
        // thread under the app-wide supervisor job.
        if (start) lifecycleScope.launch { reload() }
    }

    suspend fun reload() {
        if (target == RefreshTarget.ALL_ICONS) lifecycleScope.config.iconScope.cache.clear()
        // The home adapter is null while the home list is not shown, and then only the cache is
        // cleared.
        withContext(Dispatchers.Main) { lifecycleScope.config.holder.adapter?.notifyDataSetChanged() }
    }
}

object PathDataParser {
    /** Parses SVG path data (M, L, C, A, Z, relative forms and implicit repeats). */
    fun parse(pathData: String): Path = PathParser.createPathFromPathData(pathData)
}

/** An installed icon pack. */
data class IconPackInfo(val packageName: String, val label: String)

typealias IconPack = IconPackInfo

/** Gives an app's icon from an icon pack, or null when the pack has none. */
interface IconPackProvider {
    fun getIcon(packageName: String): Drawable?
}

/** The built-in pack: every app is a dot in a colour of its own. */
class DotsIconPack(private val context: Context) : IconPackProvider {
    override fun getIcon(packageName: String): Drawable {
        val size = context.resources.getDimensionPixelSize(bitpit.launcher.R.dimen.app_icon_size_e)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Clearing the sign bit keeps the hue within 0 to 360 for any hash; a hash of 725
            // gives hue 5.
            color = Color.HSVToColor(floatArrayOf((packageName.hashCode() and 0x7fffffff) % 360f, 0.6f, 0.8f))
        }
        // The radius is a quarter of the icon size, so the dot spans half the bitmap.
        Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 4f, paint)
        return BitmapIcon(bitmap)
    }
}

/** Reads an icon pack app's appfilter: which of its drawables stands for which app. */
object IconPackLoader {
    fun load(context: Context, packageName: String): IconPackProvider {
        val resources = context.packageManager.getResourcesForApplication(packageName)
        val drawables = HashMap<String, Int>()
        val xmlId = resources.getIdentifier("appfilter", "xml", packageName)
        // getIdentifier returns 0 for a missing resource, so a pack without an appfilter throws
        // instead of giving an empty pack.
        if (xmlId == 0) throw Resources.NotFoundException("$packageName has no appfilter")
        val parser = resources.getXml(xmlId)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
            val component = parser.getAttributeValue(null, "component") ?: continue
            val drawable = parser.getAttributeValue(null, "drawable") ?: continue
            // From "ComponentInfo{pkg/pkg.Main}" this takes "pkg"; a value without a brace keeps
            // all before the slash, and all activities of one package share one drawable.
            val app = component.substringAfter("{").substringBefore("/")
            val id = resources.getIdentifier(drawable, "drawable", packageName)
            // The first item for a package wins, and items naming a drawable the pack lacks are
            // skipped.
            if (id != 0) drawables.putIfAbsent(app, id)
        }
        return object : IconPackProvider {
            override fun getIcon(packageName: String): Drawable? =
                drawables[packageName]?.let { resources.getDrawable(it, null) }
        }
    }

    /** The installed apps that offer themselves as icon packs. */
    fun installed(context: Context): List<IconPackInfo> =
        listOf("org.adw.launcher.THEMES", "com.novalauncher.THEME").flatMap {
            // Packs answering both actions appear once, since IconPackInfo equality compares
            // package and label.
            context.packageManager.queryIntentActivities(Intent(it), 0)
        }.map { IconPackInfo(it.activityInfo.packageName, it.loadLabel(context.packageManager).toString()) }.distinct()
}

/** Draws app icons at the manager's size, from the icon pack or cut to the current shape. */
class IconRenderer(
    private val context: Context,
    private val manager: IconPackManager,
    private val scope: IconScope,
    private val density: Int,
    private val sizePx: Int,
) {
    /**
     * getOrPut draws only on a miss; a hit returns the cached drawable even if the shape or pack
     * has changed since.
     */
    fun render(icon: Drawable, iconKey: String): Drawable = scope.cache.getOrPut(iconKey) {
        // The part of the key before the slash is the package asked of the pack, so "pkg/.Main"
        // asks for "pkg"; without a pack icon the given drawable is used.
        val source = manager.getIconPack()?.getIcon(iconKey.substringBefore("/")) ?: icon
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The shape path is copied so scaling leaves the shared one intact; it lies in a 100-unit
        // box, so at 192 px it is scaled by 1.92.
        val shape = Path(IconPackManager.getShapePath())
        shape.transform(Matrix().apply { setScale(sizePx / 100f, sizePx / 100f) })
        canvas.clipPath(shape)
        source.setBounds(0, 0, sizePx, sizePx)
        source.draw(canvas)
        BitmapIcon(bitmap).apply { setTargetDensity(density) }
    }
}
