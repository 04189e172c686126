/*
 * Base Application that connects billing, remote config, analytics and app-update prompts to the
 * activity lifecycle. Subclasses supply ids, JSON configs and the billing manager through the
 * abstract and open hooks. ActivityCallbacks counts live activities: the first creation runs
 * onFirstActivityCreated, which resets eventQueue, creates the update manager and calls
 * firstSetup, and a count of zero tears billing down again. reloadRemoteConfig fetches the default
 * pairs plus fixed RemoteConfigParams keys and, once values are activated, pushes them into the
 * billing manager through updateBillingConfig and restartBilling. Started CommonBaseActivity
 * instances turn billing failures into notifications and get a force-update check, while
 * checkEvents routes ActionMessage values to handleCheckEvent.
 */
package app.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.annotation.CallSuper
import androidx.annotation.StyleRes
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.multidex.MultiDex
import co.solvaza.library.managers.PermissionRequest
import co.solvaza.library.objects.ForceUpdateModel
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.MyPair
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.security.NotificationReceiver
import co.solvaza.library.views.base.CommonBaseActivity
import com.adjust.sdk.Adjust
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.purchase.ActionMessage
import app.purchase.ActionType
import app.billing.FlowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.config.AdjustEventTrackingManager
import app.config.EventLogger
import app.config.BaseSharePreference
import app.config.AdsConsent
import app.config.BillingClientManager
import app.config.LoadState
import app.config.RemoteConfigManager
import app.config.sendEvent
import app.billing.AppConfig
import app.billing.AppSecret
import app.billing.RemoteConfigLoadedEvent
import app.billing.VulcanByModEvent
import app.billing.VulcanFirstOpenEvent
import app.config.RemoteConfigParams
import app.config.ReferrerTracker
import managers.RemoteDefaults
import managers.ServiceManager
import models.ExtraConfig
import models.NotificationType
import app.billing.PurchaseFlowState
import app.billing.PurchaseVerifyState
import app.billing.VerifyStatus
import app.resources.Defaults
import core.AdjustEventConfig
import gba.game.emulator.metaverse.R
import app.device.DeviceIdentifier
import security.SecurityCheck
import utils.UpdateManagerHelper
import app.billing3.NetworkUtils
import app.connect.cast
import app.connect.firstSetup
import app.connect.getPackageInfoOrNull
import app.connect.isUpdateRequired
import app.connect.logMessage
import app.connect.openUrlOrStore
import app.connect.reloadJob
import java.util.HashMap
import kotlin.system.exitProcess

/**
 * Subclasses must provide the billing manager, the product JSON, the client id, the app id, the
 * default config pairs and the remote-config callback. The open hooks have defaults that leave the
 * matching feature off or empty.
 */
abstract class App2 : Application() {
    /**
     * Counts activities created and not yet destroyed. Only the change from 0 to 1 triggers setup,
     * and only the change from 1 to 0 triggers teardown.
     */
    private var activityCount = 0
    /**
     * Set in onFirstActivityCreated, so showUpdatePopup can reach an in-app update flow only after
     * an activity has been created.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Holds the dialog that showPopup created last. It is cleared on cancel, on dismiss and on
     * each new activity creation, so the duplicate check in showPopup blocks only while that
     * dialog is still tracked.
     */
    private var dialog: Dialog? = null
    /**
     * Kept in memory only, so a new process starts at false.
     */
    private var forceUpdateShown: Boolean = false

    // Keys: 0 = connect failure, 1 = purchase load failure, 2 = product load failure
    private val shownPopups = HashMap<Int, Boolean>()

    /**
     * Each CommonBaseActivity observes this from the moment it is created and passes each value to
     * handleCheckEvent.
     */
    val checkEvents = MutableLiveData<ActionMessage>()
    val connectState = MutableLiveData<LoadState>(LoadState.START)

