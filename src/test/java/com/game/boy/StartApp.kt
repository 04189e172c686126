/*
 * Starts the app as Android would and walks the screens it opens, through the Screens helper that
 * the other app-level tests also use. Screens keeps a list of open activity controllers. start
 * sets up an activity from an intent and records it, and idle runs the main looper and tears down
 * any recorded screen that has finished. stopApp destroys the screens still open and clears the
 * process-wide instances, so the next test's App can start them again. startProcess must run
 * before the first launch, and stopApp after each test. nextStarted and startedScreens poll the
 * shadow application's queue of started activities.
 */
package com.game.boy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.cancelChildren
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.game.boy.mobile.feature.no_network.NoNetworkActivity2
import androidx.work.impl.WorkManagerImpl
import com.android.billingclient.api.BillingClient
import app.config2.RemoteConfigDefaults
import app.config.NotificationHelper
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the app started as Android starts it (the Application and the launcher
 * activity of the manifest), then each screen that it opens by itself, printed with its visible texts
 * (and a PNG in target/screens).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @After
    fun tearDown() = Screens.stopApp()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Screens.startProcess(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = mutableListOf<String>()
        // At most five screens are followed; the walk stops sooner when nextStarted gives null
        // after ten seconds with no new screen.
        while (intent != null && shown.size < 5) {
            val activity = Screens.launch(intent)
            Screens.print(activity, shown.size)
            shown += activity.javaClass.simpleName
            intent = Screens.nextStarted(app)
        }
        // Requires the launcher screen and at least one screen it opened; the failure message
        // lists the screens shown.
        assertTrue(shown.toString(), shown.size >= 2)
    }
}

/** Starting screens from their intents and reading what they show. */
object Screens {
    /**
     * Controllers of every screen started through start. idle removes the ones that have finished,
     * and stopApp destroys and clears the rest.
     */
    private val open = mutableListOf<ActivityController<out Activity>>()

    fun launch(intent: Intent): Activity = start(intent).get()

    fun start(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start and resume; the controller is recorded before idle, so a screen
        // that finishes during its own start is torn down at once.
        return Robolectric.buildActivity(type, intent).setup().also { open += it; idle() }
    }

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

    /** Runs the main looper; a screen that finished is then paused, stopped and destroyed, as Android does. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // filter makes a new list, so removing from open inside forEach does not alter the list
        // being walked.
        open.filter { it.get().isFinishing }.forEach { open -= it; it.pause().stop().destroy() }
    }

    /**
     * What Android does for the process before the first screen: the manifest's startup provider (the process
     * lifecycle), and the meta-data that play-services-basement's manifest gives the merged manifest (the build
     * does not merge AAR manifests). The Play store's side: the app's products listed in the billing stand-in.
     */
    fun startProcess(app: Application) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", 12451000) }
        // The process lifecycle is one object a JVM: it starts each test's process with no screen counted.
        val process = ProcessLifecycleOwner.get()
        // Resets the shared ProcessLifecycleOwner to no started or resumed screen, with pause and
        // stop already sent, so the first screen of this test starts it as in a new process.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (field, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(process, value)
        }
        // Runs the androidx.startup provider under the authority the library gives it, which
        // initialises the components listed for it, including the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        // The product catalogue is the remote-config default item config, in its text form.
        BillingClient.setProductCatalogue(RemoteConfigDefaults.itemStoreConfig.second.toString())
    }

    /** Runs the main looper (and the app's background work) until [condition] holds. */
    fun await(millis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // The condition is checked before each idle, so one that already holds returns with no
        // looper run. Each failed check idles and sleeps 20 ms, and once millis have passed, check
        // throws IllegalStateException "timed out".
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /** App starts Koin and WorkManager once a process; a test's process ends here so that the next test's App can. */
    fun stopApp() {
        // The screens still open close (the process lifecycle counts them), as at the end of a process.
        open.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Cleared after the destroys, so no later idle touches these controllers again.
        open.clear()
        // One second of looper time lets work posted by the destroy callbacks run before the
        // scopes are cancelled.
        idleFor(1)
        // Its scope and observers outlive the test: the App's watches launched there and its observer end with the process.
        ProcessLifecycleOwner.get().lifecycleScope.coroutineContext.cancelChildren()
        (RuntimeEnvironment.getApplication() as? App)?.let { app ->
            val observer = App::class.java.getDeclaredField("lifecycleObserver").apply { isAccessible = true }.get(app)
            // The observer comes from App's private lifecycleObserver field; getDeclaredField
            // throws if App has no such field.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer as androidx.lifecycle.LifecycleObserver)
        }
        // Static flags of the app that would otherwise carry into the next test's process.
        NoNetworkActivity2.isShowing = false
        App.setAdShowing(false)
        App.setSkipNextResumeAdFlag(false)
        // Koin's global context is stopped so the next App can start it again, and WorkManager's
        // delegate is dropped.
        stopKoin()
        WorkManagerImpl.setDelegate(null)
        // The SDKs' process-wide instances (made once a process, on the first test's Application).
        listOf(WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance", FirebaseApp::class.java to "defaultApp",
            FirebaseRemoteConfig::class.java to "instance", FirebaseAnalytics::class.java to "instance", Freshchat::class.java to "instance",
            NotificationHelper::class.java to "instance")
            .forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
        // The test purchases, the product catalogue and the published remote values are per-test
        // data held statically by these classes.
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
        FirebaseRemoteConfig.published.clear()
    }

    /** Runs the main looper (and the app's background work) until the app starts a screen; null if none in [millis]. */
    fun nextStarted(app: Application, millis: Long = 10_000): Intent? = startedScreens(app, millis).firstOrNull()

    /** The screens started together once the app starts one, in start order (the shadow gives the last first). */
    fun startedScreens(app: Application, millis: Long = 10_000): List<Intent> {
        // A wall-clock deadline; with the default it allows up to ten seconds of 20 ms polls.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            // Drains every intent the shadow holds and drops those with no component, so implicit
            // intents such as the document picker's never count as screens.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component != null }.toList()
            // The shadow gives the most recent start first, so the list is reversed: screens
            // started as A then B come back as [A, B].
            if (started.isNotEmpty()) return started.reversed()
            Thread.sleep(20)
        }
        return emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * Depth-first over shown views. A hidden view hides its whole subtree, a TextView adds its
     * trimmed text if it is not empty, and other leaf views add nothing.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun print(activity: Activity, index: Int) {
        println("== ${activity.javaClass.name}")
        texts(activity).forEach { println("   $it") }
        val root = activity.window.decorView
        // An unmeasured window has zero size and createBitmap would throw, so such a screen is
        // printed as text only.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Files are named by index and class, such as 0-SplashActivity.png, so a later run
            // overwrites the earlier files; mkdirs creates target/screens first.
            val file = File("target/screens/$index-${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
