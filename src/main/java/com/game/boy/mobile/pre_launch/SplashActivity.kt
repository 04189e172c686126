/*
 * Routes the app at launch: depending on a time check, purchase status, first run and a remote
 * readiness signal, it shows ads, onboarding or the main screen. setupViews registers the splash
 * ads and then starts initViewModel, which calls checkTime and reacts to each state the view model
 * emits. Most paths end in openMain, either directly or through fetchRemote, which waits for the
 * app-wide event queue, runs ad consent and init, and lets doCondition choose whether an ad plays
 * first. openMain stores first-run preferences or opens the main screen, and in both cases
 * finishes this activity.
 */
package com.game.boy.mobile.pre_launch

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import app.config.AdManager
import app.config.BillingClientManager
import app.config.CloseCallback
import app.config.EventLogger
import app.config.NotificationHelper
import app.billing.PurchaseFlowState
import co.solvaza.library.managers.PermissionRequest
import com.game.boy.App
import com.game.boy.databinding.ActivitySplashBinding
import com.game.boy.mobile.feature.dialog.NotRealTimeDialog
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.no_network.NoNetworkActivity2
import com.game.boy.utils.ads.AdsConfig
import com.fenrelia.gopro.base_lib.base.BaseActivity
import app.billing3.EntryPoint
import app.billing3.NetworkUtils
import app.zennoto.launcher.launchZennoToWithCallbacks
import app.zennoto.launcher.openOnboarding
import app.zennoto.launcher.trackEventWithParams
import app.billing2.ScreenSize
import app.billing2.hasPurchased
import app.billing2.launchWhenCreated
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import app.config2.Analytics
import app.config2.ConfigCache
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.purchase2.PurchaseState
import app.purchase2.SplashViewModel
import unnamed.ItemIdsProvider
import shortcuts.ShortcutsGenerator
import java.util.Locale

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>(ActivitySplashBinding::class.java) {
    /**
     * Its state stream drives all routing; checkTime is called at start and again from the
     * not-real-time dialog.
     */
    private val settingsViewModel: SplashViewModel by inject()

    /**
     * Every ad path first checks hasPurchased here, so purchasers skip all ads; openMain also
     * calls refreshPurchases on it.
     */
    private val adsViewModel: BillingClientManager by inject()

    /**
     * The named qualifiers select separate AdManager bindings; splashAds handles consent, the app
     * open ad and the splash interstitial.
     */
    private val splashAds: AdManager by inject(named("SPLASH_ADS"))

    private val bannerPlayGameAds: AdManager by inject(named("BANNER_PLAY_GAME"))

    private val interstitialAds: AdManager by inject()

    private val rewardAds: NotificationHelper by inject()

    /**
     * Defaults to true when the key is absent, and is read once per activity instance.
     */
    private val isFirstRun by lazy {
        preferenceStore.getBoolean("pref_run_first_time", true)
    }

    /**
     * Lazy, so the dialog is built only when IsNotRealTime arrives; its valid callback reruns
     * checkTime, which feeds a new state into initViewModel's collector.
     */
    private val notRealTimeDialog: NotRealTimeDialog by lazy {
        NotRealTimeDialog().apply {
            setOnValidCallback {
                settingsViewModel.checkTime(this@SplashActivity)
            }
        }
    }

    /**
     * Checked in order: purchasers continue at once, then the cold-start app open ad if enabled,
     * otherwise the splash interstitial. For example, a purchaser with cold start enabled sees no
     * ad.
     */
    private fun proceedAfterAds(callback: () -> Unit) {
        when {
            adsViewModel.hasPurchased() -> callback()
            AdsConfig.instance.isInitAOAColdStart() -> showAppOpenAd(callback)
            else -> {
                showInterstitialBeforeMain(callback)
            }
        }
    }

    /**
     * On API 33 and above the request is posted through EventLogger and onGranted runs only if the
     * permission is granted. Below that the permission is not requested at runtime, so onGranted
     * runs directly.
     */
    private fun requestNotificationPermission(onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EventLogger.post(
                PermissionRequest(
                    mutableListOf(Manifest.permission.POST_NOTIFICATIONS),
                    { isGranted ->
                        if (isGranted) {
                            onGranted()
                        }
                    }
                )
            )
        } else {
            onGranted()
        }
    }

    private fun fetchRemote() {
        // Observed with this activity's lifecycle, so every emission while active runs the branch
        // again; any state that is not completed skips ads and opens the main screen.
        val coldStartAd: LiveData<PurchaseFlowState> = App.getInstance().eventQueue

        coldStartAd.observe(this) { state ->
            when {
                state.isCompleted() -> {
                    showAoaColdStart {
                        // doCondition chooses between two paths: the first shows an ad before
                        // openMain, the second opens main directly.
                        settingsViewModel.doCondition(
                            {
                                proceedAfterAds {
                                    openMain()
                                }
                            },
                            { openMain() }
                        )
                    }
                }

                else -> {
                    openMain()
                }
            }
        }
    }

    /**
     * Consent and init run before anything is shown. On failure all three managers are unblocked
     * and onDone still runs, so launch continues. On success the two show flags are opposites:
     * with cold start enabled, showAOA is false and showAOAColdStart is true.
     */
    private fun showAoaColdStart(onDone: () -> Unit) {
        val ids = ItemIdsProvider
        splashAds.requestConsentAndInit(
            activity = this,
            countNagScreens = true,
            nagOnReconsent = ids.getBeforeAdsId(),
            nagScreens = ids.getAfterAdsId(),
            hashTestDeviceId = "D7E8093ACCCF83D35BF77F6D1CE627FB",
            reask = 0,
            onFailure = {
                splashAds.setBlocked(false)
                interstitialAds.setBlocked(false)
                bannerPlayGameAds.setBlocked(false)
                onDone()
            },
            onSuccess = {
                if (!adsViewModel.hasPurchased()) {
                    splashAds.show(
                        showAOA = !AdsConfig.instance.isInitAOAColdStart(),
                        showAOAColdStart = AdsConfig.instance.isInitAOAColdStart()
                    )
                    interstitialAds.show(
                        showAOAColdStart = AdsConfig.instance.isInitAOA()
                    )
                }
                onDone()
            }
        )
    }

    /**
     * Purchasers continue immediately. Others get the at-launch screen with a banner and a close
     * button, and callback runs when it closes.
     */
    private fun showHomeInterstitial(
        callback: () -> Unit,
    ) {
        if (adsViewModel.hasPurchased()) {
            callback()
            return
        }
        launchZennoToWithCallbacks(
            context = this,
            showBanner = true,
            showClose = true,
            dsCondition = DsCondition.AT_LAUNCH,
            entryPoint = EntryPoint.HOME_SCREEN,
            onDsClose = callback,
        )
    }

    /**
     * Shows the splash interstitial ad.
     *
     * @param afterAction The callback to be invoked after the interstitial ad is closed or fails to load.
     */
    private fun showInterstitialBeforeMain(afterAction: () -> Unit) {
        // Sets the app-wide ad-showing flag while the ad is open and clears it before continuing,
        // so the rest of the app can see when an ad covers the screen.
        val closeCallback = object : CloseCallback {
            override fun onOpened() {
                super.onOpened()
                App.setAdShowing(true)
                trackEventWithParams(
                    Analytics.eventName,
                    mapOf(EventParams.adsConditionKey to "")
                )
            }

            override fun onClosed() {
                App.setAdShowing(false)
                afterAction()
            }
        }
        splashAds.showInterstitialAdWaitLoadAds(
            activity = this,
            eventType = "",
            forceShow = true,
            onAdsDismissListener = closeCallback,
            onShowCallback = {
                afterAction()
            }
        )
    }

    /**
     * Shows the app open ad (AOA).
     *
     * @param onDone The callback to be invoked after the app open ad is closed or fails to load.
     */
    private fun showAppOpenAd(
        onDone: () -> Unit,
    ) {
        // If loading fails (false), onDone runs at once because no ad will be dismissed. If it
        // succeeds, onDone waits for the dismiss callback.
        splashAds.showOpenAppAdWhenLoaded(
            activity = this,
            onIntersAdShowCallback = {},
            onDismissCallback = onDone,
            onAdLoadCallback = {
                if (!it) {
                    onDone()
                }
            },
        )
    }

    /**
     * On the first run, opens the onboarding and asks for the notification permission;
     * otherwise opens the main activity. Finishes this [SplashActivity] in both cases.
     */
    private fun openMain() {
        // The casts expect a Boolean and a Long in the defaults' second elements; any other type
        // throws ClassCastException.
        ConfigCache.freeCountry = RemoteConfigDefaults.isFreeCountry.second as Boolean
        adsViewModel.refreshPurchases()
        // On first run, the onboarding opens, the current language and the initial free-play time
        // are saved, and the notification helper starts only after the permission is granted.
        if (isFirstRun) {
            openOnboarding()
            preferenceStore.putString("PREF_CURRENT_LANG", Locale.getDefault().language)
            preferenceStore.putLong("PREF_TIME_PLAYED", RemoteConfigDefaults.timeToFreePlay.second as Long)
            requestNotificationPermission {
                NotificationHelper.start(rewardAds)
            }
        } else {
            // A returning user passes through the home interstitial. A missing shortcut extra
            // sends game id 0.
            showHomeInterstitial {
                // A game's shortcut: its game id goes on to the main screen, which starts that game.
                startActivity(Intent(this, MainActivity::class.java).putExtra(ShortcutsGenerator.EXTRA_GAME_ID, intent.getIntExtra(ShortcutsGenerator.EXTRA_GAME_ID, 0)))
            }
        }
        // Runs right after either branch is started, so the splash screen leaves the back stack.
        finish()
    }

    private fun initViewModel() {
        // Proactively check for real-time status when the app starts
        settingsViewModel.checkTime(this)

        // Collects state while the activity is at least created; a null state means no decision
        // yet and is ignored.
        settingsViewModel.state.launchWhenCreated(this) { state ->
            when (state) {
                null -> Unit

                is PurchaseState.IsNotRealTime -> {
                    // showNow adds the dialog synchronously, tagged with its class name.
                    notRealTimeDialog.showNow(
                        supportFragmentManager,
                        NotRealTimeDialog::class.java.simpleName
                    )
                }

                is PurchaseState.IsExpiredPurchase -> {
                    // An expired purchase is handled here only when offline: the no-network screen
                    // runs fetchRemote when it closes.
                    if (!NetworkUtils.isOnline(this@SplashActivity)) {
                        NoNetworkActivity2.show(
                            context = this@SplashActivity,
                            needDs = false,
                            isExpired = true,
                            onClose = ::fetchRemote
                        )
                    }
                }

                is PurchaseState.IsNotExpiredPurchase -> {
                    openMain()
                }

                else -> {
                    fetchRemote()
                }
            }
        }
    }

    /**
     * The splash ads are registered before initViewModel, because initViewModel may trigger ads or
     * navigation as soon as the first state arrives.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        splashAds.register(this)
        initViews()
        ScreenSize.updateScreenSize(this)
        initViewModel()
    }
}
