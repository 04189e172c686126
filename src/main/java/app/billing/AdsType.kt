/*
 * The ad formats the app loads, one constant per format.
 */
package app.billing

enum class AdsType {
    BANNER,
    INTER,
    NATIVE,
    OPEN,
    REWARD,
}
