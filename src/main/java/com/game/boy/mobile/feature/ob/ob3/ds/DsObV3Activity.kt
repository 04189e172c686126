/*
 * Presents a purchase screen that lists products through a SkuAdapter and buys or manages the
 * tapped one through the injected BillingClientManager, which also serves as the base activity's
 * data provider. launch builds the intent with the base class helper and adds the entry point.
 * setupViews then sets the orientation, insets, trial text, footer links and the delayed back
 * button. onResume sends the open event, refreshes tracking info and wires item taps to
 * purchaseSku. Billing callbacks fill the trial price once, from the first promoted trial SKU, and
 * close the screen when a non-empty purchase list arrives.
 */
package com.game.boy.mobile.feature.ob.ob3.ds

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsObV3Binding
import app.config.BillingClientManager
import app.config2.Analytics
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.connect.htmlToSpanned
import app.connect.openUrlChooser
import app.connect.vibrate
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.device.formattedPrice
import store.SkuAdapter
import gba.game.emulator.metaverse.R
import app.adapter.BaseAdapter
import app.pricing.PriceTextBinder
import preferences.PreferenceStore
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.setVisible
import app.billing3.showView
import org.koin.android.ext.android.inject
import java.util.Locale

class DsObV3Activity : CommonZennoToActivity<ActivityDsObV3Binding>(ActivityDsObV3Binding::class.java) {

