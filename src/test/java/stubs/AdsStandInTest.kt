package stubs

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Mobile Ads and UMP stand-ins (stubs/com/google/android/gms/ads, stubs/com/google/android/ump). */
@RunWith(RobolectricTestRunner::class)
class AdsStandInTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bannerLoadsEmptyWhenSizeAndIdAreSetAndFailsOtherwise() {
        val events = mutableListOf<String>()
        val listener = object : AdListener() {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) { events += "failed ${loadAdError.code}" }
        }
        val banner = AdView(activity)
        banner.setAdListener(listener)
        banner.loadAd(AdRequest.Builder().build())
        banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 320))
        banner.setAdUnitId("unit")
        banner.loadAd(AdRequest.Builder().build())
        idle()
        assertEquals(listOf("failed 1", "loaded"), events)
        assertEquals(0, banner.childCount)
    }

    @Test
    fun interstitialLoadsAndShowReportsShownThenDismissedOnce() {
        val events = mutableListOf<String>()
        var ad: InterstitialAd? = null
        InterstitialAd.load(activity, "unit", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) { ad = interstitialAd }
        })
        idle()
        ad!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { events += "shown" }
            override fun onAdDismissedFullScreenContent() { events += "dismissed" }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) { events += "reused ${adError.code}" }
        })
        ad!!.show(activity)
        idle()
        ad!!.show(activity)
        idle()
        assertEquals(listOf("shown", "dismissed", "reused 1"), events)
    }

    @Test
    fun nativeLoaderHandsAnEmptyAdThenLoaded() {
        val events = mutableListOf<String>()
        AdLoader.Builder(activity, "unit")
            .withAdListener(object : AdListener() { override fun onAdLoaded() { events += "loaded" } })
            .forNativeAd { ad: NativeAd -> events += "native" }
            .build()
            .loadAd(AdRequest.Builder().build())
        idle()
        assertEquals(listOf("native", "loaded"), events)
    }

    @Test
    fun consentIsObtainedAndThePrivacyFormJustDismisses() {
        val info = UserMessagingPlatform.getConsentInformation(activity)
        assertTrue(info.canRequestAds())
        assertEquals(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED, info.privacyOptionsRequirementStatus)
        val events = mutableListOf<String>()
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error -> events += "dismissed error=$error" }
        idle()
        assertEquals(listOf("dismissed error=null"), events)
    }
}