    /**
     * Lazy, so the preferences object is built on first use rather than during field
     * initialization, which happens before the base context is attached.
     */
    val settingsManager: BaseSharePreference by lazy {
        BaseSharePreference(this)
    }

    /**
     * Replaced by a fresh, source-less MediatorLiveData on first activity creation and again when
     * all activities are gone. Code holding the old instance keeps observing an object that no
     * longer receives sources, so read this property again after those points.
     */
    var eventQueue = MediatorLiveData<PurchaseFlowState>()
        private set

    val iapJson = MutableLiveData<Boolean>(false)

    /**
     * Becomes true once the loading wait of firstSetup has run out.
     */
    val loadingLive = MutableLiveData<Boolean>()

    /**
     * Registered by registerLifecycle, which onCreate calls before super.onCreate.
     */
    private val lifecycleCallbacks = ActivityCallbacks()

    /**
     * Recomputed on every read. It takes the remote forceUpdate value, falls back to
     * AppConfig.updateConfigJson when that text is empty, and parses the result.
     */
    val forceUpdateModel: ForceUpdateModel
        get() {
            val data = RemoteConfigParams.forceUpdate
            val json = data.second.toString().ifEmpty { AppConfig.updateConfigJson }
            return ForceUpdateModel.parse(json)
        }

    open fun getEnvironment(): String {
        return "production"
    }

    open fun getDefaultConfig(): RemoteDefaults? = null

    /**
     * Passed to SecurityCheck.execute after an activated remote config when purchase verification
     * is on.
     */
    open fun getSecretKey(): String? {
        return null
    }

    open fun getExtraConfig(): ExtraConfig? = null

    /**
     * Fallback test-device list, used by updateBillingConfig when the remote listDeviceTest value
     * parses to an empty list.
     */
    open fun getRemoteDefaults(): ArrayList<String> {
        return arrayListOf()
    }

    open fun getAppsFlyerKey(): String {
        return ""
    }

    /**
     * Drawable id used as the small icon in showNotification.
     */
    open fun getAppKey(): Int {
        return R.drawable.applovin_ic_warning
    }

    /**
     * Initializes the shared AppsFlyer instance and starts it with an IntegrationListener, which
     * records the outcome in the companion's ready flag. The minimum time between sessions is set
     * to zero.
     */
    fun initAppsFlyer(appsFlyerKey: String) {
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(appsFlyerKey, null, this)
        appsFlyer.setMinTimeBetweenSessions(0)
        appsFlyer.start(this, appsFlyerKey, IntegrationListener())
    }

    /**
     * The three handled types first send a VulcanByModEvent with the installed versionName, or an
     * empty name when it is unavailable. POPUP_SECURITY shows the message's own title and content,
     * and POPUP shows the default update title and message. CRASH ends the process with status 0
     * right after the event is sent. Other types do nothing.
     */
    fun handleCheckEvent(activity: Activity, event: ActionMessage) {
        when (event.getType()) {
            ActionType.POPUP_SECURITY -> {
                sendEvent(VulcanByModEvent(getPackageInfoOrNull()?.versionName ?: ""))
                showPopup(
                    activity, cancelable = true, action = {},
                    style = R.style.WarningDialog, title = event.getTitle(), message = event.getContent()
                )
            }
            ActionType.CRASH -> {
                sendEvent(VulcanByModEvent(getPackageInfoOrNull()?.versionName ?: ""))
                exitProcess(0)
            }
            ActionType.POPUP -> {
                sendEvent(VulcanByModEvent(getPackageInfoOrNull()?.versionName ?: ""))
                showPopup(
                    activity, cancelable = true, action = {},
                    style = R.style.WarningDialog
                )
            }
            else -> {
            }
        }
    }

    /**
     * Call once only: a second call registers the same callbacks again, so every activity would be
     * counted twice.
     */
    fun registerLifecycle() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    open fun isTestMode(): Boolean = false

