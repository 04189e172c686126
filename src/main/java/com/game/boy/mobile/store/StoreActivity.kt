/*
 * Shows the in-app store screen on top of CommonZennoToActivity, handing it the billing manager,
 * item adapter, config name and recycler view through the overridden properties. launch builds the
 * start intent. setupViews lays out the window, link texts and gradient captions. onResume
 * attaches the item click handler, which records tracking data and passes the tapped item to
 * processPurchase. onSkuDetailsLoaded acts only on the first non-empty list, choosing a default
 * selection and refreshing the adapter and price terms. processPurchase either opens management
 * for an existing auto-renewing purchase or starts a new purchase, and does nothing when a
 * lifetime item is already owned.
 */
package com.game.boy.mobile.store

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
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.billing2.ScreenSize
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityStoreBinding
import com.game.boy.mobile.feature.dialog.DsErrorDialog
import app.config.BillingClientManager
import app.config.EventLogger
import app.config2.RemoteConfigDefaults
import app.billing3.DefaultEventAction
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.connect.openUrlChooser
import app.connect.vibrate
import app.pricing.PriceTextBinder
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import app.store.StoreItemAdapter

class StoreActivity : CommonZennoToActivity<ActivityStoreBinding>(ActivityStoreBinding::class.java) {
    /**
     * Read from the "KEY_IS_AUTO_SHOW" extra in loadIntentExtras (default false) and sent with
     * each tracking update.
     */
    private var isAutoShow: Boolean = false
    /**
     * Set once the first non-empty SKU list has been handled, so later loads neither reset the
     * selection nor rebind the price text.
     */
    private var skuListShown: Boolean = false
    /**
     * Holds the last tapped item, or the default picked in onSkuDetailsLoaded when nothing has
     * been tapped yet.
     */
    private var selectedSku: SkuInfo? = null

    private val viewModel: BillingClientManager by inject()
    private val skuAdapter: StoreItemAdapter by lazy { StoreItemAdapter() }

