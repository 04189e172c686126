/*
 * A fresh record starts at count 0 with no date, before any period is recorded.
 */
package app.config

/**
 * A quota's use in its current period (the date formatted by the quota's reset pattern), as
 * stored under "QUOTA_<type>".
 */
class QuotaRecord(val info: QuotaInfo) {
    var count: Int = 0
    var date: String? = null
}
