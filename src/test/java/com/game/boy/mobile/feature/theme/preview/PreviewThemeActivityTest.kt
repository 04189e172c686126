/*
 * Checks under Robolectric that PreviewThemeActivity, opened with a theme name in the
 * PREVIEW_THEME extra, shows the GBA left and right pads, replaces them on rotation, and on Apply
 * finishes and stores that theme under PREF_CURRENT_THEME. Koin is given this test's own
 * SharedPreferences, so the value that the activity stores can be read straight back from prefs.
 */
package com.game.boy.mobile.feature.theme.preview

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Looper
import app.di.PreferencesStoreFactory2
import app.theme.AppTheme
import gamepad.ControllerLayouts.ControllerButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widget.GamePadView

@RunWith(RobolectricTestRunner::class)
class PreviewThemeActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    /**
     * Koin refuses a second startKoin while one is running, so each test starts it here and
     * tearDown stops it.
     */
    @Before fun startKoin() {
        startKoin {
            androidContext(context)
            modules(module {
                single<SharedPreferences> { prefs }
                single(definition = PreferencesStoreFactory2)
            })
        }
    }

    @After fun tearDown() { stopKoin() }

    @Test
    fun theChosenThemeIsPreviewedAndApplyStoresIt() {
        // The extra carries the enum constant's name as a string.
        val intent = Intent(context, PreviewThemeActivity::class.java).putExtra("PREVIEW_THEME", AppTheme.MIGHTY_RED.name)
        val activity = Robolectric.buildActivity(PreviewThemeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val leftPad = activity.binding.leftgamepad.getChildAt(0) as GamePadView
        assertEquals(ControllerButton.GBA_LEFT, leftPad.layout.side)
        assertEquals(ControllerButton.GBA_RIGHT, (activity.binding.rightgamepad.getChildAt(0) as GamePadView).layout.side)
        // Turning the phone redraws the pads in place of the old ones
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        shadowOf(Looper.getMainLooper()).idle()
        // A count of 2 would mean the old pad stayed beside the new one.
        assertEquals(1, activity.binding.leftgamepad.childCount)

        activity.binding.btnApply.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(AppTheme.MIGHTY_RED, AppTheme.fromKey(prefs.getString("PREF_CURRENT_THEME", null)))
    }
}