    companion object {
        fun launch(
            context: Context?,
            isAutoShow: Boolean,
            comeFastShare: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String>,
            clearTop: Boolean?,
            fromScreen: EntryPoint?
        ) {
            // A null context returns without starting anything.
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    it,
                    StoreActivity::class.java,
                    isAutoShow,
                    comeFastShare,
                    dsCondition,
                    extraInfo
                )
                // The NEW_TASK flag is added only when clearTop is exactly true; null and false
                // both leave the flags unchanged.
                if (clearTop == true) {
                    intent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                it.startActivity(intent)
            }
        }
    }

    // Pins the font scale to 1 so the store layout ignores the system text size
    override fun attachBaseContext(newBase: Context?) {
        val configuration = newBase?.resources?.configuration
        val fontConfig = Configuration(configuration)
        // The override is applied only when the scale differs, e.g. a system scale of 1.3 becomes
        // 1.0. It is applied before super.attachBaseContext runs.
        if (fontConfig.fontScale != 1F) {
            fontConfig.fontScale = 1F
            applyOverrideConfiguration(fontConfig)
        }
        super.attachBaseContext(newBase)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // API 26 leaves the orientation unspecified; every other version locks the screen to
        // portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.navigationBarColor = Color.BLACK
        setupWindow()

        // Views are configured first, then isAutoShow is read from the intent, before any click
        // can use it.
        viewbinding.apply {
            setupViews()
            loadIntentExtras()
            ivBack.setOnSingleClickListener {
                onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler is set again on every resume. It passes the adapter's class name for both
        // tracking fields, then stores the tapped item and starts the purchase flow.
        this.productSource.onItemClick = { _, item ->
            viewModel.updateTrackingInfo(
                this.productSource.javaClass.simpleName,
                this.productSource.javaClass.simpleName,
                isAutoShow,
                dsCondition,
                "",
                extraInfo
            )
            selectedSku = item
            processPurchase(item)
        }
    }

    override val dataProvider: BillingClientManager
        get() = viewModel
    override val configName: String
        get() = StoreConfigItem.storeConfigName()
    override val productSource: BaseAdapter<*>
        get() = skuAdapter
    /**
     * Test devices get a single-column layout.
     */
    override val isSingleColumn: Boolean
        get() = viewModel.isTestDevice()
    override val recyclerView: RecyclerView
        get() = viewbinding.rvStore

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // An empty list leaves the flag unset, so a later non-empty load is still handled.
        if (this.skuListShown || showingSkuDetail.isEmpty()) return
        this.skuListShown = true

        // The first item that is either a one-time product or promoted becomes the default. For
        // [subscription, one-time], the second item is chosen. If no item matches, selectedSku
        // keeps its value.
        val defaultItem = showingSkuDetail.firstOrNull {
            it.sku.skuDetails.productType == BillingClient.ProductType.INAPP || it.isPromoted
        }
        defaultItem?.let {
            selectedSku = it
        }

        skuAdapter.notifyDataSetChanged()
        // This replaces the HTML term text set in setupViews with text built from the shown SKUs.
        PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)

    }

    private fun setupViews() {
        viewbinding.apply {
            tvTermTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top margin is 93.25% of the screen height; for 2000 px that is (2000 *
                // 0.9325).toInt() = 1865 px.
                setMargins(0, (ScreenSize.screenHeight * 0.9325).toInt(), 0, 0)
            }
            tvPrivacy.setOnSingleClickListener {

                EventLogger.post(DefaultEventAction.OPEN_LINK)

                openUrlChooser(getString(R.string.policy_link),
                    getString(R.string.policy_title)
                )
                vibrate()
            }

            tvTerm.setOnSingleClickListener {
                EventLogger.post(DefaultEventAction.OPEN_LINK)

                openUrlChooser(getString(R.string.term_link),
                    getString(R.string.term_title)
                )
                vibrate()
            }

            tvCancel.setOnSingleClickListener {

                EventLogger.post(DefaultEventAction.OPEN_LINK)

                openUrlChooser(getString(R.string.management_subscription_link),
                    getString(R.string.management_subscription_title)
                )
                vibrate()
            }

            tvTermDescription.text = Html.fromHtml(getString(R.string.subscription_term), Html.FROM_HTML_MODE_LEGACY)
            // These measured widths give the horizontal span of each gradient.
            val width1 = tvDescription1.paint.measureText(tvDescription1.text.toString())
            val width2 = tvDescription1.paint.measureText(tvDescription2.text.toString())
            val width3 = tvDescription1.paint.measureText(tvDescription3.text.toString())

            // The gradient runs from x = 0 to the text width and from y = 0 to the text size.
            // CLAMP repeats the edge colours beyond that range.
            val textShader1: Shader = LinearGradient(
                0f,
                0f,
                width1,
                tvDescription1.textSize,
                intArrayOf(
                    "#FF0099".toColorInt(),
                    "#FD1D1D".toColorInt(),
                    "#FCB045".toColorInt()
                ),
                null,
                Shader.TileMode.CLAMP
            )


            val textShader2: Shader = LinearGradient(
                0f,
                0f,
                width2,
                tvDescription2.textSize,
                intArrayOf(
                    "#FF0099".toColorInt(),
                    "#FD1D1D".toColorInt(),
                    "#FCB045".toColorInt()
                ),
                null,
                Shader.TileMode.CLAMP
            )


            val textShader3: Shader = LinearGradient(
                0f,
                0f,
                width3,
                tvDescription3.textSize,
                intArrayOf(
                    "#FF0099".toColorInt(),
                    "#FD1D1D".toColorInt(),
                    "#FCB045".toColorInt()
                ),
                null,
                Shader.TileMode.CLAMP
            )
            // Setting the shader on each TextView's paint draws its glyphs with the gradient in
            // place of the plain text colour.
            tvDescription1.paint.shader = textShader1
            tvDescription2.paint.shader = textShader2
            tvDescription3.paint.shader = textShader3
        }
    }

    override fun showRetryDialog() {
        // Showing the dialog after the activity is finishing or destroyed is skipped, so no
        // fragment transaction is made on a dead activity.
        if (isDestroyed || isFinishing) return

        val dialog = DsErrorDialog().apply {
            // Retry restarts the inherited store flow.
            onRetry = {
                startStoreFlow()
            }
        }
        dialog.show(supportFragmentManager, DsErrorDialog::class.java.simpleName)
    }

    override fun shouldShowDialog(): Boolean {
        // Always true, so the base class is told to show its dialogs.
        return true
    }

    private fun processPurchase(selectedProduct: SkuInfo) {
        // The item list is parsed from the second value of the remote store config and used only
        // for the lifetime check.
        val in_app_ids = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // A null purchases list and a list with no match both take the new-purchase path below;
        // only an existing auto-renewing purchase opens its subscription management instead.
        val matchingPurchases = selectedProduct.sku.purchases?.filter {
            it.isAutoRenewing
        }
        if (matchingPurchases.isNullOrEmpty()) {
            val purchases = viewModel.inAppPurchasesLiveData
                .value
                .orEmpty()
            // Nothing is bought while a lifetime item is already owned
            val lifetimePurchase = purchases.firstOrNull { purchase ->
                in_app_ids.firstOrNull { item ->
                    purchase.products.firstOrNull { product -> product == item.item } != null && item.isLifetime()
                } != null
            }
            // When a lifetime item is owned, the tap ends here without launching anything.
            if (lifetimePurchase != null) return

            // This searches the in-app purchases list for an auto-renewing purchase; if there is
            // none, the value is null.
            val currentSubscriptions = purchases.firstOrNull {
                it.isAutoRenewing
            }
            // This takes the last product id of that purchase, or null, and passes it to
            // launchPurchase with the selected SKU.
            val currentPurchaseMessage = currentSubscriptions?.products?.lastOrNull()
            viewModel.launchPurchase(this, selectedProduct.sku, currentPurchaseMessage)
            return
        }
        // Reached only when the selected SKU has an auto-renewing purchase; the management intent
        // for its product id goes through the inherited result launcher.
        activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(selectedProduct.sku.skuDetails.productId))
    }

    private fun setupWindow() {
        // API 30 and above use the platform call, and older versions use NO_LIMITS. WindowCompat
        // then applies edge-to-edge on every version.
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
        // Light status bars give dark status icons on the light store background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // Only navigation bar insets become margins, and only left, bottom and right, so content
        // still draws under the status bar. Returning CONSUMED stops child views from receiving
        // the insets.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.navigationBars()
            )
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun loadIntentExtras() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
    }

}
