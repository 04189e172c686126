package app.billing3

/**
 * User actions on a paywall that are posted on the event bus (EventLogger.post).
 */
enum class DefaultEventAction {
    /** The paywall was left with back (or its close button) without a purchase. */
    BACK_PRESSED,

    /** A link (privacy, terms, subscription management) was opened from a paywall. */
    OPEN_LINK,
}
