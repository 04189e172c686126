// Stand-in for Google Play services' TrustedTimeClient (see TrustedTime.kt).
package com.google.android.gms.time

class TrustedTimeClient {
    /**
     * It never returns null here, unlike Play services.
     */
    fun computeCurrentUnixEpochMillis(): Long? = System.currentTimeMillis() + offsetMillis

    companion object {
        /** How far the trusted clock is from this machine's clock; only tests set it. */
        @JvmStatic
        var offsetMillis = 0L
    }
}
