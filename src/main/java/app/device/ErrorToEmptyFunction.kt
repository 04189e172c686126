/*
 * Maps every error to an empty string for onErrorReturn.
 */
package app.device

import io.reactivex.rxjava3.functions.Function

internal object ErrorToEmptyFunction : Function<Throwable, String> {

    override fun apply(it: Throwable): String {
        return ""
    }
}