    /**
     * Stops billing, swaps in an empty eventQueue and cancels reloadJob. The Application stays
     * alive, so the next activity creation runs onFirstActivityCreated again. Exceptions are
     * printed and swallowed, so teardown never throws into the lifecycle callback.
     */
    open fun onAllActivitiesDestroyed(activity: Activity) {
        try {
            billingManager.onDestroy()
            eventQueue = MediatorLiveData()
            reloadJob?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on each change of the activity count from 0 to 1. On API 31 and above it posts a
     * notification-permission request on the EventLogger bus for a listener to handle.
     */
    open fun onFirstActivityCreated(activity: Activity) {
        eventQueue = MediatorLiveData()
        appUpdateManager = AppUpdateManagerFactory.create(this)
        firstSetup(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            EventLogger.post(
                PermissionRequest(mutableListOf(Manifest.permission.POST_NOTIFICATIONS)) {}
            )
        }
    }

    /**
     * Loads remote config when the device is online or a FirebaseApp already exists. The key list
     * is the subclass's default pairs followed by seven fixed RemoteConfigParams entries. Without
     * either condition, it reports failure at once.
     */
    fun reloadRemoteConfig(
        autoActive: Boolean = true,
        onFinished: ((Boolean) -> Unit)? = null
    ) {
        if (NetworkUtils.isOnline(this) || FirebaseApp.getApps(this).isNotEmpty()) {
            val remoteConfig = Firebase.remoteConfig
            val keys = getDefaultPairs().asSequence()
                .plus(RemoteConfigParams.forceUpdate)
                .plus(RemoteConfigParams.verifyParam)
                .plus(RemoteConfigParams.adjustJson)
                .plus(RemoteConfigParams.verifyPurchaseApi)
                .plus(RemoteConfigParams.threshold)
                .plus(RemoteConfigParams.listDeviceTest)
                .plus(RemoteConfigParams.listSubsExtra)
                .toMutableList()
            // autoActive is passed through unchanged. The callback receives usePackageName,
            // googleVerify and whether fetched values were activated.
            RemoteConfigManager.reloadConfig(
                remoteConfig,
                keys,
                getAppId(),
                autoActive
            ) { usePackageName, googleVerify, activated ->
                "reloadRemoteConfig $activated".logMessage()
                // Runs even when nothing was activated, so the current values, defaults included,
                // still reach the billing manager.
                updateBillingConfig()
                if (activated) {
                    // Billing is restarted only on activation, so the new client id, retries and
                    // subscription ids take effect.
                    restartBilling()
                    settingsManager.isRemoteConfigLoaded = true
                    // The stored LOG_FIRST_OPEN flag makes VulcanFirstOpenEvent fire at most once
                    // while the preference survives, and only after a successful activation.
                    if (!settingsManager.getData("LOG_FIRST_OPEN", false)) {
                        "Logging first_open".logMessage()
                        sendEvent(VulcanFirstOpenEvent())
                        settingsManager.storeData("LOG_FIRST_OPEN", true)
                    }
                    // When verification is enabled remotely, a URL is fetched and, if it is
                    // non-empty, SecurityCheck.execute runs on the IO dispatcher. It runs in a new
                    // scope that no lifecycle cancels, and fetch errors are ignored.
                    if (RemoteConfigParams.verifyPurchaseApi.second.cast<Boolean>()) {
                        SecurityCheck.fetchUrl().subscribe(
                            { url ->
                                if (url.isNotEmpty()) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        SecurityCheck.execute(getSecretKey(), url, this@App2)
                                    }
                                }
                            },
                            {
                            }
                        )
                    }
                }
                // The subclass hook and RemoteConfigLoadedEvent run on every online completion,
                // whether or not values were activated.
                onRemoteConfigLoaded(usePackageName, googleVerify, activated)
                EventLogger.post(RemoteConfigLoadedEvent(activated))
                // The Android id, when available, becomes the Crashlytics user id.
                val userId = DeviceIdentifier.getAndroidId(this)
                if (userId != null) {
                    FirebaseCrashlytics.getInstance().setUserId(userId)
                }
                // adjustJson is read as a flat string-to-string map: {"purchase":"abc123"} gives
                // one entry, and an empty value becomes {}. Any failure is printed and skipped, so
                // putAllParams is not called.
                try {
                    val json = RemoteConfigParams.adjustJson.second.cast<String>()
                    val adjustMap: HashMap<String, String> = Gson().fromJson(
                        json.ifEmpty { "{}" },
                        object : TypeToken<HashMap<String, String>>() {}.type
                    )
                    AdjustEventTrackingManager.putAllParams(adjustMap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs last, after every step above, with the activated flag.
                onFinished?.invoke(activated)
            }
        } else {
            // On the offline path onFinished runs before onRemoteConfigLoaded, which is the
            // reverse of the online order.
            onFinished?.invoke(false)
            onRemoteConfigLoaded(
                false,
                false,
                false
            )
        }
    }

    /**
     * MultiDex must be installed here, before onCreate or any class from a secondary dex file is
     * loaded.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Stops the current connection and reapplies the verify flag, test devices and product ids
     * before starting again, so start never runs with the settings from before the reload.
     */
    fun restartBilling() {
        System.out.println("BaseApplication restartBillingManager")
        billingManager.onDestroy()
        updateBillingConfig()
        billingManager.start(getClientId(), getConnectRetries(), getSubscriptionIds())
    }

    /**
     * Posts a silent, auto-cancelling notification. Both tapping it and its action broadcast to
     * NotificationReceiver, with the type name in the "type" extra. The action is retry for
     * PRODUCT, PURCHASE and CONNECT, verify for VERIFY, and absent for other types such as
     * VERIFY_FAIL.
     */
    fun showNotification(
        context: Context,
        title: String = context.getString(R.string.notification_warning_title),
        content: String = context.getString(R.string.notification_warning_content),
        type: NotificationType = NotificationType.VERIFY
    ) {
        val intent = Intent(context, NotificationReceiver::class.java)
        intent.putExtra("type", type.name)
        // Request code 0 with FLAG_CANCEL_CURRENT makes each call replace the previous pending
        // intent, so only the latest type extra is delivered.
        val pendingIntent =
            PendingIntent.getBroadcast(
                context, 0, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From API 31 a mutability flag is required, and this branch supplies
                    // FLAG_IMMUTABLE.
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT
                }
            )
        // The channel id must match the channel created below. That channel only has to exist by
        // the time notify is called.
        val builder = NotificationCompat.Builder(context, "notification_waring")
            .setSmallIcon(getAppKey())
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setSilent(true)
        when (type) {
            NotificationType.PRODUCT,
            NotificationType.PURCHASE,
            NotificationType.CONNECT -> {
                builder.addAction(
                    R.drawable.applovin_ic_warning,
                    context.getString(R.string.action_retry),
                    pendingIntent
                )
            }

            NotificationType.VERIFY -> {
                builder.addAction(
                    R.drawable.applovin_ic_warning,
                    context.getString(R.string.action_verify),
                    pendingIntent
                )
            }

            else -> {
            }
        }

        // BigTextStyle shows the full content when the notification is expanded, instead of a
        // single truncated line.
        builder
            .setStyle(
                NotificationCompat.BigTextStyle(builder)
                    .bigText(content)
            )
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from API 26 on. Creating an existing channel again does not change its
        // sound or vibration, so these settings apply only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("notification_waring", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT)

            channel.setSound(null, null);
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }
        // One fixed id, so a newer warning replaces the older one and cancelNotification removes it.
        notificationManager.notify(Defaults.notificationId(), builder.build())
    }

