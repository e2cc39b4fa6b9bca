package app.analytics

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the home activity the way Android does and reads what its feed shows. */
object Home {
    fun start(): LauncherHost = Robolectric.buildActivity(LauncherHost::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun rows(host: LauncherHost): List<Content> {
        idle()
        return (host.findViewById<RecyclerView>(R.id.recycler_view).adapter as ContentAdapter).items
    }
}
