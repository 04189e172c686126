/*
 * Plain constants, one for each check that can refuse a purchase.
 */
package app.billing

/**
 * Which check refused a purchase: the signature over the purchase data, or the Play Developer API.
 */
enum class VerifyFailType {
    VERIFY_BY_TOKEN,
    VERIFY_BY_API,
}