    /**
     * Builds an AlertDialog and keeps it in dialog. With duplicate set, nothing happens while an
     * earlier dialog is still tracked. The negative button dismisses the dialog and then runs
     * action.
     */
    fun showPopup(
        context: Activity,
        cancelable: Boolean,
        action: (() -> Unit)? = null,
        duplicate: Boolean = false,
        @StyleRes
        style: Int = R.style.DefaultDialog,
        title: String = context.getString(R.string.popup_update_title),
        message: String = context.getString(R.string.popup_update_message),
        forceUpdateModel: ForceUpdateModel? = null
    ) {
        if (duplicate && dialog != null) {
            return
        }
        val builder =
            AlertDialog.Builder(context, style)
                .setTitle(title)
                .setMessage(
                    message
                )
                .setPositiveButton(R.string.button_update, null)
                .setNegativeButton(R.string.button_cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    action?.invoke()
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
        // When duplicate is false, this overwrites the reference even if an earlier dialog is
        // still showing.
        dialog = builder.create()
        dialog?.let { popup ->
            popup.setCanceledOnTouchOutside(cancelable.not())
            popup.setCancelable(cancelable.not())
            popup.setOnShowListener { dialogInterface ->
                val alertDialog = dialogInterface as AlertDialog
                val negativeButton: View = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)!!
                negativeButton.visibility = if (cancelable) View.GONE else View.VISIBLE
                val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // Only non-default styles get white text on the positive button.
                if (positiveButton != null && style != R.style.DefaultDialog) {
                    positiveButton.setTextColor(Color.WHITE)
                }
                // Replacing the button's click listener after show bypasses the dialog's own
                // dismiss handling. Tapping opens the model's url, or an empty one when there is
                // no model, and the dialog stays open.
                positiveButton.setOnClickListener {
                    context.openUrlOrStore(forceUpdateModel?.url ?: "")
                }
            }
            // Clearing on both cancel and dismiss lets a later duplicate-guarded call show a new
            // dialog.
            popup.setOnCancelListener {
                dialog = null
            }
            popup.setOnDismissListener {
                dialog = null
            }
            popup.show()
        }
    }

