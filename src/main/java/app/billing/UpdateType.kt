/*
 * Plain constants, one per way of comparing versions, with no value attached.
 */
package app.billing

/**
 * How a forced-update config's version range is read (see isUpdateRequired).
 */
enum class UpdateType {
    LIKE,
    FROM_TO,
    TO,
}
