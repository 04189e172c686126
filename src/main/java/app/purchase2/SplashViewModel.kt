/*
 * Decides on the splash screen whether a stored purchase is still valid and publishes the result
 * as a PurchaseState through state. checkTime publishes IsNormal right away when nothing is stored
 * or the device is online. Otherwise it polls timeService through retryWithDelay, which parses the
 * stored purchase, compares its expiration with the fetched time and clears the stored purchase
 * once it has expired. doCondition separately chooses between two callbacks by the first-run
 * preference.
 */
package app.purchase2

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.billing3.NetworkUtils
import app.billing3.PurchaseExpiration
import app.billing3.RealTimeChecker
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import preferences.PreferenceStore
import storage.PurchaseInfo
import viewmodel.DialogViewModel

class SplashViewModel(
    val iStorage: PreferenceStore,
    private val timeService: RealTimeChecker,
    private val subscriptionHelper: PurchaseExpiration,
) : DialogViewModel() {
    /**
     * Null until the first check publishes a result, so observers should treat null as "still
     * checking".
     */
    private val state_ = MutableStateFlow<PurchaseState?>(value = null)
    val state = state_.asStateFlow()

    private val runFirstTime by lazy {
        iStorage.getBoolean("pref_run_first_time", true)
    }

    /**
     * Read once for each view model, so a later putString in retryWithDelay does not change this
     * value.
     */
    private val productPurchased by lazy {
        iStorage.getString(KEY_PRODUCT_PURCHASED, "")
    }

    fun checkTime(context: Context) {
        this.viewModelScope.launch(Dispatchers.Default) {
            if (productPurchased.isEmpty() || NetworkUtils.isOnline(context)) {
                state_.update { PurchaseState.IsNormal }
            } else {
                retryWithDelay {
                    val realTime = timeService.currentTimeMillis

                    // A time of 0 is treated as a failed fetch, and returning null makes
                    // retryWithDelay wait and try again.
                    if (realTime == 0L) {
                        // Return null if the time couldn't be fetched
                        return@retryWithDelay null
                    }

                    val isExpired = timeService.isExpiredAt(System.currentTimeMillis())

                    if (isExpired) {
                        // -1 is the sentinel that retryWithDelay maps to IsNotRealTime, and any
                        // other non-null value is used as the current time.
                        realTime
                    } else {
                        -1L
                    }
                }
            }
        }
    }

    /**
     * action returns null to ask for a retry. The waits are 200, 400, 800, 1000 and 1000 ms,
     * because doubling is capped at 1000.
     */
    private suspend fun retryWithDelay(times: Int = 5, action: suspend () -> Long?) {
        var delayDuration = 200L  // Initial delay of 200ms
        repeat(times) { attempt ->
            val realTime = action()
            if (realTime != null) {
                if (realTime == -1L) {
                    state_.update { PurchaseState.IsNotRealTime }
                } else {
                    // Handle successful check

                    val productPurchased2 = Gson().fromJson(productPurchased, PurchaseInfo::class.java)

                    val expirationTime = subscriptionHelper.calculateExpiration(productPurchased2)

                    val isExpired =
                        subscriptionHelper.isExpired(expirationTime, realTime)

                    if (isExpired) {
                        // Subscription expired: clear the stored purchase
                        state_.update { PurchaseState.IsExpiredPurchase }
                        iStorage.putString(KEY_PRODUCT_PURCHASED, "")
                    } else {
                        state_.update { PurchaseState.IsNotExpiredPurchase }
                    }

                    logRemainingTime(expirationTime, realTime)
                }
                return
            }

            // After five null results the state falls back to IsNormal.
            if (attempt == times - 1) {
                // If the last attempt failed, fall back to the normal state
                state_.update { PurchaseState.IsNormal }
            }

            delay(delayDuration)
            delayDuration = (delayDuration * 2f).toLong().coerceAtMost(1000L)  // Cap the delay at 1 second
        }
    }

    companion object {
        private const val KEY_PRODUCT_PURCHASED = "PREF_PRODUCT_PURCHASED"
    }

    /**
     * Both callbacks run on the IO dispatcher, so they must not touch views directly. The
     * first-run flag defaults to true when it is absent, so invalid runs on a fresh install.
     */
    fun doCondition(valid: () -> Unit, invalid: () -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (runFirstTime) {
                invalid()
            } else {
                valid()
            }
        }
    }

    fun logRemainingTime(expirationTime: Long, currentTime: Long) {
        Timber.tag("ZED").d("Expiration Time: $expirationTime")
        Timber.tag("ZED").d("getRemainingTime: ${subscriptionHelper.remainingMillis(expirationTime, currentTime)}")
        Timber.tag("ZED").d("isSubscriptionExpired: ${subscriptionHelper.isExpired(expirationTime, currentTime)}")
        Timber.tag("ZED").d("getRemainingTimeStr: ${subscriptionHelper.expiryLabel(expirationTime, currentTime)}")
    }
}