    /**
     * Returns true when no update prompt is needed and false when one was started now or offered
     * earlier. A prompt is needed when isForceUpdate is set and isUpdateRequired is true for
     * versionCode. isShowPopup picks the dialog; otherwise the in-app flow runs, immediate if
     * required and flexible if not.
     */
    fun showUpdatePopup(
        context: Activity,
        versionCode: Int,
        action: (() -> Unit)? = null
    ): Boolean {
        if (forceUpdateShown) {
            return false
        }
        val forceUpdate = forceUpdateModel
        if (forceUpdate.isForceUpdate && isUpdateRequired(
                forceUpdate,
                versionCode
            )
        ) {
            // Required updates are not remembered, so each activity start prompts again. An
            // optional update is offered once per process.
            if (!forceUpdate.isRequire) {
                forceUpdateShown = true
            }
            if (forceUpdate.isShowPopup) {
                showPopup(
                    context,
                    cancelable = forceUpdate.isRequire,
                    action = action,
                    forceUpdateModel = forceUpdate
                )
            } else {
                if (forceUpdate.isRequire) {
                    UpdateManagerHelper.startImmediateUpdate(appUpdateManager, context)
                } else {
                    UpdateManagerHelper.startFlexibleUpdate(appUpdateManager, context)
                }
            }
            return false
        }
        return true
    }

    open fun getRetryLimit(): Int {
        return 4
    }

    open fun getBatchSize(): Int {
        return 10
    }

