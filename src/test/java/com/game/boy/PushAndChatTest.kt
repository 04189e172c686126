/*
 * Checks two things that reach the user outside the app's screens. The push tests grant
 * POST_NOTIFICATIONS and start the app from its launcher, as a first run or as a later run with
 * pref_run_first_time set false. They take the first screen the start opens, hand a title and body
 * to the messaging service, and expect a notification with that title whose content intent opens
 * SplashActivity. The chat test sends two user messages and reads the chat SDK's private
 * sentMessages list by reflection, to count the messages that carry a tag.
 */
package com.game.boy

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import app.runtime.GlobalFlags
import co.solvaza.library.service.MyFirebaseMessagingService
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatMessage
import com.game.boy.mobile.pre_launch.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceStore

/** What reaches the user from outside the screens: a push, and the support chat's topic message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushAndChatTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Screens.startProcess(app)

    @After
    fun tearDown() {
        // Reset before stopApp because this is static state that would outlive the test.
        GlobalFlags.enabled = false
        Screens.stopApp()
    }

    @Test
    fun aPushAfterTheFirstStartShowsANotificationThatOpensTheApp() {
        // The first start asks for the notification permission; granted, pushes are shown.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Takes the first screen the start opens off the queue, running the looper until it
        // appears.
        Screens.nextStarted(app)
        pushShowsANotificationThatOpensTheApp()
    }

    @Test
    fun aPushInALaterRunsProcessShowsANotificationThatOpensTheApp() {
        // Granted on the first run; this process starts a later run (no onboarding, no permission asked).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)
        Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        Screens.nextStarted(app)
        pushShowsANotificationThatOpensTheApp()
    }

    private fun pushShowsANotificationThatOpensTheApp() {
        // The service is built and created directly, so the push arrives as an intent with title
        // and body extras, passed to onStartCommand with startId 1.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onStartCommand(Intent().putExtra("title", "New games").putExtra("body", "Three new classics"), 0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The start may also have posted the store's connection warning; the push's own notification is the one checked.
        Screens.await { notifications.allNotifications.any { shadowOf(it).contentTitle.toString() == "New games" } }
        // single fails if the push posted more than one notification with that title.
        val push = notifications.allNotifications.single { shadowOf(it).contentTitle.toString() == "New games" }
        assertEquals(SplashActivity::class.java.name, shadowOf(push.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun theFirstChatMessageSendsTheSupportTopicMessageOnce() {
        // The message is sent twice, so the test can show that the topic message is added only
        // once.
        repeat(2) { Freshchat.sendMessage(app, FreshchatMessage().setMessage("My save is gone")) }
        Screens.idle()
        @Suppress("UNCHECKED_CAST")
        val sent = Freshchat::class.java.getDeclaredField("sentMessages").apply { isAccessible = true }
            .get(Freshchat.getInstance(app)) as List<FreshchatMessage>
        // The two messages of the user and one support message on the app's topic.
        assertEquals(listOf(null, null, "game_emulator"), sent.map { it.tag }.sortedBy { it ?: "" })
    }
}
