/*
 * Classifies the active network as Wi-Fi, mobile or none through ConnectivityManager's
 * activeNetworkInfo. getNetworkType produces the int code, getNetworkName turns it into a label
 * and isConnected turns it into a flag, and those two treat a null context as not connected.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatus {
    var TYPE_WIFI = 1
    var TYPE_MOBILE = 2
    var TYPE_NONE = 0

    fun getNetworkName(context: Context?): String {
        // A null context yields an empty string, not the "Not connected" label.
        if (context == null) return ""
        val type = getNetworkType(context)
        return when (type) {
            TYPE_WIFI -> {
                "Wifi"
            }
            TYPE_MOBILE -> {
                "Mobile network"
            }
            else -> {
                "Not connected"
            }
        }
    }

    fun getNetworkType(context: Context): Int {
        var status = TYPE_NONE
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm != null) {
            val networkInfo = cm.activeNetworkInfo
            if (networkInfo != null) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    status = TYPE_WIFI
                } else {
                    // Any other transport type, or no active network, leaves TYPE_NONE.
                    if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                        status = TYPE_MOBILE
                    }
                }
            }
        }
        return status
    }

    fun isConnected(context: Context?): Boolean {
        return context?.let { getNetworkType(it) != TYPE_NONE } ?: false
    }
}
