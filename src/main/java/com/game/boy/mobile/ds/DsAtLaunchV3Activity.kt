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
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseAdapter
import app.billing.AugmentedSkuDetails
import app.billing2.ScreenSize
import app.common.DefaultEventAction
import app.common.EntryPoint
import app.common.ViewUtils
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.RemoteConfigParams
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.connect.isNull
import app.connect.openUrlChooser
import app.connect.vibrateWithDefaults
import app.base.App2
import app.zennoto.launcher.ZennoToLauncher
import app.pricetext.bind
import app.pricing.PricingAdapter
import app.slider.SliderListener
import app.util.toStringMap
import app.window.WindowUtils
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsAtLaunchV3Binding
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import unnamed.ItemIdsProvider
import kotlin.math.roundToInt

class DsAtLaunchV3Activity :
    CommonZennoToActivity<ActivityDsAtLaunchV3Binding>(ActivityDsAtLaunchV3Binding::class.java) {
    private val viewModel: BillingClientManager by inject()

    override val dataProvider: BillingClientManager
        get() = viewModel

    override val recyclerView: RecyclerView?
        get() = null
    override val productSource: BaseAdapter<*>?
        get() = null

    private val adapter by lazy { PricingAdapter() }
    private var isAutoShow: Boolean = false
    private var dsCondition: String = ""
    private var extraInfo: Map<String, String> = mapOf()
    private val regionCode: String by lazy { RemoteConfigParams.getUserSegment().second.toString() }

    override fun shouldShowDialog(): Boolean = true

    private var skuLoaded = false
    private var promotedSku: SkuInfo? = null
    private fun loadIntentExtras() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<*, *>)?.toStringMap().orEmpty()
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            onPurchasedCallback()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // Only the first non-empty list is handled. Later reloads neither change the promoted SKU
        // nor rebind the term text here.
        if (!skuLoaded && showingSkuDetail.isNotEmpty()) {
            skuLoaded = true
            showingSkuDetail.find { it.isPromoted ?: false }?.let {
                promotedSku = it
            }
            // This replaces the HTML term text set in setupPrivacyLinks, which runs earlier in
            // setupViews.
            binding.tvTermDescription.bind(showingSkuDetail)
        }
    }

    private fun setupClickListeners() {
        ViewUtils.setOnClick(binding.ivBack) {
            onBackPressedDispatcher.onBackPressed()
        }
        ViewUtils.setOnClick(binding.ivBuy) {
            // Does nothing until a promoted SKU has been found or the user has picked an item.
            promotedSku?.let { startPurchase(it) }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // Onboarding and at-launch conditions invoke the close callback instead of logging
                // a back event. The activity is already finishing when either runs.
                if (dsCondition != DsCondition.ONBOARDING.name.lowercase()
                    && dsCondition != DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    EventLogger.logEvent(DefaultEventAction.BACK_PRESSED)
                } else {
                    onDsCloseCallback.invoke()
                }
            }
        })
    }

    private fun observeViewModel() {
        // Any non-empty purchase list closes the screen through the back dispatcher, so the close
        // or back logic in setupClickListeners runs too.
        viewModel.purchasesLiveData.observe(this) { purchases ->
            if (purchases.isNotEmpty()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        viewModel.skuDetailsLiveData.observe(this) { skuList ->
            populateSkuList(skuList)
        }
    }

    fun startPurchase(skuInfo: SkuInfo) {
        ZennoToLauncher.trackEventWithParams(
            Analytics.buyEvent, hashMapOf(
                EventParams.itemNameKey to skuInfo.sku.skuDetails.productId.replace(
                    "1",
                    ""
                ), EventParams.dsConditionKey to dsCondition
            )
        )
        val predefinedIds =
            IAPItem.fromJson(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // If this SKU already has matching purchases, buyProduct is used instead of a new purchase
        // flow.
        val purchased = skuInfo.sku.purchases?.filter {
            it.j()
        }
        if (purchased.isNullOrEmpty()) {
            // prevent buying duplicate items
            val purchases = viewModel.purchasesLiveData.value.orEmpty()
            // A purchase is launched only when no existing purchase contains a lifetime item from
            // the predefined list. Otherwise the tap does nothing, with no feedback.
            if (purchases.find { purchase ->
                    predefinedIds.any {
                        it.isLifetime && purchase.products.any { product -> product == it.item }
                    }
                } == null
            ) {
                // accept purchasing
                val lastSubPackage =
                    purchases.firstOrNull { it.j() }?.products?.lastOrNull()
                viewModel.launchPurchaseFlow(this, skuInfo.sku, lastSubPackage)
            }
        } else {
            viewModel.buyProduct(skuInfo.sku.skuDetails.productId)
        }
    }

    private fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            )
        }

        WindowUtils.setLightStatusBar(window, false)
        // Only the left, bottom and right insets become margins. The top is not applied, so the
        // layout draws under the status bar, matching the no-limits window flags above.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.m.c())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            // Returning CONSUMED stops the insets from reaching child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun populateSkuList(fullSkuDetails: List<AugmentedSkuDetails>) {
        // The pool is cleared and the adapter refreshed before the early return below, so the grid
        // redraws even when the config or item ids fail to parse.
        binding.rvItems.recycledViewPool.clear()
        adapter.notifyDataSetChanged()
        val storeConfig = StoreConfigItem.fromJson(App2.instance.storeConfigJson)
        val predefinedIds = IAPItem.fromJson(App2.instance.itemIdsJson)
        // If the store config, item ids or SKU list is missing, the list is left unchanged.
        if (isNull(predefinedIds) || isNull(storeConfig) || isNull(fullSkuDetails)) {
            return
        }

        // Only SKUs whose product id is in the predefined item list are kept. Each one is paired
        // with its matching IAP item.
        val validSku = fullSkuDetails.filter {
            !isNull(it.skuDetails) && predefinedIds.any { iapItem ->
                iapItem.item == it.skuDetails.productId
            }
        }.map {
            SkuInfo(it, predefinedIds.find { sku ->
                sku.item == it.skuDetails.productId
            })
        }

        val purchased = viewModel.purchasesLiveData.value.orEmpty().map {
            it.products.firstOrNull()
        }
        // Store-config ids come first, then the first product of each owned purchase. distinct()
        // keeps the first occurrence, so order is preserved. Ids with no matching valid SKU are
        // dropped. For example, config [a, b] plus purchases [b, c] gives a, b, c, and c is shown
        // only if it resolved in validSku.
        val showing = ((storeConfig?.items.orEmpty()) + purchased).distinct().mapNotNull { id ->
            validSku.find { sku -> sku.sku.skuDetails.productId == id }
        }.toMutableList()

        // When more than one one-time (INAPP) product would show, the first unowned one is
        // removed. Owned INAPP items always stay, so the count can still be above one afterward.
        if (showing.count { it.sku.skuDetails.productType == BillingClient.ProductType.INAPP } > 1) {
            showing.find {
                it.sku.skuDetails.productType == BillingClient.ProductType.INAPP &&
                        it.sku.purchases.isNullOrEmpty()
            }?.let { skuInApp ->
                showing.remove(skuInApp)
            }
        }

        // If several items are promoted, the last one in display order wins. This overwrites any
        // value set earlier by onSkuDetailsLoaded.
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
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    private fun setupPrivacyLinks() {
        ViewUtils.setOnClick(binding.tvPrivacy) {
            openUrlChooser(this, getString(R.string.policy_link), getString(R.string.policy_title))
            vibrateWithDefaults(this)
        }

        ViewUtils.setOnClick(binding.tvTerm) {
            openUrlChooser(this, getString(R.string.term_link), getString(R.string.term_title))
            vibrateWithDefaults(this)
        }
        binding.tvTermDescription.text =
            Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun setupLayout() {
        // The grid has three columns.
        binding.rvItems.layoutManager = GridLayoutManager(this, 3)
        binding.rvItems.adapter = adapter
        binding.rvItems.isNestedScrollingEnabled = false
        binding.bvSubTitle.attach(binding.root, SliderListener(this)).setRadius(4f)
        // Layout positions are fractions of screen height. On a 2000 px screen this title gets 130
        // px, the subtitle 250, the center image 405, the item grid 1035 and the buy button 1620.
        binding.ivTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.getScreenHeight() * 0.065).roundToInt()
        }
        binding.cvSubTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.getScreenHeight() * 0.125).roundToInt()
        }
        binding.ivCenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.getScreenHeight() * 0.2025).roundToInt()
        }
        binding.ivBuy.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.getScreenHeight() * 0.81).roundToInt()
        }
        binding.llPrivacyTerm.updateLayoutParams {
            // toInt() truncates, while the margins use roundToInt(). On 2000 px this row is 102 px
            // and the grid below is 492 px.
            height = (ScreenSize.getScreenHeight() * 0.05125).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.rvItems.updateLayoutParams {
            height = (ScreenSize.getScreenHeight() * 0.24625).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.rvItems.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.getScreenHeight() * 0.5175).roundToInt()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // On API 26 exactly, orientation is left unspecified and every other level is locked to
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

        // The timer starts before the layout and observers are set up. Its 3 s countdown therefore
        // includes the time the SKUs take to load.
        splashTimer.start()
        setupLayout()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exit event is logged on destroy, while an enter event is logged on every resume, so
        // the two counts can differ.
        ZennoToLauncher.trackEventWithParams(
            Analytics.exitEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        )
        splashTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        ZennoToLauncher.trackEventWithParams(
            Analytics.enterEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        )
        viewModel.trackScreen(
            DsAtLaunchV3Activity::class.java.simpleName,
            DsAtLaunchV3Activity::class.java.simpleName,
            isAutoShow,
            dsCondition,
            "",
            extraInfo
        )
        // Selecting a grid item makes it the target of the buy button. This listener is set again
        // on every resume.
        adapter.setOnItemClick { position, skuInfo ->
            promotedSku = skuInfo
        }
    }

    override fun isSingleColumn(): Boolean {
        return ItemIdsProvider.isEnabled
    }

    /**
     * Runs once for 3 s. onTick is unused, and when it finishes the back button is hidden. It is
     * cancelled in onDestroy so it cannot touch the binding afterward.
     */
    private val splashTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            lifecycleScope.d {
                ViewUtils.hide(binding.ivBack)
            }
        }
    }

    companion object {
        /**
         * These callbacks live in the companion object, so each launch overwrites the previous
         * ones. They outlive the activity until the next launch replaces them.
         */
        private var onPurchasedCallback: () -> Unit = {}
        private var onDsCloseCallback: () -> Unit = {}

        fun launch(
            context: Context?, isTimeForAd: Boolean, isAutoShow: Boolean, dsCondition: String,
            fromScreen: EntryPoint?, purchasedCallBack: () -> Unit, onDsClose: () -> Unit
        ) {
            onPurchasedCallback = purchasedCallBack
            onDsCloseCallback = onDsClose
            context?.let {
                val intent = newIntent(
                    it, DsAtLaunchV3Activity::class.java,
                    isTimeForAd, isAutoShow, dsCondition, hashMapOf()
                )
                // Only the lock-game entry adds NEW_TASK, which lets it start from a non-activity
                // context.
                if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                it.startActivity(intent)
            }
        }
    }
}
