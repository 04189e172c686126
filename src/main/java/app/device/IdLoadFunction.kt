/*
 * Ignores its input and runs the blocking advertising-id lookup with the held context.
 */
package app.device

import android.content.Context
import io.reactivex.rxjava3.functions.Function

internal class IdLoadFunction(private val context: Context) : Function<String, String> {

    override fun apply(it: String): String {
        return DeviceIdentifier.getAdvertisingId(context)
    }
}
