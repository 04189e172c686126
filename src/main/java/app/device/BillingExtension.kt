/*
 * Keeps each product's premium state in step with Google Play purchases, formats product prices,
 * and checks purchase tokens against the Google Play Developer API. The error-query path runs in
 * order: checkPurchaseWhenErrorQuery reads the stored PurchaseInfo, verifyPurchaseV4 checks the
 * token, setPremium applies the result, and loadPurchases then runs markSelectedProduct.
 * markSelectedProduct refreshes each AugmentedSkuDetails' purchases and localPremium flag before
 * the premium flag is saved to storage and posted to LiveData. Every price property reads the
 * one-time offer for INAPP products, and otherwise the last pricing phase of the first
 * subscription offer. Each verification flow emits a single PurchaseVerifyState.
 */
package app.device

import android.content.Context
import android.util.Log
import app.billing.AugmentedSkuDetails
import app.billing.FlowState
import app.billing.PaymentState
import app.billing.PurchaseInfo
import app.billing.PurchaseState
import app.billing.PurchaseType
import app.billing.PurchaseVerifyException
import app.billing.PurchaseVerifyState
import app.billing.VerifyStatus
import app.config.BaseSharePreference
import app.config.BillingClientManager
import app.connect.getPreferences
import app.connect.isNull
import app.connect.logError
import app.connect.logMessage
import app.core.AppPreferenceKeys
import gba.game.emulator.metaverse.R
import app.billing2.hasPurchased
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.androidpublisher.AndroidPublisher
import com.google.api.services.androidpublisher.AndroidPublisherScopes
import com.google.api.services.androidpublisher.model.ProductPurchase
import com.google.api.services.androidpublisher.model.SubscriptionPurchase
import com.google.auth.http.HttpCredentialsAdapter
import com.google.auth.oauth2.GoogleCredentials
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Appends an AugmentedSkuDetails for every product whose productId is not yet in skuDetails,
 * changing the list in place and leaving existing entries untouched. Example: skuDetails holds "a"
 * and products are "a" and "b", so only "b" is appended, with its purchases looked up.
 */
fun BillingClientManager.appendMissingSkuDetails(
    skuDetails: MutableList<AugmentedSkuDetails>,
    products: List<ProductDetails>
) {
    if (products.isNull || products.isEmpty()) return

    val missingProducts = products.filter { product ->
        skuDetails.none {
            !product.isNull && !it.isNull && !it.skuDetails.isNull &&
                    it.skuDetails.productId == product.productId
        }
    }

    val augmentedList = missingProducts.map { product ->
        val productId = product.productId

        // Only ids listed by getSubscriptionSkus use the subscription lookup, so any id missing
        // from that list is treated as an in-app product.
        val purchases = if (productId !in getSubscriptionSkus()) {
            getInAppPurchasesBySku(productId).toMutableList()
        } else {
            getSubscriptionPurchasesBySku(productId).toMutableList()
        }

        AugmentedSkuDetails(
            skuDetails = product,
            purchases = purchases
        )
    }

    skuDetails.addAll(augmentedList)
}

/**
 * Duplicates are matched by purchaseToken alone, so a purchase delivered again with the same token
 * is ignored even if its other fields differ.
 */
fun addPurchaseIfAbsent(parent: MutableList<Purchase>, child: Purchase) {
    val alreadyExists = parent.any { !it.isNull && it.purchaseToken == child.purchaseToken }
    if (!alreadyExists) parent.add(child)
}

/**
 * Each new item is compared only with the items parent held before this call, because mapNotNull
 * finishes before addAll runs. Two items with the same token inside addPurchases are therefore
 * both added. A null addPurchases adds nothing.
 */
fun addNewPurchases(parent: MutableList<Purchase>, addPurchases: List<Purchase>?) {
    parent.addAll(addPurchases?.mapNotNull { newItem ->
        if (parent.any { existItem ->
                !existItem.isNull && !newItem.isNull && newItem.purchaseToken == existItem.purchaseToken
            }) null else newItem
    } ?: arrayListOf())
}

/**
 * Returns at once when no token is stored. Otherwise it launches a separate coroutine on
 * Dispatchers.IO that the caller does not wait for, so results arrive later through setPremium and
 * the LiveData posted by loadPurchases.
 */
