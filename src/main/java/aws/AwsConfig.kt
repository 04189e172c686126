package aws

/**
 * Amazon Publisher Services ids: the app and its interstitial and banner slots.
 */
data class AwsConfig(
    val appId: String,
    val interId: String,
    val bannerId: String,
)
