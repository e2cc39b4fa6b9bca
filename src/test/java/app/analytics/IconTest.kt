/*
 * Drives the launcher's icon settings and IconPackManager under Robolectric, each test on its own
 * host from Home.start. The first test picks the rounded-square tile in the shape sheet. It then
 * checks that the choice is stored as a path string in preferences, that the icon cache is
 * emptied, and that ScaledPathDrawable fits that path to its bounds. The other tests cover icon
 * sizes per size type, density buckets, icon pack loading and resetting, and bitmap conversion and
 * decoding.
 */
package app.analytics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import bitpit.launcher.R
import bitpit.launcher.util.SwitchCaseException
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IconTest {
    /**
     * The path expected in preferences after choosing the rounded-square tile. Its coordinates
     * span 0 to 100 on both axes, so a drawable that scales it to its bounds should report path
     * bounds equal to those bounds.
     */
    private val rounded = "M50,0L80,0 A20,20,0,0 1 100,20 L100,80 A20,20,0,0 1 80,100 L20,100 A20,20,0,0 1 0,80 L 0,20 A20,20,0,0 1 20,0z"

    @Test
    fun choosingAShapeStoresItAndTheDrawableFillsIt() {
        val host = Home.start()
        // Seeds one cache entry so the later emptiness check shows that choosing a shape cleared
        // the cache.
        host.config.iconScope.cache["x"] = ColorDrawable()
        Home.tap(Home.openSettings(host), "KEY_SCREEN_APPEARANCE")
        Home.tap(Home.dialog(host), "KEY_ICON_SHAPE")
        val sheet = Home.dialog(host)
        clickTile(sheet.window!!.decorView, host.getString(R.string.icon_shape_rounded_square))
        Home.idle()
        assertEquals(rounded, host.prefs.getString("bitpit.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", null))
        assertTrue(host.config.iconScope.cache.isEmpty())
        val drawable = ScaledPathDrawable(host, 0xFF000000.toInt())
        drawable.setBounds(10, 10, 210, 110)
        // A Canvas whose drawPath only records the path's bounds into the RectF, so the test can
        // read where the drawable placed the shape without rendering.
        val bounds = RectF().also { drawable.draw(object : Canvas() { override fun drawPath(path: Path, paint: Paint) = path.computeBounds(it, true) }) }
        // Rounding absorbs float error from scaling: the 0..100 path mapped to bounds 10,10 to
        // 210,110 must stretch to width 200 and height 100, ending exactly on those edges.
        assertEquals(listOf(10f, 10f, 210f, 110f), listOf(bounds.left, bounds.top, bounds.right, bounds.bottom).map { Math.round(it).toFloat() })
        host.config.iconScope.cache["x"] = ColorDrawable()
        // With false the seeded entry survives; the call with true below empties the cache.
        host.config.iconPackManager.updateAdaptiveShape(LifecycleScope(host.config, host), false)
        assertEquals(1, host.config.iconScope.cache.size)
        host.config.iconPackManager.updateAdaptiveShape(LifecycleScope(host.config, host), true)
        assertTrue(host.config.iconScope.cache.isEmpty())
    }

    /**
     * Depth-first search for a TextView whose text equals title. It climbs from that view to the
     * nearest ancestor with a click listener and clicks it, then returns true so the loop over
     * siblings stops at the first match.
     */
    private fun clickTile(view: android.view.View, title: String): Boolean {
        if (view is android.widget.TextView && view.text.toString() == title) {
            var tile = view as android.view.View
            while (!tile.hasOnClickListeners()) tile = tile.parent as android.view.View
            return tile.performClick()
        }
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) if (clickTile(view.getChildAt(i), title)) return true
        return false
    }

    @Test
    fun sizeAndDensityFollowTheSizeType() {
        val host = Home.start()
        val manager = host.config.iconPackManager
        assertEquals(host.resources.getDimensionPixelSize(R.dimen.app_icon_size_e), manager.iconSizePx)
        // Size type -1 maps to the a-size dimension, while an unhandled type such as 7 throws
        // SwitchCaseException rather than falling back to a default.
        assertEquals(host.resources.getDimensionPixelSize(R.dimen.app_icon_size_a), manager.iconSizeFromType(-1))
        assertTrue(runCatching { manager.iconSizeFromType(7) }.exceptionOrNull() is SwitchCaseException)
        // densityForSize maps a pixel size to a density value; the three asserts pin a small size
        // to 120, a middle one to 480 and a large one to 640.
        assertEquals(480, IconPackManager.densityForSize(100))
        assertEquals(120, IconPackManager.densityForSize(10))
        assertEquals(640, IconPackManager.densityForSize(1000))
        // Writing the shape index straight into preferences skips the sheet, so
        // updateAdaptiveShape itself must derive the path and store it.
        host.prefs.edit().putInt("bitpit.launcher.key.ICON_SHAPE", 1).commit()
        manager.updateAdaptiveShape(LifecycleScope(host.config, host), false)
        assertTrue(host.prefs.getString("bitpit.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", "")!!.isNotEmpty())
    }

    @Test
    fun iconPackLoadsOncePerSettingAndResets() {
        val host = Home.start()
        val manager = host.config.iconPackManager
        assertNull(manager.getIconPack())
        // "~dots~" selects the built-in DotsIconPack. getIconPack returns the same instance until
        // setIconPack runs again, even with equal info, which builds a new instance. A pack that
        // cannot be found leaves getIconPack returning null.
        manager.setIconPack(LifecycleScope(host.config, host), IconPackInfo("~dots~", "Dots"))
        val dots = manager.getIconPack()
        assertTrue(dots is DotsIconPack)
        assertSame(dots, manager.getIconPack())
        manager.setIconPack(LifecycleScope(host.config, host), IconPackInfo("~dots~", "Dots"))
        assertNotSame(dots, manager.getIconPack())
        manager.setIconPack(LifecycleScope(host.config, host), IconPackInfo("missing.pack", "Missing"))
        assertNull(manager.getIconPack())
    }

    @Test
    fun drawableToBitmapAndDecodeIconConvert() {
        // A ColorDrawable has no intrinsic size, yet the conversion yields a bitmap 1 pixel wide.
        // Null input gives null, and a BitmapIcon hands back its own bitmap instance.
        assertEquals(1, IconPackManager.drawableToBitmap(ColorDrawable(0xFF00FF00.toInt()))!!.width)
        assertNull(IconPackManager.drawableToBitmap(null))
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        assertSame(bitmap, IconPackManager.drawableToBitmap(BitmapIcon(bitmap)))
        // PNG bytes round-trip through decodeIcon with the width of 4 kept; null bytes give null.
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        assertEquals(4, IconPackManager.decodeIcon(png)!!.bitmap.width)
        assertNull(IconPackManager.decodeIcon(null))
    }
}
