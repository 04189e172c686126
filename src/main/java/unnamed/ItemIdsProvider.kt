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
     * No Amazon bidding credentials in this build.
     */
    fun awsCredentials(): String? = null
}
