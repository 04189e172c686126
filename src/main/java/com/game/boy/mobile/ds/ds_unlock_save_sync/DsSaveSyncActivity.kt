/*
 * Shows a purchase screen for a product whose id contains "sync" and reports a successful purchase
 * through a callback kept in the companion object. The companion start stores that callback and
 * launches the activity. setupViews then sets up the window, the policy links, the back button and
 * the LiveData observers. Loaded SKU details flow into showSkus, which matches them against the
 * store and in-app configs and binds the price and the next button. A button tap goes to
 * startPurchase, which either launches billing or opens subscription management. Purchase updates
 * from onPurchasesUpdated or the subscription LiveData then call the stored callback.
 */
package com.game.boy.mobile.ds.ds_unlock_save_sync

import app.adapter.BaseAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.App2
import app.billing.AugmentedSkuDetails
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsSaveSyncBinding
import app.config.AnalyticsEvent
import app.config.BillingClientManager
import app.config.RemoteConfigParams
import app.config.sendEvent
import app.connect.htmlToSpanned
import app.connect.isNull
import app.connect.openUrlChooser
import app.connect.vibrate
import app.device.formatPriceWithCurrency
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import app.pricing.PricingAdapter
import app.pricing.PriceTextBinder
import app.config2.Analytics
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import kotlinx.coroutines.launch

