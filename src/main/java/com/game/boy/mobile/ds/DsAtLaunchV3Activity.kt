/*
 * Shows a full-screen purchase screen with a three-column product grid whose positions are sized
 * from the screen height. The grid is filled from the view model's SKU LiveData, filtered against
 * the locally stored IAP and store configuration. promotedSku is the shared selection: it is set
 * from the promoted SKU when details load or the list is rebuilt, it is replaced when the user
 * taps a grid item, and the buy button purchases whichever value is current. The companion's
 * launch stores the purchase and close callbacks before starting the activity, and a three-second
 * timer calls hideView on the back button when it finishes.
 */
package com.game.boy.mobile.ds

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseAdapter
import app.billing.AugmentedSkuDetails
import app.billing2.ScreenSize
import app.billing3.DefaultEventAction
import app.billing3.EntryPoint
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.config.AnalyticsEvent
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.sendEvent
import app.config.RemoteConfigParams
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.connect.isNull
import app.connect.openUrlChooser
import app.connect.vibrate
import app.base.App2
import app.pricing.PriceTextBinder
import app.pricing.PricingAdapter
import eightbitlab.com.blurview.RenderScriptBlur
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsAtLaunchV3Binding
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import kotlin.math.roundToInt

class DsAtLaunchV3Activity :
    CommonZennoToActivity<ActivityDsAtLaunchV3Binding>(ActivityDsAtLaunchV3Binding::class.java) {
    /**
     * Injected through Koin and handed to the base class as dataProvider, so the base class and
     * this screen share one billing manager.
     */
    private val viewModel: BillingClientManager by inject()

    override val dataProvider: BillingClientManager
        get() = viewModel

    /**
     * No RecyclerView or adapter is given to the base class; this screen fills rvItems itself
     * through the local PricingAdapter.
     */
    override val recyclerView: RecyclerView?
        get() = null
    override val productSource: BaseAdapter<*>?
        get() = null

    private val adapter by lazy { PricingAdapter() }
    private var isAutoShow: Boolean = false
    private val regionCode: String by lazy { RemoteConfigParams.userSegment.second.toString() }

    override fun shouldShowDialog(): Boolean = true

    /**
     * Makes onSkuDetailsLoaded act only once, on the first call whose showing list is not empty.
     */
    private var skuLoaded = false
    /**
     * Stays null until a promoted SKU is found or a grid item is tapped; while it is null the buy
     * button does nothing.
     */
    private var promotedSku: SkuInfo? = null
    private fun loadIntentExtras() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
    }

    /**
     * An empty update is ignored, and any non-empty list runs the callback that launch stored in
     * the companion.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            onPurchasedCallback()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        if (!skuLoaded && showingSkuDetail.isNotEmpty()) {
            skuLoaded = true
            // A null isPromoted counts as false, and when no item is promoted, promotedSku keeps
            // its earlier value.
            showingSkuDetail.find { it.isPromoted ?: false }?.let {
                promotedSku = it
            }
            PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
        }
    }

    private fun setupClickListeners() {
        viewbinding.ivBack.setOnSingleClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        viewbinding.ivBuy.setOnSingleClickListener {
            promotedSku?.let { startPurchase(it) }
        }
        // Finishes the activity first, then chooses by dsCondition, which is compared with
        // lowercase enum names, so callers must pass lowercase. Onboarding and at-launch run the
        // stored close callback; every other condition only posts BACK_PRESSED.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                if (dsCondition != DsCondition.ONBOARDING.name.lowercase()
                    && dsCondition != DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    EventLogger.post(DefaultEventAction.BACK_PRESSED)
                } else {
                    onDsCloseCallback.invoke()
                }
            }
        })
    }

    private fun observeViewModel() {
        // Any non-empty purchase list closes the screen through the dispatcher, so the back
        // callback above runs as well.
        viewModel.inAppPurchasesLiveData.observe(this) { purchases ->
            if (purchases.isNotEmpty()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        viewModel.skuDetailsLiveData.observe(this) { skuList ->
            populateSkuList(skuList)
        }
    }

    fun startPurchase(skuInfo: SkuInfo) {
        // The logged item name is the productId with every "1" removed; for example, "pro_1year"
        // is logged as "pro_year".
        sendEvent(AnalyticsEvent(
            Analytics.purchaseClickEvent, hashMapOf(
                EventParams.itemNameKey to skuInfo.sku.skuDetails.productId.replace(
                    "1",
                    ""
                ), EventParams.dsConditionKey to dsCondition
            )
        ))
        // These ids come from RemoteConfigDefaults, while populateSkuList reads its ids from
        // App2's IAP JSON.
        val predefinedIds =
            IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // If this SKU already has auto-renewing purchases, its subscription management opens
        // instead of a new purchase flow.
        val purchased = skuInfo.sku.purchases?.filter {
            it.isAutoRenewing
        }
        if (purchased.isNullOrEmpty()) {
            // prevent buying duplicate items
            val purchases = viewModel.inAppPurchasesLiveData.value.orEmpty()
            // The purchase flow starts only if no existing purchase contains a product that the
            // config marks as lifetime; otherwise the tap does nothing.
            if (purchases.find { purchase ->
                    predefinedIds.any {
                        it.isLifetime() && purchase.products.any { product -> product == it.item }
                    }
                } == null
            ) {
                // accept purchasing
                val lastSubPackage =
                    purchases.firstOrNull { it.isAutoRenewing }?.products?.lastOrNull()
                viewModel.launchPurchase(this, skuInfo.sku, lastSubPackage)
            }
        } else {
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
        }
    }

    private fun setupWindow() {
        // On R and newer the decor stops fitting system windows; older versions get the same
        // edge-to-edge layout through FLAG_LAYOUT_NO_LIMITS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            )
        }

        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // Only the navigation-bar insets become root margins, so the content still extends under
        // the status bar. Returning CONSUMED keeps child views from receiving the insets.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun populateSkuList(fullSkuDetails: List<AugmentedSkuDetails>) {
        // Runs before the null checks, so an early return still leaves the pool cleared and the
        // adapter notified.
        viewbinding.rvItems.recycledViewPool.clear()
        adapter.notifyDataSetChanged()
        val storeConfig = StoreConfigItem.primaryItem(App2.instance.getStoreJson())
        val predefinedIds = IAPItem.parseList(App2.instance.getIapJsonString())
        if (predefinedIds.isNull || storeConfig.isNull || fullSkuDetails.isNull) {
            return
        }

        // Keeps only SKUs whose productId appears in the IAP list and pairs each one with the
        // first matching IAPItem.
        val validSku = fullSkuDetails.filter {
            !it.skuDetails.isNull && predefinedIds.any { iapItem ->
                iapItem.item == it.skuDetails.productId
            }
        }.map {
            SkuInfo(it, predefinedIds.find { sku ->
                sku.item == it.skuDetails.productId
            })
        }

        // A purchase with no products yields null, which matches no SKU and is dropped below.
        val purchased = viewModel.inAppPurchasesLiveData.value.orEmpty().map {
            it.products.firstOrNull()
        }
        // Store-config ids come first, then purchased ids that are not already present, and ids
        // without a valid SKU are dropped. For example, a config of [a, b] and purchases of [b, c]
        // show a, b, c.
        val showing = ((storeConfig?.items.orEmpty()) + purchased).distinct().mapNotNull { id ->
            validSku.find { sku -> sku.sku.skuDetails.productId == id }
        }.toMutableList()

        // When more than one in-app product would show, only the first one not yet purchased is
        // removed. For example, with two in-app items where one is owned, the unowned one goes.
        if (showing.count { it.sku.skuDetails.productType == BillingClient.ProductType.INAPP } > 1) {
            showing.find {
                it.sku.skuDetails.productType == BillingClient.ProductType.INAPP &&
                        it.sku.purchases.isNullOrEmpty()
            }?.let { skuInApp ->
                showing.remove(skuInApp)
            }
        }

        // If several items are promoted the last one wins, and if none is promoted the earlier
        // promotedSku stays.
        for (item in showing) {
            if (item.isPromoted == true) {
                promotedSku = item
            }
        }

        adapter.replaceSkus(showing)
    }

    // Keep the font scale at 1 so the system text size does not change this layout
    override fun attachBaseContext(newBase: Context?) {
        val configuration = Configuration(newBase?.resources?.configuration)
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            // The override is applied only when the scale differs, so devices already at 1.0 keep
            // their configuration untouched.
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    private fun setupPrivacyLinks() {
        viewbinding.tvPrivacy.setOnSingleClickListener {
            openUrlChooser(getString(R.string.policy_link), getString(R.string.policy_title))
            vibrate()
        }

        viewbinding.tvTerm.setOnSingleClickListener {
            openUrlChooser(getString(R.string.term_link), getString(R.string.term_title))
            vibrate()
        }
        // This HTML text is shown until the first SKU load, when PriceTextBinder.bind rewrites
        // this view.
        viewbinding.tvTermDescription.text =
            Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Every position is a fraction of the screen height; margins use roundToInt and heights use
     * toInt. On a 2000 px screen, ivTitle gets 130, ivBuy 1620, llPrivacyTerm 102 (102.5
     * truncated), rvItems a height of 492 and a margin of 1035.
     */
    private fun setupLayout() {
        viewbinding.rvItems.layoutManager = GridLayoutManager(this, 3)
        viewbinding.rvItems.adapter = adapter
        viewbinding.rvItems.isNestedScrollingEnabled = false
        viewbinding.bvSubTitle.setupWith(viewbinding.root, RenderScriptBlur(this)).setBlurRadius(4f)
        viewbinding.ivTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.screenHeight * 0.065).roundToInt()
        }
        viewbinding.cvSubTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.screenHeight * 0.125).roundToInt()
        }
        viewbinding.ivCenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.screenHeight * 0.2025).roundToInt()
        }
        viewbinding.ivBuy.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.screenHeight * 0.81).roundToInt()
        }
        viewbinding.llPrivacyTerm.updateLayoutParams {
            height = (ScreenSize.screenHeight * 0.05125).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        viewbinding.rvItems.updateLayoutParams {
            height = (ScreenSize.screenHeight * 0.24625).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        viewbinding.rvItems.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.screenHeight * 0.5175).roundToInt()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Orientation is left unspecified only on API 26 exactly; all other versions lock to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window.navigationBarColor = Color.BLACK
        setupWindow()
        setupPrivacyLinks()
        // Khởi tạo dữ liệu từ Intent
        loadIntentExtras()
        setupClickListeners()

        // Starts the three-second countdown as soon as the views are set up.
        splashTimer.start()
        setupLayout()
        observeViewModel()
    }

    /**
     * Cancelling the timer stops onFinish from reaching viewbinding after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendEvent(AnalyticsEvent(
            Analytics.dsCloseEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        ))
        splashTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to the screen logs another open event.
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        ))
        viewModel.updateTrackingInfo(
            DsAtLaunchV3Activity::class.java.simpleName,
            DsAtLaunchV3Activity::class.java.simpleName,
            isAutoShow,
            dsCondition,
            "",
            extraInfo
        )
        // Reassigned on each resume; a tap only changes the selection, and purchasing still waits
        // for the buy button.
        adapter.onItemClick = { position, skuInfo ->
            promotedSku = skuInfo
        }
    }

    /**
     * The grid built in setupLayout has three columns whatever this returns.
     */
    override val isSingleColumn: Boolean
        get() = viewModel.isTestDevice()

    /**
     * Runs for 3000 ms with a 1000 ms tick interval; the ticks do nothing, and only onFinish acts.
     */
    private val splashTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // lifecycleScope runs this on the main thread and is cancelled with the activity.
            lifecycleScope.launch {
                viewbinding.ivBack.hideView()
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so the callbacks outlive the activity and each launch call
         * replaces those from the previous one.
         */
        private var onPurchasedCallback: () -> Unit = {}
        private var onDsCloseCallback: () -> Unit = {}

        fun launch(
            context: Context?, isTimeForAd: Boolean, isAutoShow: Boolean, dsCondition: String,
            fromScreen: EntryPoint?, purchasedCallBack: () -> Unit, onDsClose: () -> Unit
        ) {
            // The callbacks are stored even when context is null and no activity starts.
            onPurchasedCallback = purchasedCallBack
            onDsCloseCallback = onDsClose
            context?.let {
                val intent = createIntent(
                    it, DsAtLaunchV3Activity::class.java,
                    isTimeForAd, isAutoShow, dsCondition, hashMapOf()
                )
                // FLAG_ACTIVITY_NEW_TASK is added only for the lock-game condition, matched
                // against the lowercase enum name.
                if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                it.startActivity(intent)
            }
        }
    }
}
