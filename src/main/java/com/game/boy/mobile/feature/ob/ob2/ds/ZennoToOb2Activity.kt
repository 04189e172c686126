/*
 * An onboarding store screen that lists products, keeps one selected and buys it when the next
 * button is tapped. The base screen is handed the billing manager, the adapter and the list
 * through overridden properties. onSkuDetailsLoaded picks the first selection once. Row taps wired
 * in onResume replace that selection, and the next button reads it. A non-empty purchase update
 * closes the screen. The Launcher companion builds the start intent and adds the new-task flag and
 * entry-point extra.
 */
package com.game.boy.mobile.feature.ob.ob2.ds

import app.adapter.BaseAdapter
import android.annotation.SuppressLint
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
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityZennoToOb2Binding
import app.billing2.loadViewBackground
import app.billing3.DefaultEventAction
import app.billing3.EntryPoint
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.config.AnalyticsEvent
import app.config.BillingClientManager
import app.config.EventLogger
import app.config.sendEvent
import app.connect.openUrlChooser
import app.connect.vibrate
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import app.pricing.PriceTextBinder
import app.config2.Analytics
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import ui.store.ZennoToAdapter

class ZennoToOb2Activity : CommonZennoToActivity<ActivityZennoToOb2Binding>(
    ActivityZennoToOb2Binding::class.java,
) {
    override fun shouldShowDialog(): Boolean = true

    /**
     * Injected with Koin, so the manager is resolved on first access and serves as both
     * dataProvider and the purchase launcher.
     */
    private val viewModel by inject<BillingClientManager>()

    private val productAdapter by lazy { ZennoToAdapter() }

    override val dataProvider: BillingClientManager
        get() = viewModel

    override val productSource: BaseAdapter<*>
        get() = productAdapter

    /**
     * A getter, so the column choice follows isTestDevice each time the property is read.
     */
    override val isSingleColumn: Boolean
        get() = viewModel.isTestDevice()

    override val recyclerView: RecyclerView
        get() = viewbinding.rvDsOb2

    /**
     * Stays null until the first product load finds an in-app or promoted entry, or until a row is
     * tapped; while null the next button does nothing.
     */
    private var selectedSku: SkuInfo? = null
    /**
     * Set on the first non-empty product list so later loads never replace the starting selection
     * or the user's own choice.
     */
    private var hasShownSkus = false

    /**
     * Ends in one of three ways: subscription management for a SKU already auto-renewing, silence
     * when a lifetime item is owned, or a new purchase flow.
     */
    private fun purchaseSku(sku: SkuInfo) {
        // Parsed from the second part of the remote store config; it is used only to tell which
        // owned products are lifetime items.
        val itemList = IAPItem.parseList(
            RemoteConfigDefaults.itemStoreConfig.second.toString()
        )

        // Holds only the auto-renewing purchases of this SKU; if any exist, its subscription
        // management opens instead of the normal purchase flow.
        val ackPurchases = sku.sku.purchases?.filter { it.isAutoRenewing }
        if (!ackPurchases.isNullOrEmpty()) {
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(sku.sku.skuDetails.productId))
            return
        }

        // A null live-data value counts as no purchases, so the lifetime check fails and the
        // purchase starts with no old SKU.
        val purchaseList = viewModel.inAppPurchasesLiveData.value ?: emptyList()
        // Nothing to buy once a lifetime item is owned
        if (purchaseList.any { purchase ->
                itemList.any { iap -> purchase.products.contains(iap.item) && iap.isLifetime() }
            }
        ) return

        // The first auto-renewing purchase is treated as the one being replaced; its last
        // product id is passed on as the old SKU, or null when there is none or its product list
        // is empty.
        val upgradePurchase = purchaseList.find { it.isAutoRenewing }
        // Products ["a", "b"] give "b"; an empty list or no auto-renewing purchase gives null.
        val oldSkuProductId = upgradePurchase?.products?.takeIf { it.isNotEmpty() }?.last()

        viewModel.launchPurchase(this, sku.sku, oldSkuProductId)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun setupViews(savedInstanceState: Bundle?) {
        // Orientation is left unspecified only on API 26 exactly; every other version is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window.navigationBarColor = Color.BLACK
        setupWindowInsets()
        loadBanner()
        setupLegalLinks()

        viewbinding.ivBack.setOnSingleClickListener { onBackPressed() }
        // The back button can be used for the first 3000 ms only; after that the posted runnable
        // hides it.
        viewbinding.ivBack.postDelayed({ hideBackButton(viewbinding) }, 3000L)

        viewbinding.btnNext.setOnSingleClickListener {
            selectedSku?.let { purchaseSku(it) }
        }
    }

    private fun setupWindowInsets() {
        // API 30 and later use setDecorFitsSystemWindows(false); older versions use the
        // layout-in-screen flag, so content draws behind the bars on both and the insets listener
        // below pushes it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            window.setDecorFitsSystemWindows(false)
        else
            @Suppress("DEPRECATION") window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )

        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { v, windowInsets ->
            applyWindowInsets(v, windowInsets)
        }
    }

    /**
     * Both links open a URL chooser with a title and then vibrate; single-click listeners keep
     * repeated taps from opening several choosers.
     */
    private fun setupLegalLinks() {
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
        // The terms text is parsed as legacy HTML; PriceTextBinder later binds this same view once
        // products load.
        viewbinding.tvTermDescription.text =
            Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun loadBanner() {
        viewbinding.ivOb.loadViewBackground(
            ContextCompat.getDrawable(this, R.drawable.ob2_ds_banner)
        )
    }

    companion object Launcher {
        private fun hideBackButton(binding: ActivityZennoToOb2Binding) {
            binding.ivBack.hideView()
        }

        // Keeps the content clear of the system bars on the left, right and bottom
        private fun applyWindowInsets(
            view: View,
            windowInsets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The cast requires the root view's layout params to be margin params, or it throws
            // ClassCastException.
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            // Only side and bottom margins change, so a bottom bar inset of 48 px sets
            // bottomMargin to 48 while the top stays at its layout value.
            lp.leftMargin = insets.left
            lp.bottomMargin = insets.bottom
            lp.rightMargin = insets.right
            view.layoutParams = lp
            // Returning CONSUMED stops the insets from reaching child views, so the same inset is
            // never applied twice.
            return WindowInsetsCompat.CONSUMED
        }

        fun start(
            from: Context?,
            showInterAd: Boolean,
            isOnboardingScreen: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String>,
            isNewTask: Boolean?,
            fromScreen: EntryPoint?,
        ) {
            // A null context means no intent is built and nothing starts.
            from?.let { context ->
                val intent = CommonZennoToActivity.createIntent(
                    context,
                    ZennoToOb2Activity::class.java,
                    showInterAd,
                    isOnboardingScreen,
                    dsCondition,
                    extraInfo,
                )
                // Only an explicit true adds the flag; null and false leave the intent as created.
                if (isNewTask == true) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Font scale is pinned to 1, so a system scale of 1.3 becomes 1.0 here; a scale already at
        // 1 skips the override.
        val conf = Configuration(newBase?.resources?.configuration)
        if (conf.fontScale != 1f) {
            conf.fontScale = 1f
            applyOverrideConfiguration(conf)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate so the decor view already exists; it hides both the
        // navigation and status bars.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from a browser or subscription screen logs another
        // open event.
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(EventParams.dsConditionKey to dsCondition)
        ))
        viewModel.updateTrackingInfo(
            ZennoToOb2Activity::class.java.simpleName,
            ZennoToOb2Activity::class.java.simpleName,
            autoShow,
            dsCondition,
            "",
            extraInfo
        )
        // Reassigned on each resume; a tap stores the SKU that the next button will buy and moves
        // the highlight to that row.
        productAdapter.onItemClick = { position, sku: SkuInfo ->
            selectedSku = sku
            productAdapter.setSelectedPosition(position)
        }
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        // Any non-empty update closes the screen through onBackPressed, which also logs the back
        // event.
        if (purchaseList.isNotEmpty()) onBackPressed()
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        // Only the first non-empty list is handled; empty lists leave hasShownSkus false so a
        // later load can still set the selection.
        if (!hasShownSkus && showingSkuDetail.isNotEmpty()) {
            hasShownSkus = true
            // The first in-app product or promoted entry becomes the purchase target, and its row
            // is the highlighted one.
            showingSkuDetail.firstOrNull { it.sku.skuDetails.productType == "inapp" || it.isPromoted }
                ?.let { selectedSku = it }
            val defaultIndex =
                showingSkuDetail.indexOf(showingSkuDetail.firstOrNull { it.isPromoted })
            // When selectedSku is absent from the list, indexOf gives -1, which is clamped to 0 so
            // the first row is highlighted.
            productAdapter.setSelectedPosition(showingSkuDetail.indexOf(selectedSku).coerceAtLeast(0))
            PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Logged after super returns, so the event is posted once the back handling has run.
        EventLogger.post(DefaultEventAction.BACK_PRESSED)
    }

    override fun onStop() {
        super.onStop()
    }
}
