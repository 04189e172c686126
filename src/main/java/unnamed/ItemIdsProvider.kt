package unnamed

/**
 * Build switches of this app.
 */
object ItemIdsProvider {
    /**
     * This app carries ads; a purchase switches them off on each AdManager (adsFlag).
     */
    fun adsEnabled(): Boolean = true

    /**
     * Live ad units; AdManager.init turns the test units on for the devices in list_device_test.
     */
    fun testMode(): Boolean = false

    /**
     * This app sells premium (the paywalls and the store are on).
     */
    fun isPremiumEnabled(): Boolean = true

    /**
     * The ads consent (UMP) is asked at the start where it is required.
     */
    fun getBeforeAdsId(): Boolean = true

    /**
     * The consent form's test geography (EEA) for the test device, in test mode only.
     */
    fun getAfterAdsId(): Boolean = testMode()

    /**
     * No Amazon bidding credentials in this build.
     */
    fun awsCredentials(): String? = null
}