fun BillingClientManager.checkPurchaseWhenErrorQuery(
    context: Context,
    verifyResId: Int,
    skuDetailList: List<AugmentedSkuDetails>,
    sharePreference: BaseSharePreference
) {
    var purchaseInfo = sharePreference.purchaseData
    val purchaseToken = purchaseInfo.purchaseToken
    if (purchaseToken.isNullOrEmpty()) return

    CoroutineScope(Dispatchers.IO).launch {
        // The stored purchase's last product id names the product. isLifetime decides whether the
        // products endpoint or the subscriptions endpoint is queried.
        val productId = purchaseInfo.products?.lastOrNull()
        verifyPurchaseV4(
            context = context,
            verifyResId = verifyResId,
            productId = productId,
            purchaseToken = purchaseInfo.purchaseToken,
            isInApp = isLifetime(productId)
        )
            .catch { emit(PurchaseVerifyState(VerifyStatus.VERIFY_IGNORE)) }
            .collect {
                // The upstream catch turns any flow exception into VERIFY_IGNORE, so a failed
                // check still lands here.
                try {
                    val isSuccess = when (it.verifyStatus) {
                        // VERIFY_IGNORE counts as success. A missing credential resource or a
                        // non-HTTP error in verifyPurchaseV4 therefore keeps the user premium.
                        VerifyStatus.VERIFY_SUCCESS, VerifyStatus.VERIFY_IGNORE -> true
                        else -> false
                    }
                    setPremium(isSuccess)
                    // If the user is still not premium after setPremium, the saved purchase is
                    // replaced and read again, so loadPurchases gets the product from the new data
                    // and not the stale copy.
                    if (!hasPurchased()) {
                        savePurchaseInfo(null, sharePreference)
                        purchaseInfo = sharePreference.purchaseData
                    }
                    loadPurchases(skuDetailList, purchaseInfo.products?.lastOrNull())
                } catch (e: Exception) {
                    // fillInStackTrace only resets the trace. The exception is swallowed, and no
                    // state change after the failing step is applied.
                    e.fillInStackTrace()
                }
            }
    }
}

/**
 * withReset forces non-premium. Otherwise the premium flag is restored from the stored
 * isAppPurchased. The LiveData receives hasPurchased(), which is the value as it stands after
 * setPremium.
 */
fun BillingClientManager.updateSubscriptionState(withReset: Boolean = false) {
    setPremium(if (withReset) false else getStorage().isAppPurchased)
    premiumLiveData.postValue(hasPurchased())
}

/**
 * For subscriptions the last phase of the first offer is used, which is the recurring price after
 * any trial or intro phases. The result is an empty string when the offer data is absent.
 */
val ProductDetails.formattedPrice
    get() = if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
    else
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice.orEmpty()

/**
 * Currency.getInstance throws IllegalArgumentException when currencyCode is empty or unknown.
 * Example: priceMicros 4_990_000 with USD gives 4.99f, which formats as "4.99USD" in a US locale,
 * with no space before the code.
 */
val ProductDetails.formatPriceWithCurrency: String
    get() = with(NumberFormat.getInstance()) {
        val currency = Currency.getInstance(currencyCode)
        maximumFractionDigits = currency.defaultFractionDigits
        setCurrency(currency)
        "${format((priceMicros / 1_000_000f))}${currency.currencyCode}"
    }

/**
 * Returns the billingPeriod of the first zero-price phase, an ISO 8601 period such as "P7D", or an
 * empty string when no free phase exists.
 */
val ProductDetails.freeTrialPeriod
    get() = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull {
        it.priceAmountMicros == 0L
    }?.billingPeriod.orEmpty()

/**
 * The returned value is just priceMicros / 1e6, and the formatter's settings are not applied to
 * it. Example: 4_990_000 gives 4.99. An empty currencyCode still throws from Currency.getInstance.
 */
val ProductDetails.priceAmount: Double
    get() = with(NumberFormat.getInstance()) {
        val currency = Currency.getInstance(currencyCode)
        maximumFractionDigits = currency.defaultFractionDigits
        setCurrency(currency)
        priceMicros / 1_000_000.0
    }

/**
 * Returns 0 when the one-time or subscription offer data is missing.
 */
val ProductDetails.priceMicros: Long
    get() = if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    else
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros
            ?: 0L

val ProductDetails.currencyCode
    get() = if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()
    else
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceCurrencyCode.orEmpty()

/**
 * Returns the period of the last paid phase. Example: phases [P7D at 0, P1M at 4_990_000] give
 * "P1M".
 */
val ProductDetails.recurringBillingPeriod
    get() = (subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull {
        it.priceAmountMicros != 0L
    })?.billingPeriod.orEmpty()

