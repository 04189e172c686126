package com.game.boy.mobile.ds

import a2.a_2
import adapters.BaseAdapter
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
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.billing.AugmentedSkuDetails
import binders.PriceTextBinder
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityZennoToBinding
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.RemoteConfigParams
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.base.App2
import extensions.isNull
import extensions.openUrlChooser
import extensions.vibrateWithDefaults
import gba.game.emulator.metaverse.R
import images.loadImage
import app.zennoto.launcher.ZennoToLauncher
import m2.h3_2
import maps.toStringMap
import org.koin.android.ext.android.inject
import pricing.getFormattedPrice
import app.store.StoreItemAdapter
import ui.DefaultEventAction
import ui.EntryPoint
import ui.hide
import ui.setOnClick
import unnamed.ItemIdsProvider

class ZennoToActivity : CommonZennoToActivity<ActivityZennoToBinding>(
    ActivityZennoToBinding::class.java
) {

    private val viewModel: BillingClientManager by inject()
    private val skuAdapter: StoreItemAdapter by lazy {
        StoreItemAdapter()
    }

    private var hasLoadedSkus = false
    private val storeRegion: String by lazy {
        RemoteConfigParams.userSegment.second.toString()
    }

    private var isAutoShow = false

    private var dsCondition2: String = ""
    private var extraInfo2: Map<String, String> = mapOf()
    private var selectedSku: SkuInfo? = null

    /**
     * Three seconds after setupViews starts it, the back icon is hidden; the timer is cancelled in
     * onDestroy so onFinish cannot touch views of a destroyed activity.
     */
    private val timer = object : CountDownTimer(3_000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            lifecycleScope.d {
                binding.ivBack.hide()
            }
        }
    }

    override fun isSingleColumn(): Boolean {
        return ItemIdsProvider.isEnabled()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Pins fontScale to 1.0 so the fixed store layout is not enlarged by system font settings;
        // the override is applied only when the scale differs.
        val config = newBase?.resources?.configuration
        val overrideConfiguration = Configuration(config)
        if (overrideConfiguration.fontScale != 1.0f) {
            overrideConfiguration.fontScale = 1.0f
            applyOverrideConfiguration(overrideConfiguration)
        }
        super.attachBaseContext(newBase)
    }

    override fun getDataProvider(): BillingClientManager {
        return viewModel
    }

    override fun getProductSource(): BaseAdapter<*> {
        return skuAdapter
    }

    override fun getRecyclerView(): RecyclerView? {
        return null
    }

    override fun shouldShowDialog(): Boolean {
        return true
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            purchasedCallback()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // Runs once per activity instance; an empty showing list does not set the flag, so a later
        // non-empty load can still pick the selection.
        if (hasLoadedSkus || showingSkuDetail.isEmpty()) return
        hasLoadedSkus = true
        // A one-time product wins over a promoted one only if it comes first in the list, since
        // find returns the first match of either kind.
        showingSkuDetail.find {
            it.sku.skuDetails.productType == "inapp"
                    || it.isPromoted()
        }?.let { selectedSku = it }

        val adapterSource = showingSkuDetail.find { it.isPromoted() }
        // When nothing is promoted, adapterSource is null and indexOfFirst compares against null,
        // normally giving -1 (no selected position).
        val selectedIndex = showingSkuDetail.indexOfFirst {
            it == adapterSource
        }
        skuAdapter.selectedPosition = selectedIndex
        PriceTextBinder.bind(binding.tvTermDescription, showingSkuDetail)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // On API 26 the orientation is left unspecified, while every other version is locked to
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
        // Binds an empty list at once so the views are set up before the LiveData delivers SKUs.
        bindSkuList(listOf())
    }

    private fun readIntentExtras2() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition2 = intent.getStringExtra("KEY_DS_CONDITION") ?: ""
        // Extras that are missing or of another type fall back to an empty map instead of failing.
        val map = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, String?>
        extraInfo2 = map?.toStringMap() ?: mapOf()
    }

    private fun setupBackHandler() {
        binding.ivBack.setOnClick {
            // Routes the close icon through the dispatcher so it follows the same path as the
            // system back gesture.
            onBackPressedDispatcher.l()
        }
        binding.ivCenter.loadImage(a_2.getDrawable(this, R.drawable.watch_reward_icon))

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // finish() is called first; onboarding and at-launch screens hand control back
                // through onDsClose, while all other conditions log only the default event.
                if (dsCondition2 == DsCondition.ONBOARDING.name.lowercase()
                    || dsCondition2 == DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    onDsClose()
                } else {
                    EventLogger.logEvent(DefaultEventAction)
                }
            }
        })
    }

    private fun observeViewModel() {
        // Any non-empty purchase update closes the screen through the same back handling,
        // including the condition-based close callbacks.
        viewModel.purchasesLiveData.observe(this) {
            if (it.isNotEmpty()) {
                onBackPressedDispatcher.l()
            }
        }

        viewModel.skuListLiveData.observe(this) {
            bindSkuList(it)
        }
    }

    private fun startPurchase(selectedSku: SkuInfo) {
        ZennoToLauncher.trackEventWithParams(
            event = Analytics.purchaseEvent,
            params = hashMapOf(
                EventParams.itemNameKey to selectedSku.sku.skuDetails.productId
                    .replace("1", ""),
                EventParams.dsConditionKey to dsCondition2

            )
        )
        val skuItems = IAPItem.a(RemoteConfigDefaults.itemStoreConfig.second.toString())

        // Purchases on the tapped SKU that pass j() send it to purchaseProduct by product id; with
        // none (or a null purchases list) the full billing flow is used instead.
        selectedSku.sku.purchases?.filter { it.j() }.let {
            if (it.isNullOrEmpty()) {
                val purchases = viewModel.purchasesLiveData.value ?: emptyList()
                // No purchase flow when a lifetime item is already owned
                if (purchases.firstOrNull { it.products.any { s -> skuItems.any { lt -> (s == lt.item) && lt.isLifetime() } } } == null
                ) {
                    // The last product of the first purchase passing j() is passed as oldProduct,
                    // so an existing plan can be replaced; null when no such purchase exists.
                    val lastOldItem =
                        purchases.firstOrNull { it.j() }?.let { it.products.let { it.lastOrNull() } }
                    viewModel.launchPurchaseFlow(
                        this,
                        selectedSku.sku,
                        oldProduct = lastOldItem,
                    )
                }
            } else {
                viewModel.purchaseProduct(productId = selectedSku.sku.skuDetails.productId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ZennoToLauncher.trackEventWithParams(
            event = Analytics.dsOpenEvent,
            params = hashMapOf(
                EventParams.dsConditionKey to dsCondition2
            )
        )
        // Re-initialized on each resume with the extras read in setupViews.
        viewModel.initialize(
            key = ZennoToActivity::class.java.simpleName,
            sourceScreen = ZennoToActivity::class.java.simpleName,

            isAutoShow = isAutoShow,
            dsCondition = dsCondition2,
            purchasedItemId = "",
            extraInfo = extraInfo2
        )

        // Set on every resume, so the handler always uses the current activity; tapping an item
        // both records it as selected and starts the purchase.
        getProductSource().setOnItemClick { _, item ->
            selectedSku = item
            startPurchase(selectedSku = item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ZennoToLauncher.trackEventWithParams(
            Analytics.dsCloseEvent,
            hashMapOf(
                EventParams.dsConditionKey to dsCondition2
            )
        )
        timer.cancel()
    }

    private fun setupPolicyLinks() {
        binding.tvPrivacy.setOnClick {
            openUrlChooser(
                context = this,
                getString(R.string.policy_link),
                getString(R.string.policy_title)
            )
            vibrateWithDefaults()
        }

        binding.tvTerm.setOnClick {
            openUrlChooser(
                context = this,
                getString(R.string.term_link),
                getString(R.string.term_title)
            )
            vibrateWithDefaults()
        }
        binding.tvTermDescription.text = Html.fromHtml(getString(R.string.subscription_term), 0)
    }

    private fun setupEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
        } else {
            // On versions below 30, flag 512 lets the layout extend under the system bars.
            window.setFlags(512, 512)
        }
        h3_2.b(window, false)
        // Only the navigation bar insets become margins on the root (top excluded), and consuming
        // them stops child views from applying them again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.c())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = navigationBars.left
                bottomMargin = navigationBars.bottom
                rightMargin = navigationBars.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun bindSkuList(skuList: List<AugmentedSkuDetails>) {
        val payingItems =
            StoreConfigItem.a(App2.instance.getStoreConfig())
        val iapConfig = IAPItem.a(App2.instance.getIapItemsConfig())
        // Bails out before mapping if either config fails to parse or the list is null; the views
        // then keep their previous content.
        if (isNull(iapConfig) || isNull(payingItems) || isNull(skuList)) return

        val localSkuList = skuList.map { augmentedSkuDetail ->
            SkuInfo(
                sku = augmentedSkuDetail,
                iapItem = iapConfig.find { it.item == augmentedSkuDetail.skuDetails.productId },
            )
        }

        // Product ids from the store config, followed by the first product of each current
        // purchase, with duplicates removed so each id maps to at most one SkuInfo.
        var payingItemSkuList =
            ((payingItems?.items ?: emptyList())
                .plus((viewModel.purchasesLiveData.value ?: listOf()).map { it.products.firstOrNull() }))
                .distinct()

        // Ids without a loaded SKU are dropped; order follows the config first, then purchases.
        val mappedUserPurchaseList = payingItemSkuList.mapNotNull { payingItem ->
            localSkuList.find { skuInfo -> skuInfo.sku.skuDetails.productId == payingItem }
        }.toMutableList()

        // With several one-time products, drop the first one that has no purchases
        if (mappedUserPurchaseList.count { it.sku.skuDetails.productType == "inapp" } > 1) {
            mappedUserPurchaseList.find {
                it.sku.skuDetails.productType == "inapp" &&
                        it.sku.purchases.isNullOrEmpty()
            }?.let {
                mappedUserPurchaseList.remove(it)
            }
        }

        val iapItems = IAPItem.a(
            RemoteConfigDefaults.itemStoreConfig.second.toString()
        )
        mappedUserPurchaseList.forEach { skuInfo ->
            if (skuInfo.sku.skuDetails.productType == "subs") {

                val iapItem = iapItems.find {
                    it.item == skuInfo.sku.skuDetails.productId
                }
                iapItem?.let {
                    // The promoted subscription fills the free-trial texts and button; every other
                    // subscription overwrites tvMonthly, so the last non-promoted one in the list
                    // is the one shown.
                    if (skuInfo.isPromoted()) {
                        binding.tvFreeTrial.text = String.format(
                            getString(R.string.free_trial_description1),
                            "3 days"
                        )
                        binding.tvFreeTrial2.text = String.format(
                            getString(R.string.free_trial_description2),
                            skuInfo.sku.skuDetails.getFormattedPrice(),
                            skuInfo.iapItem?.title
                        )
                        binding.btnFreeTrial.setOnClick {
                            startPurchase(selectedSku = skuInfo)
                        }
                    } else {
                        binding.tvMonthly.text =
                            "${skuInfo.iapItem?.title} \n ${skuInfo.sku.skuDetails.getFormattedPrice()}"

                        binding.tvMonthly.setOnClick {
                            startPurchase(selectedSku = skuInfo)
                        }
                        val textWidth = binding.tvMonthly.paint
                            .measureText(binding.tvMonthly.text.toString())


                        // The gradient spans from the left edge to the measured text width and
                        // down by the text size, so it must be rebuilt whenever the text changes;
                        // CLAMP holds the end colors past that box.
                        val linearGradient = LinearGradient(
                            0f, 0f, textWidth,  binding.tvMonthly.textSize,
                            intArrayOf(
                                Color.parseColor("#833AB4"),
                                Color.parseColor("#FD1D1D"),
                                Color.parseColor("#FCB045")
                            ),
                            null, Shader.TileMode.CLAMP
                        )

                        // Set the text shader
                        binding.tvMonthly.paint.shader = linearGradient
                    }
                }
            }
        }
        mappedUserPurchaseList.firstOrNull { it.sku.skuDetails.productType == "inapp" }?.let { skuInfo ->
            binding.tvYearly.text =
                "${skuInfo.iapItem?.title} \n ${skuInfo.sku.skuDetails.getFormattedPrice()}"
            binding.tvYearly.setOnClick {
                startPurchase(selectedSku = skuInfo)
            }
            // Measured after the text is set, so the gradient width matches the current label.
            val textWidth = binding.tvYearly.paint
                .measureText(binding.tvYearly.text.toString())

            // Apply the gradient color to the text view
            val linearGradient: LinearGradient = LinearGradient(
                0f, 0f,
                textWidth,  binding.tvYearly.textSize,
                intArrayOf(
                    Color.parseColor("#833AB4"),
                    Color.parseColor("#FD1D1D"),
                    Color.parseColor("#FCB045")
                ),
                null, Shader.TileMode.CLAMP
            )
            binding.tvYearly.paint.shader = linearGradient
        }
    }

    companion object {
        // Callbacks of the most recently started store screen
        private var purchasedCallback: () -> Unit = {}
        private var onDsClose: () -> Unit = {}

        fun start(
            context: Context?,
            isAutoShow: Boolean,
            extraFlag: Boolean,
            dsCondition: String,
            fromScreen: EntryPoint?,
            purchasedCallBack: () -> Unit,
            onDsClose: () -> Unit
        ) {
            purchasedCallback = purchasedCallBack
            this.onDsClose = onDsClose
            // The callbacks are stored even when context is null, in which case no screen is
            // opened.
            if (context != null) {
                val intent = CommonZennoToActivity.a(
                    context,
                    ZennoToActivity::class.java,
                    isAutoShow,
                    extraFlag,
                    dsCondition,
                    hashMapOf()
                )
                // A lock-game entry adds FLAG_ACTIVITY_NEW_TASK so that start() works when given a
                // non-activity context.
                if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }
    }
}
