// Stand-in for play-services-base's GoogleApiAvailability (Play services are not on this host): Play services
// answer available. Only the members the app (and AppsFlyer) calls.
package com.google.android.gms.common

import android.content.Context

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance() = instance
    }
}
