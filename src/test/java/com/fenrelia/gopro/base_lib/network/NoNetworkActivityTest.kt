/*
 * Checks the no-network screen's retry button. While ConnectivityManager reports no active
 * network, a tap must keep the screen open. Once the earlier network info is restored, a tap must
 * finish it. The main looper is idled after each click so that any posted check has run before
 * isFinishing is read.
 */
package com.fenrelia.gopro.base_lib.network

import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoNetworkActivityTest {
    private val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

    @Test
    fun retryClosesTheScreenOnceTheNetworkIsBack() {
        // Saved before clearing, so that the same info can be restored for the second tap.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(NoNetworkActivity::class.java).setup().get()

        activity.binding.btnTry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("still offline", activity.isFinishing)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        activity.binding.btnTry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
