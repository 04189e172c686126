// Stand-in for play-services-auth-base's token call (GoogleAuthUtil and the exceptions that
// google-api-client-android's GoogleAccountCredential catches; Google's token service is not rebuilt here): a
// device's Google account gets a token for any scope, one that the local Drive server (stubs/drivelocal) accepts;
// an account not on the device gets GoogleAuthException. The token opens nothing at Google.
package com.google.android.gms.auth

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import java.io.IOException

object GoogleAuthUtil {
    @JvmStatic
    @Throws(IOException::class, GoogleAuthException::class)
    fun getToken(context: Context, accountName: String, scope: String): String {
        // It does not throw when called on the main thread, unlike the real getToken.
        if (AccountManager.get(context).getAccountsByType("com.google").none { it.name == accountName }) {
            throw GoogleAuthException("BadUsername")
        }
        return "local-token:$accountName"
    }

    /**
     * It does nothing here, while the real call clears a cached token.
     */
    @JvmStatic
    fun clearToken(context: Context, token: String) = Unit
}

open class GoogleAuthException(message: String?) : Exception(message)

open class UserRecoverableAuthException(message: String?, private val intent: Intent?) : GoogleAuthException(message) {
    fun getIntent(): Intent? = intent?.let { Intent(it) }
}

class GooglePlayServicesAvailabilityException(val connectionStatusCode: Int, message: String?, intent: Intent?) :
    UserRecoverableAuthException(message, intent)
