/*
 * Abstract presenter that feeds a store list from billing data and remote config. start()
 * registers two observers on the activity's lifecycle: purchase updates set the adapter's owned
 * flag and SKU-detail updates build the list of offered products. Both observers first reload the
 * remote config through updateRemoteConfig, so the fields below are shared state rewritten on
 * every emission. After submitting data the presenter calls onPurchasesUpdated or onSkuListUpdated
 * for subclasses, and item clicks either start a purchase, open subscription management or, when
 * selectable, consume an owned purchase.
 */
package app.config

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseAdapter
import app.base.App2
import app.billing.AugmentedSkuDetails
import app.billing.ZennoToStatusEvent
import app.billing.LoadResult
import app.billing.PriceSource
import app.connect.isNull
import app.connect.logError
import app.connect.logMessage
import app.device.NetworkStatus
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseActivity
import com.android.billingclient.api.Purchase

/**
 * dsType picks the store config item in the SKU observer, and selectable controls both the
 * adapter's selectable mode and whether clicks on purchased items consume them.
 */
abstract class ZennoToPresenter(
    private val activity: CommonBaseActivity<*>,
    private val billingClientManager: BillingClientManager,
    private val zennoToAdapter: BaseAdapter<*>,
    private val selectable: Boolean,
    private var dsType: String,
    private val recyclerView: RecyclerView?,
    private val pageName: String,
    private val dsName: String,
    private val trackingEnabled: Boolean,
    private val dsCondition: String,
    private val trackingExtraInfo: Map<String, String>,
) {
    // remote config property
    private var storeJson: String = ""
    /**
     * These values are overwritten from App2 at the start of each observer callback, so values
     * passed earlier to updateRemoteConfig only last until the next emission.
     */
    private var iapJson: String = ""
    private var iapItems: List<IAPItem> = emptyList()
    /**
     * Stays null until a SKU emission gets past the early return, and is replaced on each such
     * emission.
     */
    internal var status: ZennoToStatusEvent? = null
    private val lifecycleOwner = activity
    /**
     * Captured once at construction; while dsType equals the default name, true selects the
     * primary config item and false the secondary one.
     */
    private val startDefault = dsType == StoreConfigItem.defaultConfigName()
    /**
     * Read once, so tracking sent on click reports the network name from when the presenter was
     * created.
     */
    private val networkType = NetworkStatus.getNetworkName(activity)

    /**
     * The iapItems default parses App2's JSON on its own and does not use the iapJson argument, so
     * passing only iapJson leaves the two out of step.
     */
    fun updateRemoteConfig(
        storeJson: String = App2.instance.getStoreJson(),
        iapJson: String = App2.instance.getIapJsonString(),
        iapItems: List<IAPItem> = IAPItem.parseList(App2.instance.getIapJsonString()),
    ) {
        this.storeJson = storeJson
        this.iapJson = iapJson
        this.iapItems = iapItems
    }

    fun start(): ZennoToPresenter {
        try {
            billingClientManager.inAppPurchasesLiveData.observe(
                lifecycleOwner,
            ) { purchases: List<Purchase>? ->
                try {
                    updateRemoteConfig()
                    val tempIapItems = iapItems
                    // Cleared first so the flag reflects only the current purchase list; a null or
                    // empty list leaves it false.
                    zennoToAdapter.setOwned(false)

                    for (purchase in purchases ?: emptyList()) {
                        // Finds an IAP item that is listed in this purchase's products and is
                        // lifetime. For example, with products [a, b], where a is not lifetime and
                        // b is, b matches and the adapter is marked owned.
                        val ownedItem = tempIapItems.filter { !it.isNull && !it.item.isNull }
                            .firstOrNull { iap ->
                                purchase.products.filter { !it.isNull }.firstOrNull { iap.item == it } != null &&
                                        billingClientManager.isLifetime(iap.item)
                            }
                        if (ownedItem != null) zennoToAdapter.setOwned(true)
                    }
                    // A full refresh is used because the owned flag can change how every row
                    // shows.
                    zennoToAdapter.notifyDataSetChanged()
                    onPurchasesUpdated(purchases)

                } catch (ex: Exception) {
                    // Only the message is logged, through a new RuntimeException, and the observer
                    // stays registered after a failure.
                    ex.fillInStackTrace()
                    RuntimeException(ex.message).logError()
                }
            }

            billingClientManager.skuDetailsLiveData.observe(
                lifecycleOwner,
            ) { skuDetailsList: List<AugmentedSkuDetails>? ->
                try {
                    updateRemoteConfig()
                    val tempIapItems = iapItems
                    // Returning here leaves the adapter list and status as they were.
                    if (tempIapItems.isNullOrEmpty() || iapJson.isNull || storeJson.isNull)
                        return@observe
                    val item = when {
                        dsType == StoreConfigItem.defaultConfigName() -> {
                            if (startDefault)
                                StoreConfigItem.primaryItem(storeJson)
                            else
                                StoreConfigItem.secondaryItem(storeJson)
                        }

                        dsType == StoreConfigItem.storeConfigName() -> {
                            StoreConfigItem.secondaryItem(storeJson)
                        }

                        else -> {
                            StoreConfigItem.itemForType(storeJson, dsType)
                        }
                    }
                    // Each SKU detail is paired with the first IAP item that has the same product
                    // id, and details with no matching IAP item are dropped.
                    val skuInfoList = ArrayList<SkuInfo>()
                    for (it in skuDetailsList ?: emptyList()) {
                        if (!it.isNull && !it.skuDetails.isNull) {
                            tempIapItems.filter { !it.isNull }.firstOrNull { iap -> iap.item == it.skuDetails.productId }?.let { iap ->
                                skuInfoList.add(SkuInfo(it, iap))
                            }
                        }
                    }

                    // Only the first product of each purchase counts as owned, and purchases with
                    // no products add null.
                    val ownedProductIds = billingClientManager.inAppPurchasesLiveData.value.let {
                        it ?: emptyList()
                    }.map { purchase ->
                        if (!purchase.isNull && purchase.products.isNotEmpty()) purchase.products.first() else null
                    }

                    val itemsSequence = item?.items?.asSequence() ?: emptySequence()
                    // The order follows the config's item list: owned ids are removed, repeats are
                    // kept once and ids without a SkuInfo are dropped. For example, items [a, b,
                    // a, c] with b owned and a SkuInfo only for a give [a].
                    val selectedProductIds = itemsSequence.filter { !ownedProductIds.contains(it) }
                        .distinct()
                        .mapNotNull { productId -> skuInfoList.find { !it.sku.isNull && !it.sku.skuDetails.isNull && it.sku.skuDetails.productId == productId } }
                        .filter { !it.isNull && !it.iapItem.isNull }.map {
                            // Flags the item as promoted when its product id contains the config's
                            // promoted value (none: not promoted); the same SkuInfo is passed on.
                            it.iapItem?.promotedStoreConfig =
                                !it.sku.isNull && !it.sku.skuDetails.isNull &&
                                        item?.promoted?.let { p -> p.isNotEmpty() && it.sku.skuDetails.productId.contains(p) } == true
                            it
                        }.toList()

                    // The adapter receives only the filtered selection, while the subclass also
                    // gets the full matched list.
                    zennoToAdapter.submitList(selectedProductIds)
                    onSkuListUpdated(skuInfoList, selectedProductIds)
                    val size1 = item?.items?.size ?: 0
                    val size2 = iapItems.size
                    val size3 = selectedProductIds.size
                    val size4 = skuDetailsList.orEmpty().size
                    val priceSource =
                        if (App2.instance.connectState.value == LoadState.LOAD_SUCCESS) PriceSource.REMOTE else PriceSource.LOCAL
                    // With 3 config items, 3 selected gives SUCCESS, 0 gives EMPTY and 2 gives
                    // FAIL. A config with no items and nothing selected gives SUCCESS, because
                    // that check runs first. A null config item with nothing selected gives EMPTY.
                    val loadResult = when {
                        item?.items?.size == selectedProductIds.size -> LoadResult.SUCCESS
                        selectedProductIds.isEmpty() -> LoadResult.EMPTY
                        else -> LoadResult.FAIL
                    }
                    // In order, the counts are config items, IAP items, selected items and SKU
                    // details received.
                    status = ZennoToStatusEvent(
                        size1,
                        size2,
                        size3,
                        size4,
                        priceSource,
                        loadResult,
                        dsCondition,
                    )
                } catch (ex: Exception) {
                    ex.fillInStackTrace()
                    RuntimeException(ex.message).logError()
                }
            }

            // Tracking info is refreshed before every purchase attempt, so it carries this
            // presenter's page and data-source values.
            zennoToAdapter.onItemClick = { _, item ->
                billingClientManager.updateTrackingInfo(
                    pageName,
                    dsName,
                    trackingEnabled,
                    dsCondition,
                    networkType,
                    trackingExtraInfo,
                )
                launchSkuPurchase(item)
            }

            // When not selectable, onPurchasedItemClick is left as the adapter already has it.
            if (selectable) {
                zennoToAdapter.onPurchasedItemClick = { _, item ->
                    consumeOwnedPurchase(item)
                }
            }

            recyclerView?.let {
                it.apply {
                    // An existing layout manager is kept, and a vertical linear one is used only
                    // when none is set.
                    val linearLayoutManager = layoutManager ?: LinearLayoutManager(context)
                    this.layoutManager = linearLayoutManager
                    zennoToAdapter.setSelectable(selectable)
                    adapter = zennoToAdapter
                }
            }

        } catch (ex: java.lang.Exception) {
            ex.fillInStackTrace()
            RuntimeException(ex.message).logError()
        }

        return this
    }

    /**
     * Only the first purchase on the SKU is consumed. On success every purchase with the same token
     * is removed and the shared purchases are reset.
     */
    private fun consumeOwnedPurchase(item: SkuInfo) {
        item.sku.purchases?.getOrNull(0)?.let { purchase ->
            billingClientManager.consumePurchase(purchase).observe(lifecycleOwner) { result: Boolean? ->
                "consume result: ${result}".logMessage()
                // A null or false result leaves the SKU's purchases unchanged.
                if (result == true) {
                    item.sku.purchases =
                        item.sku.purchases?.filter { pur -> pur.purchaseToken != purchase.purchaseToken }?.toMutableList()
                    billingClientManager.resetPurchases()
                }
            }
        }
    }

    /**
     * Called after submitList with every matched SkuInfo and the filtered selection.
     */
    abstract fun onSkuListUpdated(
        skuInfoList: List<SkuInfo>?,
        selectedSkuList: List<SkuInfo>?,
    )

    /**
     * Called after the owned flag is updated and the adapter is refreshed.
     */
    abstract fun onPurchasesUpdated(
        purchases: List<Purchase>?,
    )

    private fun launchSkuPurchase(item: SkuInfo) {
        try {
            // When the SKU already has auto-renewing purchases, the manage-subscription screen opens
            // instead of a new purchase.
            val purchases = item.sku.purchases?.filter { it.isAutoRenewing }
            if (purchases.isNullOrEmpty()) {
                // If any held purchase contains a lifetime IAP item, nothing is launched and the
                // click has no effect.
                val purchase = billingClientManager.inAppPurchasesLiveData.value.let { it ?: emptyList() }.find { purchase ->
                    iapItems.any { iap ->
                        purchase.products.contains(iap.item) && iap.isLifetime()
                    }
                }
                if (purchase == null) {
                    val purchaseUpdated = billingClientManager.inAppPurchasesLiveData.value.let { it ?: emptyList() }.find { it.isAutoRenewing }
                    // Passes the last product of the first held auto-renewing purchase, or null when
                    // there is none.
                    billingClientManager.launchPurchase(activity, item.sku, purchaseUpdated?.products?.lastOrNull())
                }
            } else {
                activity.activityResultLauncher.launch(billingClientManager.createManageSubscriptionIntent(item.sku.skuDetails.productId))
            }
        } catch (ex: Exception) {
            // Failures here are dropped without being logged, unlike the other handlers.
            ex.fillInStackTrace()
        }
    }
}
