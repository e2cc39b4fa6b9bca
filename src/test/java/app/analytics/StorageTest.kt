/*
 * Robolectric tests for stored data: one builds a version-1 database by hand from the raw schema
 * and checks what Database.open leaves after migrating it, one clears the cache through settings,
 * and two run CacheClearTask on a CacheManager from the cache() helper. With collection allowed
 * the files reach the shared ReportSender and are then deleted; when it is refused they are
 * deleted unsent.
 */
package app.analytics

import android.database.sqlite.SQLiteDatabase
import bitpit.launcher.R
import com.google.android.gms.tasks.Task
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reportserver.ReportSender

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun openingAnOldDatabaseMigratesIt() {
        // The started app's connection is closed first so the file below can be deleted and
        // rebuilt by hand.
        Home.start().config.database.db.close()
        val file = app.getDatabasePath("launcher.db").also { it.delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            app.resources.openRawResource(R.raw.schema_v1).bufferedReader().readText().split(";").filter { it.isNotBlank() }.forEach(db::execSQL)
            db.execSQL("INSERT INTO Shortcut (package_name, user, shortcut_id, launch_intents, categories, label, normalized_label, flags, icon_color, time_stamp, type, fallback_app_id, app_id, usage, rank) VALUES ('a', 0, 's', '', '', 'A', 'a', 0, 7, 1, 0, 0, 0, 3, 0)")
            // Two of these rows share id 9 and type 0; the check below expects migration to keep
            // only 9/0/0 of that pair, plus 8/0/1 and 9/1/1.
            db.execSQL("INSERT INTO Feed (id, type, item_type) VALUES (9, 0, 1), (9, 0, 0), (9, 1, 1), (8, 0, 1)")
            db.version = 1
        }
        val database = Database.open(app)
        // Old values survive ('A' and icon colour 7) while the new columns come up empty:
        // original_label is null and original_icon_color reads as 0.
        database.query("SELECT label, original_label, original_icon_color, icon_color FROM Shortcut").use {
            assertTrue(it.moveToFirst())
            assertEquals("A", it.getString(0))
            assertTrue(it.isNull(1))
            assertEquals(0, it.getInt(2))
            assertEquals(7, it.getInt(3))
        }
        database.query("SELECT id, type, item_type FROM Feed ORDER BY id, type, item_type").use {
            val rows = generateSequence { if (it.moveToNext()) "${it.getInt(0)}/${it.getInt(1)}/${it.getInt(2)}" else null }.toList()
            assertEquals(listOf("8/0/1", "9/0/0", "9/1/1"), rows)
        }
        database.execSQL("INSERT INTO Post (id, title, type, timestamp, flags) VALUES (1, 't', 'poll', 0, 0)")
        database.execSQL("INSERT INTO VoteOption (id, post, data) VALUES (1, 1, 'yes')")
        database.execSQL("INSERT INTO Purchase (purchase_token, sku, purchase_time, order_id, flags) VALUES ('p', 's', 0, 'o', 0)")
        // Deleting the post must take its VoteOption row with it, so the migrated schema has to
        // cascade the delete and the connection must enforce foreign keys.
        database.execSQL("DELETE FROM Post")
        database.query("SELECT COUNT(*) FROM VoteOption").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        database.query("SELECT name FROM sqlite_master WHERE name = 'index_VoteOption_post'").use { assertTrue(it.moveToFirst()) }
    }

    @Test
    fun clearCacheEntryAsksThenClears() {
        val host = Home.start()
        val cached = File(host.cacheDir, "thumbs/a.png").apply { parentFile!!.mkdirs(); writeText("x") }
        Home.tap(Home.openSettings(host), "KEY_SCREEN_GENERAL")
        Home.tap(Home.dialog(host), "KEY_CLEAR_CACHE")
        val dialog = Home.dialog(host)
        // The tap opens a confirmation dialog titled pref_clear_cache; nothing is removed until
        // its positive button is pressed.
        assertEquals(host.getString(R.string.pref_clear_cache), Home.title(dialog).toString())
        assertTrue(cached.exists())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Home.idle()
        assertFalse(cached.exists())
        assertFalse(cached.parentFile!!.exists())
    }

    private fun cache(): Pair<CacheManager, List<File>> {
        // The lambda runs each Runnable it is given at once on the calling thread, so the work is
        // done when each call returns.
        val manager = CacheManager { it.run() }
        manager.context = app
        manager.providerHolder = ProviderHolder(CacheManager.FileProvider(manager))
        val ndk = File(manager.internalDirectory, "ndk/crash.dmp").apply { parentFile!!.mkdirs(); writeText("crash") }
        val report = File(manager.cacheDirectory, "report.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        return manager to listOf(ndk, report)
    }

    @Test
    fun collectionAllowedHandsTheFilesOnAndCompletesTheToken() {
        val (manager, files) = cache()
        // ReportSender.INSTANCE is one shared object whose list keeps what earlier tests sent, so
        // only names after this count belong to this test.
        val sent = ReportSender.INSTANCE.received.size
        val result = CacheClearTask(CacheManager.Wrapper(manager, manager.collectionTokenHolder.completionSource.task), true).call() as Task<*>
        // 2 is the number of files sent, with crash.dmp from the ndk folder ahead of report.json.
        assertEquals(2, result.result)
        assertEquals(listOf("crash.dmp", "report.json"), ReportSender.INSTANCE.received.drop(sent))
        assertTrue(manager.collectionTokenHolder.completionSource.task.isComplete)
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun collectionRefusedDeletesEverything() {
        val (manager, files) = cache()
        val pending = manager.pendingUploads.completionSource.task
        CacheClearTask(CacheManager.Wrapper(manager, manager.collectionTokenHolder.completionSource.task), false).call()
        assertTrue(files.none { it.exists() })
        assertTrue(manager.uploadSignal.task.isComplete)
        assertTrue(pending !== manager.pendingUploads.completionSource.task)
        // With no token task and a null flag, call() is expected to throw NullPointerException
        // rather than treat null as a refusal.
        assertTrue(runCatching { CacheClearTask(CacheManager.Wrapper(manager, null), null).call() }.exceptionOrNull() is NullPointerException)
    }
}
