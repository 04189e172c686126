/*
 * Checks that GameCrashActivity shows the EXTRA_MESSAGE and EXTRA_MESSAGE_DETAIL extras in its two
 * text views and finishes when its action button is clicked.
 */
package com.game.boy.shared.gamecrash

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameCrashActivityTest {

    @Test
    fun theCrashScreenShowsItsMessageAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameCrashActivity::class.java)
            .putExtra("EXTRA_MESSAGE", "The game could not start")
            .putExtra("EXTRA_MESSAGE_DETAIL", "core not found")
        val activity = Robolectric.buildActivity(GameCrashActivity::class.java, intent).setup().get()

        assertEquals("The game could not start", activity.text1View.text.toString())
        assertEquals("core not found", activity.text2View.text.toString())
        // With a detail given, the second line must be visible.
        assertEquals(View.VISIBLE, activity.text2View.visibility)
        activity.actionButton.performClick()
        // isFinishing turns true once finish is called, so the click must close the screen.
        assertTrue(activity.isFinishing)
    }
}
