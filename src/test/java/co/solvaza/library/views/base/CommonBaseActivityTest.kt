/*
 * Drives the error screen under Robolectric. One test reads the message passed in its intent and
 * closes the screen with its close button. The other posts a permission request on the EventLogger
 * bus, checks that the open screen asks for exactly that permission, and feeds back a denial. It
 * then destroys the screen and checks that a later post gets no answer. Both tests start the
 * screen through startErrorScreen, whose setup runs create, start and resume, so the screen is
 * listening before anything is posted.
 */
package co.solvaza.library.views.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import app.config.EventLogger
import co.solvaza.library.managers.PermissionRequest
import com.game.boy.mobile.feature.ExceptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonBaseActivityTest {

    private fun startErrorScreen() = Robolectric.buildActivity(
        ExceptionActivity::class.java,
        Intent().putExtra("EXTRA_MESSAGE_DETAIL", "The core crashed"),
    ).setup()

    @Test
    fun theErrorScreenShowsItsMessageAndCloses() {
        val activity = startErrorScreen().get()
        assertEquals("The core crashed", activity.binding.text2.text.toString())
        activity.binding.btnClose.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPermissionPostedOnTheBusIsAskedByTheOpenScreenAndItsAnswerComesBack() {
        val controller = startErrorScreen()
        val answers = mutableListOf<Boolean>()
        EventLogger.post(PermissionRequest(listOf(Manifest.permission.POST_NOTIFICATIONS)) { answers += it })
        // Runs the queued main-looper work so that the screen's request is recorded before the
        // shadow is read.
        ShadowLooper.idleMainLooper()

        val asked = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // One denial is passed back with the request code the screen used, so the callback
        // receives false.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(false), answers)

        // After destroy, the second post must leave answers at its single false.
        controller.destroy()
        EventLogger.post(PermissionRequest(listOf(Manifest.permission.POST_NOTIFICATIONS)) { answers += it })
        ShadowLooper.idleMainLooper()
        assertEquals("a destroyed screen no longer listens", listOf(false), answers)
    }
}
