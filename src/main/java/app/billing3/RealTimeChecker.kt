/*
 * Contract for a clock value paired with an expiry test at a given instant.
 */
package app.billing3

interface RealTimeChecker {
    val currentTimeMillis: Long
    fun isExpiredAt(now: Long): Boolean
}
