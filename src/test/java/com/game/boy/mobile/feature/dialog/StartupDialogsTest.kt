/*
 * Shows each startup dialog in a themed AppCompat activity and checks that pressing its positive
 * button runs the callback set on it exactly once. Each test counts calls in a local variable
 * captured by the callback.
 */
package com.game.boy.mobile.feature.dialog

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import gba.game.emulator.metaverse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupDialogsTest {

    /**
     * The theme is set before setup so the dialog can build an AppCompat alert. showNow commits
     * the fragment at once, and the idle lets the dialog finish showing before it is cast to
     * AlertDialog to reach its buttons.
     */
    private fun show(dialog: DialogFragment): AlertDialog {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        dialog.showNow(controller.setup().get().supportFragmentManager, dialog::class.java.simpleName)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog as AlertDialog
    }

    @Test
    fun retryOnTheStoreErrorLoadsAgain() {
        var retries = 0
        val alert = show(DsErrorDialog().apply { onRetry = { retries++ } })
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's work may be posted, so the looper is drained before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, retries)
    }

    @Test
    fun retryOnTheClockWarningChecksTheTimeAgain() {
        var checks = 0
        val alert = show(NotRealTimeDialog().apply { setOnValidCallback { checks++ } })
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, checks)
    }
}
