/*
 * Groups optional ds event fields; every field, extraInfo included, may be null.
 */
package app.billing

class DsEventParams(
    val pageName: String?,
    val dsName: String?,
    val dsCondition: String?,
    val extraInfo: Map<String, String>?
)
