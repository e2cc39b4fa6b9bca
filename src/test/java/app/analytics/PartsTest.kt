/*
 * Unit checks on smaller parts: elevation overlay blending, the installation token dialog,
 * transport context and job dispatch, initialization counters, and animation layers with their
 * update queue. It also covers an inert client stub, asset chunk fetching, radio tiles and small
 * view actions. Most tests build their objects directly; some take a host from Home.start.
 */
package app.analytics

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import assetservice.AssetService
import bitpit.launcher.R
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.appbar.AppBarLayout
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun elevationOverlayBlendsSurfacesOnly() {
        val host = Home.start()
        val provider = ElevationOverlayProvider(host)
        val surface = provider.surfaceColor
        // 8 dp of elevation, converted with the provider's density, must change the surface color.
        val blended = provider.blendOverlay(surface, 8 * provider.density)
        assertNotEquals(surface, blended)
        // The input's alpha is kept: a surface at alpha 0x80 is still 0x80 after blending.
        assertEquals(0x80, Color.alpha(provider.blendOverlay(surface and 0x80FFFFFF.toInt(), 8 * provider.density)))
        // A color other than the surface comes back unchanged, and zero elevation leaves the
        // surface itself unchanged.
        assertEquals(Color.RED, provider.blendOverlay(Color.RED, 8f))
        assertEquals(surface, provider.blendOverlay(surface, 0f))
    }

    @Test
    fun tokenDialogShowsTheTokenOrUnknown() {
        val host = Home.start()
        Home.tap(Home.openSettings(host), "KEY_SCREEN_ABOUT")
        Home.tap(Home.dialog(host), "KEY_INSTALLATION_TOKEN")
        val token = installations.InstallationsService.getToken(host)
        assertEquals(token, shadowOf(Home.dialog(host)).message.toString())
        // A failed completion with a null result makes the listener show "[UNKNOWN]" in place of a
        // token.
        TokenDialogListener<InstallationToken>(InstallationFragment(host.config)).onComplete(AsyncResult<InstallationToken>().apply { complete(false, null) })
        assertEquals("[UNKNOWN]", shadowOf(Home.dialog(host)).message.toString())
    }

    @Test
    fun transportStoresBeforeSchedulingAndDispatches() {
        val context = TransportContext.builder().setBackendName("analytics").setPayload(byteArrayOf(1, 2)).build()
        assertEquals(Priority.DEFAULT, context.priority)
        // toString lists the backend, the priority, and the two payload bytes in Base64.
        assertEquals("TransportContext(analytics, DEFAULT, AQI=)", context.toString())
        // The executor runs each task on the calling thread, so dispatch has finished when call()
        // returns.
        val component = EventTransport { it.run() }
        val seen = mutableListOf<String>()
        component.dispatcher.listeners.add(Dispatcher.Listener { _, jobs -> jobs.forEach { seen.add(it.name) } })
        // The runner stores the job and hands it to the dispatcher, whose listener records the
        // job's name.
        TaskRunner(component, context, Job("open", ByteArray(0))).call()
        assertEquals(listOf("open"), seen)
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        // Finishing with no reschedule requested marks the job done and not to be rescheduled.
        JobFinishRunnable(service, null).run()
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun componentsInitializeOnceAndCount() {
        // The counters are global, so the test compares deltas rather than absolute values.
        val created = InitStats.createdCount
        val initialized = InitStats.initCounter.get()
        val host = ComponentHost()
        val component = CrashReportComponent(host, app, false)
        assertEquals(created + 1, InitStats.createdCount)
        component.initializeIfNeeded()
        assertTrue(component.isInitialized)
        assertEquals(initialized + 1, InitStats.initCounter.get())
        // A second initialize throws IllegalStateException, and so does initializeIfNeeded on a
        // component initialized directly.
        assertTrue(runCatching { component.initialize() }.exceptionOrNull() is IllegalStateException)
        val fresh = CrashReportComponent(host, app, false)
        fresh.initialize()
        assertTrue(runCatching { fresh.initializeIfNeeded() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun layersAttachUpdateReplaceAndDispose() {
        val config = Home.start().config
        val source = DataSource("feed")
        // The factory replaces an old content with one whose type is one higher and whose key is
        // the same.
        val context = AnimationContext { _, old -> KeyedContent(config, old.type + 1, old.key) }
        val root = context.createRoot(LayerKey("root"))
        val key = LayerKey("child")
        // A null parent attaches the layer to the context's root.
        val child = ContainerLayer(context, key, intArrayOf(1), null)
        assertSame(root, child.parent)
        assertTrue(child.isAttachedToParent)
        root.registerForUpdate()
        // A second registration does not queue the root twice; registering the child makes it the
        // updater's current layer.
        root.registerForUpdate()
        assertEquals(listOf<Any>(root), context.updater!!.queue)
        child.registerForUpdate()
        assertSame(child, context.updater!!.current)
        child.children.add(KeyedContent(config, 1, source))
        child.children.add(KeyedContent(config, 1, DataSource("other")))
        // Only the content whose key is listed is replaced: its type goes from 1 to 2, and
        // position 0 is reported as changed.
        child.updateChildrenMatching(listOf(source))
        assertEquals(listOf(2, 1), child.children.map { it.type })
        assertEquals(listOf(0), context.layerState.changed)
        child.attach()
        assertTrue(child in context.timeline.pending && child in context.layers.active)
        // Disposing undoes attach, removing the layer from both the pending and the active set,
        // and disposes its disposable.
        child.dispose()
        assertFalse(child in context.layers.active || child in context.timeline.pending)
        assertTrue(child.disposable.isDisposed)
        // Equality ignores the int array and the given parent but needs the same key instance: a
        // new LayerKey with the same name does not match.
        assertEquals(child, ContainerLayer(context, key, intArrayOf(), root))
        assertNotEquals(child, ContainerLayer(context, LayerKey("child"), intArrayOf(1), root))
        var ends = 0
        // The end listener fires once; advancing 100 ms carries the 10 ms animation past its end.
        ValueAnimator.ofFloat(0f, 1f).setDuration(10).apply { addListener(AnimationEndListener { ends++ }) }.start()
        Home.advance(100)
        assertEquals(1, ends)
    }

    @Test
    fun inertClientAndSingletons() {
        // The stub reports no connection, version 0 and no scopes or features; connect and
        // remoteId both throw.
        val client = StubConnectionCallbacks()
        assertFalse(client.isConnected)
        assertEquals(0, client.version)
        assertTrue(client.scopes.isEmpty() && client.features.isEmpty())
        assertTrue(runCatching { client.connect() }.exceptionOrNull() is NullPointerException)
        assertEquals("null reference", runCatching { client.remoteId }.exceptionOrNull()!!.message)
        // Each getter returns one shared instance on every call.
        assertSame(StorageProvider.getStorage(app), StorageProvider.getStorage(app))
        assertSame(SettingsHolder.getInstance(), SettingsHolder.getInstance())
    }

    @Test
    fun chunkTaskGetsTheChunkOrTheWrappedRemoteException() {
        // Writes chunk 0 of file "file" in package "pkg" under the asset root, so the fetch below
        // finds it.
        val root = File(app.filesDir, "assets").apply { File(this, "pkg/file/0").apply { parentFile!!.mkdirs(); writeText("chunk") } }
        val results = mutableListOf<Any>()
        val callback = object : ResultCallback {
            override fun onSuccess(result: Any) { results.add(result) }
            override fun onFailure(error: Exception) { results.add(error) }
        }
        val service = AssetService(root, "session")
        ChunkDescriptorFetchTask(SessionClient(service, "session"), callback, 1, "pkg", "file", 0, callback).run()
        assertTrue(results.single() is ParcelFileDescriptor)
        // A client whose session differs from the service's gets a RemoteException, delivered to
        // the callback wrapped in a RuntimeException.
        ChunkDescriptorFetchTask(SessionClient(service, "stale"), callback, 1, "pkg", "file", 0, callback).run()
        assertTrue((results[1] as RuntimeException).cause is RemoteException)
    }

    @Test
    fun radioTilesUseTheirTypefaceRunTheirPredicateAndCopyKeepsSelection() {
        val host = Home.start()
        val sheet = IconSheets.showShapes(host.config)
        Home.idle()
        val list = Home.listIn(sheet)
        // Measured and laid out by hand so the holder at position 0 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 5000)
        val holder = list.findViewHolderForAdapterPosition(0) as RadioTileAdapter.RadioTileViewHolder
        assertEquals(host.config.fonts.style.getTypeface(false, false), holder.titleView.typeface)
        assertFalse(holder.itemView.performLongClick())
        // A tile built directly with a predicate that always returns true. TileSelectionPredicate
        // passes that answer through, and copy keeps the selection so the contents stay equal.
        val tile = RadioTileAdapter.RadioTileItem<Int>("t", null, null, null, 0, 1, false, 0, true, Typeface.DEFAULT) { true }
        assertEquals(true, TileSelectionPredicate.INSTANCE.invoke(holder.itemView, tile))
        assertTrue(tile.areContentsEqual(tile.copy()))
    }

    @Test
    fun smallViewActions() {
        val host = Home.start()
        val view = TextView(host)
        ContextAction(host, "https://example.org").invoke(view)
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // ViewSetupAction halves the view's alpha.
        ViewSetupAction(ViewHost()).invoke(view)
        assertEquals(0.5f, view.alpha)
        val model = { wait: Boolean -> DelayedViewModel(DelayedViewModel.State(wait, DelayedViewModel.Config(ViewTransitions.Transition.FADE_IN)), DelayedViewModel.Presentation(100)) }
        view.visibility = View.GONE
        val start = System.currentTimeMillis()
        // The runner holds the gone view for the presentation delay (at least 500 ms by the check
        // below), then fades it in to VISIBLE.
        runBlocking { DelayedViewRunner(model(true), view) }
        assertTrue(System.currentTimeMillis() - start >= 500)
        assertEquals(View.VISIBLE, view.visibility)
        val list = Home.list(host)
        Home.holder(host, Home.rows(host).first())
        val appBar = host.findViewById<AppBarLayout>(R.id.app_bar)
        // The list's fling listener consumes a fling of velocity 20 and moves the app bar offset
        // by the same amount.
        assertTrue(list.onFlingListener!!.onFling(0, 20))
        assertEquals(-20, ((appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior).topAndBottomOffset)
    }
}