/**
 * Returns false when offer data is absent, because a null price is not equal to 0L. A subscription
 * counts as free when its first phase costs nothing.
 */
val ProductDetails.isFree
    get() =
        if (productType == BillingClient.ProductType.INAPP)
            oneTimePurchaseOfferDetails?.priceAmountMicros == 0L
        else
            subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros == 0L

fun BillingClientManager.isPendingPurchase(purchases: List<Purchase>?): Boolean {
    return false
}

/**
 * Scans every phase of every offer and keeps the offer owning the lowest single phase price, in
 * thousandths of a currency unit. Because the comparison is strict, the first offer wins a tie.
 * Example: offer A with phases [0, 4_990_000] and offer B with [3_990_000] gives A, since 0 <
 * 3990. A null or empty list gives "".
 */
fun getCheapestOfferToken(list: List<ProductDetails.SubscriptionOfferDetails>?): String {
    var cheapestPhasePrice: Int = Int.MAX_VALUE
    var offerToken = ""
    list?.forEach { offerDetails ->
        offerDetails.pricingPhases.pricingPhaseList.forEach { price ->
            val costPerMonth = (price.priceAmountMicros / 1000).toInt()
            if (costPerMonth < cheapestPhasePrice) {
                offerToken = offerDetails.offerToken
                cheapestPhasePrice = costPerMonth
            }
        }
    }
    return offerToken
}

/**
 * Replaces every non-null entry's purchases with a fresh lookup. localPremium is set to true only
 * for the entry whose id equals productPremium, so passing null clears it on all entries.
 */
fun BillingClientManager.markSelectedProduct(
    skuDetails: List<AugmentedSkuDetails>,
    productPremium: String? = null
) {
    Log.d("BillingClientManager", "productPremium $productPremium")
    val list = skuDetails.filter { !it.isNull && !it.skuDetails.isNull }
    list.forEach { detail ->
        val productId = detail.skuDetails.productId
        val items = if (productId in getSubscriptionSkus()) {
            getSubscriptionPurchasesBySku(productId).toMutableList()
        } else {
            getInAppPurchasesBySku(productId).toMutableList()
        }
        detail.purchases = items
        detail.localPremium = productId == productPremium
    }
}

/**
 * Builds the stored PurchaseInfo from the detail's last purchase. A null detail stores a default
 * PurchaseInfo instead.
 */
fun savePurchaseInfo(skuDetail: AugmentedSkuDetails?, sharePreference: BaseSharePreference) {
    skuDetail?.let {
        sharePreference.purchaseData = PurchaseInfo.fromPurchase(
            it.purchases?.lastOrNull(),
            it.skuDetails
        )
    } ?: run { sharePreference.purchaseData = PurchaseInfo() }
}

/**
 * markSelectedProduct must run first so that hasPurchased reflects the refreshed purchases before
 * the value is saved to storage and posted.
 */
fun BillingClientManager.loadPurchases(
    skuDetails: List<AugmentedSkuDetails>,
    productPremium: String?,
) {
    try {
        markSelectedProduct(skuDetails, productPremium)

        getStorage().isAppPurchased = hasPurchased()
        premiumLiveData.postValue(hasPurchased())

        // apply changes the current state object in place, and the same instance is posted again.
        // When no value exists yet, null is posted.
        val flowState = connectionStateLiveData.value?.apply {
            this.purchaseState = FlowState.LOAD_PURCHASE_SUCCESS
        }
        connectionStateLiveData.postValue(flowState)
    } catch (e: Exception) {
        e.fillInStackTrace()
    }
}

/**
 * Real verification runs only when a credential resource is given and verifyEnabled is true.
 * Otherwise only the order-id check is applied. Unlike V4, this version reads and writes a
 * preference cache, and it can throw.
 */
