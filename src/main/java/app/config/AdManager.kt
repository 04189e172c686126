/*
 * Loads, holds and shows Google Mobile Ads formats (interstitial, rewarded, app-open, banner and
 * native), gated by consent from the User Messaging Platform. init or show leads to initPrivate,
 * which starts the SDK, sets the shared loading flag and starts the loaders chosen by the
 * shouldInit flags. The interstitial, rewarded and app-open loaders refuse to start until that
 * flag is set. Each loader records its progress in one AdsStateHolder kept in appState, and the
 * waiting show methods observe it to learn when an ad is ready or has finally failed. Failed
 * interstitial, rewarded and app-open loads retry after exponential delays counted by per-format
 * AtomicIntegers. Banners retry after a fixed second when the caller asks for it.
 */
package app.config

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.app.NotificationCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.billing.AdBannerImpressionEvent
import app.billing.AdNativeImpressionEvent
import app.billing.AdsStateHolder
import app.billing.AdsType
import app.billing.LoadState
import app.billing.VulcanAdsFailEvent
import app.connect.cast
import app.connect.formatDate
import app.connect.isNetworkReady
import app.connect.logCustomKey
import app.connect.logError
import app.connect.logMessage
import app.connect.postToMainThread
import app.connect.shouldRetry
import app.device.DeviceIdentifier
import co.solvaza.library.security.NotificationReceiver
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Random
import java.util.Stack
import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

/**
 * adsInterstitialAdThreshold maps an event name to how many showInterstitialAd calls make one show
 * due. remoteAdsRetryTime caps the failed attempts in one load run. remoteAdsPerUserLimit is the
 * counter value above which any load call gives up at once. adsRetryTime is the base, in
 * milliseconds, of the retry delay. With showFailLoad false, a run that reaches the cap stops;
 * with it true, retrying goes on from a reset counter.
 */
