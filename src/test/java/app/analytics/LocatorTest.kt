/*
 * Checks what the service locator binds and how CalendarPermissionHelper.requestPermission
 * resolves. When the permission is already granted, the result comes back without asking the
 * activity. Otherwise the helper asks the activity with request code 5406 and suspends until
 * onRequestPermissionsResult answers. If no answer arrives, the call ends as DENIED_ONCE and the
 * helper's listener is removed from PermissionManager.
 */
package app.analytics

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocatorTest {
    /**
     * Fetches the helper through the locator, so each test uses the same binding the app resolves.
     */
    private fun helper(host: LauncherHost) =
        host.config.serviceLocator.get(CalendarPermissionHelper::class.java) as CalendarPermissionHelper

    @Test
    fun locatorResolvesEachDefinition() {
        val host = Home.start()
        val locator = host.config.serviceLocator
        assertSame(host.application, locator.get(Application::class.java))
        val helper = helper(host)
        assertSame(host.application, helper.context)
        assertSame(locator.get(PermissionManager::class.java), helper.permissionManager)
        assertTrue(locator.get(BackendFactory::class.java) is BackendFactory.HighSdkBackend)
        assertEquals(ShortcutKey(host.packageName, "Launcher"), locator.get(ShortcutKey::class.java))
        // The TypeKey and ResolverParams overload must build a ProviderOwner holding this very
        // locator. A type with no binding, such as String, throws IllegalStateException.
        assertSame(locator, (locator.get(TypeKey.get(ProviderOwner::class.java), null, ResolverParams("any")) as ProviderOwner).locator)
        assertTrue(runCatching { locator.get(String::class.java) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun grantedPermissionReturnsAtOnce() {
        val host = Home.start()
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_CALENDAR)
        assertEquals(PermissionResult.GRANTED, runBlocking { helper(host).requestPermission(Manifest.permission.READ_CALENDAR) })
        // No recorded request proves the granted path never asked the activity.
        assertNull(shadowOf(host).lastRequestedPermission)
    }

    @Test
    fun theActivityIsAskedAndItsAnswerCompletesTheRequest() = runBlocking(Dispatchers.Unconfined) {
        val host = Home.start()
        val answer = async(start = CoroutineStart.UNDISPATCHED) { helper(host).requestPermission(Manifest.permission.READ_CALENDAR) }
        assertEquals(5406, shadowOf(host).lastRequestedPermission.requestCode)
        // Answering with the same request code and a denial completes the suspended call.
        host.onRequestPermissionsResult(5406, arrayOf(Manifest.permission.READ_CALENDAR), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(PermissionResult.DENIED, answer.await())
    }

    @Test
    fun noAnswerWithinTenSecondsIsADenialOnce() {
        val host = Home.start()
        val manager = host.config.serviceLocator.get(PermissionManager::class.java) as PermissionManager
        // Nothing answers here, so runBlocking waits until the helper gives up. The empty
        // flowListeners then shows the helper unregistered itself.
        assertEquals(PermissionResult.DENIED_ONCE, runBlocking { helper(host).requestPermission(Manifest.permission.READ_CALENDAR) })
        assertTrue(manager.flowListeners.isEmpty())
    }
}
