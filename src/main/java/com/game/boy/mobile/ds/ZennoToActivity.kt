/*
 * Shows a paid store screen that fills free-trial, monthly and yearly views from billing product
 * details and starts purchases when one is tapped. Each emission of skuDetailsLiveData goes to
 * bindSkuList, which pairs product details with IAP config entries as SkuInfo, picks which
 * products to show, and wires each view's click to startPurchase. startPurchase logs a click, then
 * either opens subscription management for the product or launches the billing flow, unless a
 * lifetime item is already owned. Intent extras read in readIntentExtras2 (dsCondition2,
 * isAutoShow, extraInfo2) feed the analytics events, tracking info and back handling. The
 * companion's start stores the purchase and close callbacks in static fields before launching, and
 * the back handler and purchase updates call them.
 */
package com.game.boy.mobile.ds

import app.adapter.BaseAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.billing.AugmentedSkuDetails
import app.pricing.PriceTextBinder
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityZennoToBinding
import app.config.BillingClientManager
import app.config.AnalyticsEvent
import app.config.EventLogger
import app.config.RemoteConfigParams
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.base.App2
import app.billing2.loadImage
import app.billing3.DefaultEventAction
import app.billing3.EntryPoint
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.config.sendEvent
import app.connect.isNull
import app.connect.openUrlChooser
import app.connect.vibrate
import app.device.formattedPrice
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.store.StoreItemAdapter