fun verifyPurchaseV2(
    sharePreference: BaseSharePreference,
    context: Context,
    verifyResId: Int,
    purchase: Purchase?,
    verifyEnabled: Boolean,
    isInApp: Boolean,
) = flow<PurchaseVerifyState> {
    if (verifyResId != 0 && verifyEnabled) {
        if (purchase == null) {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_IGNORE))
            return@flow
        }
        val orderId = purchase.orderId
        // An order id that is present but lacks "GPA" fails at once. An empty or null order id
        // skips this check.
        if (!orderId.isNullOrEmpty() && !isGpaPurchase(purchase.orderId)) {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, context.getString(R.string.verify_purchase_invalid_order)))
            return@flow
        }
        // A previously verified order id or token skips the network call and succeeds straight
        // away. The value is written by the success branches below.
        val storeVerifyOrderId =
            sharePreference.appContext.getPreferences().getString(AppPreferenceKeys.verifiedOrderIdKey(), "")
        if (!storeVerifyOrderId.isNullOrEmpty() &&
            (storeVerifyOrderId == purchase.orderId || storeVerifyOrderId == purchase.purchaseToken)
        ) {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_SUCCESS))
            return@flow
        }
        try {
            val transport = NetHttpTransport()
            val jsonFactory: JsonFactory = JacksonFactory.getDefaultInstance()
            // The raw resource is read as a service-account credential for GoogleCredentials,
            // scoped to the Android Publisher API.
            val inputStream = context.resources.openRawResource(verifyResId)

            val credential = GoogleCredentials.fromStream(inputStream)
                .createScoped(mutableListOf(AndroidPublisherScopes.ANDROIDPUBLISHER))
            val requestInitializer: HttpRequestInitializer = HttpCredentialsAdapter(credential)

            val publisher = AndroidPublisher.Builder(transport, jsonFactory, requestInitializer)
                .build()

            // Both requests are built, but isInApp decides which one is executed, so the other
            // response stays null.
            val productPurchase =
                publisher.purchases().products()[purchase.packageName, purchase.products.lastOrNull(), purchase.purchaseToken]
            val subscriptionPurchase =
                publisher.purchases().subscriptions()[purchase.packageName, purchase.products.lastOrNull(), purchase.purchaseToken]

            var subscriptionPurchaseResponse: SubscriptionPurchase? = null
            var productPurchaseResponse: ProductPurchase? = null
            if (isInApp) {
                productPurchaseResponse = productPurchase.execute()
            } else {
                subscriptionPurchaseResponse = subscriptionPurchase.execute()
            }
            // isEmpty applies to the JSON response map, so a response with no fields counts as a
            // failure, the same as no response.
            if ((subscriptionPurchaseResponse == null || subscriptionPurchaseResponse.isEmpty()) &&
                (productPurchaseResponse == null || productPurchaseResponse.isEmpty())
            ) {
                emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, context.getString(R.string.verify_purchase_failed)))
                return@flow
            }
            // paymentState 2 stores the purchase token under freeTrialTokenKey, and any other
            // outcome clears that key to "".
            val isSaveOrderId = subscriptionPurchaseResponse?.paymentState == 2
            sharePreference.storeData(AppPreferenceKeys.freeTrialTokenKey(), if (isSaveOrderId) purchase.purchaseToken else "")

            // -1 fills in for the response type that was not fetched before the value reaches
            // fromValue.
            val paymentState = subscriptionPurchaseResponse?.paymentState ?: -1
            val purchaseState = productPurchaseResponse?.purchaseState ?: -1
            val purchaseType = subscriptionPurchaseResponse?.purchaseType ?: productPurchaseResponse?.purchaseType ?: -1
            // A subscription succeeds when paymentState is 1 or 2. Otherwise an in-app product
            // succeeds when purchaseState is 0. Both cases store the order id, or the token when
            // the order id is null, for the cache check above. Anything else yields
            // VERIFY_SKIP_RETRY.
            when (subscriptionPurchaseResponse?.paymentState) {
                1, 2 -> {
                    sharePreference.storeData(AppPreferenceKeys.verifiedOrderIdKey(), purchase.orderId ?: purchase.purchaseToken)
                    emit(
                        PurchaseVerifyState(
                            VerifyStatus.VERIFY_SUCCESS,
                            PaymentState.fromValue(paymentState),
                            PurchaseState.fromValue(purchaseState),
                            PurchaseType.fromValue(purchaseType)
                        )
                    )
                }
                else -> when (productPurchaseResponse?.purchaseState) {
                    0 -> {
                        sharePreference.storeData(AppPreferenceKeys.verifiedOrderIdKey(), purchase.orderId ?: purchase.purchaseToken)
                        emit(
                            PurchaseVerifyState(
                                VerifyStatus.VERIFY_SUCCESS,
                                PaymentState.fromValue(paymentState),
                                PurchaseState.fromValue(purchaseState),
                                PurchaseType.fromValue(purchaseType)
                            )
                        )
                    }
                    else -> emit(PurchaseVerifyState(VerifyStatus.VERIFY_SKIP_RETRY, context.getString(R.string.verify_purchase_failed)))
                }
            }
        } catch (e: Exception) {
            e.message?.logMessage()
            RuntimeException("VerifyPurchaseV2 Exception, just ignore! ${e.message}").logError()
            // An HTTP error from the API yields VERIFY_FAIL. Any other exception is rethrown as
            // PurchaseVerifyException, so collectors must catch it.
            if (e is GoogleJsonResponseException) {
                emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, context.getString(R.string.verify_purchase_failed)))
            } else {
                throw PurchaseVerifyException()
            }
        }
    } else {
        // With verification off, a non-empty order id without "GPA" still fails. Everything else,
        // including a null purchase, yields VERIFY_IGNORE.
        val verifyOrderId = purchase?.orderId
        if (!verifyOrderId.isNullOrEmpty() && !isGpaPurchase(purchase?.orderId)) {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, context.getString(R.string.verify_purchase_invalid_order)))
            return@flow
        }
        emit(PurchaseVerifyState(VerifyStatus.VERIFY_IGNORE))
    }
}

