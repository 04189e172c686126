/*
 * Runs a full-screen remove-ads purchase page whose billing state comes from the injected
 * BillingClientManager and ZennoToAdapter, which the base class reads through dataProvider and
 * productSource. Each time product details load, the price line is filled and the buy button is
 * wired to startPurchase. startPurchase either opens subscription management, stops because a
 * lifetime item is already owned, or launches a billing flow. The companion start stores the
 * purchase and close callbacks in shared static fields before launching the activity, and later
 * instances read them. Every exit, including a new purchase, goes through the back dispatcher, so
 * the handler registered in setupHeader closes the page.
 */
package com.game.boy.mobile.ds

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsAtLaunchRemoveAdsBinding
import com.game.boy.mobile.feature.dialog.DsErrorDialog
import gba.game.emulator.metaverse.R
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.RemoteConfigParams
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.billing2.ScreenSize
import app.connect.htmlToSpanned
import app.connect.openUrlChooser
import app.connect.vibrate
import app.device.formattedPrice
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.billing3.DefaultEventAction
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.adapter.BaseAdapter
import androidx.core.view.WindowCompat
import app.pricing.PriceTextBinder
import preferences.PreferenceStore
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ui.store.ZennoToAdapter
import kotlin.math.roundToInt

class DsAtLaunchRemoveAdsActivity :
    CommonZennoToActivity<ActivityDsAtLaunchRemoveAdsBinding>(
        ActivityDsAtLaunchRemoveAdsBinding::class.java
    ) {

    /**
     * Read from the intent in readIntentExtras3 and passed to tracking in onResume. It is false
     * when the extra is absent.
     */
    private var autoShow2: Boolean = false
    /**
     * Guards onSkuDetailsLoaded so the promoted item and term text are taken only from the first
     * non-empty list.
     */
    private var promotionShown: Boolean = false
    private var promotedSku: SkuInfo? = null
    /**
     * It is empty when the extra is absent, and that case makes the back handler post BACK_PRESSED
     * rather than call onDsClose.
     */
    private var dsCondition3: String = ""
    /**
     * No shown code reassigns it, so onResume always reports an empty map.
     */
    private var trackingParams: Map<String, String> = emptyMap()

    private val viewModel: BillingClientManager by inject()
    private val billingHelper: ZennoToAdapter by lazy { ZennoToAdapter() }
    private val prefs: PreferenceStore by inject()

    private fun readIntentExtras3() {
        autoShow2 = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition3 = intent.getStringExtra("KEY_DS_CONDITION") ?: ""
    }

    override fun showRetryDialog() {
        // A finishing or destroyed activity should not host a new dialog fragment, so the dialog
        // is skipped.
        if (isDestroyed || isFinishing) return
        val dialog = DsErrorDialog().apply {
            onRetry = { startStoreFlow() }
        }
        dialog.show(supportFragmentManager, DsErrorDialog::class.java.simpleName)
    }

    override fun shouldShowDialog(): Boolean = true

    override val dataProvider: BillingClientManager
        get() = viewModel

    override val configName: String
        get() = StoreConfigItem.defaultConfigName()

    override val productSource: BaseAdapter<*>
        get() = billingHelper

    override val isSingleColumn: Boolean
        get() = viewModel.isTestDevice()

    override val recyclerView: RecyclerView?
        get() = null

    /**
     * Any non-empty update runs the static callback set by the most recent start call. An empty
     * list does nothing.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty())
            purchasedCallback()
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // Later loads skip this block but still update the price below, so the button listener is
        // rebound on every load.
        if (!promotionShown && showingSkuDetail.isNotEmpty()) {
            promotionShown = true
            promotedSku = showingSkuDetail.firstOrNull { it.isPromoted }
            PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
        }
        bindSkuPrice(fullSkuDetail)
    }

    private fun observePurchases() {
        // A non-empty purchase list exits through the back dispatcher, which runs the handler from
        // setupHeader and finishes the page. An empty list returns without action.
        viewModel.inAppPurchasesLiveData.observe(this) { purchaseList ->
            try {
                if (purchaseList.isNotEmpty())
                    onBackPressedDispatcher.onBackPressed()
                return@observe
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only reached when handling the update failed
            finish()
        }
    }

    private fun setupHeader() {
        viewbinding.apply {
            if (prefs.getString("PREF_CURRENT_LANG") == "ja") {
                btnOk.setImageResource(R.drawable.background_button_buy_remove_ads_ds_ja)
                ivTitle.setImageResource(R.drawable.img_remove_premium_ja)
            }
            ivBack.setOnSingleClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            // Stretches the centre image to the full screen height taken from ScreenSize.
            ivCenter.layoutParams = ivCenter.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).height = ScreenSize.screenHeight
            }
            // Registered with this activity as lifecycle owner. ivBack, tvCancel and
            // observePurchases all call onBackPressed, so each of them ends here.
            onBackPressedDispatcher.addCallback(this@DsAtLaunchRemoveAdsActivity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                    // Compares against lowercase enum names. For example, the AT_LAUNCH condition
                    // matches only the extra "at_launch".
                    if (dsCondition3 == DsCondition.ONBOARDING.name.lowercase()
                        || dsCondition3 == DsCondition.AT_LAUNCH.name.lowercase()
                    ) {
                        onDsClose()
                    } else {
                        EventLogger.post(DefaultEventAction.BACK_PRESSED)
                    }
                }
            })
        }
    }

    private fun startPurchase(info: SkuInfo) {
        sendEvent(AnalyticsEvent(
            Analytics.purchaseClickEvent,
            hashMapOf(
                EventParams.itemNameKey to info.sku.skuDetails.productId.replace("1", ""),
                EventParams.dsConditionKey to dsCondition3
            )
        ))
        // Item list parsed from the default store config string. It is used only to find which
        // owned products are lifetime items.
        val familyItems = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // An existing subscription on this SKU opens its subscription management rather than a
        // new billing flow.
        val subsList = info.sku.purchases?.filter { it.isAutoRenewing }
        if (!subsList.isNullOrEmpty()) {
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(info.sku.skuDetails.productId))
            return
        }
        // Looks for any owned in-app purchase whose products include an item that the config marks
        // as lifetime.
        val lifetimePurchase: Purchase? = viewModel.inAppPurchasesLiveData.value
            ?.firstOrNull { purchase ->
                familyItems.any { familyItem ->
                    purchase.products
                        .any { purchaseSku -> purchaseSku == familyItem.item } && familyItem.isLifetime()
                }
            }
        if (lifetimePurchase != null) {
            // A lifetime item is already owned, nothing to buy
            return
        } else {
            // The last product of the first auto-renewing purchase, or null when there is none. It
            // is handed to launchPurchase together with the chosen SKU.
            val subFromPurchase = viewModel.inAppPurchasesLiveData.value
                ?.firstOrNull { it.isAutoRenewing }
                ?.products?.lastOrNull()

            viewModel.launchPurchase(
                this,
                info.sku,
                subFromPurchase
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Exactly API 26 keeps an unspecified orientation, and every other level locks portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.navigationBarColor = Color.BLACK
        setupWindow()
        viewbinding.apply {
            setupLinks()
            readIntentExtras3()
            setupHeader()
            timer.start()
            observePurchases()
            adjustPrivacyMargin()
        }
    }

    private fun setupWindow() {
        // From API 30 the decor no longer fits system windows. Older levels use
        // FLAG_LAYOUT_NO_LIMITS, so content draws under the system bars either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

        // Moves the root view clear of the navigation bar by setting its side and bottom margins
        // to the bar insets. Returning CONSUMED stops children from applying the same insets
        // again.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view: View, windows: WindowInsetsCompat ->
            windows.apply {
                val insetsCompat = getInsets(WindowInsetsCompat.Type.navigationBars())
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = insetsCompat.left
                    bottomMargin = insetsCompat.bottom
                    rightMargin = insetsCompat.right
                    view.layoutParams = this
                }
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun bindSkuPrice(
        list: List<SkuInfo>,
    ) {
        viewbinding.apply {
            // Only the first SKU whose item contains "lifetime4" is shown. If none matches, the
            // price text and buy button are left as they were.
            val lifeTimeSku =
                list.firstOrNull { it.iapItem?.item?.contains("lifetime4") ?: false }
            lifeTimeSku?.let { skuInfo ->
                tvPrice.text = getString(
                        R.string.string_ds_remove_ads_price_v2,
                        skuInfo.sku.skuDetails.formattedPrice
                    ).htmlToSpanned()
                btnOk.setOnSingleClickListener {
                    startPurchase(skuInfo)
                }
            }
        }
    }

    // Reveals the back button once the countdown ends
    private val timer = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // Runs on the lifecycle scope, so no view change is launched once the activity's
            // lifecycle is destroyed.
            lifecycleScope.launch {
                viewbinding.ivBack.showView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The class simple name fills both name arguments, followed by the intent extras, an empty
        // string and the tracking map.
        viewModel.updateTrackingInfo(DsAtLaunchRemoveAdsActivity::class.java.simpleName,
            DsAtLaunchRemoveAdsActivity::class.java.simpleName,autoShow2,dsCondition3,"",trackingParams)
    }

    private fun setupLinks() {
        viewbinding.apply {
            tvPrivacy.setOnSingleClickListener {
                EventLogger.post(DefaultEventAction.OPEN_LINK)
                openUrlChooser(getString(R.string.policy_link), getString(R.string.policy_title))
                this@DsAtLaunchRemoveAdsActivity.vibrate()
            }
            tvTerm.setOnSingleClickListener {
                EventLogger.post(DefaultEventAction.OPEN_LINK)
                openUrlChooser(getString(R.string.term_link), getString(R.string.term_title))
                this@DsAtLaunchRemoveAdsActivity.vibrate()
            }
            // Cancel posts the same OPEN_LINK event as the two link buttons, then leaves through
            // the back handler.
            tvCancel.setOnSingleClickListener {
                EventLogger.post(DefaultEventAction.OPEN_LINK)
                onBackPressedDispatcher.onBackPressed()
            }
            // The term text is set here from a string resource. onSkuDetailsLoaded later passes
            // the same view to PriceTextBinder.
            tvTermDescription.text = getString(R.string.subscription_term).htmlToSpanned()
        }
    }

    private fun adjustPrivacyMargin() {
        // Places the privacy and terms row at a fixed fraction of screen height. For example, a
        // height of 2000 gives 1825.5, which rounds to a top margin of 1826.
        viewbinding.llPrivacyTerm.apply {
            layoutParams = layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).topMargin =
                    (ScreenSize.screenHeight * 0.91275).roundToInt()
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Pins font scale to 1.0 so the system font size setting cannot resize this layout. The
        // override is applied only when the scale differs.
        val override = Configuration(newBase?.resources?.configuration)
        if (override.fontScale != 1.0f) {
            override.fontScale = 1.0f
            applyOverrideConfiguration(override)
        }
        super.attachBaseContext(newBase)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from reaching the binding after destruction.
        timer.cancel()
    }

    companion object {
        /**
         * These callbacks are static, so each start call replaces the ones stored by the previous
         * call. Until start runs, both are no-ops.
         */
        private var purchasedCallback: () -> Unit = {}
        private var onDsClose: () -> Unit = {}

        fun start(
            context: Context?,
            dsCondition: String,
            autoShow: Boolean = false,
            showDialog: Boolean = false,
            purchasedCallBack: () -> Unit = {},
            onDsClose: () -> Unit = {}
        ) {
            this.purchasedCallback = purchasedCallBack
            this.onDsClose = onDsClose
            // When context is null, the callbacks are still stored but no activity is started.
            context?.startActivity(
                CommonZennoToActivity.createIntent(
                    context,
                    DsAtLaunchRemoveAdsActivity::class.java,
                    autoShow,
                    showDialog,
                    dsCondition
                )
            )
        }
    }
}