class ZennoToActivity : CommonZennoToActivity<ActivityZennoToBinding>(
    ActivityZennoToBinding::class.java
) {

    /**
     * Koin-injected billing manager, also returned as dataProvider, so this screen and the base
     * class work with the same object.
     */
    private val viewModel: BillingClientManager by inject()
    private val skuAdapter: StoreItemAdapter by lazy {
        StoreItemAdapter()
    }

    /**
     * Set by the first non-empty list in onSkuDetailsLoaded, so selection and price text are
     * applied once and later lists are ignored.
     */
    private var hasLoadedSkus = false
    private val storeRegion: String by lazy {
        RemoteConfigParams.userSegment.second.toString()
    }

    private var isAutoShow = false

    private var dsCondition2: String = ""
    private var extraInfo2: Map<String, String> = mapOf()
    /**
     * Holds the first inapp-or-promoted product from the first load, then whichever item the
     * adapter last reported as clicked.
     */
    private var selectedSku: SkuInfo? = null

    /**
     * Three-second countdown with one-second ticks; only onFinish acts, hiding the back button. It
     * is started in setupViews and cancelled in onDestroy.
     */
    private val timer = object : CountDownTimer(3_000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            lifecycleScope.launch {
                viewbinding.ivBack.hideView()
            }
        }
    }

    /**
     * Single-column layout is used only when the billing manager reports a test device.
     */
    override val isSingleColumn: Boolean
        get() = viewModel.isTestDevice()

    /**
     * Pins the font scale to 1.0 so the system text-size setting cannot resize this screen; e.g. a
     * scale of 1.3 is replaced by a copy with 1.0, while a scale already at 1.0 applies no
     * override.
     */
    override fun attachBaseContext(newBase: Context?) {
        val config = newBase?.resources?.configuration
        val overrideConfiguration = Configuration(config)
        if (overrideConfiguration.fontScale != 1.0f) {
            overrideConfiguration.fontScale = 1.0f
            applyOverrideConfiguration(overrideConfiguration)
        }
        super.attachBaseContext(newBase)
    }

    override val dataProvider: BillingClientManager
        get() = viewModel

    override val productSource: BaseAdapter<*>
        get() = skuAdapter

    /**
     * No RecyclerView is handed to the base class; the products are shown in fixed views that
     * bindSkuList fills.
     */
    override val recyclerView: RecyclerView?
        get() = null

    override fun shouldShowDialog(): Boolean {
        return true
    }

    /**
     * Any non-empty update runs the purchasedCallback stored by start; an empty list does nothing.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            purchasedCallback()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // Empty lists return without setting the flag, so a later non-empty list is still
        // processed.
        if (hasLoadedSkus || showingSkuDetail.isEmpty()) return
        hasLoadedSkus = true
        // Takes the first item in list order that is either a one-time ("inapp") product or
        // promoted; selectedSku stays unchanged if none matches.
        showingSkuDetail.find {
            it.sku.skuDetails.productType == "inapp"
                    || it.isPromoted
        }?.let { selectedSku = it }

        // The adapter highlight goes to the promoted item only; e.g. [monthly, yearly(promoted)]
        // selects index 1, and with no promoted item the search gets null and indexOfFirst gives
        // -1 when no item equals null.
        val adapterSource = showingSkuDetail.find { it.isPromoted }
        val selectedIndex = showingSkuDetail.indexOfFirst {
            it == adapterSource
        }
        skuAdapter.setSelectedPosition(selectedIndex)
        // Overwrites the HTML terms text set in setupPolicyLinks with price-based text for the
        // shown products.
        PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Orientation is left unspecified only on API 26 exactly; every other version is locked to
        // portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        this.window.navigationBarColor = Color.BLACK
        setupEdgeToEdge()
        setupPolicyLinks()
        readIntentExtras2()
        setupBackHandler()
        timer.start()
        observeViewModel()
        bindSkuList(listOf())
    }

    private fun readIntentExtras2() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition2 = intent.getStringExtra("KEY_DS_CONDITION") ?: ""
        // The extra is kept only if it is a HashMap; anything else, or a missing extra, leaves an
        // empty map. A missing condition becomes an empty string.
        val map = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, String>
        extraInfo2 = map?.toMap() ?: mapOf()
    }

    private fun setupBackHandler() {
        viewbinding.ivBack.setOnSingleClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        viewbinding.ivCenter.loadImage(ContextCompat.getDrawable(this, R.drawable.watch_reward_icon))

        // The screen finishes first; onboarding and at-launch conditions then run onDsClose, any
        // other condition posts BACK_PRESSED. The comparison uses lowercased enum names, so
        // dsCondition must arrive in that form.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                if (dsCondition2 == DsCondition.ONBOARDING.name.lowercase()
                    || dsCondition2 == DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    onDsClose()
                } else {
                    EventLogger.post(DefaultEventAction.BACK_PRESSED)
                }
            }
        })
    }

    private fun observeViewModel() {
        // A non-empty in-app purchase list closes the screen through the back dispatcher, so the
        // callback above also runs.
        viewModel.inAppPurchasesLiveData.observe(this) {
            if (it.isNotEmpty()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        viewModel.skuDetailsLiveData.observe(this) {
            bindSkuList(it)
        }
    }

    private fun startPurchase(selectedSku: SkuInfo) {
        // The item name removes every "1" character from the product id, e.g. "pro_1month1" is
        // logged as "pro_month".
        sendEvent(AnalyticsEvent(
            Analytics.purchaseClickEvent,
            hashMapOf(
                EventParams.itemNameKey to selectedSku.sku.skuDetails.productId
                    .replace("1", ""),
                EventParams.dsConditionKey to dsCondition2

            )
        ))
        // Parsed from the remote item store config and used here only to recognise owned lifetime
        // items.
        val skuItems = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())

        // Auto-renewing purchases on the tapped SKU open its subscription management; with none
        // (or a null purchases list) the full billing flow is used instead.
        selectedSku.sku.purchases?.filter { it.isAutoRenewing }.let {
            if (it.isNullOrEmpty()) {
                val purchases = viewModel.inAppPurchasesLiveData.value ?: emptyList()
                // No purchase flow when a lifetime item is already owned
                if (purchases.firstOrNull { it.products.any { s -> skuItems.any { lt -> (s == lt.item) && lt.isLifetime() } } } == null
                ) {
                    // The last product of the first auto-renewing purchase is passed as the old
                    // product, so an existing plan can be replaced; null when there is none.
                    val lastOldItem =
                        purchases.firstOrNull { it.isAutoRenewing }?.let { it.products.let { it.lastOrNull() } }
                    viewModel.launchPurchase(
                        this,
                        selectedSku.sku,
                        lastOldItem,
                    )
                }
            } else {
                // Opens the manage-subscription intent for the tapped product id through the base
                // class's result launcher.
                activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(selectedSku.sku.skuDetails.productId))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(
                EventParams.dsConditionKey to dsCondition2
            )
        ))
        // Passes the class name for both leading fields and an empty string alongside the intent
        // values.
        viewModel.updateTrackingInfo(
            ZennoToActivity::class.java.simpleName,
            ZennoToActivity::class.java.simpleName,

            isAutoShow,
            dsCondition2,
            "",
            extraInfo2
        )

        // Reassigned on every resume, replacing the previous click lambda; each tap both records
        // and buys the item.
        skuAdapter.onItemClick = { _, item ->
            selectedSku = item
            startPurchase(selectedSku = item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The close event is sent after super.onDestroy, and the timer is cancelled last.
        sendEvent(AnalyticsEvent(
            Analytics.dsCloseEvent,
            hashMapOf(
                EventParams.dsConditionKey to dsCondition2
            )
        ))
        timer.cancel()
    }

    private fun setupPolicyLinks() {
        viewbinding.tvPrivacy.setOnSingleClickListener {
            openUrlChooser(
                getString(R.string.policy_link),
                getString(R.string.policy_title)
            )
            vibrate()
        }

        viewbinding.tvTerm.setOnSingleClickListener {
            openUrlChooser(
                getString(R.string.term_link),
                getString(R.string.term_title)
            )
            vibrate()
        }
        // Initial terms text; onSkuDetailsLoaded replaces it once products load.
        viewbinding.tvTermDescription.text = Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun setupEdgeToEdge() {
        // API 30+ uses the window call and older versions use FLAG_LAYOUT_NO_LIMITS; WindowCompat
        // then applies the same setting on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Root margins follow the navigation bar insets on left, bottom and right but not top;
        // CONSUMED keeps child views from receiving the insets again.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view, windowInsets ->
            val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = navigationBars.left
                bottomMargin = navigationBars.bottom
                rightMargin = navigationBars.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Called with an empty list from setupViews and with each skuDetailsLiveData emission.
     */
    private fun bindSkuList(skuList: List<AugmentedSkuDetails>) {
        val payingItems =
            StoreConfigItem.primaryItem(App2.instance.getStoreJson())
        val iapConfig = IAPItem.parseList(App2.instance.getIapJsonString())
        // Bails out before mapping if the store config has no paywall entry or the list is null;
        // the views then keep their previous content.
        if (iapConfig.isNull || payingItems.isNull || skuList.isNull) return

        // Each product detail is paired with the config entry with the same product id; iapItem is
        // null when no entry matches.
        val localSkuList = skuList.map { augmentedSkuDetail ->
            SkuInfo(
                sku = augmentedSkuDetail,
                iapItem = iapConfig.find { it.item == augmentedSkuDetail.skuDetails.productId },
            )
        }

        // Display order is the store's primary items, then the first product of each owned
        // purchase, without duplicates; e.g. items [a, b] with purchases [b] and [c] give [a, b,
        // c].
        var payingItemSkuList =
            ((payingItems?.items ?: emptyList())
                .plus((viewModel.inAppPurchasesLiveData.value ?: listOf()).map { it.products.firstOrNull() }))
                .distinct()

        // Ids with no loaded product details, including nulls from purchases with no products, are
        // dropped here.
        val mappedUserPurchaseList = payingItemSkuList.mapNotNull { payingItem ->
            localSkuList.find { skuInfo -> skuInfo.sku.skuDetails.productId == payingItem }
        }.toMutableList()

        // With several one-time products, drop the first one that has no purchases
        if (mappedUserPurchaseList.count { it.sku.skuDetails.productType == "inapp" } > 1) {
            // E.g. with an owned and an unowned one-time product, the unowned one is removed; if
            // every one-time product is owned, none is removed.
            mappedUserPurchaseList.find {
                it.sku.skuDetails.productType == "inapp" &&
                        it.sku.purchases.isNullOrEmpty()
            }?.let {
                mappedUserPurchaseList.remove(it)
            }
        }

        // Parses the same remote config as startPurchase; a subscription is shown only when it has
        // an entry there.
        val iapItems = IAPItem.parseList(
            RemoteConfigDefaults.itemStoreConfig.second.toString()
        )
        // The promoted subscription fills the free-trial texts and button; each other subscription
        // writes tvMonthly, so with several the last one in order wins.
        mappedUserPurchaseList.forEach { skuInfo ->
            if (skuInfo.sku.skuDetails.productType == "subs") {

                val iapItem = iapItems.find {
                    it.item == skuInfo.sku.skuDetails.productId
                }
                iapItem?.let {
                    if (skuInfo.isPromoted) {
                        viewbinding.tvFreeTrial.text = String.format(
                            getString(R.string.free_trial_description1),
                            "3 days"
                        )
                        viewbinding.tvFreeTrial2.text = String.format(
                            getString(R.string.free_trial_description2),
                            skuInfo.sku.skuDetails.formattedPrice,
                            skuInfo.iapItem?.title
                        )
                        viewbinding.btnFreeTrial.setOnSingleClickListener {
                            startPurchase(selectedSku = skuInfo)
                        }
                    } else {
                        viewbinding.tvMonthly.text =
                            "${skuInfo.iapItem?.title} \n ${skuInfo.sku.skuDetails.formattedPrice}"

                        viewbinding.tvMonthly.setOnSingleClickListener {
                            startPurchase(selectedSku = skuInfo)
                        }
                        // The gradient spans the measured text width horizontally and the text
                        // size vertically; CLAMP repeats the end colors past those bounds.
                        val textWidth = viewbinding.tvMonthly.paint
                            .measureText(viewbinding.tvMonthly.text.toString())


                        val linearGradient = LinearGradient(
                            0f, 0f, textWidth,  viewbinding.tvMonthly.textSize,
                            intArrayOf(
                                Color.parseColor("#833AB4"),
                                Color.parseColor("#FD1D1D"),
                                Color.parseColor("#FCB045")
                            ),
                            null, Shader.TileMode.CLAMP
                        )

                        // Set the text shader
                        viewbinding.tvMonthly.paint.shader = linearGradient
                    }
                }
            }
        }
        // The yearly view shows the first one-time product left after the removal above.
        mappedUserPurchaseList.firstOrNull { it.sku.skuDetails.productType == "inapp" }?.let { skuInfo ->
            viewbinding.tvYearly.text =
                "${skuInfo.iapItem?.title} \n ${skuInfo.sku.skuDetails.formattedPrice}"
            viewbinding.tvYearly.setOnSingleClickListener {
                startPurchase(selectedSku = skuInfo)
            }
            val textWidth = viewbinding.tvYearly.paint
                .measureText(viewbinding.tvYearly.text.toString())

            // Apply the gradient color to the text view
            val linearGradient: LinearGradient = LinearGradient(
                0f, 0f,
                textWidth,  viewbinding.tvYearly.textSize,
                intArrayOf(
                    Color.parseColor("#833AB4"),
                    Color.parseColor("#FD1D1D"),
                    Color.parseColor("#FCB045")
                ),
                null, Shader.TileMode.CLAMP
            )
            viewbinding.tvYearly.paint.shader = linearGradient
        }
    }

    /**
     * Callbacks are static, so each start replaces those of any earlier screen and they outlive
     * the activity.
     */
    companion object {
        // Callbacks of the most recently started store screen
        private var purchasedCallback: () -> Unit = {}
        private var onDsClose: () -> Unit = {}

        fun start(
            context: Context?,
            atLaunch: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            fromScreen: EntryPoint?,
            purchasedCallBack: () -> Unit,
            onDsClose: () -> Unit
        ) {
            // Callbacks are stored before the null check, so they are replaced even when no screen
            // is launched.
            purchasedCallback = purchasedCallBack
            this.onDsClose = onDsClose
            if (context != null) {
                val intent = CommonZennoToActivity.createIntent(
                    context,
                    ZennoToActivity::class.java,
                    atLaunch,
                    isAutoShow,
                    dsCondition,
                    hashMapOf()
                )
                // Only the lock-game condition adds FLAG_ACTIVITY_NEW_TASK; every other launch
                // starts without it.
                if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }
    }
}