    companion object {
        fun launch(
            context: Context?,
            isAutoShow: Boolean,
            isFirstLaunch: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String>,
            isNeedNewTask : Boolean?,
            fromScreen : EntryPoint?
        ) {
            // A null context makes the whole call a no-op.
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    context,
                    DsObV3Activity::class.java,
                    isAutoShow,
                    isFirstLaunch,
                    dsCondition,
                    extraInfo
                )
                // Only an explicit true adds FLAG_ACTIVITY_NEW_TASK; null and false leave the
                // intent's flags as the helper built them.
                isNeedNewTask?.let { needNew ->
                    if(needNew){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                // The entry point is put under FROM_SCREEN even when it is null.
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }
    }


    /**
     * Injected lazily through Koin. The same instance is returned as dataProvider and drives
     * tracking, purchase launches and subscription management.
     */
    private val viewModel: BillingClientManager by inject()
    private val prefStore: PreferenceStore by inject()

    /**
     * Created on first access and handed to the base class as productSource, so that access and
     * onResume share one adapter.
     */
    private val skuAdapter: SkuAdapter by lazy { SkuAdapter(layoutId = R.layout.item_ds_ob_v3) }
    /**
     * Set by the first non-empty SKU load so the trial text and term prices are bound at most once
     * per activity instance.
     */
    private var trialPriceShown = false

    override val dataProvider: BillingClientManager get() = viewModel
    override fun shouldShowDialog(): Boolean = true

    private fun updateTrialVisibility() {
        // Version 3 shows tvTrial and hides tvTrialV34; any other version, such as 4, does the
        // reverse. Both views later get the same text, so only visibility differs.
        val isTrial = RemoteConfigDefaults.dsObVersion.second == 3
        viewbinding.tvTrial.setVisible(isTrial)
        viewbinding.tvTrialV34.setVisible(!isTrial)
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        // Parsed again on every tap from the string form of the remote config value.
        val iapItems = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // With no auto-renewing purchase of the SKU the purchase goes through the billing flow;
        // otherwise its subscription management opens.
        val noInApp = skuInfo.sku.purchases?.filter { it.isAutoRenewing }.isNullOrEmpty()
        if (noInApp) {
            // A null live-data value counts as no purchases, so the lifetime check cannot block
            // the purchase.
            val purchasedItems = viewModel.inAppPurchasesLiveData.value ?: listOf()
            // An owned lifetime item means there is nothing left to buy
            val existedLifetimePurchase = purchasedItems.find { purchase ->
                iapItems.any { it.isLifetime() && purchase.products.contains(it.item) }
            }
            // When a lifetime item is already owned, the tap does nothing at all.
            if (existedLifetimePurchase == null) {
                // The last product of the first auto-renewing purchase is handed to the billing flow
                // together with the new SKU; it is null when there is no such purchase.
                val existedIapPurchase = purchasedItems.firstOrNull { it.isAutoRenewing }
                    ?.products?.lastOrNull()
                viewModel.launchPurchase(
                    this,
                    skuInfo.sku,
                    existedIapPurchase
                )
            }
        } else {
            // Only reached when the SKU has auto-renewing purchases.
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
        }
    }

    private fun setupWindowInsets() {
        // On API 30 and above the window stops fitting system windows. Older levels use the
        // layout-in-screen flag, so content can extend under the system bars on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }
        // Left, bottom and right margins follow the system bar insets, while the top is left
        // unchanged. Returning CONSUMED keeps the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { v, insets ->
            val systemInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = systemInsets.left
                bottomMargin = systemInsets.bottom
                rightMargin = systemInsets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupFooterLinks() {
        this.apply {
            // Each footer link opens a chooser with a URL and a title taken from string resources,
            // then vibrates.
            viewbinding.tvPrivacy.setOnSingleClickListener {
                openUrlChooser(getString(R.string.policy_link),
                    getString(R.string.policy_title)
                )
                vibrate()
            }
            viewbinding.tvTerm.setOnSingleClickListener {
                openUrlChooser(getString(R.string.term_link),
                    getString(R.string.term_title)
                )
                vibrate()
            }
            viewbinding.tvCancel.setOnSingleClickListener {
                openUrlChooser(getString(R.string.management_subscription_link),
                    getString(R.string.management_subscription_title)
                )
                vibrate()
            }
        }

        // Default term text from HTML. onSkuDetailsLoaded later passes the same view to
        // PriceTextBinder, which can replace it.
        viewbinding.tvTermDescription.text = Html.fromHtml(
            getString(R.string.subscription_term),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    // Ignore the system font scale on this screen
    override fun attachBaseContext(newBase: Context?) {
        // Copies the incoming configuration so that only the font scale changes.
        val newOverride = Configuration(newBase?.resources?.configuration)
        // An override is applied only when the scale differs, for example 1.3 becomes 1.0. It is
        // applied before super.attachBaseContext, since the override has to be set before
        // resources are created.
        if (newOverride.fontScale != 1.0f) {
            newOverride.fontScale = 1.0f
            applyOverrideConfiguration(newOverride)
        }
        super.attachBaseContext(newBase)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Only API level 26 exactly leaves the orientation unspecified; every other level locks
        // the screen to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.navigationBarColor = Color.BLACK

        setupWindowInsets()
        updateTrialVisibility()
        setupFooterLinks()

        viewbinding.ivBack.setOnSingleClickListener { finish() }
        // The click listener is set right away, but showView only runs 3000 ms after setup.
        viewbinding.ivBack.postDelayed({ viewbinding.ivBack.showView() }, 3000)

        // The saved language falls back to the device locale, and only an exact "ja" picks the
        // Japanese offline tag.
        val isJa = prefStore.getString(
            "PREF_CURRENT_LANG",
            Locale.getDefault().language
        ) == "ja"
        viewbinding.ivOfflineTag.setImageResource(
            if (isJa) R.drawable.offline_mode_tag_ds_ob_v3_ja else R.drawable.offline_mode_tag_ds_ob_v3
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from subscription management or a link sends the open
        // event again.
        sendEvent(AnalyticsEvent(Analytics.dsOpenEvent, hashMapOf(
            EventParams.dsConditionKey to dsCondition
        )))
        viewModel.updateTrackingInfo(
            DsObV3Activity::class.java.simpleName,
            DsObV3Activity::class.java.simpleName,
            autoShow,
            dsCondition,
            "",
            extraInfo
        )
        // Reassigned on each resume. The tapped row is selected before the purchase starts, so the
        // selection shows even when purchaseSku does nothing.
        skuAdapter.onItemClick = { position, skuInfo: SkuInfo ->
            skuAdapter.selectPosition(position)
            purchaseSku(skuInfo)
        }
    }

    override val productSource: BaseAdapter<*> get() = skuAdapter
    override val configName: String get() = StoreConfigItem.defaultConfigName()
    /**
     * Test devices get a single-column list.
     */
    override val isSingleColumn: Boolean get() = viewModel.isTestDevice()
    override val recyclerView: RecyclerView get() = viewbinding.rvDsOb

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        // An empty update leaves the screen open; any non-empty list closes it.
        if (purchaseList.isNotEmpty()) {
            finish()
        }
    }

    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // The flag is set only when the showing list is non-empty, so an empty first load lets a
        // later one fill in the prices.
        if (!trialPriceShown && showingSkuDetail.isNotEmpty()) {
            trialPriceShown = true
            // Takes the first SKU that is both promoted and trial. If there is none, both trial
            // views keep their layout text, and the flag still blocks retries.
            val priceString = showingSkuDetail
                .firstOrNull { it.isPromoted && it.isTrial }
                ?.sku?.skuDetails?.formattedPrice
            if (priceString != null) {
                // A formatted price such as "$4.99" is inserted into the HTML template, and the
                // resulting spanned text goes to both trial views.
                val htmlString = getString(R.string.text_ds_ob_v3_trial, priceString)
                val spanned = htmlString.htmlToSpanned()
                viewbinding.tvTrial.text = spanned
                viewbinding.tvTrialV34.text = spanned
            }

            viewbinding.tvTermDescription.apply {
                // Binds the term text to the currently showing SKUs, which can replace the default
                // set in setupFooterLinks.
                PriceTextBinder.bind(this, showingSkuDetail)
            }
        }
    }

}
