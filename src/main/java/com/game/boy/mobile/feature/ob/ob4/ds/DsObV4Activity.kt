/*
 * Shows a store screen whose offers come from the injected BillingClientManager and are listed by
 * ZennoToOfferAdapter, with the CommonZennoToActivity base reaching both through the overridden
 * dataProvider, productSource and recyclerView. onSkuDetailsLoaded fills the trial and price text
 * once, and onPurchasesUpdated closes the screen when any purchase arrives. setupViews fixes
 * orientation, draws edge to edge, picks the visible trial label and wires the links and back
 * button. onResume logs an open event, updates tracking and attaches the item click handler, which
 * passes the tapped SKU to purchaseSku. That method routes to subscription management or to the
 * purchase flow.
 */
package com.game.boy.mobile.feature.ob.ob4.ds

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
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.BillingClientManager
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsObV4Binding
import app.config2.Analytics
import app.config2.EventParams
import app.config2.RemoteConfigDefaults
import app.adapter.BaseAdapter
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.setVisible
import app.billing3.showView
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.connect.htmlToSpanned
import app.connect.openUrlChooser
import app.connect.vibrate
import app.device.formattedPrice
import app.pricing.PriceTextBinder
import app.store.ui.ZennoToOfferAdapter
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import preferences.PreferenceStore
import java.util.Locale