open class AdManager(
    var context: Context,
    private val adsInterstitialAdThreshold: Map<String, Int> = LinkedHashMap(),
    var adsFlag: Boolean,
    private var testMode: Boolean,
    val interstitialUnitId: String,
    val defaultBannerId: String?,
    rewardAdId: String? = null,
    openAppAdId: String? = null,
    private val nativeAdsEnabled: Boolean = true,
    val nativeId: String? = null,
    private val internalTrackingId: String? = null,
    private val bannerIdHashMap: HashMap<String, String> = HashMap(),
    private var freeRemoteConfig: Pair<Long, List<String>>? = null,
    private val remoteAdsRetryTime: Int = 6,
    private val remoteAdsPerUserLimit: Int = 2,
    val adsRetryTime: Int = 1000,
    private val showFailLoad: Boolean = true,
    private val isDebug: Boolean = false,
    /**
     * How many interstitials are kept loaded: one ready to show, the others queued behind it so the
     * next show does not wait for a load.
     */
    private val preloadCount: Int = 1,
    /**
     * When set, building the manager starts the ads at once (init), so its ads are loading before
     * the first screen asks for one.
     */
    preloadOnInit: Boolean = true,
) : AdsConsent {

    /**
     * Both ids have private setters because testMode makes the reward and open-app loaders
     * overwrite them with a fixed unit id on their next load; the replaced id is kept after
     * testMode is turned off.
     */
    var rewardAdId: String? = rewardAdId
        private set
    var openAppAdId: String? = openAppAdId
        private set

    /**
     * The interstitial ready to show. Further loads queue behind it in queuedInterstitials, and
     * initInterstitialAds moves the head of that queue up whenever this slot is null.
     */
    var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set by showInterstitialAd to the TrackingCloseListener of the ad it is about to show; it can
     * be read from outside but only written here.
     */
    var interstitialCloseListener: CloseCallback? = null
        private set
    /**
     * Assigned on each initOpenAppAds call that gets past its checks, just before AppOpenAd.load;
     * it carries that call's onAdLoadCallback into the scheduled retry.
     */
    private lateinit var loadCallback: AppOpenAd.AppOpenAdLoadCallback
    /**
     * True from onAdShowedFullScreenContent until the ad is dismissed; meanwhile showOpenAppAd
     * refuses to show another open-app ad.
     */
    private var isShowingAds = false
    /**
     * Epoch milliseconds of the last app-open load, read by isLoadedWithinHours; while it is still
     * 0, that check is false.
     */
    private var openAdLoadTime = 0L
    /**
     * Stamped by recordInterstitialTime and passed to shouldRetry in showInterstitialAd.
     */
    private var lastInterstitialTime = 0L
    /**
     * The last banner AdView that finished loading; setBannerVisible and isBannerLoaded act on
     * this one view, whatever container it sits in.
     */
    private var bannerIdView: AdView? = null
    private var timer: Timer? = null
    /**
     * Returns, per format, the mediation extras bundles added to interstitial, rewarded and banner
     * requests. It is set through setInitParamsCallback, and null means no extras.
     */
    private var initParams: ((AdsType) -> ArrayList<Pair<Class<out MediationExtrasReceiver>, Bundle>>?)? = null
    /**
     * Set by setBannerAdSize. When present, getAdaptiveAdSize returns it instead of computing a
     * size.
     */
    private var adSize: AdSize? = null
    /**
     * Per event type, the count since the last due call. showInterstitialAd stores only
     * remainders, so a stored value stays below that event's threshold.
     */
    private val interstitialCounters: MutableMap<String, Int> = LinkedHashMap()
    /**
     * One shared mutable holder. Methods change its fields in place and then post or set the same
     * object, so observers are notified after each change.
     */
    private val appState = MutableLiveData(AdsStateHolder())
    /**
     * Retry counters start at 1. retryAfterDelay raises the interstitial, open-app and reward
     * counters after each wait, and a success or a final failure puts them back to 1. The banner
     * listener raises bannerRetries itself and resets it only on success.
     */
    private val interstitialRetries = AtomicInteger(1)
    private val openAppRetries = AtomicInteger(1)
    private val rewardRetries = AtomicInteger(1)
    private val nativeRetries = AtomicInteger(1)
    private val bannerRetries = AtomicInteger(1)
    private var shouldInitInterstitial = true
    private var shouldInitOpenApp = true
    private var shouldInitReward = true
    private val bannerContainers = Stack<ViewGroup>()
    /**
     * Interstitials loaded beyond the ready one when preloadCount is above 1; cleared together
     * with the other ads when initPrivate runs with adsFlag off.
     */
    private val queuedInterstitials = ArrayDeque<InterstitialAd>()
    private var blocked = false

    init {
        // With preloadOnInit, construction calls init with all three formats on, so the network,
        // adsFlag and consent checks happen at construction time.
        if (preloadOnInit) this.init()
    }

    fun init(
        initInterstitial: Boolean = true,
        initOpenApp: Boolean = true,
        initReward: Boolean = true,
        onInitCallback: ((Boolean) -> Unit)? = null,
    ) {
        // Stored before the checks, so they also govern later initPrivate runs, such as through
        // onFinished, even when this call starts nothing.
        shouldInitInterstitial = initInterstitial
        shouldInitOpenApp = initOpenApp
        shouldInitReward = initReward
        // Without adsFlag, or before consent allows ad requests, nothing starts and the callback
        // hears false.
        if (adsFlag && canRequestAds()) {
            "Interstitial Ads init".logMessage()
            // The remote config value is cast to a String; when it is not empty, it is parsed as a
            // JSON list of advertising ids. The id lookup is asynchronous. On a match, test mode
            // is switched on and initPrivate is also called from the subscriber. Lookup errors go
            // to the empty handler.
            val allowListJson: String = RemoteConfigParams.listDeviceTest.second.cast()
            if (allowListJson.isNotEmpty()) {
                val type = object : TypeToken<List<String>>() {}.type
                val allowList: List<String> = Gson().fromJson(allowListJson, type)
                DeviceIdentifier.observeAdvertisingId(context).subscribe({ advertisingId ->
                    if (allowList.contains(advertisingId)) {
                        setDebugFlag(true)
                        initPrivate(onInitCallback)
                    }
                }, { })
            }
            initPrivate(onInitCallback)
            return
        }
        onInitCallback?.invoke(false)
    }

    /**
     * Starts the ads once the consent step at startup is over: the SDK and the preloads of init.
     * Open-app ads are loaded when they are wanted, on resume (showAOA) or at this cold start
     * (showAOAColdStart); showing one is left to showOpenAppAd / showOpenAppAdWhenLoaded.
     */
    fun show(showAOA: Boolean = false, showAOAColdStart: Boolean = false) {
        init(initOpenApp = showAOA || showAOAColdStart)
    }

    /**
     * Ties the manager to the activity that the startup ads are shown over: while it lives, loads
     * start from it (mediation adapters may need an activity context), and from the application
     * context again once it is destroyed, so the activity is not kept.
     */
    fun register(activity: ComponentActivity) {
        // The application context is captured before the swap so onDestroy can restore it. The
        // identity check keeps a later register call for another activity from being undone when
        // this one is destroyed.
        val appContext = context.applicationContext
        context = activity
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (context === activity) context = appContext
            }
        })
    }

    /**
     * While blocked, the manager shows no ad (interstitial, open-app or banner); loading goes on.
     */
    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }

    /**
     * True once a banner has loaded, the one that setBannerVisible shows or hides.
     */
    fun isBannerLoaded(): Boolean {
        // Both the shared state and the stored view must agree. bannerState follows the latest
        // banner load in any container, so a later failure elsewhere turns this false even while
        // an earlier banner is on screen.
        return appState.value?.bannerState == LoadState.LOAD_SUCCESS && bannerIdView != null
    }

    fun setBannerVisible(visible: Boolean) {
        // Does nothing until some banner has loaded.
        bannerIdView?.isVisible = visible
    }

    /**
     * Posts a silent notification with the given text; the isDebug traces throughout this class
     * use it. Tapping the notification sends a broadcast to NotificationReceiver.
     */
    fun postDebugNotification(context: Context, content: String) {
        val intent = Intent(context, NotificationReceiver::class.java)
        val sdkInt = Build.VERSION.SDK_INT
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            if (sdkInt >= 31) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT
            }
        )
        val builder = NotificationCompat.Builder(context, "notification")
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .setContentIntent(pendingIntent)
            .setContentTitle("Test Ads")
            .setContentText(content)
            .setAutoCancel(true)
            .setSilent(true)
        builder.setStyle(NotificationCompat.BigTextStyle(builder).bigText(content))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating the channel again with the same id on every
        // call does not add a second one.
        if (sdkInt >= 26) {
            val channel = NotificationChannel(
                "notification", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(null, null)
            channel.enableVibration(false)
            manager.createNotificationChannel(channel)
        }
        // A random id from 0 to 999 keeps most debug notifications from replacing one another; two
        // that draw the same id do replace.
        manager.notify(Random().nextInt(1000), builder.build())
    }

    /**
     * After each dismissal the form is shown again until retryCount reaches 0, so retryCount 2
     * shows it three times before onDismiss runs. A form error is not inspected and counts as a
     * dismissal.
     */
    fun showPrivacyOptionsForm(activity: Activity, retryCount: Int = 0, onDismiss: (() -> Unit)? = null) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) {
            if (retryCount > 0) {
                showPrivacyOptionsForm(activity, retryCount - 1, onDismiss)
            } else {
                onDismiss?.invoke()
            }
        }
    }

    /**
     * Turns a width into an anchored adaptive banner size for the current orientation. Before
     * layout the container's width is 0, so the screen width stands in. Pixels become dp by
     * dividing by density: 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private fun getAdaptiveAdSize(container: ViewGroup): AdSize {
        adSize?.let { return it }
        val displayMetrics = Resources.getSystem().displayMetrics
        val density = displayMetrics.density
        var adWidthPixels = container.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    fun cancelTimer() {
        // With no timer set, this only leaves the field null.
        timer?.cancel()
        timer = null
    }

    fun updateFreeRemoteConfig(config: Pair<Long, List<String>>?) {
        // The pair is handed as it is, null included, to shouldRetry on the next
        // showInterstitialAd call.
        freeRemoteConfig = config
    }

    fun getAdsTracker(): AnalyticsManager? {
        return AnalyticsManager.getInstance()
    }

    fun isLoadedWithinHours(hours: Long): Boolean {
        // Hours become milliseconds: 4 hours is 14,400,000 ms, so an ad loaded that long ago or
        // earlier counts as stale.
        return Date().time - openAdLoadTime < hours * 3600000L
    }

    fun buildAdRequest(): AdRequest {
        // A plain request with no mediation extras; only the open-app loader uses it.
        return AdRequest.Builder().build()
    }

    /**
     * Loads one rewarded ad. The callback hears true at once when one is already held. It hears
     * false for no network, ads off, no unit id, or before initPrivate has set the loading flag.
     * Unlike the interstitial loader, this one does not check consent itself.
     */
    fun initAdsRewards(onRewardAdLoadCallback: ((Boolean) -> Unit)? = null) {
        if (!isNetworkReady(context)) {
            onRewardAdLoadCallback?.invoke(false)
            return
        }
        if (!adsFlag) {
            onRewardAdLoadCallback?.invoke(false)
            return
        }
        if (rewardAdId.isNullOrEmpty()) {
            onRewardAdLoadCallback?.invoke(false)
            return
        }
        if (rewardedAd != null) {
            onRewardAdLoadCallback?.invoke(true)
            return
        }

        if (appState.value?.loadingFlag?.get() != true) {
            onRewardAdLoadCallback?.invoke(false)
            return
        }

        if (testMode) {
            rewardAdId = "ca-app-pub-3940256099942544/5224354917"
        }
        // A second call while a load runs returns without calling back, so only the running call's
        // callback learns the result.
        if (appState.value?.rewardState == LoadState.LOADING) return
        appState.value?.rewardState = LoadState.LOADING
        appState.postValue(appState.value)

        // With the defaults (limit 2, cap 6, base 1000 ms) a failing run goes: attempt 1 fails,
        // wait 2000 ms, counter 2; attempt 2 fails, wait 4000 ms, counter 3; this check then ends
        // the run with LOAD_FAIL and resets the counter. So the per-user limit ends a run before
        // the cap unless it is set at or above remoteAdsRetryTime.
        if (rewardRetries.get() > remoteAdsPerUserLimit) {
            rewardRetries.set(1)
            onRewardAdLoadCallback?.invoke(false)
            appState.value?.rewardState = LoadState.LOAD_FAIL
            appState.postValue(appState.value)
            return
        }
        if (isDebug) {
            postDebugNotification(
                context, "Init RewardAds retry=" + rewardRetries.get()
            )
        }
        try {
            val adRequest = AdRequest.Builder()
            // Each rewarded request carries the bundles that initParams returns for REWARD.
            val bundlesCollector = initParams?.invoke(AdsType.REWARD)
            bundlesCollector?.forEach {
                adRequest.addNetworkExtrasBundle(it.first, it.second)
            }
            // The id was checked non-empty above and can only have been replaced by the fixed test
            // id since, so the assertion holds here.
            RewardedAd.load(
                context, rewardAdId!!, adRequest.build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        rewardedAd = null
                        "On Rewarded Ads Failed to load".logMessage()
                        if (isDebug) {
                            postDebugNotification(
                                context,
                                "Init RewardAds Fail retry=" + rewardRetries.get() + " - " +
                                    (2.0.pow(rewardRetries.get()).toFloat() * adsRetryTime).toLong() + "s"
                            )
                        }
                        sendEvent(
                            VulcanAdsFailEvent(
                                adsType = AdsType.REWARD,
                                error = loadAdError.message,
                                adsId = rewardAdId.toString()
                            )
                        )
                        // LOAD_FAIL_RETRY is posted first, so observers that wait for LOAD_SUCCESS
                        // or LOAD_FAIL keep waiting while a retry is planned.
                        appState.value?.rewardState = LoadState.LOAD_FAIL_RETRY

                        appState.postValue(appState.value)

                        // At the cap, the callback hears false and the counter resets to 1. With
                        // showFailLoad true, the retry below still runs, again starting from a
                        // 2000 ms wait at the default base, so the same callback may later hear
                        // true.
                        if (rewardRetries.get() >= remoteAdsRetryTime) {
                            appState.value?.rewardState = LoadState.LOAD_FAIL
                            appState.postValue(appState.value)

                            onRewardAdLoadCallback?.invoke(false)
                            rewardRetries.set(1)
                            if (!showFailLoad) {
                                if (isDebug) {
                                    postDebugNotification(
                                        context, "Init RewardAds Done by Fail"
                                    )
                                }
                                return
                            }
                        }
                        // The retry calls initAdsRewards again with the same callback, which can
                        // therefore be called more than once in one run.
                        retryAfterDelay(rewardRetries) { initAdsRewards(onRewardAdLoadCallback) }
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        super.onAdLoaded(ad)
                        // Success resets the counter, so the next failure starts again from the
                        // shortest wait.
                        rewardRetries.set(1)
                        "On Rewarded Ads Loaded".logMessage()
                        if (isDebug) {
                            postDebugNotification(
                                context, "Init RewardAds Success retry=" + rewardRetries.get()
                            )
                        }
                        rewardedAd = ad

                        // Each paid event of this ad is reported through sendAdRevenue tagged
                        // REWARD.
                        rewardedAd?.setOnPaidEventListener {
                            sendAdRevenue(it, type = AdsType.REWARD)
                        }

                        appState.value?.rewardState = LoadState.LOAD_SUCCESS
                        appState.postValue(appState.value)
                        onRewardAdLoadCallback?.invoke(true)
                    }

                })
        } catch (e: Throwable) {
            e.fillInStackTrace()
        }
    }

    /**
     * Gets an AdView, loads it and wires its listener. With a container, its first child is reused
     * when present and must be an AdView, or nothing loads; an empty container gets a new sized
     * AdView added. Without a container, a detached AdView is sized from the top of
     * bannerContainers, if there is one.
     */
    private fun loadBanner(
        pageName: String,
        bannerId: String,
        containerView: ViewGroup?,
        onBannerAdLoadCallback: ((Boolean) -> Unit)?,
        listenerContext: AdEventListener?,
        extraTrackingInfo: BannerExtraTrackingInfo,
        autoRetry: Boolean,
        maxRetries: Int,
        onRetryReport: ((Int) -> Unit)?,
        extras: Bundle?,
    ) {
        var adView: AdView? = null
        var isContainerExpectedIsChildOfActivity = false
        if (containerView != null) {
            isContainerExpectedIsChildOfActivity = true
            if (containerView.childCount > 0) {
                try {
                    val view = containerView[0]
                    adView = view as AdView
                } catch (e: Exception) {
                    e.logError()
                }
            } else {
                adView = AdView(context)
                adView.setAdSize(getAdaptiveAdSize(containerView))
                if (testMode) {
                    adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111")
                } else {
                    adView.setAdUnitId(bannerId)
                }
                containerView.addView(adView)
            }
        }

        if (!isContainerExpectedIsChildOfActivity) {
            adView = AdView(context)
            var currentContainer: ViewGroup? = null
            if (bannerContainers.isNotEmpty()) {
                currentContainer = bannerContainers.peek()
            }
            if (currentContainer != null) {
                adView.setAdSize(getAdaptiveAdSize(currentContainer))
            }
            if (testMode) {
                adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111")
            } else {
                adView.setAdUnitId(bannerId)
            }
        }

        // A banner load running in any container blocks this one, because bannerState is shared.
        if (adView == null || appState.value?.bannerState == LoadState.LOADING) return
        appState.value?.bannerState = LoadState.LOADING
        appState.postValue(appState.value)

        val adRequest = AdRequest.Builder()
        val bundlesCollector = initParams?.invoke(AdsType.BANNER)
        // The caller's extras (such as a collapsible banner's position) join AdMob's extras bundle.
        var adMobExtras = extras
        // If initParams returns an AdMob bundle and extras are set, a copy of that bundle takes
        // the extras on top, so the caller's keys win. Without an AdMob bundle, the extras are
        // added alone below. With extras null, every bundle is added as it is.
        bundlesCollector?.forEach {
            if (extras != null && it.first == AdMobAdapter::class.java) {
                adMobExtras = Bundle(it.second).apply { putAll(extras) }
            } else {
                adRequest.addNetworkExtrasBundle(it.first, it.second)
            }
        }
        adMobExtras?.let { adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, it) }
        val request = adRequest.build()
        try {
            var init = false
            // With a container, the load starts at once on the calling thread; the detached view's
            // load is posted to the main thread instead.
            if (containerView != null) {
                if (adView != null) {
                    adView.loadAd(request)
                    init = true
                }
            }
            if (!init) {
                postToMainThread { adView?.loadAd(request) }
            }
        } catch (e: Throwable) {
            e.fillInStackTrace()
        }
        val finalContainerView = containerView
        adView?.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                getAdsTracker()
                super.onAdClicked()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                appState.value?.bannerState = LoadState.LOAD_FAIL
                appState.postValue(appState.value)
                // When no retry follows, removing the failed AdView makes the next setupBannerAds
                // call on this container build a fresh view instead of reusing this one.
                if (finalContainerView != null) {
                    // This reads the counter before the increment in the retry check below, so
                    // both see the same value. With maxRetries 6, failures one to six keep the
                    // view and retry; the seventh removes it and stops.
                    if (finalContainerView.childCount > 0 && (!autoRetry || bannerRetries.get() > maxRetries)) {
                        finalContainerView.removeViewAt(0)
                    }

                    onBannerAdLoadCallback?.invoke(false)
                    listenerContext?.onFailed()
                    listenerContext?.onFinished(false)
                }
                sendEvent(
                    VulcanAdsFailEvent(
                        adsType = AdsType.BANNER,
                        error = loadAdError.message,
                        adsId = bannerId
                    )
                )
                if (isDebug) {
                    postDebugNotification(
                        context,
                        "Ads BANNER, status: " + loadAdError.message + ", time: " + Date().formatDate("hh-mm-ss")
                    )
                }
                if (!autoRetry || bannerRetries.getAndIncrement() > maxRetries) return
                try {
                    if (onRetryReport != null) {
                        if (isDebug) {
                            postDebugNotification(
                                context,
                                "Ads BANNER, status: Retrying " + (bannerRetries.get() - 1) + ", time: " +
                                    Date().formatDate("hh-mm-ss")
                            )
                        }
                        // The report gets the number of this retry: on the first failure the
                        // counter goes from 1 to 2, and 1 is reported.
                        onRetryReport.invoke(bannerRetries.get() - 1)
                    }
                    val mainLooper = Looper.getMainLooper()
                    // Banner retries wait a fixed 1000 ms and reload the same AdView with the same
                    // request, without going back through loadBanner or its LOADING guard.
                    Handler(mainLooper).postDelayed(Runnable { adView?.loadAd(request) }, 1000)
                } catch (e: Throwable) {
                    e.fillInStackTrace()
                }
            }

            override fun onAdImpression() {
                sendEvent(
                    AdBannerImpressionEvent(
                        pageName,
                        extraTrackingInfo.impressionExtraTrackingInfo
                    )
                )
                listenerContext?.onOpen()
            }

            override fun onAdLoaded() {
                // Success resets the counter, so a later failure gets its full set of retries
                // again.
                bannerRetries.set(1)
                appState.value?.bannerState = LoadState.LOAD_SUCCESS
                appState.postValue(appState.value)
                // The loaded view is kept in bannerIdView, the banner that setBannerVisible shows
                // or hides.
                val loadedView = adView
                if (loadedView != null) {
                    bannerIdView = loadedView
                }
                if (finalContainerView != null) {
                    listenerContext?.onFinished(true)
                }
                onBannerAdLoadCallback?.invoke(true)
                if (isDebug) {
                    postDebugNotification(
                        context, "Ads BANNER, status: Success, time: " + Date().formatDate("hh-mm-ss")
                    )
                }
            }

            override fun onAdOpened() {
                listenerContext?.onOpen()
            }
        })
        adView?.setOnPaidEventListener {
            sendAdRevenue(it, type = AdsType.BANNER)
        }
    }

    /**
     * Fills the ready slot and, with preloadCount above 1, the queue behind it. The callback hears
     * true as soon as any ad is ready. It hears false when no network, ads off, no consent, an
     * empty unit id or an unset loading flag stops the call.
     */
    fun initInterstitialAds(onIntersAdLoadCallback: ((Boolean) -> Unit)? = null) {
        if (!isNetworkReady(context)) {
            onIntersAdLoadCallback?.invoke(false)
            return
        }
        if (adsFlag == false || canRequestAds() == false) {
            onIntersAdLoadCallback?.invoke(false)
            return
        }
        if (interstitialUnitId.isEmpty()) {
            onIntersAdLoadCallback?.invoke(false)
            return
        }
        // A queued interstitial moves up once the ready one has been shown.
        if (interstitialAd == null && queuedInterstitials.isNotEmpty()) {
            interstitialAd = queuedInterstitials.removeFirst()
        }
        val adReady = interstitialAd != null
        if (adReady) {
            onIntersAdLoadCallback?.invoke(true)
            // With preloadCount above 1, loading goes on behind the ready ad, with no callback,
            // until that many are held.
            if (1 + queuedInterstitials.size >= preloadCount) return
        }
        // When an ad was already ready, the callback has already heard true, so the background
        // load gets no callback and cannot answer it a second time.
        val loadCallback = if (adReady) null else onIntersAdLoadCallback

        if (appState.value?.loadingFlag?.get() != true) {
            loadCallback?.invoke(false)
            return
        }

        if (appState.value?.interstitialState == LoadState.LOADING) return
        appState.value?.interstitialState = LoadState.LOADING
        appState.postValue(appState.value)

        // Same limits as the rewarded loader: with the defaults, a failing run makes three
        // attempts, 2000 and 4000 ms apart, before this check ends it.
        if (interstitialRetries.get() > remoteAdsPerUserLimit) {
            interstitialRetries.set(1)
            loadCallback?.invoke(false)
            appState.value?.interstitialState = LoadState.LOAD_FAIL
            appState.postValue(appState.value)
            return
        }

        if (isDebug) {
            postDebugNotification(
                context, "Init InterstitialAds retry=" + interstitialRetries.get()
            )
        }
        ("Init interstitial ads, retry=" + interstitialRetries.get()).logMessage()
        try {
            val adRequest = AdRequest.Builder()
            val bundlesCollector = initParams?.invoke(AdsType.INTER)
            bundlesCollector?.forEach {
                adRequest.addNetworkExtrasBundle(it.first, it.second)
            }
            // testMode chooses a fixed unit id per request here; interstitialUnitId is a val and
            // stays as it is.
            InterstitialAd.load(
                context,
                if (testMode) "ca-app-pub-3940256099942544/1033173712" else interstitialUnitId,
                adRequest.build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        sendEvent(
                            VulcanAdsFailEvent(
                                adsType = AdsType.INTER,
                                error = loadAdError.message,
                                adsId = interstitialUnitId
                            )
                        )
                        if (isDebug) {
                            postDebugNotification(
                                context,
                                "Init InterstitialAds Fail retry=" + interstitialRetries.get() + " - " +
                                    (2.0.pow(interstitialRetries.get()).toFloat() * adsRetryTime).toLong() + "s"
                            )
                        }
                        "On InterstitialAds Failed to load".logMessage()
                        logCustomKey(
                            "InterstitialAds_failed_to_load",
                            "mess = " + loadAdError.message + " -domain = " + loadAdError.domain + " - code = " +
                                loadAdError.code + " - responseInfo = " + loadAdError.responseInfo + " - cause = " +
                                loadAdError.cause + "- error = " + loadAdError + " - adsId = " + interstitialUnitId
                        )
                        interstitialAd = null
                        appState.value?.interstitialState = LoadState.LOAD_FAIL_RETRY
                        appState.postValue(appState.value)

                        if (interstitialRetries.get() >= remoteAdsRetryTime) {
                            appState.value?.interstitialState = LoadState.LOAD_FAIL

                            appState.postValue(appState.value)

                            loadCallback?.invoke(false)
                            interstitialRetries.set(1)
                            if (!showFailLoad) {
                                if (isDebug) {
                                    postDebugNotification(
                                        context, "Init InterstitialAds Done by Fail"
                                    )
                                }
                                return
                            }
                        }
                        // The retry passes loadCallback on, which is null for background loads.
                        retryAfterDelay(interstitialRetries) { initInterstitialAds(loadCallback) }
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        if (isDebug) {
                            postDebugNotification(
                                context, "Init InterstitialAds Success retry=" + interstitialRetries.get()
                            )
                        }
                        "On InterstitialAds Loaded".logMessage()
                        interstitialRetries.set(1)

                        // A new ad fills the empty slot or joins the tail of the queue, so queued
                        // ads move up oldest first.
                        if (interstitialAd == null) {
                            interstitialAd = ad
                        } else {
                            queuedInterstitials.addLast(ad)
                        }

                        ad.setOnPaidEventListener {
                            sendAdRevenue(it, type = AdsType.INTER)
                        }

                        ad.setFullScreenContentCallback(
                            InterstitialCallback(
                                this@AdManager, loadCallback
                            )
                        )

                        // The state is already LOAD_SUCCESS before the preload below starts, so
                        // that call passes the LOADING guard.
                        appState.value?.interstitialState = LoadState.LOAD_SUCCESS

                        appState.postValue(appState.value)

                        loadCallback?.invoke(true)
                        // Loading goes on one ad at a time until the ready ad plus the queue reach
                        // preloadCount. With 3, the first success starts a second load and that
                        // success starts a third; then 1 + 2 = 3 stops it.
                        if (1 + queuedInterstitials.size < preloadCount) {
                            initInterstitialAds()
                        }
                    }
                })
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    /**
     * Loads one app-open ad with the same checks, limits and exponential retries as the rewarded
     * loader, tracked in splashState.
     */
    fun initOpenAppAds(onAdLoadCallback: ((Boolean) -> Unit)? = null) {
        if (!isNetworkReady(context)) {
            onAdLoadCallback?.invoke(false)
            return
        }
        if (adsFlag == false || canRequestAds() == false) {
            onAdLoadCallback?.invoke(false)
            return
        }
        if (openAppAdId.isNullOrEmpty()) {
            onAdLoadCallback?.invoke(false)
            return
        }
        if (appOpenAd != null) {
            onAdLoadCallback?.invoke(true)
            return
        }

        if (appState.value?.loadingFlag?.get() != true) {
            onAdLoadCallback?.invoke(false)
            return
        }

        if (appState.value?.splashState == LoadState.LOADING) return
        appState.value?.splashState = LoadState.LOADING
        appState.postValue(appState.value)

        if (openAppRetries.get() > remoteAdsPerUserLimit) {
            openAppRetries.set(1)
            onAdLoadCallback?.invoke(false)
            appState.value?.splashState = LoadState.LOAD_FAIL
            // On these paths the value is set directly, which LiveData allows only on the main
            // thread; the other paths post it instead.
            appState.value = appState.value
            return
        }
        "Open app ads: initOpenAppAds".logMessage()
        if (isDebug) {
            postDebugNotification(
                context, "Init OpenAppAds retry=" + openAppRetries.get()
            )
        }
        if (testMode) {
            openAppAdId = "ca-app-pub-3940256099942544/9257395921"
        }
        // A fresh callback object on each call, so the retry scheduled inside it calls
        // initOpenAppAds again with the same onAdLoadCallback.
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                if (isDebug) {
                    postDebugNotification(
                        context, "Init OpenAppAds Success retry=" + openAppRetries.get()
                    )
                }
                "Open app ads: onAdLoaded".logMessage()
                openAppRetries.set(1)
                ad.setOnPaidEventListener {
                    sendAdRevenue(it, type = AdsType.OPEN)
                }
                appOpenAd = ad
                // The load time starts the 4-hour window that isOpenAdAvailable checks.
                openAdLoadTime = Date().time
                appState.value?.splashState = LoadState.LOAD_SUCCESS
                appState.value = appState.value
                onAdLoadCallback?.invoke(true)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                appOpenAd = null
                sendEvent(
                    VulcanAdsFailEvent(
                        adsType = AdsType.OPEN,
                        error = loadAdError.message,
                        adsId = openAppAdId.toString()
                    )
                )
                if (isDebug) {
                    postDebugNotification(
                        context,
                        "Init OpenAppAds Fail retry=" + openAppRetries.get() + " - " +
                            (2.0.pow(openAppRetries.get()).toFloat() * adsRetryTime).toLong() + "s"
                    )
                }
                appState.value?.splashState = LoadState.LOAD_FAIL_RETRY
                appState.postValue(appState.value)

                if (openAppRetries.get() >= remoteAdsRetryTime) {
                    appState.value?.splashState = LoadState.LOAD_FAIL
                    appState.postValue(appState.value)

                    onAdLoadCallback?.invoke(false)
                    openAppRetries.set(1)
                    if (!showFailLoad) {
                        if (isDebug) {
                            // In debug mode, the end of a failed run is marked by a toast here
                            // rather than a notification.
                            Toast.makeText(context, "Init OpenAppAds Done by Fail", Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                }
                retryAfterDelay(openAppRetries) { initOpenAppAds(onAdLoadCallback) }
                ("Open app ads: loadAdError = " + loadAdError.responseInfo).logMessage()
            }
        }
        val request = buildAdRequest()
        // openAppAdId was checked non-empty above; the local copy lets the compiler treat it as
        // non-null.
        val adId = openAppAdId
        if (adId != null) {
            AppOpenAd.load(context, adId, request, loadCallback)
        }
    }

    override fun onFinished() {
        // This AdsConsent hook starts initPrivate with no callback. Unlike init, it skips the
        // canRequestAds check and keeps the shouldInit flags from the last init call.
        initPrivate(null)
    }

    /**
     * Posts a new AdsStateHolder, then needs a network. A failure in MobileAds.initialize is
     * logged and loading goes on. The coroutine sets loadingFlag, which the loaders and both wait
     * methods require, then starts the chosen loaders. The callback hears true once they are
     * started, before any load result.
     */
    fun initPrivate(onInitCallback: ((Boolean) -> Unit)?) {
        appState.postValue(AdsStateHolder())
        if (!isNetworkReady(context)) {
            onInitCallback?.invoke(false)
            return
        }
        if (adsFlag) {
            try {
                MobileAds.initialize(context)
                if (isDebug) {
                    postDebugNotification(context, "First INIT")
                }
            } catch (e: Exception) {
                RuntimeException(e.message).logError()
            }
            CoroutineScope(Dispatchers.Main).launch {
                appState.value?.loadingFlag?.set(true)
                if (shouldInitInterstitial) {
                    initInterstitialAds()
                }
                if (shouldInitReward) {
                    initAdsRewards()
                }
                if (shouldInitOpenApp) {
                    initOpenAppAds()
                }
                onInitCallback?.invoke(true)
            }
        } else {
            // With adsFlag off, every held ad, queued interstitials included, is dropped, so the
            // show methods find nothing to show.
            interstitialAd = null
            queuedInterstitials.clear()
            rewardedAd = null
            rewardedInterstitialAd = null
            appOpenAd = null
            onInitCallback?.invoke(false)
        }
    }

    fun isOpenAdAvailable(): Boolean {
        // An app-open ad loaded 4 hours ago or more counts as unavailable, although it is still
        // held.
        return appOpenAd != null && isLoadedWithinHours(4L)
    }

    override fun canRequestAds(): Boolean {
        // Consent from the User Messaging Platform gates init and the interstitial, app-open and
        // native loaders.
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds()
    }

    open fun isPrivacyOptionsRequired(): Boolean {
        // REQUIRED means the app must offer a way back into the privacy form, which
        // showPrivacyOptionsForm opens.
        return UserMessagingPlatform.getConsentInformation(context).privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    /**
     * Unlike the other loaders, this one has no network or loading-flag check, no retry and no
     * initParams extras. A failure sets LOAD_FAIL and reports to both callbacks. A call made while
     * a native load is running returns with no callback.
     */
    fun loadNativeAd(
        pageName: String,
        shower: AdShowListener? = null,
        extraTrackingInfo: NativeExtraTrackingInfo = NativeExtraTrackingInfo(),
        nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().build(),
        nativeAdLoadedCallback: AdLoadCallback,
        onNativeAdLoadCallback: ((Boolean) -> Unit)? = null,
        retryCount: Int = 1,
    ) {
        if (adsFlag == false || canRequestAds() == false) {
            onNativeAdLoadCallback?.invoke(false)
            return
        }
        if (nativeId.isNullOrEmpty()) {
            onNativeAdLoadCallback?.invoke(false)
            nativeAdLoadedCallback.onNativeAdFailed(IllegalStateException("Native ad id is null!"))
            return
        }
        // testMode chooses a fixed unit id per load; nativeId itself is not changed.
        val theId = if (testMode) "ca-app-pub-3940256099942544/2247696110" else nativeId
        if (appState.value?.nativeState == LoadState.LOADING) return
        appState.value?.nativeState = LoadState.LOADING
        appState.postValue(appState.value)

        if (theId == null) {
            onNativeAdLoadCallback?.invoke(false)
            nativeAdLoadedCallback.onNativeAdFailed(IllegalStateException("Native ad id is null!"))
            return
        }

        try {
            val adLoader = AdLoader.Builder(context, theId).withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    appState.value?.nativeState = LoadState.LOAD_FAIL
                    appState.postValue(appState.value)
                    onNativeAdLoadCallback?.invoke(false)
                    sendEvent(
                        VulcanAdsFailEvent(
                            adsType = AdsType.NATIVE,
                            error = loadAdError.message,
                            adsId = nativeId.toString()
                        )
                    )
                    nativeAdLoadedCallback.onNativeAdFailed(
                        IllegalStateException("Ad failed to load, errorCode=" + loadAdError.code)
                    )
                }

                override fun onAdImpression() {
                    sendEvent(
                        AdNativeImpressionEvent(
                            pageName,
                            extraTrackingInfo.impressionExtraTrackingInfo
                        )
                    )

                    shower?.onAdImpression2()
                }

                override fun onAdClicked() {
                    getAdsTracker()
                    shower?.onAdClicked2()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    appState.value?.nativeState = LoadState.LOAD_SUCCESS
                    appState.postValue(appState.value)
                }
            }).withNativeAdOptions(nativeAdOptions).forNativeAd { nativeAd ->
                nativeAdLoadedCallback.onNativeAdLoaded(nativeAd)
                nativeAd.setOnPaidEventListener {
                    sendAdRevenue(it, type = AdsType.NATIVE)
                }
            }.build()

            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Throwable) {
            e.fillInStackTrace()
        }
    }

    fun removeBannerView() {
        // Pops the top container and empties it; with an empty stack nothing happens.
        if (bannerContainers.size > 0) {
            val usingContainer = bannerContainers.pop()
            usingContainer.removeAllViews()
        }
    }

    fun setBannerAdSize(adSize: AdSize) {
        // Only AdViews built after this call get the new size; a reused AdView keeps the size it
        // was built with.
        this.adSize = adSize
    }

    fun setDebugFlag(enabled: Boolean) {
        // Takes effect on the next load. Banner, interstitial and native loads choose their fixed
        // unit id per request, while reward and open-app loads overwrite their stored ids.
        testMode = enabled
    }

    fun setInitParamsCallback(
        initParamsCallback: (AdsType) -> ArrayList<Pair<Class<out MediationExtrasReceiver>, Bundle>>?
    ) {
        // Called on each interstitial, rewarded and banner load with that format, and returns
        // pairs of adapter class and extras bundle.
        initParams = initParamsCallback
    }

    fun setupBannerAds(
        pageName: String,
        adContainer: ViewGroup,
        listenerContext: AdEventListener? = null,
        bannerExtraTrackingInfo: BannerExtraTrackingInfo = BannerExtraTrackingInfo(),
        onBannerAdLoadCallback: ((Boolean) -> Unit)? = null,
        actionContext: String? = null,
        tag: Bundle? = null,
        autoRetry: Boolean = false,
        maxRetries: Int = remoteAdsRetryTime,
        onRetryReport: ((Int) -> Unit)? = null,
    ) {
        // Blocked, or without a network, the callback hears false and nothing is added to the
        // container.
        if (!isNetworkReady(context) || blocked) {
            onBannerAdLoadCallback?.invoke(false)
            return
        }
        try {
            // AdActivity is the SDK's own full-screen ad activity; no banner is placed inside it.
            if (adContainer.context is AdActivity) {
                onBannerAdLoadCallback?.invoke(false)
                return
            }
        } catch (throwable: Throwable) {
            throwable.fillInStackTrace()
        }

        var adId: String? = defaultBannerId
        // With actionContext given and a non-empty map, the trimmed key chooses the id. A key not
        // in the map gives an empty id, so the call fails instead of falling back to
        // defaultBannerId.
        if (actionContext != null && !bannerIdHashMap.isEmpty()) {
            adId = bannerIdHashMap[actionContext.trim()] ?: ""
        }

        if (adId.isNullOrEmpty()) {
            onBannerAdLoadCallback?.invoke(false)
            return
        }

        // With ads off, the container's first child is removed, and the callback hears false only
        // when there was a child to remove.
        if (adsFlag == false) {
            if (adContainer.childCount > 0) {
                adContainer.removeViewAt(0)
                onBannerAdLoadCallback?.invoke(false)
            }
        } else {
            loadBanner(
                pageName,
                adId,
                adContainer,
                onBannerAdLoadCallback,
                listenerContext,
                bannerExtraTrackingInfo,
                autoRetry,
                maxRetries,
                onRetryReport,
                tag,
            )
        }
    }

    /**
     * Runs the consent flow at most once per call chain and ends in exactly one of onSuccess or
     * onFailure.
     */
    fun requestConsentAndInit(
        activity: Activity,
        countNagScreens: Boolean,
        nagOnReconsent: Boolean,
        nagScreens: Boolean,
        hashTestDeviceId: String,
        reask: Int,
        onFailure: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        // If either flag is false, the consent step is skipped and onSuccess runs at once.
        if (!countNagScreens || !nagOnReconsent) {
            onSuccess()
            return
        }
        val manager = UserMessagingPlatform.getConsentInformation(activity)
        if (manager.canRequestAds()) {
            onSuccess()
            return
        }
        val paramsBuilder = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
        // nagScreens turns on UMP debug settings: the EEA debug geography and the given hashed
        // test device id.
        if (nagScreens) {
            val debugSettings =
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(hashTestDeviceId).build()
            paramsBuilder.setConsentDebugSettings(debugSettings)
        }
        val params = paramsBuilder.build()

        manager.requestConsentInfoUpdate(
            activity,
            params,
            { onConsentFormResolved(activity, manager, onSuccess, onFailure) },
            {
                // A failed update retries reask more times with both flags forced true, so reask 2
                // means three tries before onFailure.
                if (reask > 0) {
                    requestConsentAndInit(
                        activity, true, true, nagScreens, hashTestDeviceId, reask - 1, onFailure, onSuccess
                    )
                } else {
                    onFailure()
                }
            }
        )
    }

    private fun onConsentFormResolved(
        activity: Activity, manager: ConsentInformation, onSuccess: () -> Unit, onFailure: () -> Unit
    ) {
        if (manager.canRequestAds()) {
            onSuccess()
            return
        }
        // UMP shows the form only when one is required; otherwise the listener is called without
        // showing anything.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            this@AdManager.onFormDismissed(
                manager,
                onSuccess,
                onFailure,
                formError
            )
        }
    }

    private fun onFormDismissed(
        manager: ConsentInformation, onSuccess: () -> Unit, onFailure: () -> Unit, formError: FormError?
    ) {
        if (manager.canRequestAds()) {
            onSuccess()
            return
        }
        // A dismissed form with no error counts as success even when ads still may not be
        // requested; the canRequestAds checks in init and in the loaders then keep ads off.
        if (formError != null) {
            onFailure()
        } else {
            onSuccess()
        }
    }

    fun recordInterstitialTime() {
        // Stamps the current time in milliseconds for shouldRetry in showInterstitialAd.
        lastInterstitialTime = System.currentTimeMillis()
    }

    /**
     * The delay is 2^counter times adsRetryTime. At base 1000, counter 1 waits 2000 ms, 2 waits
     * 4000 ms and 3 waits 8000 ms. The counter is raised after the wait and just before the
     * action, so each further failure waits twice as long. Each call starts its own scope on the
     * main dispatcher, tied to no lifecycle.
     */
    private fun retryAfterDelay(counter: AtomicInteger, action: () -> Unit) {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            // Back off exponentially before the next load attempt
            delay((2.0.pow(counter.get()) * adsRetryTime).toLong())
            counter.incrementAndGet()
            action()
        }
    }

    /**
     * Returns true only when it calls show on the ready interstitial. On any refusal,
     * onShowCallback hears false and false is returned. The event's count advances even when no ad
     * is held.
     */
    fun showInterstitialAd(
        activity: Activity,
        eventType: String,
        forceShow: Boolean = false,
        onAdsDismissListener: CloseCallback? = null,
        impressionExtraTrackingInfo: Map<String, String> = emptyMap(),
        onShowCallback: ((Boolean) -> Unit)? = null,
    ): Boolean {
        try {
            if (activity is AdActivity) {
                onShowCallback?.invoke(false)
                return false
            }
        } catch (throwable: Throwable) {
            throwable.fillInStackTrace()
        }

        if (adsFlag == false || blocked) {
            onShowCallback?.invoke(false)
            return false
        }

        if (interstitialUnitId.isEmpty()) {
            onShowCallback?.invoke(false)
            return false
        }

        var markerForShow: Boolean
        // An event not counted yet starts from 0.
        val currentCount = interstitialCounters[eventType] ?: 0
        // A threshold of zero or below counts as missing, which also keeps the modulo from
        // dividing by zero. An event with no threshold is never due by count.
        val totalThreshold = adsInterstitialAdThreshold[eventType]?.takeIf { it > 0 }

        if (totalThreshold != null) {
            val nextCount = currentCount + 1
            val remainder = nextCount % totalThreshold
            // With threshold 3 and no count yet, call 1 stores 1 and call 2 stores 2; neither is
            // due, since nextCount is not 3. Call 3 gives remainder 0 and, with an ad held, stores
            // 0 and is due because nextCount equals 3. With no ad held then, the else branch marks
            // it due without storing, so the count stays at 2 and the next call lands on remainder
            // 0 again. Threshold 1 makes every call with an ad held due.
            if ((remainder in 1 until totalThreshold) || (remainder == 0 && interstitialAd != null)) {
                interstitialCounters[eventType] = remainder
                markerForShow = adsInterstitialAdThreshold[eventType] == nextCount
            } else {
                markerForShow = true
            }
        } else {
            markerForShow = false
        }

        // A true result makes the show due whatever the count says; it is also passed to
        // TrackingCloseListener.
        val shouldAllowNextTime = eventType.shouldRetry(freeRemoteConfig, lastInterstitialTime)

        if (isDebug) {
            postDebugNotification(
                context, "show Interstitial Ads"
            )
        }

        "Interstitial Ads $eventType: ${interstitialCounters[eventType]}/${adsInterstitialAdThreshold[eventType]}"
            .logMessage()

        // With no ad held, a new load starts only when showFailLoad is off, the last run ended in
        // LOAD_FAIL and its counter is back at 1. That load takes onShowCallback, which then hears
        // false now and again when the load ends.
        if (interstitialAd == null) {
            if (!showFailLoad) {
                if (appState.value?.interstitialState == LoadState.LOAD_FAIL && interstitialRetries.get() == 1) {
                    appState.value?.interstitialState = LoadState.START
                    initInterstitialAds(onShowCallback)
                }
            }
            onShowCallback?.invoke(false)
            return false
        }
        // Counting, forceShow and shouldRetry each make the show due on their own.
        if (markerForShow || forceShow || shouldAllowNextTime) {
            val trackingListener = TrackingCloseListener(
                shouldAllowNextTime,
                this,
                onAdsDismissListener,
                eventType,
                impressionExtraTrackingInfo
            )

            interstitialCloseListener = trackingListener

            interstitialAd?.show(activity)
            // On this path onShowCallback is not called; the return value is the only report.
            return true
        }
        // Not due: the caller hears false, so it can go on without the ad.
        onShowCallback?.invoke(false)
        return false
    }

    /**
     * Shows at once if an interstitial is ready; otherwise it observes appState with the activity
     * as lifecycle owner. LiveData hands the current value to a new active observer, so an already
     * failed state answers false at once. LOADING and LOAD_FAIL_RETRY keep it waiting. The
     * observer is removed after the first success or final failure, and the wrapped
     * showInterstitialAd may still decline because the event is not due.
     */
    fun showInterstitialAdWaitLoadAds(
        activity: Activity,
        eventType: String,
        forceShow: Boolean = false,
        onAdsDismissListener: CloseCallback? = null,
        impressionExtraTrackingInfo: Map<String, String> = emptyMap(),
        onShowCallback: ((Boolean) -> Unit)? = null,
    ) {
        if (appState.value?.loadingFlag?.get() != true) {
            onShowCallback?.invoke(false)
            return
        }
        if (isDebug) {
            postDebugNotification(
                context, "show Interstitial Waiting"
            )
        }

        if (interstitialAd == null && !showFailLoad) {
            if (appState.value?.interstitialState == LoadState.LOAD_FAIL && interstitialRetries.get() == 1) {
                appState.value?.interstitialState = LoadState.START
                initInterstitialAds(onShowCallback)
            }
        }

        if (activity is ComponentActivity) {
            if (interstitialAd != null) {
                showInterstitialAd(
                    activity,
                    eventType,
                    forceShow,
                    onAdsDismissListener,
                    impressionExtraTrackingInfo,
                    onShowCallback
                )
            } else appState.observe(activity, object : Observer<AdsStateHolder> {
                override fun onChanged(t: AdsStateHolder) {
                    if (t.interstitialState == LoadState.LOAD_SUCCESS) {
                        showInterstitialAd(
                            activity,
                            eventType,
                            forceShow,
                            onAdsDismissListener,
                            impressionExtraTrackingInfo,
                            onShowCallback
                        )
                        appState.removeObserver(this)
                    } else if (t.interstitialState == LoadState.LOAD_FAIL) {
                        onShowCallback?.invoke(false)
                        appState.removeObserver(this)
                    }
                }
            })
        } else {
            // observe needs a LifecycleOwner, so a plain Activity gets false without waiting.
            onShowCallback?.invoke(false)
        }
    }

    fun showOpenAppAd(
        activity: Activity,
        onIntersAdShowCallback: ((Boolean) -> Unit)?,
        onDismissCallback: (() -> Unit)?,
        onAdLoadCallback: ((Boolean) -> Unit)?,
    ): Boolean {
        try {
            if (activity is AdActivity) {
                onAdLoadCallback?.invoke(false)
                return false
            }
        } catch (throwable: Throwable) {
            throwable.fillInStackTrace()
        }

        if (isDebug) {
            postDebugNotification(
                context, "show OpenAds"
            )
        }

        // The call is refused while an open ad is on screen, when ads are off or blocked, or when
        // no ad loaded in the last 4 hours.
        if (adsFlag == false || blocked || isShowingAds || !isOpenAdAvailable()) {
            // Same reload rule as for interstitials: a new load starts only after a final
            // LOAD_FAIL with the counter back at 1 and showFailLoad off.
            if (!showFailLoad) {
                if (appState.value?.splashState == LoadState.LOAD_FAIL && openAppRetries.get() == 1) {
                    appState.value?.splashState = LoadState.START
                    initOpenAppAds(onAdLoadCallback)
                }
            }
            onAdLoadCallback?.invoke(false)
            return false
        }

        "Open app ads: Will show ad.".logMessage()

        // On dismissal, the ad is cleared, isShowingAds resets, a new load starts with
        // onAdLoadCallback, and then onDismissCallback runs. A failed show clears the ad, reloads
        // and reports false to both callbacks. A shown ad reports true to onIntersAdShowCallback.
        appOpenAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                "Open app ads: onAdDismissedFullScreenContent.".logMessage()
                appOpenAd = null
                isShowingAds = false
                initOpenAppAds(onAdLoadCallback)
                onDismissCallback?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                "Open app ads: onAdFailedToShowFullScreenContent.".logMessage()
                appOpenAd = null
                initOpenAppAds(onAdLoadCallback)
                onAdLoadCallback?.invoke(false)
                onIntersAdShowCallback?.invoke(false)
            }

            override fun onAdShowedFullScreenContent() {
                "Open app ads: onAdShowedFullScreenContent.".logMessage()
                isShowingAds = true
                onIntersAdShowCallback?.invoke(true)
            }

        })
        appOpenAd?.show(activity)
        // True means show was called, not that the ad appeared; onIntersAdShowCallback reports
        // that part.
        return true
    }

    /**
     * Mirrors showInterstitialAdWaitLoadAds for app-open ads, keyed on splashState. After a
     * success, showOpenAppAd may still refuse, for example while another open-app ad is on screen
     * or when the ad is older than 4 hours.
     */
    fun showOpenAppAdWhenLoaded(
        activity: Activity,
        onIntersAdShowCallback: ((Boolean) -> Unit)?,
        onDismissCallback: (() -> Unit)?,
        onAdLoadCallback: ((Boolean) -> Unit)?,
    ) {
        if (appState.value?.loadingFlag?.get() != true) {
            onAdLoadCallback?.invoke(false)
            return
        }
        if (isDebug) {
            postDebugNotification(
                context, "show OpenAds Waiting"
            )
        }

        if (appOpenAd == null && !showFailLoad) {
            if (appState.value?.splashState == LoadState.LOAD_FAIL && openAppRetries.get() == 1) {
                appState.value?.splashState = LoadState.START
                initOpenAppAds(onAdLoadCallback)
            }
        }

        if (activity is ComponentActivity) {
            if (appOpenAd != null) {
                showOpenAppAd(
                    activity,
                    onIntersAdShowCallback,
                    onDismissCallback,
                    onAdLoadCallback
                )
            } else appState.observe(activity, object : Observer<AdsStateHolder> {
                override fun onChanged(t: AdsStateHolder) {
                    if (t.splashState == LoadState.LOAD_SUCCESS) {
                        showOpenAppAd(
                            activity,
                            onIntersAdShowCallback,
                            onDismissCallback,
                            onAdLoadCallback
                        )
                        appState.removeObserver(this)
                    } else if (t.splashState == LoadState.LOAD_FAIL) {
                        onAdLoadCallback?.invoke(false)
                        appState.removeObserver(this)
                    }
                }
            })
        } else {
            onAdLoadCallback?.invoke(false)
        }
    }

    companion object

    /**
     * Receives the native ad's impression and click from the loader's listener; the empty defaults
     * let an implementer override only what it needs.
     */
    interface AdShowListener {
        fun onAdImpression2() {}
        fun onAdClicked2() {}
    }

    /**
     * Gets each loaded native ad, or an exception when the unit id is missing or the load fails.
     */
    interface AdLoadCallback {
        fun onNativeAdLoaded(nativeAd: NativeAd)
        fun onNativeAdFailed(exception: Exception)
    }

    /**
     * Only the impression map is read in this class, where it goes into AdNativeImpressionEvent;
     * the click map is carried but not used here.
     */
    data class NativeExtraTrackingInfo(
        val impressionExtraTrackingInfo: Map<String, String> = emptyMap(),
        val clickExtraTrackingInfo: Map<String, String> = emptyMap(),
    )
}
