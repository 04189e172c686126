/*
 * Tells whether the device is online over Wi-Fi or cellular, either as a one-time check or as a
 * Flow of Booleans driven by network callbacks. Collecting the flow registers a callback for
 * networks with internet capability, pushes the current state, and keeps emitting until collection
 * stops, when the callback is unregistered. Both paths compute "online" through isOnline, except a
 * lost network, which always emits false. The object also exposes a LiveData of Booleans as a
 * Java-visible field.
 */
package app.billing3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object NetworkUtils {

    /**
     * Returns false when there is no active network or its capabilities are unavailable; a network
     * whose only transport is something else, such as Ethernet, also counts as offline.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Observes connectivity changes in real time using a callback.
     */
    fun observeNetworkConnectivity(context: Context): Flow<Boolean> {
        return callbackFlow {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    android.os.Handler(android.os.Looper.getMainLooper()).post {
                        // Rechecks through isOnline instead of sending true, so an available
                        // network that is neither Wi-Fi nor cellular emits false; the check runs
                        // later on the main thread.
                        trySend(isOnline(context))
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    // Sends false for any lost network, even when another network may still be
                    // active.
                    trySend(false)
                }
            }

            connectivityManager.registerNetworkCallback(networkRequest, callback)

            // initial state push
            trySend(isOnline(context))

            // Suspends until the collector cancels, then unregisters the callback so it does not
            // outlive the flow.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
    }

    @JvmField
    val networkState: MutableLiveData<Boolean> = MutableLiveData()


}
