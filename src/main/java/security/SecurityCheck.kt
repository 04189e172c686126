/*
 * fetchUrl emits, on the io scheduler, the URL the caller then passes to execute. execute
 * downloads that body on the calling thread and hands it, with the key, to PurchaseValidator.
 */
package security

import app.base.App2
import app.config.RemoteConfigParams
import app.purchase.PurchaseValidator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The app-integrity check: the signed data at the address that remote config gives is handed to
 * PurchaseValidator, which posts what the app must do to App2.checkEvents.
 */
object SecurityCheck {

    /**
     * The address in the verify_param remote value ({"url": ...}); empty when there is none.
     */
    fun fetchUrl(): Single<String> =
        Single.fromCallable { JSONObject(RemoteConfigParams.verifyParam.second.toString()).optString("url") }
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem("")

    /**
     * Without a key there is nothing to decrypt the data with, so no check runs. Download errors
     * are ignored.
     */
    fun execute(key: String?, url: String, app: App2) {
        if (key.isNullOrEmpty()) return
        try {
            // execute blocks until the response arrives. use closes the response once the body is
            // read, and a missing body skips validation.
            val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body?.string() }
            if (body != null) {
                PurchaseValidator(app, key).processResponse(body)
            }
        } catch (e: Exception) {
            // Any exception ends the check here with no retry, including one thrown by
            // processResponse and the one Request.Builder.url throws for an empty or malformed
            // url.
            e.printStackTrace()
        }
    }
}
