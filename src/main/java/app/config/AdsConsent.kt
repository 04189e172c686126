/*
 * Lets callers ask whether ads may be requested and report completion.
 */
package app.config

interface AdsConsent {
  fun canRequestAds(): Boolean

  fun onFinished()
}
