/*
 * Picks and caches the launcher's icon pack, icon size, icon density and adaptive-icon mask shape,
 * all read from SharedPreferences. The current mask path is stored in companion-level atomics, so
 * every instance shares it, and each constructor resets it from preferences. The icon pack loads
 * lazily on the first getIconPack call. setIconPack and updateAdaptiveShape write preferences
 * first, then invalidate cached state and hand off to IconPackReloader. The companion also holds
 * stateless helpers for choosing a density, rasterising a drawable and decoding icon bytes.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import androidx.annotation.StringRes
import androidx.core.content.edit
import bitpit.launcher.R
import bitpit.launcher.util.SwitchCaseException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

class IconPackManager(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val scope: IconScope,
) {

    companion object {

        /**
         * Holds the path string, so updateAdaptiveShape can tell whether the shape changed without
         * comparing parsed Path objects.
         */
        private val shapePath = AtomicReference<String>()
        private val shapePathCache = AtomicReference<Path>()

        /**
         * Returns a value only once an IconPackManager has been constructed, because the init
         * block below is what fills the cache.
         */
        fun getShapePath(): Path = shapePathCache.get()

        /**
         * Example with DENSITY_DEFAULT 160: for size 100, a 48dp icon reaches 100px only at
         * density 333 or more, so 480 is kept. Any size above 192 matches no density and falls
         * back to 640.
         */
        fun densityForSize(size: Int): Int {
            var high = 640
            val values = intArrayOf(
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_TV,
                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_XXXHIGH,
            )
            // Walks from the highest density down and keeps the smallest density
            // at which a 48dp icon is at least the given size in pixels.
            for (value in values.lastIndex downTo 0) {
                val density = values[value]
                val buttonSize = density * 48f / DisplayMetrics.DENSITY_DEFAULT
                if (buttonSize >= size) high = density
            }
            return high
        }

        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) return null
            if (drawable is BitmapIcon) return drawable.bitmap
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            val bitmap: Bitmap? = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                // Single color bitmap will be created of 1x1 pixel
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            return bitmap?.also {
                val canvas = Canvas(it)
                // Setting bounds to the full canvas makes the drawable fill the bitmap, but it
                // also changes the bounds of the caller's drawable.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }

        /**
         * Returns null for null bytes, for a decode that throws, and for data BitmapFactory cannot
         * decode.
         */
        fun decodeIcon(bytes: ByteArray?): BitmapIcon? {
            bytes ?: return null
            val bitmap: Bitmap? = try {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, null)
            } catch (_: Exception) {
                null
            }
            return bitmap?.let { BitmapIcon(it) }
        }
    }

    init {
        context.packageManager
    }

    private val iconPackLoaded = AtomicBoolean(false)
    private var iconPack: IconPackProvider? = null

    var cachedIconPacks: List<IconPack>? = null

    /**
     * This initializer runs before iconDensity, which is derived from it, so the order of these
     * declarations matters.
     */
    var iconSizePx: Int = iconSizeFromType(
        preferences.getInt(
            "bitpit.launcher.key.ICON_SIZE_TYPE",
            context.resources.getInteger(R.integer.default_icon_size_type)
        )
    )
        private set

    var iconDensity: Int = densityForSize(iconSizePx)
        private set

    /**
     * getIdentifier yields 0 when the platform has no such resource, and shape 1 checks for that
     * case.
     */
    val iconMaskResId: Int = Resources.getSystem().getIdentifier("config_icon_mask", "string", "android")

    init {
        // The fallback is the same squircle path as shape 3, the default of iconShape, so a fresh
        // install gets a consistent mask.
        val iconShapePath = preferences.getString("bitpit.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", null)
            ?: "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"
        shapePath.set(iconShapePath)
        shapePathCache.set(PathDataParser.parse(iconShapePath))
    }

    private fun loadIconPack(packPackage: String?): IconPackProvider? {
        packPackage ?: return null
        // "~dots~" selects the built-in DotsIconPack. Any other value is treated as a package
        // name, and a load that throws leaves no pack.
        return when (packPackage) {
            "~dots~" -> DotsIconPack(context)
            else -> try {
                IconPackLoader.load(context, packPackage)
            } catch (_: Exception) {
                null
            }
        }
    }

    fun getIconPackPackage(): String? =
        preferences.getString("bitpit.launcher.key.ICON_PACK_PACKAGE", null)

    fun getIconPack(): IconPackProvider? {
        synchronized(this@IconPackManager) {
            // The flag is set even when loading yields null, so a missing or broken pack is not
            // retried until setIconPack clears the flag. The synchronized block keeps two callers
            // from loading at once.
            if (!iconPackLoaded.getAndSet(true)) iconPack = loadIconPack(getIconPackPackage())
            return iconPack
        }
    }

    fun setIconPack(lifecycleScope: LifecycleScope, iconPack: IconPackInfo?) {
        preferences.edit {
            putString("bitpit.launcher.key.ICON_PACK_PACKAGE", iconPack?.packageName)
            putString("bitpit.launcher.key.ICON_PACK_LABEL", iconPack?.label)
        }
        // Clearing the flag makes the next getIconPack load the newly stored package.
        iconPackLoaded.set(false)
        cachedIconPacks = null
        IconPackReloader(lifecycleScope, IconPackReloader.RefreshTarget.ALL_ICONS, true)
    }

    /**
     * Maps stored size types -1 to 6 onto dimension resources, for example 2 to app_icon_size_d.
     * Any other type throws, including a bad stored preference during construction.
     */
    fun iconSizeFromType(sizeType: Int): Int = context.resources
        .getDimensionPixelSize(
            when (sizeType) {
                -1 -> R.dimen.app_icon_size_a
                0 -> R.dimen.app_icon_size_b
                1 -> R.dimen.app_icon_size_c
                2 -> R.dimen.app_icon_size_d
                3 -> R.dimen.app_icon_size_e
                4 -> R.dimen.app_icon_size_f
                5 -> R.dimen.app_icon_size_g
                6 -> R.dimen.app_icon_size_h
                else -> throw SwitchCaseException(sizeType)
            }
        )

    val iconShape: Int
        get() = preferences.getInt("bitpit.launcher.key.ICON_SHAPE", 3)

    val shouldReshapeNonAdaptiveIcons: Boolean
        get() = preferences.getBoolean("bitpit.launcher.key.RESHAPE_NON_ADAPTIVE_ICONS", true)

    fun updateAdaptiveShape(lifecycleScope: LifecycleScope, force: Boolean) {
        // Update adaptive icon mask
        val shapePathStored = shapePath.get()
        val shapePathNew = when (iconShape) {
            1 -> {
                // Shape 1 uses the platform's configured mask when it exists and otherwise falls
                // back to the circle path used by shape 2.
                if (iconMaskResId != 0) {
                    context.resources.getString(iconMaskResId)
                } else {
                    "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"
                }
            }

            2 -> "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"
            3 -> "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"
            4 -> "M50,0L80,0 A20,20,0,0 1 100,20 L100,80 A20,20,0,0 1 80,100 L20,100 A20,20,0,0 1 0,80 L 0,20 A20,20,0,0 1 20,0z"
            else -> throw SwitchCaseException(iconShape)
        }

        // Shape path has not changed and no refresh is forced
        if (shapePathStored == shapePathNew && !force) return

        // Clear cached icons and store the new shape path
        IconCacheManager.clear(lifecycleScope)
        // The path is persisted so the next construction restores it, and the atomics are updated
        // before the reload is launched so reloaded icons use the new mask.
        preferences.edit {
            putString("bitpit.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", shapePathNew)
        }
        shapePath.set(shapePathNew)
        shapePathCache.set(PathDataParser.parse(shapePathNew))
        lifecycleScope.launch {
            IconPackReloader(lifecycleScope, IconPackReloader.RefreshTarget.ALL_ICONS, false).reload()
        }
    }

    @StringRes
    fun shapeNameResId(shape: Int): Int = when (shape) {
        1 -> R.string.icon_shape_system
        2 -> R.string.icon_shape_circle
        3 -> R.string.icon_shape_squircle
        4 -> R.string.icon_shape_rounded_square
        else -> throw SwitchCaseException(shape)
    }

    fun createIconRenderer(): IconRenderer {
        // Passes the density and size fixed at construction, because nothing shown here changes
        // them afterwards.
        return IconRenderer(context, this, scope, iconDensity, iconSizePx)
    }
}
