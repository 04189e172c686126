package app.billing

/**
 * Adjust app secret: its id and the four secret parts that AdjustConfig.setAppSecret takes.
 */
class AppSecret(
    val secretId: Long,
    val info1: Long,
    val info2: Long,
    val info3: Long,
    val info4: Long,
)
