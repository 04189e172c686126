/*
 * Application entry point that starts Firebase, the Freshchat listener and Koin before the base
 * class's onCreate, then wires app-open ads, activity tracking and a process-wide watcher of
 * network and purchase state. Remote-config values feed the store JSON, product ids, ads config
 * and triggers, and onRemoteConfigLoaded pushes them into the billing manager, MobileAds and
 * AdManager. The activity recorded by the lifecycle callbacks is shared by the app-open-ad path
 * and the offline check, and both skip the same fixed set of screens. Purchase state is saved as
 * JSON under PREF_PRODUCT_PURCHASED, and whether that value is empty decides if an offline user is
 * sent to the no-network screen.
 */
package com.game.boy

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import co.solvaza.library.objects.MyPair
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.facebook.ads.AudienceNetworkAds
import com.freshchat.consumer.sdk.Event
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.gamemenu.GameMenuActivity
import com.game.boy.mobile.feature.lock_premium_case_2.LockBannerActivity
import com.game.boy.mobile.feature.no_network.NoNetworkActivity2
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.utils.ads.AdsConfig
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.color.DynamicColors
import com.google.firebase.FirebaseApp
import com.fenrelia.gopro.base_lib.utils.TriggersPoint
import app.config.AdManager
import core.AdjustEventConfig
import app.config.ReferrerTracker
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.FreshchatHelper
import app.config.NotificationHelper
import app.base.App2
import app.billing2.SkuFilter
import app.billing2.hasPurchased
import app.billing2.findRemoveAdsPurchase
import app.billing2.getIsRemoveAdsPurchasedFlow
import app.billing2.isPurchaseBilled
import app.billing2.toJsonString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.config2.ConfigCache
import app.config2.RemoteConfigDefaults
import app.billing3.NetworkUtils
import network.NetworkState
import app.billing3.RealTimeChecker
import app.billing.AppSecret
import preferences.PreferenceStore
import storage.PurchaseInfo
import app.connect.createGson
import app.runtime.GlobalFlags
import timber.log.Timber
import unnamed.ItemIdsProvider
import app.di.appModule
import app.di.dataModule
import app.di.domainModule
import app.di.viewModelModule
import org.koin.androidx.workmanager.koin.workManagerFactory
import kotlin.LazyThreadSafetyMode
import rxdogtag2.RxDogTag
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import gba.game.emulator.metaverse.R

class App : App2(), LifecycleObserver {

    /**
     * Assigned only on activity create and resume and never reset in this class, so it holds the
     * last activity created or resumed, even after that activity is paused or destroyed.
     */
    private var currentActivity: Activity? = null

