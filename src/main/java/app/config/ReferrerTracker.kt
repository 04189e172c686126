/*
 * Fetches the Play install referrer and copies its UTM fields into Firebase Analytics user
 * properties. connect reads a stored flag and returns if it is set; otherwise it sets the flag
 * before connecting, so the attempt is made at most once while preferences persist, even if the
 * connection or lookup fails. On a successful setup the raw referrer string goes to the optional
 * callback. It is then parsed as a query string to read utm_source, utm_medium, utm_term,
 * utm_content and utm_campaign.
 */
package app.config

import android.app.Application
import android.net.Uri
import app.connect.getPreferences
import app.connect.logMessage
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.analytics.FirebaseAnalytics

class ReferrerTracker(
  private val app: Application,
  private val analytics: FirebaseAnalytics,
  private val callback: ((String) -> Unit)? = null
) {
  private val client = InstallReferrerClient.newBuilder(app).build()

  /**
   * Connects to the Install Referrer Client and retrieves the referrer URL if this has not been
   * attempted before.
   */
  fun connect() {
    val prefs = BaseSharePreference(app)
    val handled = prefs.appContext.getPreferences().getBoolean(PREF_REFERRAL_INFO, false) as Boolean
    if (handled) return

    prefs.storeData(PREF_REFERRAL_INFO, true)

    try {
      client.startConnection(object : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
          // Any non-OK response ends handling without closing the client or clearing the stored
          // flag.
          if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            return
          }

          try {
            val response = client.installReferrer
            val referrerUrl = response.installReferrer
            "referrerUrl=$referrerUrl".logMessage()
            callback?.invoke(referrerUrl)
            // The referrer string is appended as the query of a fixed URL so Uri can split its
            // key=value pairs; for example utm_source=a&utm_medium=b yields a for utm_source and b
            // for utm_medium.
            val referralUri = Uri.parse("http://example.com/pro?$referrerUrl")
            var referralParam = referralUri.getQueryParameter("utm_source")
            // A missing parameter is skipped, leaving any earlier value of that user property in
            // place.
            if (referralParam != null) {
              analytics.setUserProperty("Android_utm_source", referralParam.also { "utm_source: $it".logMessage() })
            }
            referralParam = referralUri.getQueryParameter("utm_medium")
            if (referralParam != null) {
              analytics.setUserProperty("Android_utm_medium", referralParam.also { "utm_medium: $it".logMessage() })
            }
            referralParam = referralUri.getQueryParameter("utm_term")
            if (referralParam != null) {
              analytics.setUserProperty("Android_utm_term", referralParam.also { "utm_term: $it".logMessage() })
            }
            referralParam = referralUri.getQueryParameter("utm_content")
            if (referralParam != null) {
              analytics.setUserProperty("Android_utm_content", referralParam.also { "utm_content: $it".logMessage() })
            }
            referralParam = referralUri.getQueryParameter("utm_campaign")
            if (referralParam != null) {
              analytics.setUserProperty("Android_utm_campaign", referralParam.also { "utm_campaign: $it".logMessage() })
            }
            // End the connection
            client?.endConnection()
          } catch (e: Exception) {
            e.printStackTrace()
          }

        }

        // Ends the connection on disconnect instead of reconnecting.
        override fun onInstallReferrerServiceDisconnected() {
          client?.endConnection()
        }
      });

    } catch (e: Exception) {
      client?.endConnection()
      e.printStackTrace()
    }
  }

  companion object {
    private const val PREF_REFERRAL_INFO = "PREF_REFERRAL_INFO"
  }
}
