/*
 * Reads the Android ID from secure settings and the advertising id from Google Play services,
 * upper-casing each and swallowing exceptions. observeAdvertisingId runs getAdvertisingId through
 * IdLoadFunction on the io scheduler, maps errors to an empty string via ErrorToEmptyFunction, and
 * delivers the result on the main thread.
 */
package app.device

import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

object DeviceIdentifier {
    fun getAndroidId(context: Context): String? {
        var id: String? = null
        try {
            // Any exception leaves id null, so callers must handle a null result.
            id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.uppercase(Locale.getDefault())
        } catch (ignored: Exception) {
        }

        return id
    }

    // Loads the advertising id off the caller's thread; any failure yields an empty string.
    fun observeAdvertisingId(context: Context): Single<String> =
        Single
                .just("")
                .map(IdLoadFunction(context))
                .subscribeOn(Schedulers
                        .io())
                .onErrorReturn(ErrorToEmptyFunction)
                .observeOn(AndroidSchedulers
                        .mainThread())

    fun getAdvertisingId(context: Context): String {
        var id = ""
        try {
            // This call blocks and must run off the main thread, as observeAdvertisingId arranges;
            // a null id becomes an empty string.
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            id = advertisingIdInfo.id.orEmpty().uppercase()
        } catch (ignored: Exception) {
        }
        return id
    }

}
