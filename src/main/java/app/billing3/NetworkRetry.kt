/*
 * Posts the NetworkState object on the bus only when online; when offline the call does nothing
 * and listeners keep waiting.
 */
package app.billing3

import android.content.Context
import app.config.EventLogger
import network.NetworkState

/** Checks the connection again; when it is back, tells the screens waiting for it. */
fun NetworkUtils.retry(context: Context) {
    if (isOnline(context)) EventLogger.post(NetworkState)
}
