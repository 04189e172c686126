/*
 * A subscription paywall screen. onSkuDetailsLoaded picks a default SKU once, taps in the
 * SkuAdapter change selectedSku, and the next button hands it to purchaseSku, which either starts
 * a billing flow or opens subscription management. onPurchasesUpdated closes the screen through
 * the back dispatcher and then runs the purchase callback. Both callbacks live in companion fields
 * that start sets before launching, so every instance shares them and the latest start call wins.
 * Font scale is pinned to 1 and the key views are placed at fixed fractions of the screen height.
 */
package com.game.boy.mobile.ds.ds_at_launch_v5

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsAtLaunchV5Binding
import app.adapter.BaseAdapter
import app.billing2.oneLineText
import app.billing3.DefaultEventAction
import app.billing3.EntryPoint
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.config.AnalyticsEvent
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.sendEvent
import eightbitlab.com.blurview.RenderScriptBlur
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import store.SkuAdapter
import app.pricing.PriceTextBinder
import app.billing2.ScreenSize
import app.billing2.loadImage
import app.connect.htmlToSpanned
import app.connect.openUrlChooser
import app.connect.vibrate

class DsAtLaunchV5Activity : CommonZennoToActivity<ActivityDsAtLaunchV5Binding>(
    ActivityDsAtLaunchV5Binding::class.java
) {
    private val viewModel: BillingClientManager by inject()
    private val adapter by lazy { SkuAdapter() }

    /**
     * Only the first non-empty SKU delivery sets the default selection and the terms text; later
     * deliveries return early.
     */
    private var hasShownSkus = false
    /**
     * Stays null until a default is found or an item is tapped, and while it is null the next
     * button does nothing.
     */
    private var selectedSku: SkuInfo? = null

    override fun shouldShowDialog(): Boolean = true

    override val dataProvider: BillingClientManager get() = this.viewModel

    override val productSource: BaseAdapter<*> get() = this.adapter

    /**
     * A single-column list is used only when the view model reports a test device.
     */
    override val isSingleColumn: Boolean get() = viewModel.isTestDevice()

    override val recyclerView: RecyclerView get() = viewbinding.rvDsOb

    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        if (hasShownSkus || showingSkuDetail.isEmpty()) return
        hasShownSkus = true

        // Takes the first one-time product or promoted entry. For example, [weekly sub, lifetime
        // inapp] selects the lifetime item; if nothing matches, the earlier value is kept, which
        // is null on this first pass.
        val firstSkuDefault = showingSkuDetail.find { skuInfo ->
            skuInfo.sku.skuDetails.productType == BillingClient.ProductType.INAPP || skuInfo.isPromoted
        }
        selectedSku = firstSkuDefault ?: selectedSku

        // Position 0 is highlighted whichever entry find returned.
        adapter.selectPosition(0)
        PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
    }

    /**
     * An empty list is ignored. Otherwise the dispatched back press runs the registered callback,
     * which finishes the screen and fires onDsClose or logs BACK_PRESSED, and purchasedCallBack
     * runs after that.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            onBackPressedDispatcher.onBackPressed()
            purchasedCallBack()
        }
    }

    /**
     * Forcing fontScale to 1.0 keeps text at the size the fraction-based layout expects. The
     * override is applied before super.attachBaseContext so that the activity's resources pick it
     * up.
     */
    override fun attachBaseContext(newBase: Context?) {
        val overrideConfiguration = Configuration(newBase?.resources?.configuration)
        if (overrideConfiguration.fontScale != 1.0f) {
            overrideConfiguration.fontScale = 1.0f
            applyOverrideConfiguration(overrideConfiguration)
        }
        super.attachBaseContext(newBase)
    }


    override fun setupViews(savedInstanceState: Bundle?) = with(viewbinding) {
        // Exactly API 26 leaves the orientation unspecified; every other level is locked to
        // portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.navigationBarColor = Color.BLACK
        setupWindowInsets()
        setupLayout()

        setupLegalLinks()

        // Setup back button
        ivBack.setOnSingleClickListener { onBackPressed() }
        // The back arrow disappears three seconds after setup, but the system back gesture still
        // reaches the dispatcher callback below.
        ivBack.postDelayed({ ivBack.hideView() }, 3_000)
        // Setup subscribe button
        btnNext.setOnSingleClickListener {
            selectedSku?.let { sku -> purchaseSku(sku) }
        }

        onBackPressedDispatcher.addCallback(this@DsAtLaunchV5Activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // Conditions are compared with lowercase enum names, so an onboarding or at_launch
                // condition fires onDsClose and any other value only logs the back press.
                if (dsCondition == DsCondition.ONBOARDING.name.lowercase() ||
                    dsCondition == DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    onDsClose()
                } else {
                    EventLogger.post(DefaultEventAction.BACK_PRESSED)
                }
            }
        })
    }

    /**
     * Margins are fractions of the screen height. On an 800 px screen the button's top margin is
     * 665 (800 × 0.83125) and the subtitle card's is 246 (800 × 0.3075).
     */
    private fun ActivityDsAtLaunchV5Binding.setupLayout() {
        ivBackground.updateLayoutParams {
            height = ScreenSize.screenHeight
            width = ScreenSize.screenWidth
        }
        btnNext.updateLayoutParams<MarginLayoutParams> {
            setMargins(0, (ScreenSize.screenHeight * 0.83125).toInt(), 0, 0)
        }
        cvSubTitle.updateLayoutParams<MarginLayoutParams> {
            topMargin = (ScreenSize.screenHeight * 0.3075).toInt()
        }
        // The subtitle blur view samples the root layout with a radius of 4.
        bvSubTitle.setupWith(root, RenderScriptBlur(this@DsAtLaunchV5Activity)).setBlurRadius(4f)
        ivBackground.loadImage(
            ContextCompat.getDrawable(this@DsAtLaunchV5Activity, R.drawable.background_ds_ob_v5)
        )
    }

    private fun setupLegalLinks() = with(viewbinding) {
        tvPrivacy.setOnSingleClickListener {
            openUrlChooser(getString(R.string.policy_link), getString(R.string.policy_title))
            vibrate()
        }
        tvTerm.setOnSingleClickListener {
            openUrlChooser(getString(R.string.term_link), getString(R.string.term_title))
            vibrate()
        }
        // This HTML terms text is overwritten by PriceTextBinder once SKUs arrive in
        // onSkuDetailsLoaded.
        tvTermDescription.text =
            Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the open event is sent again each time the screen returns
        // to the foreground.
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(
                EventParams.dsConditionKey to dsCondition
            )
        ))
        viewModel.updateTrackingInfo(
            DsAtLaunchV5Activity::class.java.simpleName,
            DsAtLaunchV5Activity::class.java.simpleName,
            autoShow,
            dsCondition,
            "",
            extraInfo,
        )

        adapter.apply {
            // Reassigned on each resume, replacing any earlier handlers: a tap records the item
            // and moves the highlight to its position.
            onItemClick = { position, item ->
                selectedSku = item
                adapter.selectPosition(position)
            }
            setOnPriceLoaded {
                // The loaded price replaces the literal "$PRICE" placeholder before the string is
                // parsed as HTML and forced onto one line.
                viewbinding.tvTrial.text =
                    this@DsAtLaunchV5Activity.getString(R.string.try_3_days_for_free_then_3_99_week)
                        .replace("\$PRICE", it)
                        .htmlToSpanned()
                viewbinding.tvTrial.oneLineText()
            }
        }
    }

    private fun setupWindowInsets() {
        // Lets content draw edge to edge: API 30 and above turn off decor fitting, while older
        // levels set FLAG_LAYOUT_IN_SCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root, ::applyWindowInsets)
    }

    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // System bar insets become left, right and bottom margins on the root. The top inset is
        // not applied, so the background extends under the status bar. Returning CONSUMED stops
        // the insets from reaching child views.
        val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updateLayoutParams<MarginLayoutParams> {
            leftMargin = inset.left
            bottomMargin = inset.bottom
            rightMargin = inset.right
        }
        return WindowInsetsCompat.CONSUMED
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        val iapSubsSkus =
            IAPItem.Companion.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        val activeSkuPurchases = skuInfo.sku.purchases?.filter { purchase -> purchase.isAutoRenewing }

        // If the chosen sku has no auto-renewing purchase, a new purchase flow starts; otherwise
        // its subscription management opens.
        if (activeSkuPurchases.isNullOrEmpty()) {
            // True when any owned in-app purchase contains a product that the config marks as
            // lifetime; in that case the tap returns without doing anything.
            val hasLifetimePurchase = viewModel.inAppPurchasesLiveData.value.orEmpty().firstOrNull {
                iapSubsSkus.any { itemData ->
                    it.products.contains(itemData.item) && itemData.isLifetime()
                }
            } != null

            if (hasLifetimePurchase) return

            // The first auto-renewing purchase is handed to launchPurchase by its last product id;
            // with none, null is passed.
            val oldPurchase =
                viewModel.inAppPurchasesLiveData.value.orEmpty().firstOrNull { it.isAutoRenewing }
            viewModel.launchPurchase(
                this,
                skuInfo.sku,
                oldPurchase?.products?.lastOrNull()
            )
        } else {
            // The chosen SKU already has an auto-renewing purchase, so the manage-subscription
            // intent for its product id is launched instead of a new purchase.
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
        }
    }

    companion object {
        /**
         * These no-op defaults are replaced by each start call and stay in place after the
         * activity finishes.
         */
        private var purchasedCallBack: () -> Unit = {}
        private var onDsClose: () -> Unit = {}

        /**
         * The callbacks are stored even when context is null, in which case nothing is launched.
         * isReOpen is forwarded as atLaunch.
         */
        fun start(
            context: Context?,
            isReOpen: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            fromScreen: EntryPoint? = null,
            purchasedCallBack: () -> Unit = {},
            onDsClose: () -> Unit = {},
        ) {
            this.purchasedCallBack = purchasedCallBack
            this.onDsClose = onDsClose
            context?.startActivity(
                createIntent(
                    context = context,
                    destClass = DsAtLaunchV5Activity::class.java,
                    atLaunch = isReOpen,
                    autoShow = isAutoShow,
                    dsCondition = dsCondition,
                    extraInfo = hashMapOf()
                ).apply {
                    // Lock-game entry opens in a new task.
                    if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                        // The lock_game condition adds FLAG_ACTIVITY_NEW_TASK; every other
                        // condition starts in the caller's task.
                        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // The entry point goes in under the key FROM_SCREEN and may be null.
                    putExtra("FROM_SCREEN", fromScreen)
                })
        }

    }

}
