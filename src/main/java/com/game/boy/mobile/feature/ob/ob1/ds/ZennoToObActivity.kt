package com.game.boy.mobile.feature.ob.ob1.ds

import store.ZennoToAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.BillingClientManager
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityZennoToObBinding
import app.adapter.BaseAdapter
import app.billing2.loadViewBackground
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.connect.openUrlChooser
import app.connect.vibrate
import app.pricing.PriceTextBinder
import app.config2.Analytics
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.billing2.ScreenSize
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject

class ZennoToObActivity : CommonZennoToActivity<ActivityZennoToObBinding>(
    ActivityZennoToObBinding::class.java
) {
    /**
     * Set only by the first call of onSkuDetailsLoaded that gets a non-empty list, so later
     * reloads keep the pre-selection and highlighted row as they are.
     */
    private var skuLoaded: Boolean = false
    /**
     * The item btnNext buys; it is filled by the pre-selection in onSkuDetailsLoaded and replaced
     * whenever the user taps a row (see onResume), and stays null until one of those happens.
     */
    private var defaultSku: SkuInfo? = null

    override fun shouldShowDialog(): Boolean {
        return true
    }

    private val billingManager: BillingClientManager by inject()
    private val dsAdapter: ZennoToAdapter by lazy {
        ZennoToAdapter()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Only on API 26 exactly is the orientation left unspecified; every other version is
        // locked to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.navigationBarColor = Color.BLACK
        applyWindowFlags()
        adjustLayoutSizes()
        setupTermsLinks()
        viewbinding.ivBack.setOnSingleClickListener {
            finish()
        }
        // showView is run on the back button 3000 ms after setup, independent of when the SKU list
        // arrives.
        viewbinding.ivBack.postDelayed({ showBackButton(viewbinding) }, 3000)
        viewbinding.btnNext.setOnSingleClickListener {
            // Taps before any item is pre-selected or clicked do nothing.
            if (defaultSku != null) {
                onSkuSelected(defaultSku!!)
            }
        }
    }

    override val dataProvider: BillingClientManager
        get() = billingManager

    override val productSource: BaseAdapter<*>
        get() = dsAdapter

    override val recyclerView: RecyclerView
        get() = viewbinding.rvDsOb

    /**
     * The test-device flag from the billing manager decides the single-column value handed to the
     * base class.
     */
    override val isSingleColumn: Boolean
        get() = billingManager.isTestDevice()

    /**
     * Any non-empty update closes the screen, whatever products it holds; an empty list keeps it
     * open.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if(purchaseList.isNotEmpty()) {
            finish()
        }
    }

    /**
     * Lets the layout draw under the system bars, and the insets listener then pushes the root
     * back from the sides and bottom.
     */
    private fun applyWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }

        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    private fun setupTermsLinks() {
        viewbinding.tvPrivacy.setOnSingleClickListener {
            openUrlChooser(getString(R.string.policy_link), getString(R.string.policy_title))
            vibrate()
        }

        viewbinding.tvTerm.setOnSingleClickListener {
            openUrlChooser(getString(R.string.term_link), getString(R.string.term_title))
            vibrate()
        }

        // The subscription term text is parsed as HTML; the same view is later passed to
        // PriceTextBinder once SKUs arrive.
        viewbinding.tvTermDescription.text = Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Sizes scale with screen height: for a height of 1600 px the image is 704 px tall (1600 ×
     * 0.44) and the button's top margin is 1330 px (1600 × 0.83125, truncated by toInt).
     */
    private fun adjustLayoutSizes() {
        viewbinding.ivOb.layoutParams = (viewbinding.ivOb.layoutParams as ViewGroup.LayoutParams).apply {
            height = (ScreenSize.screenHeight * 0.44).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        viewbinding.btnNext.layoutParams = (viewbinding.btnNext.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, (ScreenSize.screenHeight * 0.83125).toInt(), 0, 0)
        }
        viewbinding.ivOb.loadViewBackground(
            ContextCompat.getDrawable(this, R.drawable.bg_blur_round_purchase)
        )
    }

    /**
     * An empty list returns without setting skuLoaded, so a later non-empty list still runs the
     * setup.
     */
    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        if (skuLoaded) return
        if (showingSkuDetail.isEmpty()) return
        skuLoaded = true
        // Pre-select the first in-app or promoted item.
        defaultSku = showingSkuDetail.firstOrNull { it.sku.skuDetails.productType == BillingClient.ProductType.INAPP || it.isPromoted }
            ?: defaultSku
        val promotionIndex = showingSkuDetail.indexOf(showingSkuDetail.firstOrNull { it.isPromoted })
        // Highlights the row of the item defaultSku points to, so the highlighted row matches
        // the item the button buys.
        dsAdapter.setSelectedPosition(showingSkuDetail.indexOf(defaultSku).coerceAtLeast(0))
        PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
    }

    /**
     * The open event and tracking info are sent on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(
                EventParams.dsConditionKey to dsCondition
            )
        ))
        billingManager.updateTrackingInfo(
            ZennoToObActivity::class.java.simpleName, ZennoToObActivity::class.java.simpleName,
            autoShow, dsCondition, "", extraInfo
        )
        // The click handler is set again on each resume; it replaces defaultSku and moves the
        // highlight together so the two stay in step.
        dsAdapter.onItemClick = { position, item ->
            defaultSku = item
            dsAdapter.setSelectedPosition(position)
        }
    }

    /**
     * The configuration is copied rather than changed in place, and the override is applied before
     * super.attachBaseContext, ahead of any resource lookup.
     */
    override fun attachBaseContext(newBase: Context?) {
        var configuration = newBase?.resources?.configuration
        configuration = Configuration(configuration)
        if (configuration?.fontScale != 1f) {
            // Nếu font scale không phải là 1.0, thì điều chỉnh về 1.0
            configuration.fontScale = 1f
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }
    private fun onSkuSelected(skuInfo: SkuInfo) {
        // The remote store config lists which product ids count as lifetime items.
        val purchaseList = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        val currentPurchases = skuInfo.sku.purchases
        // Null (no purchase list) and false both go to the purchase-flow branch; only an
        // acknowledged existing purchase opens its subscription management.
        val isCurrentPurchasesActive =
            currentPurchases?.any { purchase -> purchase.isAcknowledged }
        if (isCurrentPurchasesActive != true) {
            val purchasesValue = billingManager.inAppPurchasesLiveData.value ?: emptyList()
            val purchaseLifeTime =
                purchasesValue.find { purchase -> purchaseList.any { purchase.products.contains(it.item) && it.isLifetime() } }
            // If the user already holds an in-app purchase whose product is a lifetime item in
            // that list, no purchase flow starts and the tap is silently ignored.
            if (purchaseLifeTime == null) {
                val currentPurchase = purchasesValue.find { purchase -> purchase.isAcknowledged }
                // The last product id of the first acknowledged in-app purchase is passed as the
                // old subscription; with no acknowledged purchase it is null.
                val oldSubscription = currentPurchase?.let {
                    (if (it.products.isNotEmpty()) it.products.last() else null)
                }
                billingManager.launchPurchase(this, skuInfo.sku, oldSubscription)
            }
        } else {
            // For an acknowledged purchase of this SKU, the manage-subscription intent for its
            // product id opens instead of a new purchase.
            activityResultLauncher.launch(billingManager.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
        }
    }

    companion object {


        /**
         * A null context makes this a no-op; fromNotification is forwarded as the atLaunch flag.
         */
        fun start(
            context: Context?,
            autoShow: Boolean,
            fromNotification: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String>,
            isNewTask: Boolean?,
            fromScreen: EntryPoint?
        ) {
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    context = context,
                    destClass = ZennoToObActivity::class.java,
                    autoShow = autoShow,
                    atLaunch = fromNotification,
                    dsCondition = dsCondition,
                    extraInfo = extraInfo
                )
                // A null isNewTask counts as false; NEW_TASK is needed when the caller's context
                // is not an Activity.
                if (isNewTask == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // fromScreen is stored under FROM_SCREEN even when it is null.
                intent.putExtra(
                    "FROM_SCREEN",
                    fromScreen
                )
                context.startActivity(intent)
            }
        }

        /**
         * Only left, bottom and right system-bar insets become margins, so content can still
         * extend under the status bar; returning CONSUMED keeps child views from applying the same
         * insets again.
         */
        private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            return WindowInsetsCompat.CONSUMED
        }

        private fun showBackButton(binding: ActivityZennoToObBinding) {
            binding.ivBack.showView()
        }
    }
}
