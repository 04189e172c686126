/*
 * Checks how a game pad button is remapped. GamePadBindingActivity starts with a device id and a
 * game key in its intent and shows a dialog. A button pressed on that dialog is bound to the game
 * key in the shared InputBindingViewModel, and then the activity finishes. The view model is built
 * on a plain shared-preferences file and given to Koin in the constructor, so the activity
 * resolves the same instance that the test reads afterwards.
 */
package com.game.boy.mobile.feature.input

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import input.InputBindingViewModel
import inputbinding.InputBindingUpdater
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GamePadBindingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bindings = InputBindingViewModel(app, app.getSharedPreferences("bindings", Context.MODE_PRIVATE))
    /**
     * Koin starts in init for each test instance. tearDown's stopKoin lets the next instance start
     * it again without an already-started error.
     */
    init { startKoin { modules(module { single { bindings } }) } }

    @After fun tearDown() = stopKoin()

    @Test
    fun thePressedPadButtonIsBoundToTheGameKey() {
        val intent = Intent(app, GamePadBindingActivity::class.java)
            .putExtra(InputBindingUpdater.EXTRA_DEVICE, "pad-1")
            .putExtra(InputBindingUpdater.EXTRA_GAME_KEY, KeyEvent.KEYCODE_BUTTON_A)
        val activity = Robolectric.buildActivity(GamePadBindingActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog

        // A full press of BUTTON_X, down and then up. After it the activity is finishing and
        // pad-1's X maps to the game key A.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X))

        assertTrue(activity.isFinishing)
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, bindings.boundKey("pad-1", KeyEvent.KEYCODE_BUTTON_X))
    }
}
