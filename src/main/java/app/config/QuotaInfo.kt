/*
 * Holds a quota's type, its limit and an optional reset pattern.
 */
package app.config

data class QuotaInfo(
    var type: String,
    var limitation: Int,
    var quotaResetPattern: String?,
)
