/*
 * Tells the two origins of a list apart, with no extra data attached.
 */
package app.billing

/**
 * Where a paywall's item list came from: the fetched remote config or the built-in defaults.
 */
enum class PriceSource {
    REMOTE,
    LOCAL,
}