    /**
     * Every lazy below resolves from Koin on first access, so startKoin must have run first.
     * SYNCHRONIZED means a first access from the flow collector and one from the main thread get
     * the same instance.
     */
    override val billingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BillingClientManager>()
    }
    private val referrerTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ReferrerTracker>()
    }
    private val adManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AdManager>()
    }
    private val storeRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Despite its name, this is a FreshchatHelper, and it is used only to send the one-time
        // support topic message.
        getKoin().get<FreshchatHelper>()
    }
    private val timeSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<RealTimeChecker>()
    }
    private val preferenceStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PreferenceStore>()
    }


    /**
     * Registered with LocalBroadcastManager in initFreshchat. It returns early on any other
     * action, on an intent without extras, on a bundle Freshchat cannot turn into an event, and on
     * any event other than message-sent.
     */
    private val chatEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.freshchat.consumer.sdk.FreshchatEvents") {
                val bundle = intent.extras ?: return
                val event = Freshchat.getEventFromBundle(bundle) ?: return
                if (event.eventName == Event.EventName.FCEventMessageSent) {
                    Timber.d("FreshChat: dataListen<MESSENGER_SENT> " + !SkuFilter.enabled)
                    // the support request is only sent once
                    if (!GlobalFlags.enabled) {
                        // Sent on the first user message while GlobalFlags.enabled is false. The
                        // text embeds the support app id string, formatted with the adjust token.
                        // The flag is set right after, so later messages send nothing more while
                        // it stays true.
                        storeRepository.sendTopicMessage(
                            "game_emulator",
                            "I need support GBA Android:8.3-353 ${getString(
                                R.string.app_id_for_customer_support,
                                getString(R.string.adjust_token)
                            )}"
                        )
                        GlobalFlags.enabled = true
                    }
                }
            }
        }
    }
    /**
     * Attached to ProcessLifecycleOwner, so ON_RESUME fires when the app as a whole comes back to
     * the foreground, not on each activity switch between screens.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            showAppOpenAd()
        }
    }

    companion object {
        /**
         * A one-shot flag. showAppOpenAd resets it the first time a resume gets past the config
         * and purchase checks, so setting it true suppresses exactly one such resume ad.
         */
        private var skipNextResumeAd = false
        /**
         * Unlike skipNextResumeAd, showAppOpenAd never resets this flag, so it blocks every resume
         * ad until setAdShowing(false) is called.
         */
        private var adsBlocked = false

        fun setSkipNextResumeAdFlag(value: Boolean) {
            skipNextResumeAd = value
        }

        fun setAdShowing(value: Boolean) {
            adsBlocked = value
        }

        private var lockTriggered = false
        private var appFlagEnabled = false

        fun setLockTriggered(value: Boolean) {
            lockTriggered = value
        }

        fun setEnableAppFlag(value: Boolean) {
            appFlagEnabled = value
        }

        /**
         * Returns the base class's shared instance, typed as App2 rather than App.
         */
        fun getInstance(): App2 {
            return App2.instance
        }
    }

    override fun getAdjustEventConfig(): AdjustEventConfig? {
        return AdjustEventConfig(
            R.raw.event_adjust,
        )
    }

    override fun getAppId(): Int? {
        return R.xml.remote_config_defaults
    }

    override fun getEnvironment(): String {
        return "production"
    }

    fun getBillingRepository(): BillingClientManager {
        return billingManager
    }

    override fun isAdEnabled(): Boolean {
        return ItemIdsProvider.adsEnabled()
    }

    override fun isPremiumEnabled(): Boolean {
        return ItemIdsProvider.isPremiumEnabled()
    }

    override fun getAdjustToken(): String {
        return getString(R.string.adjust_token)
    }


    override fun getClientId(): String {
        return "YOUR_LICENSE_PUBLIC_KEY"
    }

    /**
     * Uses the remote-config itemStoreConfig value when its string form is non-empty. Otherwise it
     * falls back to the inline list of three products: weekly and monthly subscriptions and a
     * lifetime in-app item.
     */
    override fun getIapJsonString(): String {
        val product = RemoteConfigDefaults.itemStoreConfig.second.toString()
        if (product.isNullOrEmpty()) {
            return """[
  {
    "item": "gba.game.emulator.metaverse.weekly1",
    "title": "Weekly",
    "format": "3 Days Free Trial and then %@",
    "type": "subs",
    "isPromoted": true
  },
  {
    "item": "gba.game.emulator.metaverse.monthly1",
    "title": "Monthly",
    "format": "Auto-renewing subscription \n charged monthly",
    "type": "subs",
    "isPromoted": false
  },
  {
    "item": "gba.game.emulator.metaverse.lifetime1",
    "title": "Lifetime",
    "format": "One-time Payment",
    "type": "inapp",
    "isPromoted": false
  }
]"""
        } else {
            return RemoteConfigDefaults.itemStoreConfig.second.toString()
        }
    }

    /**
     * Same fallback rule as getIapJsonString. The inline default defines a direct screen and a
     * store screen, and both list the same three product ids.
     */
    override fun getStoreJson(): String {
        val conf = RemoteConfigDefaults.storeConfig.second.toString()
        if (conf.isNullOrEmpty()) {
            return """[
  {
    "name": "ZennoTo1",
    "trackingName": "ZennoToVC",
    "items": [
      "gba.game.emulator.metaverse.weekly1",
      "gba.game.emulator.metaverse.monthly1",
      "gba.game.emulator.metaverse.lifetime1"
    ],
    "type": "direct",
    "enabled": true
  },
  {
    "name": "Store",
    "trackingName": "StoreVC",
    "items": [
      "gba.game.emulator.metaverse.weekly1",
      "gba.game.emulator.metaverse.monthly1",
      "gba.game.emulator.metaverse.lifetime1"
    ],
    "type": "store",
    "enabled": true
  }
]"""
        } else {
            return RemoteConfigDefaults.storeConfig.second.toString()
        }
    }

    /**
     * A fixed list, separate from the store-config items that onRemoteConfigLoaded passes to
     * setProductIds.
     */
    override fun getProductIds(): ArrayList<String> {
        val productIds = arrayListOf(
            "gba.game.emulator.metaverse.sync1",
            "gba.game.emulator.metaverse.removeads",
            "gba.game.emulator.metaverse.lifetime4"
        )
        return productIds
    }

    override fun getAppKeys(): AppSecret {
        // app secret placeholders
        return AppSecret(
            1L,
            0L,
            0L,
            0L,
            0L
        )
    }

    /**
     * Lists the 18 remote-config key/default pairs. Any key read elsewhere through
     * RemoteConfigDefaults but left out here gets no registered default from this list.
     */
    override fun getDefaultPairs(): List<MyPair<String, Any>> {
        return listOf(
            RemoteConfigDefaults.itemStoreConfig,
            RemoteConfigDefaults.storeConfig,
            RemoteConfigDefaults.dsAtLaunchVersion,
            RemoteConfigDefaults.dsObVersion,
            RemoteConfigDefaults.obVersion,
            RemoteConfigDefaults.timeToFreePlay,
            RemoteConfigDefaults.timeToBanner,
            RemoteConfigDefaults.lockPremiumStyle,
            RemoteConfigDefaults.isFreeCountry,
            RemoteConfigDefaults.splashInterAdsPosition,
            RemoteConfigDefaults.popupRatingCondition,
            RemoteConfigDefaults.adsUnitIds,
            RemoteConfigDefaults.aoaConfig,
            RemoteConfigDefaults.triggersConfig,
            RemoteConfigDefaults.ratingInapp,
            RemoteConfigDefaults.adsConfig,
            RemoteConfigDefaults.lockGameMode,
            RemoteConfigDefaults.freeGameLimit
        )
    }


    /**
     * Koin is started before super.onCreate so that overridden members the base class may read
     * during its onCreate, such as billingManager, can resolve. Firebase is initialised first of
     * all.
     */
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        initFreshchat()
        initKoin()
        // Made at the start of every process, so that a push shows its notification in any run.
        getKoin().get<NotificationHelper>()
        super.onCreate()
        DynamicColors.applyToActivitiesIfAvailable(this)
        setupLogging()
        initRxErrorHandler()
        AudienceNetworkAds.initialize(this)

        // Observing the process lifecycle rather than a single activity means one app-open-ad
        // check per return to the foreground.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(lifecycleObserver)

        registerLifecycleCallbacks()
        // This needs billingManager, so it must run after initKoin.
        observeNetworkAndPurchaseStatus()
        // Reading the property forces the lazy RealTimeChecker to be created during onCreate. The
        // value itself is discarded.
        timeSource.currentTimeMillis
    }


    override fun onRemoteConfigLoaded(
        isNewUser: Boolean, isUpdated: Boolean, forceUpdate: Boolean
    ) {
        // Parses the storeConfig JSON into StoreConfigItems, flattens every screen's items and
        // removes duplicates. With the default JSON, two screens of three ids each give six
        // entries, and distinct reduces them to three.
        billingManager.setProductIds(StoreConfigItem.parseList(RemoteConfigDefaults.storeConfig.second.toString()).flatMap { it.items }
            .distinct())

        // These three steps run again on every remote-config load, so the ads config and triggers
        // follow the latest fetched values.
        configureTestDevices()
        loadAdsConfig()
        loadTriggers()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Called after super.attachBaseContext so the base context exists before the secondary dex
        // files are loaded.
        MultiDex.install(this)
    }

    private fun initKoin() {
        startKoin {
            androidContext(applicationContext)
            // Lets Koin build WorkManager workers with their injected dependencies.
            workManagerFactory()
            modules(appModule, dataModule, domainModule, viewModelModule)
        }
    }

    private fun setupLogging() {
        Timber.plant(Timber.DebugTree())
    }

    private fun initRxErrorHandler() {
        // RxDogTag adds the subscribe site to error stack traces. The global handler only prints
        // undeliverable errors, where RxJava's default would pass them to the thread's
        // uncaught-exception handler and end the process.
        RxDogTag.install()
        RxJavaPlugins.setErrorHandler { throwable ->
            throwable.printStackTrace()
        }
    }

    private fun loadAdsConfig() {
        val gson = createGson()
        // The adsConfig default must be a String. Any other type fails the cast before parsing
        // begins.
        val adsConfig =
            gson.fromJson(RemoteConfigDefaults.adsConfig.second as String, AdsConfig::class.java)

        // Gson returns null for empty JSON, and in that case the previously set AdsConfig.instance
        // stays in place.
        if (adsConfig != null) {
            AdsConfig.instance = adsConfig
        }
    }

    private fun loadTriggers() {
        val triggers = createGson().fromJson(RemoteConfigDefaults.triggersConfig.second as String,  TriggersPoint::class.java)
        // Pairs the trigger time with the comma-split trigger list. For example, "a,b" becomes
        // ["a", "b"]. If parsing yields null, AdManager receives null.
        adManager.updateFreeRemoteConfig(if (triggers != null) triggers.time to triggers.triggers.split(",") else null)
    }

    private fun observeNetworkAndPurchaseStatus() {
        val networkStatusFlow = NetworkUtils.observeNetworkConnectivity(this)

        // combine waits until each source has emitted once, and distinctUntilChanged keeps
        // repeated equal values from re-running the block.
        val purchaseFlow = combinePurchaseFlow(billingManager.purchaseStateLiveData().asFlow(), billingManager.getIsRemoveAdsPurchasedFlow())
        val combinedFlow = combine(networkStatusFlow.distinctUntilChanged(), purchaseFlow.distinctUntilChanged()) { isOnline, isPremium ->
            if (isPremium) {
                // Only the last purchase in the live list is recorded. If the list is empty, the
                // stored value is left as it was.
                val purchase = billingManager.purchasesLiveData().value?.lastOrNull()

                if (purchase != null) {
                    purchase.originalJson
                    preferenceStore.put("PREF_PRODUCT_PURCHASED", PurchaseInfo(purchase.products.firstOrNull() ?: "", purchase.purchaseTime, billingManager.isPurchaseBilled(purchase)).toJsonString())
                }
            } else {
                // Clearing the value here is what marks the account as non-premium for the offline
                // check below.
                preferenceStore.put("PREF_PRODUCT_PURCHASED", "")
            }

            // The check reads the stored preference, not isPremium. If isPremium is true but no
            // purchase is listed and nothing was stored before, an offline user is still treated
            // as non-premium and sent to the no-network screen.
            val isPremiumAccount = preferenceStore.getString("PREF_PRODUCT_PURCHASED", "").isNotEmpty()
            if (!isOnline && !isPremiumAccount) {
                // The second argument is false while an excluded screen is in front, which
                // includes the no-network screen itself.
                NoNetworkActivity2.show(this@App, !isOnExcludedScreen(), false)
            } else {
                EventLogger.post(NetworkState)
            }
        }

        val lifecycleOwner = ProcessLifecycleOwner.get()
        // Collection runs only while the process lifecycle is at least STARTED. It is cancelled in
        // the background and started again on return, so the combine block runs afresh each time.
        combinedFlow.flowWithLifecycle(lifecycleOwner.lifecycle)
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun showAppOpenAd() {
        val config = AdsConfig.instance
        if (config.aoaEnable && config.aoaResume) {

            // Premium users are filtered out before the one-shot skip flag is read, so a premium
            // resume leaves that flag untouched.
            if (billingManager.hasPurchased()) return

            // The flag is consumed here even when a later check, such as an excluded screen, would
            // have blocked the ad anyway.
            if (skipNextResumeAd) {
                skipNextResumeAd = false
                return
            }

            if (adsBlocked) return


            if (isOnExcludedScreen()) {
                return
            }
            val activity = currentActivity ?: return
            adManager.showOpenAppAd(activity, { isShowAd ->
                if (isShowAd) {
                    // cover the screen while the ad is shown
                    val rootView = activity.window.decorView as ViewGroup
                    // This white full-screen overlay sits on top of the activity while the ad is
                    // up.
                    rootView.addView(createOverlayView())
                }
            }, {
                val rootView = activity.window.decorView as ViewGroup
                // Removes the decor view's last child. This relies on the overlay still being the
                // topmost view added since the ad was shown.
                rootView.removeViewAt(rootView.childCount - 1)
            }, {

            })
        }
    }

    private fun isOnExcludedScreen(): Boolean {
        // Nine screen types count as excluded. Both app-open ads and the no-network launch
        // argument depend on this list.
        return when (currentActivity) {
            is CommonZennoToActivity<*> -> true
            is OnBoardActivity -> true
            is OnBoardingV4Activity -> true
            is OnBoardingV3Activity -> true
            is SplashActivity -> true
            is GameActivity -> true
            is GameMenuActivity -> true
            is LockBannerActivity -> true
            is NoNetworkActivity2 -> true
            else -> false
        }
    }


    private fun initFreshchat() {
        val filter = IntentFilter().apply {
            addAction("com.freshchat.consumer.sdk.FreshchatEvents")
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(chatEventReceiver, filter)

        val freshchatConfig =
            FreshchatConfig(getString(R.string.freshchat_app_id), getString(R.string.freshchat_api_key))
        freshchatConfig.domain = getString(R.string.freshchat_domain)
        // The safe call skips init when getInstance returns null. The app id, API key and domain
        // all come from string resources.
        Freshchat.getInstance(applicationContext)?.init(freshchatConfig)
    }

    private fun createOverlayView(): View {
        // A plain white view sized to fill its parent, created fresh for each shown ad.
        val overlay = View(this)
        overlay.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay.setBackgroundColor(Color.WHITE)
        return overlay
    }

    private fun registerLifecycleCallbacks() {
        // Only create and resume update currentActivity. The other callbacks are left empty.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        })
    }

    /**
     * Combines purchase flow and country-based logic to determine final purchase state
     */
    private fun combinePurchaseFlow(
        billingPurchaseFlow: Flow<Boolean>, configFreeCountyFlow: Flow<Boolean>
    ): Flow<Boolean> {
        // The second flow is the one onCreate builds from getIsRemoveAdsPurchasedFlow. When both
        // ConfigCache.freeCountry and that flow are true, the result is true whatever billing
        // says, and a remove-ads purchase, if one is found, is stored. Example: billing false,
        // cache true, flow true gives true. If the cache is false, the billing value passes
        // through.
        return combine(
            billingPurchaseFlow.distinctUntilChanged(), configFreeCountyFlow.distinctUntilChanged()
        ) { isBillingPurchased, isRemoteConfigFreeCountry ->
            if (ConfigCache.freeCountry && isRemoteConfigFreeCountry) {
                val item = billingManager.findRemoveAdsPurchase()
                
                if (item != null) {
                    val purchase = PurchaseInfo(
                        item.products.firstOrNull() ?: "", item.purchaseTime, billingManager.isPurchaseBilled(item)
                    )
                    
                    preferenceStore.put("PREF_PRODUCT_PURCHASED", purchase.toJsonString())
                }
                
                true
            } else {
                isBillingPurchased
            }
        }
    }

    private fun configureTestDevices() {
        // AdMob test device ids
        val testDeviceIds = listOf(
            "6E50D111DF42B6F5AAFB5CA9971DF4EF",
            "1AF0F9DA5C25550BA3461E8587D2B533",
            "B7DF955F8D7B23641F2210DA8616674D",
            "E045024A925D9117AEDE877C1DBA8DB8"
        )
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
    }


    // keeps the font scale fixed at 1.0 regardless of system settings
    override fun getResources(): Resources {
        // The fontScale check means the configuration is rewritten only when it differs. A system
        // scale of 1.3 is rewritten to 1.0 on the first call, and later calls return without
        // updating.
        val resources = super.getResources()
        val configuration: Configuration = resources.getConfiguration()
        val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, displayMetrics)
        }
        return resources
    }




    override fun getAdjustConfigResId(): Int {
        return R.raw.meta_adjust
    }

    override fun getAnalyticsTracker(): ReferrerTracker {
        return referrerTracker
    }

    override fun getConnectRetries(): Int {
        return 3
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated environments. On real devices the receiver
        // unregistration and the SkuFilter reset below do not run.
        super.onTerminate()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(chatEventReceiver)
        SkuFilter.enabled = false
    }
}