    /**
     * Subclasses must call super. It registers the lifecycle callbacks and sets instance before
     * Application.onCreate runs and before any activity exists.
     */
    @CallSuper
    override fun onCreate() {
        registerLifecycle()
        instance = this
        super.onCreate()
        try {
            // From API 28 WebView cannot share one data directory across processes, so each
            // non-main process gets its process name as a suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = Application.getProcessName()
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun getMinPurchaseCount(): Int {
        return 10
    }

    /**
     * Pushes remote values into the billing manager: the verify flag, the test-mode flag, the test
     * devices and the product ids. The product list is every store entry's items followed by each
     * IAP item id, de-duplicated in first-seen order. For example, store [a, b] and IAP [b, c]
     * give [a, b, c].
     */
    fun updateBillingConfig() {
        val manager = billingManager
        manager.setVerifyPurchase(RemoteConfigParams.verifyPurchaseApi.second.cast<Boolean>())
        val testDevices = RemoteConfigParams.JsonParser.parseStringList(RemoteConfigParams.listDeviceTest.second.cast<String>())
        val billing = billingManager
        billing.setTestDevices(isTestMode(), if (testDevices.isEmpty()) getRemoteDefaults() else testDevices)
        val storeItems = StoreConfigItem.parseList(getStoreJson()).flatMap { it.items }
        val iapItems = IAPItem.parseList(getIapJsonString()).map { it.item }
        billing.setProductIds((storeItems + iapItems).distinct())
    }

    /** The subscriptions sold apart from premium (save sync), from list_subs_extra. */
    fun getSubscriptionIds() = RemoteConfigParams.JsonParser.parseStringList(RemoteConfigParams.listSubsExtra.second.cast<String>())

    open fun getExtraKey(): String? {
        return null
    }

    open fun getAnalyticsTracker(): ReferrerTracker? {
        return null
    }

    open fun getAdjustEventConfig(): AdjustEventConfig? = null

    open fun getAdjustConfigResId(): Int = 0

    open fun getAdjustToken(): String = ""

    open fun getAppKeys(): AppSecret? = null

    open fun isPremiumEnabled(): Boolean = false

    /**
     * Products that the app sells besides the store config's and the IAP config's items.
     */
    open fun getProductIds(): List<String> = emptyList()

    open fun getConsentManager(): AdsConsent? = null

    /**
     * True to report the app version as "0" to analytics.
     */
    open fun isVersionHidden(): Boolean = false

    /**
     * Runs once firstSetup has started analytics, billing and the remote config load.
     */
    open fun onFirstSetupDone() {}

    /**
     * Seconds before the loading dialog offers its close button.
     */
    open fun closeButtonDelay(): Int = 5

    /**
     * Seconds the loading dialog waits before reporting a timeout.
     */
    open fun loadingTimeout(): Int = 30

    /**
     * Parsed by IAPItem.parseList on every updateBillingConfig call.
     */
    abstract fun getIapJsonString(): String
    /**
     * Passed to billingManager.start in restartBilling, together with the client id and
     * subscription ids.
     */
    abstract fun getConnectRetries(): Int
    abstract fun getClientId(): String
    open fun getServiceManager(): ServiceManager? = null
    /**
     * Passed to RemoteConfigManager.reloadConfig.
     */
    abstract fun getAppId(): Int?
    abstract fun getDefaultPairs(): List<MyPair<String, Any>>

    /**
     * Called on each reloadRemoteConfig, with all three flags false when offline.
     */
    abstract fun onRemoteConfigLoaded(usePackageName: Boolean, googleVerify: Boolean, activated: Boolean)
    abstract fun isAdEnabled(): Boolean
    open fun isLogEnabled(): Boolean = false

    abstract val billingManager: BillingClientManager

    /**
     * Parsed by StoreConfigItem.parseList on every updateBillingConfig call.
     */
    abstract fun getStoreJson(): String

    /**
     * Drives first setup and teardown from the activity count and forwards pause and resume to
     * Adjust. For CommonBaseActivity instances it also attaches observers and runs the update
     * check.
     */
    inner class ActivityCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityCount += 1
            if (activityCount == 1) {
                Log.d(
                    App2::class.java.name,
                    "onActivityCreated: first acitvity"
                )
                onFirstActivityCreated(activity)
            }
            // A new activity drops the reference to any dialog from the previous one, so
            // showPopup's duplicate guard does not block on a dialog tied to an old window.
            this@App2.dialog = null
            if (activity is CommonBaseActivity<*>) {
                // Bound to the activity's lifecycle, so the observer is removed when that activity
                // is destroyed.
                checkEvents.observe(activity) {
                    handleCheckEvent(activity, it)
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityCount -= 1
            if (activityCount == 0) {
                Log.d(
                    App2::class.java.name,
                    "onActivityDestroyed: all activity destroyed"
                )
                onAllActivitiesDestroyed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Adjust follows the pause and resume of every activity, not only CommonBaseActivity.
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        /**
         * The shownPopups flags limit each kind of billing failure notification to one per
         * process, however many activities start.
         */
        override fun onActivityStarted(activity: Activity) {
            if (activity is CommonBaseActivity<*>) {
                billingManager.connectionStateLiveData.observe(activity) {
                    // Checks run in order: connect, then purchase, then product. Returning after
                    // posting one notification means a later failure in the same value is handled
                    // only when another value arrives.
                    if (it.connectState == FlowState.CONNECT_FAIL || it.connectState == FlowState.STOP_CONNECT) {
                        if (shownPopups[0] != true) {
                            val message = getString(R.string.billing_connect_failed)
                            showNotification(
                                activity,
                                content = message,
                                type = NotificationType.CONNECT
                            )
                            shownPopups[0] = true
                            return@observe
                        }
                    }
                    if (it.purchaseState == FlowState.LOAD_PURCHASE_FAIL) {
                        if (shownPopups[1] != true) {
                            val message = getString(R.string.billing_purchase_failed)
                            showNotification(
                                activity,
                                content = message,
                                type = NotificationType.PURCHASE
                            )
                            shownPopups[1] = true
                            return@observe
                        }
                    }
                    if (it.productState == FlowState.LOAD_PRODUCT_FAIL) {
                        if (shownPopups[2] != true) {
                            val message = getString(R.string.billing_product_failed)
                            showNotification(
                                activity,
                                content = message,
                                type = NotificationType.PRODUCT
                            )
                            shownPopups[2] = true
                        }
                    }
                }

                billingManager.errorLiveData.observe(activity) {
                    // Empty results are skipped. After notifying, the observer posts a new
                    // PurchaseVerifyState, so the same error is not shown again when the value is
                    // redelivered.
                    if (it.result.isEmpty()) {
                        return@observe
                    }
                    when (it.verifyStatus) {
                        VerifyStatus.VERIFY_SKIP_RETRY -> {
                            showNotification(
                                activity,
                                content = it.result,
                                type = NotificationType.VERIFY
                            )
                            billingManager.errorLiveData.postValue(PurchaseVerifyState())
                        }

                        // For VERIFY_FAIL the result becomes the title, and the content keeps its
                        // default text.
                        VerifyStatus.VERIFY_FAIL -> {
                            showNotification(
                                activity,
                                title = it.result,
                                type = NotificationType.VERIFY_FAIL
                            )
                            billingManager.errorLiveData.postValue(PurchaseVerifyState())
                        }

                        else -> return@observe
                    }
                }
            }
            // Each start checks for a forced update against the installed versionCode. The return
            // value is not used here.
            if (activity is CommonBaseActivity<*>) {
                val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
                showUpdatePopup(
                    context = activity,
                    versionCode = versionCode
                )
            }
        }

        override fun onActivityStopped(activity: Activity) {}
    }

    /**
     * Records the AppsFlyer start result in the shared ready flag, which stays false until a
     * success arrives.
     */
    private class IntegrationListener : AppsFlyerRequestListener {
        override fun onSuccess() {
            ready = true
            Log.d(IntegrationListener::class.java.simpleName, "Integration success")
        }

        override fun onError(p0: Int, p1: String) {
            ready = false
            Log.d(IntegrationListener::class.java.simpleName, "Integration onError $p1")
        }
    }

    companion object {
        /**
         * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App2

        /**
         * Written only by IntegrationListener.
         */
        var ready: Boolean = false
    }
}
