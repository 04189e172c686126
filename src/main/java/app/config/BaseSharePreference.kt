package app.config

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.billing.PurchaseInfo
import app.connect.cast
import app.connect.getPreferences

open class BaseSharePreference(val appContext: Context) {

    constructor(app: Application) : this(app.applicationContext)

    companion object {
    }

    private val keyPurchased = "IS_APP_PURCHASED"
    private val keyRemoteConfigLoaded = "IS_REMOTE_CONFIG_LOADED"
    private val keyPaymentTime = "PAYMENT_TIME"
    private val keyPeriodOfSub = "PERIOD_OF_SUB"
    private val keyDataPurchase = "DATA_PURCHASE"

    private class PurchaseDataTypeToken : TypeToken<PurchaseInfo>() {}

    var purchaseData: PurchaseInfo
        get() {
            // Any parse failure, including malformed JSON, yields a default PurchaseInfo instead
            // of throwing to the caller.
            return try {
                val json = getData(keyDataPurchase, "")
                // With the empty-string default (nothing stored yet), Gson returns null rather than
                // throwing; that also gives a default PurchaseInfo.
                Gson().fromJson<PurchaseInfo?>(json, PurchaseDataTypeToken().type) ?: PurchaseInfo()
            } catch (e: Throwable) {
                PurchaseInfo()
            }
        }
        set(value) {
            // Stored as JSON, the one form storeData keeps for an object
            storeData(keyDataPurchase, Gson().toJson(value))
        }

    var isAppPurchased: Boolean
        get() = getData(keyPurchased, false)
        set(value) {
            storeData(keyPurchased, value)
        }

    var isRemoteConfigLoaded: Boolean
        get() = getData(keyRemoteConfigLoaded, false)
        set(value) {
            storeData(keyRemoteConfigLoaded, value)
        }

    /**
     * Reads a value stored by storeData, of the default's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: String, default: T): T = appContext.getPreferences().run {
        when (default) {
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Boolean -> getBoolean(key, default)
            is String -> getString(key, default)
            is Float -> getFloat(key, default)
            is Set<*> -> getStringSet(key, default.cast())
            else -> default
        } as T
    }

    // Writes the value at once (the file is written in the background by apply); types without a
    // matching editor method are skipped.
    fun <T> storeData(key: String, value: T) {
        appContext.getPreferences().edit().apply {
            // Values of types not listed here, such as Double or other objects, are dropped
            // without error.
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value)
                is Set<*> -> putStringSet(key, value.cast())
            }
        }.apply()
    }
}
