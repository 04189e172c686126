/*
 * The ad networks the app can be served by; ADMOB is the only one.
 */
package app.billing

enum class AdsSupplier {
    ADMOB,
}