class DsObV4Activity : CommonZennoToActivity<ActivityDsObV4Binding>(
    ActivityDsObV4Binding::class.java
) {

    /**
     * The same manager instance is handed to the base class as dataProvider, so purchase and SKU
     * state is shared between this screen and the base.
     */
    private val viewModel: BillingClientManager by inject()

    private val prefs: PreferenceStore by inject()

    override val dataProvider: BillingClientManager
        get() = viewModel
    override val configName: String
        get() = StoreConfigItem.defaultConfigName()
    override val productSource: BaseAdapter<*>
        get() = adapter

    /**
     * Whether the list uses a single column depends on the test-device check, not on screen size.
     */
    override val isSingleColumn: Boolean
        get() = viewModel.isTestDevice()
    override val recyclerView: RecyclerView
        get() = viewbinding.rvDsOb

    /**
     * A single instance is created on first access, which can come from the base class through
     * productSource or from onResume, and is reused for the activity's life.
     */
    private val adapter: ZennoToOfferAdapter by lazy {
        ZennoToOfferAdapter()
    }

    /**
     * Makes onSkuDetailsLoaded fill the labels only on the first non-empty callback, and later
     * calls return at once.
     */
    private var hasLoadedSkus = false

    override fun shouldShowDialog(): Boolean = true

    // Keep the font scale fixed at 1.0 regardless of the system setting
    override fun attachBaseContext(newBase: Context?) {
        // The incoming configuration is copied, and an override is applied only when the scale
        // differs: a system scale of 1.3 becomes 1.0, while 1.0 leaves the context as it is.
        val configuration = Configuration(newBase?.resources?.configuration)
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        // Any non-empty update closes the screen, whatever product it holds, and an empty list
        // keeps it open.
        if (purchaseList.isNotEmpty()) {
            finish()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // An empty list returns before the flag is set, so a later non-empty load can still fill
        // the labels.
        if (hasLoadedSkus || showingSkuDetail.isEmpty()) {
            return
        }
        hasLoadedSkus = true

        // Only the first promoted SKU is checked, and both trial labels get its formatted price
        // only when it is a trial. Otherwise they keep their layout text.
        val promotedSku = showingSkuDetail.firstOrNull { it.isPromoted }
        if (promotedSku != null && promotedSku.isTrial) {
            viewbinding.apply {
                val trialText =
                    getString(R.string.text_ds_ob_v3_trial, promotedSku.sku.skuDetails.formattedPrice)
                tvTrial.text = trialText.htmlToSpanned()
                tvTrialV43.text = trialText.htmlToSpanned()
            }
        }

        // Runs whether or not a trial was found. It writes into the same view that setupLinks
        // fills with the subscription_term HTML, so whichever runs later wins.
        PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        // Parsed on every tap from the second element of the remote config pair. The items tell
        // which product ids count as lifetime.
        val listIAPLifetime = IAPItem.parseList(
            RemoteConfigDefaults.itemStoreConfig.second.toString()
        )

        var currentHaveWeekly = false
        // Only this SKU's own purchases are checked: a list with at least one auto-renewing entry
        // sets the flag, and a null or non-renewing list leaves it false.
        skuInfo.sku.purchases?.filter {
            it.isAutoRenewing
        }?.let { purchases ->
            if (purchases.isNotEmpty()) {
                currentHaveWeekly = true
            }
        }

        // When an auto-renewing purchase already exists for this SKU, the user is sent to manage
        // that subscription instead of starting a new purchase flow.
        if (currentHaveWeekly) {
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
            return
        }

        // Searches all in-app purchases for one that contains a product marked lifetime in the
        // config list. When one is found, the tap launches nothing.
        val currentPurchasesWithLifetime = viewModel.inAppPurchasesLiveData.getValue()?.firstOrNull { purchase ->
            listIAPLifetime.find {
                purchase.products.contains(it.item) && it.isLifetime()
            } != null
        }

        if (currentPurchasesWithLifetime == null) {
            val currentActivePurchase = viewModel.inAppPurchasesLiveData.getValue()?.firstOrNull { it.isAutoRenewing }
            // The last product id of the first auto-renewing purchase is handed to the purchase flow
            // as the current item; it is null when no such purchase exists.
            val currentItemId = currentActivePurchase?.products?.lastOrNull()
            viewModel.launchPurchase(
                this@DsObV4Activity,
                skuInfo.sku,
                currentItemId
            )
        }
    }

    /**
     * Lets content draw behind the system bars, using setDecorFitsSystemWindows on API 30 and
     * later and FLAG_LAYOUT_IN_SCREEN below that, then moves the root view back in from the
     * navigation bar.
     */
    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            )
        }

        // Only the left, right and bottom margins follow the navigation bar, and the top margin is
        // not touched. Returning CONSUMED keeps the insets from being dispatched further down the
        // view tree.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = insets.left
            lp.bottomMargin = insets.bottom
            lp.rightMargin = insets.right
            view.layoutParams = lp
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun updateTrialLabels() {
        viewbinding.apply {
            // Exactly one label is visible: a value of 4 shows tvTrial, and any other value, such
            // as 3, shows tvTrialV43.
            val isObV4Variant = RemoteConfigDefaults.dsObVersion.second == 4

            tvTrial.setVisible(isObV4Variant)
            tvTrialV43.setVisible(!isObV4Variant)
        }
    }

    private fun setupLinks() {
        viewbinding.apply {
            // Each of the three links opens its URL in a chooser with its title, then vibrates.
            tvPrivacy.setOnSingleClickListener {
                openUrlChooser(getString(R.string.policy_link),
                    getString(R.string.policy_title)
                )
                vibrate()
            }
            tvTerm.setOnSingleClickListener {
                openUrlChooser(getString(R.string.term_link),
                    getString(R.string.term_title)
                )
                vibrate()
            }
            tvCancel.setOnSingleClickListener {
                openUrlChooser(getString(R.string.management_subscription_link),
                    getString(R.string.management_subscription_title)
                )
                vibrate()
            }

            tvTermDescription.text =
                Html.fromHtml(
                    getString(R.string.subscription_term),
                    Html.FROM_HTML_MODE_LEGACY
                )

            // The language is taken from the stored PREF_CURRENT_LANG, with the device locale as
            // the fallback. Only "ja" selects the _ja tag image.
            ivOfflineTag.setImageResource(
                if (
                    prefs.getString(
                        "PREF_CURRENT_LANG",
                        Locale.getDefault().language
                    ) == "ja"
                ) {
                    R.drawable.offline_mode_tag_ds_ob_v4_ja
                } else {
                    R.drawable.offline_mode_tag_ds_ob_v4
                }
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // API level 26 alone gets an unspecified orientation, and every other level is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.navigationBarColor = Color.BLACK

        setupWindowInsets()

        viewbinding.apply {
            updateTrialLabels()
            setupLinks()

            // The click listener is attached at once, but showView is called on the button only
            // after 3000 ms.
            ivBack.setOnSingleClickListener {
                finish()
            }
            ivBack.postDelayed({
                ivBack.showView()
            }, 3000L)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the purchase or management screen logs
        // another open event.
        sendEvent(AnalyticsEvent(
            Analytics.dsOpenEvent,
            hashMapOf(
                EventParams.dsConditionKey to dsCondition
            )
        ))
        // Both screen-name arguments are the simple class name, and the fifth argument is an empty
        // string.
        viewModel.updateTrackingInfo(
            DsObV4Activity::class.java.simpleName,
            DsObV4Activity::class.java.simpleName,
            autoShow,
            dsCondition,
            "",
            extraInfo
        )
        // Set onclick listener to the adapter
        adapter.onItemClick = { position, skuInfo ->
            adapter.setSelectedPosition(position)
            purchaseSku(skuInfo)
        }
    }

    companion object {

        /**
         * Does nothing when context is null. isProductRecommendScreen is passed on as atLaunch.
         */
        fun launch(
            context: Context?,
            isAutoShow: Boolean,
            isProductRecommendScreen: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String>,
            forceStartNewTask: Boolean?,
            fromScreen: EntryPoint?
        ) {
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    context = context,
                    destClass = DsObV4Activity::class.java,
                    autoShow = isAutoShow,
                    atLaunch = isProductRecommendScreen,
                    dsCondition = dsCondition,
                    extraInfo = extraInfo
                )

                // Add new task flag if we need to force start a new task
                if (forceStartNewTask == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // fromScreen is stored under FROM_SCREEN even when it is null.
                intent.putExtra(
                    "FROM_SCREEN",
                    fromScreen
                )

                it.startActivity(intent)
            }
        }
    }
}
