/*
 * Shows a full-screen remove-ads offer over a blurred image and starts the purchase of one
 * lifetime product. Callers set the bitmap, source and listeners before the views are built,
 * because setupViews reads them once. setupViews logs a show event and observes the sku LiveData,
 * and each update refills the price texts and the buy button. A tap on buy may open subscription
 * management, may do nothing when a lifetime item is already owned, or else passes the sku to the
 * purchase listener. Each view teardown calls the dismiss listener.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.viewModels
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import com.game.boy.App
import app.base.App2
import app.billing3.setOnSingleClickListener
import app.config.AnalyticsEvent
import app.config.sendEvent
import co.solvaza.library.views.base.CommonBaseActivity
import com.game.boy.databinding.DialogRemoveAdsBinding
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import app.connect.isNull
import app.connect.htmlToSpanned
import app.config.BillingClientManager
import app.billing.AugmentedSkuDetails
import gba.game.emulator.metaverse.R
import app.device.currencyCode
import app.device.formatPriceWithCurrency
import app.device.priceMicros
import org.koin.android.ext.android.inject
import app.library.ui.OnBoardingViewModel
import preferences.PreferenceStore
import app.config2.Analytics
import app.config2.EventParams
import app.config2.DsCondition
import eightbitlab.com.blurview.RenderScriptBlur
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToLong

class RemoveAdsDialog : BaseDialogFragment<DialogRemoveAdsBinding>(DialogRemoveAdsBinding::class.java) {

    /**
     * Read once in setupViews, so a bitmap set after the views are built never shows.
     */
    private var blurBitmap: Bitmap? = null
    private val viewModel: OnBoardingViewModel by viewModels()


    private val billingRepo by inject<BillingClientManager>()
    private val prefs by inject<PreferenceStore>()

    /**
     * The default listeners do nothing, so the dialog works when the caller never sets them.
     */
    private var onPurchaseListener:
            (sku: SkuInfo, fromScreen: String) -> Unit =
        { _, _ -> }
    private var onDismissListener: () -> Unit = {}
    /**
     * Sent as the action parameter of the show event; it must be set before setupViews runs.
     */
    private var source: String = ""

    fun setBlurBitmap(it: Bitmap?) {
        blurBitmap = it
    }

    fun setOnPurchaseListener(onPurchaseListener: (sku: SkuInfo, fromScreen: String) -> Unit) {
        this.onPurchaseListener = onPurchaseListener
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun setOnDismissListener(onDismissListener: () -> Unit) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Called on every sku LiveData emission and rebuilds the offer from the store config, the IAP
     * item list and the owned purchases.
     */
    private fun updateSkuList(list: List<AugmentedSkuDetails>?) {
        val storeConfigItem =
            StoreConfigItem.primaryItem(App2.instance.getStoreJson())
        val mInAppProducts =
            IAPItem.parseList(App2.instance.getIapJsonString())
        // Returns without touching the views when the config, the item list or the sku list is
        // null by isNull.
        if (mInAppProducts.isNull || storeConfigItem.isNull || list.isNull) {
            return
        }

        // Keeps only details whose productId matches some IAP item, and pairs each with the first
        // IAP item that has that id.
        val selectedList = list?.filter {
            !it.isNull && !it.skuDetails.isNull && (mInAppProducts.any { product ->
                product.item == it.skuDetails.productId
            })
        }?.map { skuDetails ->
            SkuInfo(skuDetails, mInAppProducts.find { it.item == skuDetails.skuDetails.productId })
        }

        val itemDefault = storeConfigItem?.items.orEmpty()
        val mItemPurchased = billingRepo.inAppPurchasesLiveData.value?.map {
            it.products.firstOrNull()
        }.orEmpty()

        // Orders ids as store config items first, then owned products, with duplicates dropped and
        // ids without a selected sku skipped; e.g. defaults [a,b], owned [b,c] and selected {a,c}
        // give [a,c].
        val mItems =
            (itemDefault + mItemPurchased).distinct().mapNotNull { selectedList!!.find { selected -> selected.sku.skuDetails.productId == it } }.toMutableList()


        // Only the first item whose id contains "lifetime4" is used; with none, both texts and the
        // button stay as they were. The old price divides priceMicros by 0.66611016, so 2,000,000
        // micros shows as about 3,002,500 micros.
        getBinding()?.let { binding ->
            mItems.firstOrNull { it.iapItem?.item?.contains("lifetime4") == true }?.let {
                binding.tvPrice.text = " ${context?.getString(
                    R.string.now_only_remove_ads,
                    it.sku.skuDetails.formatPriceWithCurrency
                )}"
                // The old price is the current price before the discount
                binding.tvOldPrice.text = formatPrice(
                    (it.sku.skuDetails.priceMicros
                            / 0.66611016f).roundToLong(),
                    it.sku.skuDetails.currencyCode
                ) + ","
                // Set again on each update, so the button always buys the latest sku.
                binding.btnOk.setOnSingleClickListener { _ ->
                    startPurchaseFrom(it)
                }
            }
        }
    }

    override fun setupViews(bundle: Bundle?) {

        sendEvent(AnalyticsEvent(
            Analytics.removeAdsDialogShowEvent,
            mapOf(
                EventParams.actionKey to source
            )
        ))

        // Bound to the fragment's lifecycle, so updates stop when the fragment is destroyed.
        observeSkus()

        binding?.apply {
            // The only way out, because onCreateDialog turns off back-press cancel and outside
            // touch.
            ivClose.setOnSingleClickListener {
                dismissNow()
            }

            ivBlur.setImageBitmap(blurBitmap)
            blurView.setupWith(root, RenderScriptBlur(root.context))
                .setBlurRadius(4f)

            tvTitle.text =
                (getString(R.string.dialog_remove_ads_title)).htmlToSpanned()

            // For Japanese only, both images are swapped; every other language keeps the layout's
            // images.
            if (prefs.getString("PREF_CURRENT_LANG") == "ja") {
                ivRemoveAds.setImageResource(R.drawable.bg_dialog_remove_ads_ja)
                btnOk.setImageResource(R.drawable.background_button_buy_remove_ads_ja)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setGravity(Gravity.CENTER)
        // Must run before the dialog gets its content, or the window rejects the title feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            ))
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        return dialog
    }

    /**
     * Runs on every view teardown, including dismissal through the close icon.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onDismissListener()
    }

    /**
     * Example with USD (2 fraction digits): 1,500,000 micros gives 1.5 and then "USD" without a
     * space. The number's separators follow the default locale.
     */
    fun formatPrice(micros: Long, currencyCode: String): String {
        val formatter = NumberFormat.getInstance()
        val currency = Currency.getInstance(currencyCode)
        formatter.maximumFractionDigits = currency.defaultFractionDigits
        formatter.currency = currency
        return formatter!!.format(micros.toFloat() / 1000000f) + currency.currencyCode
    }

    private fun observeSkus() {
        billingRepo.skuDetailsLiveData.observe(this) { skuDetails ->
            updateSkuList(skuDetails)
        }
    }

    /**
     * Logs the click, then chooses between subscription management, no action, or the purchase
     * listener.
     */
    private fun startPurchaseFrom(skuInfo: SkuInfo) {

        // The flag is set before any screen can open, even when nothing opens.
        App.setSkipNextResumeAdFlag(true)
        // The event's item name is the productId with every "1" removed.
        sendEvent(AnalyticsEvent(
            Analytics.purchaseClickEvent,
            hashMapOf(EventParams.itemNameKey to skuInfo.sku.skuDetails.productId.replace("1", ""), EventParams.typeKey to DsCondition.REMOVE_ADS.name)
        ))

        // These are catalog items from the IAP JSON, not owned purchases; those come from
        // inAppPurchasesLiveData.
        val purchases = IAPItem.parseList(App2.instance.getIapJsonString())

        // A sku that already has an auto-renewing purchase opens its subscription management and
        // never reaches the purchase listener.
        if (!skuInfo.sku.purchases?.filter { it.isAutoRenewing }.isNullOrEmpty()) {
            (activity as? CommonBaseActivity<*>)?.activityResultLauncher
                ?.launch(billingRepo.createManageSubscriptionIntent(skuInfo.sku.skuDetails.productId))
            return
        }

        // Null LiveData counts as no owned purchases.
        val subscriptions = (billingRepo.inAppPurchasesLiveData.value ?: emptyList())

        // True when any owned purchase's product matches a lifetime item of the item list; then
        // no new purchase is started.
        val isPurchasedLifeTime =
            subscriptions.any { purchase ->
                purchases.any { purchased ->
                    purchase.products.any { it == purchased.item } && purchased.isLifetime()
                }
            }

        // Example: when an owned purchase has product x and the catalog marks x as lifetime, the
        // tap does nothing.
        if (!isPurchasedLifeTime) {
            // fromScreen is the last product of the first auto-renewing purchase, or an empty
            // string when none is.
            onPurchaseListener(skuInfo, subscriptions.firstOrNull { it.isAutoRenewing }?.products?.lastOrNull() ?: "")
        }
    }
}
