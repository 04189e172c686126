/*
 * Runs the real App under Robolectric, with Screens launching intents and waiting on conditions,
 * to check the store and the paywalls against the store catalogue. The store must list three plans
 * at $1.99, $4.99 and $9.99 and send its privacy, terms and cancel links through a chooser. Every
 * paywall must show $1.99. The onboarding paywall, given a catalogue with monthly before weekly,
 * must still highlight weekly and report it when Continue is clicked. Each test calls start to
 * launch the app before it opens a screen.
 */
package com.game.boy.mobile.store

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.config2.DsCondition
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.DsAtLaunchV3Activity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.ds.ds_at_launch_v5.DsAtLaunchV5Activity
import com.game.boy.mobile.feature.ob.ob1.ds.ZennoToObActivity
import com.game.boy.mobile.feature.ob.ob2.ds.ZennoToOb2Activity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import com.game.boy.databinding.ActivityStoreBinding
import com.game.boy.databinding.ItemStoreBinding
import gba.game.emulator.metaverse.R
import app.config2.RemoteConfigDefaults
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.game.boy.databinding.ItemZennoToObBinding
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The store (Settings → Store) under the real App: its plans at the catalogue prices and its links (an owned plan's Play page: DsSaveSyncActivityTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class StoreActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Read when the test instance is built, so tearDown can put the shared catalogue value back.
     */
    private val servedStores = RemoteConfigDefaults.storeConfig.second

    @Before
    fun setUp() = Screens.startProcess(app)

    @After
    fun tearDown() {
        RemoteConfigDefaults.storeConfig.second = servedStores
        Screens.stopApp()
    }

    private fun start() {
        Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        Screens.startedScreens(app)
    }

    /**
     * Opens the store as if from Settings; the paywall tests pass AT_LAUNCH instead.
     */
    private fun openStore(): StoreActivity = Screens.launch(
        CommonZennoToActivity.createIntent(app, StoreActivity::class.java, true, true, DsCondition.SETTING.name.lowercase())
    ) as StoreActivity

    /**
     * bind only finds the views already inflated as the content's first child; it inflates
     * nothing.
     */
    private val StoreActivity.views get() = ActivityStoreBinding.bind(findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))

    /** The prices that the list's rows show (bound as the list binds them). */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.prices(): Set<String> = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { rows ->
        (0 until rows.itemCount).map { rows.createViewHolder(this, rows.getItemViewType(it)).apply { rows.onBindViewHolder(this, it) } }
            .map { ItemStoreBinding.bind(it.itemView).tvPrice.text.toString() }.toSet()
    }

    @Test
    fun theStoreListsThePlansAtTheCataloguePricesAndOpensItsLinks() {
        start()
        val store = openStore()
        // Waits for all three plans; a missing adapter counts as zero.
        Screens.await { (store.views.rvStore.adapter?.itemCount ?: 0) == 3 }
        // prices binds a holder for every position, so rows off screen count too; as a set it
        // ignores order, and two rows with one price leave only two entries.
        assertEquals(setOf("$1.99", "$4.99", "$9.99"), store.views.rvStore.prices())

        mapOf(store.views.tvPrivacy to R.string.policy_link, store.views.tvTerm to R.string.term_link,
            store.views.tvCancel to R.string.management_subscription_link).forEach { (link, url) ->
            link.performClick()
            // Each link must open a chooser whose wrapped intent has the link string as its data.
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals(app.getString(url), chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.dataString)
            Screens.idleFor(1)
        }
    }

    // Each paywall shows at least the promoted weekly plan's catalogue price.
    @Test
    fun eachPaywallShowsTheCataloguePrices() {
        start()
        listOf(DsAtLaunchRemoveAdsActivity::class, DsAtLaunchV3Activity::class, DsAtLaunchV4Activity::class, DsAtLaunchV5Activity::class,
            ZennoToObActivity::class, ZennoToOb2Activity::class, DsObV3Activity::class, DsObV4Activity::class).forEach { screen ->
            val paywall = Screens.launch(CommonZennoToActivity.createIntent(app, screen.java, true, false, DsCondition.AT_LAUNCH.name.lowercase()))
            Screens.await { Screens.texts(paywall).any { "$1.99" in it } }
        }
    }

    // The onboarding paywall offers its promoted plan (weekly) on Continue; with the monthly plan listed first, the
    // weekly row is the highlighted one, and Continue buys it.
    @Test
    fun theOnboardingPaywallHighlightsThePlanThatContinueBuys() {
        // Set before start so the launched app gets this catalogue. The regex moves a monthly1 id
        // ahead of the weekly1 id before it: "a.weekly1", "a.monthly1", becomes "a.monthly1",
        // "a.weekly1", .
        FirebaseRemoteConfig.published["android_storeConfig"] = servedStores.toString()
            .replace(Regex("(\"[\\w.]+weekly1\",\\s*)(\"[\\w.]+monthly1\",)"), "$2 $1")
        start()
        val paywall = Screens.launch(CommonZennoToActivity.createIntent(app, ZennoToObActivity::class.java, true, false,
            DsCondition.AT_LAUNCH.name.lowercase()))
        Screens.await { Screens.texts(paywall).any { "$1.99" in it } }
        val rows = paywall.findViewById<RecyclerView>(R.id.rvDsOb)!!
        // Keeps the exact "Monthly" text and texts starting "Weekly", cuts each at its first
        // colon, and requires Monthly first.
        assertEquals(listOf("Monthly", "Weekly"), Screens.texts(rows).filter { it == "Monthly" || it.startsWith("Weekly") }.map { it.substringBefore(":") })
        // single fails if no row, or more than one row, shows the selected radio drawable.
        val highlighted = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { shadowOf(ItemZennoToObBinding.bind(it).ivRadio.drawable).createdFromResId == R.drawable.ic_radio_button_selected }
        // The highlighted row's texts serve as the failure message.
        assertTrue(Screens.texts(highlighted).toString(), Screens.texts(highlighted).any { it.startsWith("Weekly:") })

        paywall.findViewById<android.view.View>(R.id.btnNext)!!.performClick()
        Screens.idle()
        // The purchase is judged by the analytics event logged for the click, which must name the
        // weekly item.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event ds_item_click") && "item_name=Weekly" in it.msg })
    }
}