class DsSaveSyncActivity :
    CommonZennoToActivity<ActivityDsSaveSyncBinding>(ActivityDsSaveSyncBinding::class.java) {
    /**
     * Makes onSkuDetailsLoaded act at most once per activity instance.
     */
    private var hasShownPromo = false
    /**
     * Set from the first promoted SKU in onSkuDetailsLoaded and from any item clicked in
     * skuManager, so it holds whichever of the two happened last.
     */
    private var promotedSku: SkuInfo? = null

    private val viewModel: BillingClientManager by inject()
    private val skuManager by lazy { PricingAdapter() }
    /**
     * Computed on first access from the second component of RemoteConfigParams.userSegment.
     */
    private val productId: String by lazy {
        RemoteConfigParams.userSegment.second.toString()
    }

    // Reveals the back button once the countdown ends
    private val countdownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // no-op
        }

        override fun onFinish() {
            lifecycleScope.launch {
                viewbinding.ivBack.showView()
            }
        }
    }

    override fun shouldShowDialog() = true

    companion object {
        /**
         * The callback is stored before the context check, so a null context still replaces it
         * even though nothing is launched. Because it lives in the companion, a later start
         * overwrites the callback of any earlier screen.
         */
        fun start(
            context: Context?,
            isAutoShow: Boolean,
            isTest: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String>,
            isCheckSurveyFlow: Boolean? = null,
            fromScreen: EntryPoint? = null,
            purchasedCallBack: () -> Unit
        ) {
            purchasedCallback = purchasedCallBack
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    context,
                    DsSaveSyncActivity::class.java,
                    isAutoShow,
                    isTest,
                    dsCondition,
                    extraInfo
                )
                // The flag is added only for an explicit true; null and false leave the intent's
                // flags unchanged.
                if (isCheckSurveyFlow == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }

        /**
         * Defaults to a no-op until start assigns a callback.
         */
        private var purchasedCallback: () -> Unit = {}

        /**
         * Applies the given window insets to the given view.
         *
         * @param view The view to apply the insets to.
         * @param insets The insets to apply.
         * @return The consumed insets.
         */
        private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Reads navigation-bar insets and copies them into the left, bottom and right margins,
            // leaving the top margin alone. For example, a 48 px bottom bar gives a bottomMargin
            // of 48. The cast throws if the view's layout params are not MarginLayoutParams.
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.leftMargin = statusBarInsets.left
            layoutParams.bottomMargin = statusBarInsets.bottom
            layoutParams.rightMargin = statusBarInsets.right

            view.layoutParams = layoutParams
            // Returning CONSUMED keeps these insets from being dispatched further down to child
            // views.
            return WindowInsetsCompat.CONSUMED
        }
    }

    override val dataProvider: BillingClientManager get() = viewModel
    override val productSource: BaseAdapter<*>? get() = null
    /**
     * Single-column layout is used only on a device that viewModel reports as a test device.
     */
    override val isSingleColumn: Boolean get() = viewModel.isTestDevice()
    override val recyclerView: RecyclerView? get() = null

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {

        // Any non-empty update fires the callback, whichever products it contains.
        if (purchaseList.isNotEmpty()) {
            purchasedCallback()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // An empty list returns before the flag is set, so a later non-empty load can still run
        // this once.
        if (hasShownPromo || showingSkuDetail.isEmpty()) return

        hasShownPromo = true

        val promotedSkuDetail = showingSkuDetail.firstOrNull { item -> item.isPromoted }
        // When no SKU is promoted, promotedSku keeps its earlier value.
        promotedSkuDetail?.let {
            promotedSku = promotedSkuDetail
        }

        // This replaces the subscription_term text that setupPolicyLinks put into
        // tvTermDescription during setupViews.
        PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
    }

    private fun setupBackButton() {
        viewbinding.ivBack.setOnSingleClickListener {
            onBackPressed()
        }
    }

    private fun observeViewModel() {
        // Each product id containing "sync" closes the screen and fires the callback. A list with
        // several matching products therefore runs both calls once per match.
        viewModel.subscriptionPurchasesLiveData.observe(this) { purchases ->
            if (purchases.isEmpty()) return@observe
            purchases.forEach { purchase ->
                val items = purchase.products
                items.forEach { item ->
                    if (item.contains("sync")) {
                        onBackPressed()
                        purchasedCallback()
                    }
                }
            }
        }

        // A null value is passed on, and showSkus returns early for it.
        viewModel.skuDetailsLiveData.observe(this) { skuDetails ->
            showSkus(skuDetails)
        }

    }

    /**
     * Tracks the purchase click and either starts the purchase flow for the given SKU
     * or opens its subscription management.
     *
     * @param skuInfo The SKU details for the item to purchase.
     */
    private fun startPurchase(skuInfo: SkuInfo) {
        // The item name removes every '1' from the product id, so "a1b1" is sent as "ab".
        sendEvent(AnalyticsEvent(
            Analytics.purchaseClickEvent,
            hashMapOf(
                EventParams.itemNameKey to skuInfo.sku.skuDetails.productId.replace("1", ""),
                EventParams.dsConditionKey to dsCondition
            )
        ))
        val inAppItems = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        val subItems = skuInfo.sku.purchases
        // A null list, an empty list, or no auto-renewing purchase all take the purchase branch.
        // Any match takes the manage-subscription branch.
        if (subItems?.filter { it.isAutoRenewing }.isNullOrEmpty()) {
            // A purchase is launched only when no subscription purchase has a "sync" product and
            // the in-app config has an item containing "sync". Otherwise this branch does nothing.
            val isPurchasedSub = viewModel.subscriptionPurchasesLiveData.value.orEmpty()
                .any {
                    it.products.any { item -> item.contains("sync") }
                }
            val isInApp = inAppItems.find {
                it.item.contains("sync") == true
            }
            if (!isPurchasedSub && isInApp != null) {
                val purchasedInApp = viewModel.subscriptionPurchasesLiveData.value
                    .orEmpty()
                    .find { it.isAutoRenewing }
                // The third argument is the last product of the first auto-renewing purchase, or
                // null when there is none.
                viewModel.launchPurchase(
                    this,
                    skuInfo.sku,
                    purchasedInApp?.products.orEmpty().lastOrNull()
                )
            }
        } else {
            // Reached only when the SKU carries at least one auto-renewing purchase.
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val orientation = Build.VERSION.SDK_INT.run {
            when {
                // Only API 26 exactly leaves the orientation unspecified; every other level is
                // locked to portrait.
                this == Build.VERSION_CODES.O -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        requestedOrientation = orientation
        window.navigationBarColor = Color.BLACK

        setupWindow()
        setupPolicyLinks()

        setupBackButton()
        countdownTimer.start()
        observeViewModel()
    }

    /**
     * Configures the window to edge-to-edge mode and applies window insets
     * as left, bottom and right margins of the root view.
     */
    private fun setupWindow() {
        // API 30 and above use setDecorFitsSystemWindows, and older levels use
        // FLAG_LAYOUT_NO_LIMITS. The WindowCompat call then applies edge-to-edge on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    private fun showSkus(skuDetails: List<AugmentedSkuDetails>?) {
        val item = StoreConfigItem.itemForType(App2.instance.getStoreJson(), StoreConfigItem.saveSyncConfigName())
        val inAppItems = IAPItem.parseList(App2.instance.getIapJsonString())

        skuDetails ?: return
        // The config parsing above runs before this null check.
        if (inAppItems.isNull || item.isNull || skuDetails.isNull) return

        // Keeps only the details whose productId appears in the in-app config.
        val promoAndNoUseItems = skuDetails.filter {
            !it.isNull && !it.skuDetails.isNull && inAppItems.firstOrNull { item ->
                item.item == it.skuDetails.productId
            } != null
        }
        val showingSkuDetail = promoAndNoUseItems.map { augmentedSkuDetail ->
            val iapItem =
                inAppItems.firstOrNull { item -> item.item == augmentedSkuDetail.skuDetails.productId }
            // Pairs each kept detail with its matching config item. That item is always found,
            // because the filter above required a match.
            SkuInfo(
                augmentedSkuDetail,
                iapItem
            )
        }
        val listedInStoreItems = item?.items ?: emptyList()
        val purchasedItems =
            viewModel.inAppPurchasesLiveData.value.orEmpty().map {
                it.products.firstOrNull()
            }
        // Store-listed ids come first, then the first product of each in-app purchase, with
        // duplicates removed. For example, store [a, b] and purchased [b, c] give [a, b, c]. A
        // null first product stays in the list but matches nothing below.
        val items = (listedInStoreItems + purchasedItems).distinct()
        val allDisplaySkus =
            items.mapNotNull { sku -> showingSkuDetail.find { it.sku.skuDetails.productId == sku } }.toMutableList()
        // Takes the first displayed SKU whose config item contains "sync". If there is none, the
        // price and the next button are left unbound.
        val selectedInAppSku = allDisplaySkus.find { item ->
            val itemText = item.iapItem?.item
            itemText?.contains("sync") == true
        }

        selectedInAppSku?.let { selectedSku ->
            viewbinding.tvPrice.text = selectedSku.sku.skuDetails.formatPriceWithCurrency
            viewbinding.btnNext.setOnSingleClickListener {
                startPurchase(selectedSku)
            }
        }
    }

    private fun setupPolicyLinks() {
        viewbinding.apply {
            // Each link opens a chooser for its URL and title, then vibrates.
            tvPrivacy.setOnSingleClickListener {
                openUrlChooser(getString(R.string.policy_link),
                    getString(R.string.policy_title)
                )
                this@DsSaveSyncActivity.vibrate()
            }
            tvTerm.setOnSingleClickListener {
                openUrlChooser(getString(R.string.term_link),
                    getString(R.string.term_title)
                )
                this@DsSaveSyncActivity.vibrate()
            }
            // The HTML string resource is converted to styled text before it is shown.
            tvTermDescription.text =
                getString(R.string.subscription_term).htmlToSpanned()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Track close event with ds_condition
        sendEvent(AnalyticsEvent(
            Analytics.dsCloseEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        ))
        // Cancelling here stops a pending onFinish from touching ivBack after destruction.
        countdownTimer.cancel()
    }

    override fun onResume() {
        // Runs on every resume, so coming back from the billing flow or from the background logs
        // another open event and refreshes the tracking info.
        super.onResume()
        // Track open event with ds_condition
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        ))

        viewModel.updateTrackingInfo(
            DsSaveSyncActivity::class.java.simpleName,
            DsSaveSyncActivity::class.java.simpleName,
            autoShow,
            dsCondition,
            "",
            extraInfo
        )

        // Reassigned on each resume. A click in skuManager overrides the promoted SKU chosen in
        // onSkuDetailsLoaded.
        skuManager.onItemClick = { _, item -> promotedSku = item }
    }

    override fun attachBaseContext(newBase: Context?) {
        val overrideConfig = Configuration(newBase?.resources?.configuration)
        // Pins the font scale to 1.0, so a system setting of 1.3 is shown as 1.0. The override is
        // applied only when the scale differs.
        if (overrideConfig.fontScale != 1.0f) {
            overrideConfig.fontScale = 1.0f
            applyOverrideConfiguration(overrideConfig)
        }
        super.attachBaseContext(newBase)
    }
}
