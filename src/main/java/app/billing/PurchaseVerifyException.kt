package app.billing

/**
 * Thrown by the server check when it could not reach a verdict (not a rejection), so the caller may
 * retry it.
 */
class PurchaseVerifyException : Exception()
