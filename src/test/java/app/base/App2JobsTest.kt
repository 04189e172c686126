/*
 * Robolectric tests check what the App shows over any screen: the update prompt when a screen
 * starts, the popup from a security check event, the billing notification and its retry action,
 * the stores warning dialog and the loading dialog's timers. setUp starts the process and a
 * MainActivity, then waits for loadingLive to turn true, so each test begins with the remote
 * config in. tearDown puts the saved update config back and stops the app. Dialog titles are read
 * from the most recently shown AlertDialog.
 */
package app.base

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import co.solvaza.library.views.customs.LoadingDSDialog
import models.NotificationType
import app.config.RemoteConfigParams
import app.purchase.ActionMessage
import app.purchase.ActionType
import app.connect.showWarningDialog
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.feature.main.MainActivity
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** What the base Application shows over any screen: the update prompt, the security popup, the billing warning. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class App2JobsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Captured when the test object is built, before any test changes it, so tearDown can restore
     * it and a forced-update config cannot carry into later tests.
     */
    private val updateConfig = RemoteConfigParams.forceUpdate.second

    @Before
    fun setUp() {
        Screens.startProcess(app)
        // The app settled: the first screen's loading wait ran out (the remote config, which sets the update config, is in).
        Screens.start(Intent(app, MainActivity::class.java))
        Screens.await { app.loadingLive.value == true }
    }

    @After
    fun tearDown() {
        RemoteConfigParams.forceUpdate.second = updateConfig
        Screens.stopApp()
    }

    private fun title() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()

    @Test
    fun aScreenStartShowsTheUpdatePromptWhenTheConfigAsksForANewerVersion() {
        // The test expects version 999 with isForceUpdate true to count as newer than the running
        // build.
        RemoteConfigParams.forceUpdate.second =
            """{"isShowPopup":true,"isForceUpdate":true,"isRequire":false,"endVersion":1,"type":"to","version":999,"url":""}"""
        // A fresh start is needed because the screen started in setUp ran its check before this
        // config was set.
        Screens.start(Intent(app, MainActivity::class.java))
        assertEquals(app.getString(R.string.popup_update_title), title())
    }

    @Test
    fun aSecurityCheckEventShowsItsPopupWithItsTitle() {
        // postValue hands the value to the main looper, so the popup exists only after idling; its
        // title is the message's first text.
        app.checkEvents.postValue(ActionMessage(ActionType.POPUP_SECURITY, "Modified app", "Install it from the store"))
        Screens.idle()
        assertEquals("Modified app", title())
    }

    @Test
    fun theBillingWarningRetriesThroughTheReceiverAndGoesAway() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        app.showNotification(app, type = NotificationType.CONNECT)
        // single() requires exactly one posted notification, the CONNECT warning, whose only
        // action is the retry.
        val warning = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.action_retry), warning.actions.single().title.toString())

        // Sending the action's PendingIntent reaches the receiver; after idling, the notification
        // is expected to be gone.
        warning.actions.single().actionIntent.send()
        Screens.idle()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun theStoresWarningRunsItsActionOnceWhetherItsButtonIsTappedOrItIsCancelled() {
        val main = Screens.start(Intent(app, MainActivity::class.java)).get()
        var runs = 0
        showWarningDialog(main) { runs++ }
        // The negative button runs the action once and cancelling the second dialog runs it once
        // more, so the count reaches exactly 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Screens.idle()
        assertEquals(1, runs)

        showWarningDialog(main) { runs++ }
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        Screens.idle()
        assertEquals(2, runs)
    }

    @Test
    fun theLoadingDialogOffersItsCloseButtonAfterTheDelayAndReportsTheTimeoutWhileItStays() {
        val main = Screens.start(Intent(app, MainActivity::class.java)).get() as MainActivity
        val reports = mutableListOf<Boolean>()
        val loading = LoadingDSDialog().apply { callback = { reports += it } }
        loading.showNow(main.supportFragmentManager, LoadingDSDialog.tag)
        val close = loading.requireView().findViewById<View>(R.id.btnClose)!!
        assertFalse(close.isVisible)
        // idleFor advances Robolectric's clock; the close button stays hidden until
        // closeButtonDelay has passed.
        Screens.idleFor(app.closeButtonDelay().toLong())
        assertTrue(close.isVisible)
        // A further loadingTimeout reports true once, yet the dialog stays added: the timeout
        // alone does not dismiss it.
        Screens.idleFor(app.loadingTimeout().toLong())
        assertEquals(listOf(true), reports)
        assertTrue(loading.isAdded)

        // Closing reports false and removes the dialog, so the reports read true then false.
        close.performClick()
        Screens.idle()
        assertEquals(listOf(true, false), reports)
        assertFalse(loading.isAdded)
    }
}