/**
 * The match is case-sensitive and can appear anywhere in the string. A null order id gives false.
 */
fun isGpaPurchase(orderId: String?): Boolean {
    return orderId?.contains("GPA") ?: false
}

/**
 * Verification without any cache or preference writes, using the app's own package name.
 * verifyResId 0 yields VERIFY_IGNORE, and an empty token yields VERIFY_FAIL before any network
 * work.
 */
fun verifyPurchaseV4(
    context: Context,
    verifyResId: Int,
    productId: String?,
    purchaseToken: String?,
    isInApp: Boolean,
) = flow<PurchaseVerifyState> {
    if (verifyResId == 0) {
        emit(PurchaseVerifyState(VerifyStatus.VERIFY_IGNORE))
        return@flow
    }

    if (purchaseToken.isNullOrEmpty()) {
        emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL))
        return@flow
    }

    try {
        val transport = NetHttpTransport()
        val jsonFactory: JsonFactory = JacksonFactory.getDefaultInstance()
        val inputStream = context.resources.openRawResource(verifyResId)

        val credential = GoogleCredentials.fromStream(inputStream)
            .createScoped(mutableListOf(AndroidPublisherScopes.ANDROIDPUBLISHER))
        val requestInitializer: HttpRequestInitializer = HttpCredentialsAdapter(credential)

        val publisher = AndroidPublisher.Builder(
            transport,
            jsonFactory,
            requestInitializer
        ).build()

        // Only one of these requests is executed, chosen by isInApp.
        val productPurchase = publisher.purchases().products()[context.packageName, productId, purchaseToken]
        val subscriptionPurchase = publisher.purchases().subscriptions()[context.packageName, productId, purchaseToken]
        var subscriptionPurchaseResponse: SubscriptionPurchase? = null
        var productPurchaseResponse: ProductPurchase? = null
        if (isInApp) {
            productPurchaseResponse = productPurchase.execute()
        } else {
            subscriptionPurchaseResponse = subscriptionPurchase.execute()
        }

        if ((subscriptionPurchaseResponse == null || subscriptionPurchaseResponse.isEmpty()) &&
            (productPurchaseResponse == null || productPurchaseResponse.isEmpty())
        ) {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL))
            return@flow
        }

        val paymentState = subscriptionPurchaseResponse?.paymentState ?: -1
        val purchaseState = productPurchaseResponse?.purchaseState ?: -1
        val purchaseType = subscriptionPurchaseResponse?.purchaseType ?: productPurchaseResponse?.purchaseType ?: -1
        // These are the same success codes as verifyPurchaseV2, but any other state here yields
        // VERIFY_FAIL instead of VERIFY_SKIP_RETRY.
        if (subscriptionPurchaseResponse?.paymentState == 1 || subscriptionPurchaseResponse?.paymentState == 2 || productPurchaseResponse?.purchaseState == 0) {
            emit(
                PurchaseVerifyState(
                    VerifyStatus.VERIFY_SUCCESS,
                    PaymentState.fromValue(paymentState),
                    PurchaseState.fromValue(purchaseState),
                    PurchaseType.fromValue(purchaseType)
                )
            )
        } else {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL))
        }
    } catch (e: Exception) {
        e.message?.logMessage()
        // Non-HTTP exceptions, such as I/O failures, yield VERIFY_IGNORE instead of throwing.
        // checkPurchaseWhenErrorQuery treats that result as success.
        if (e is GoogleJsonResponseException) {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL))
        } else {
            emit(PurchaseVerifyState(VerifyStatus.VERIFY_IGNORE))
        }
    }
}
