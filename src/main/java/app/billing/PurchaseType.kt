/*
 * fromValue(1) gives PROMO. Both -1 and any number that matches no constant give DEFAULT, so
 * normal purchases read the same either way.
 */
package app.billing

/**
 * purchaseType of a Play Developer API purchase; DEFAULT for a normal purchase, where the API sends
 * no value.
 */
enum class PurchaseType(val value: Int) {
    DEFAULT(-1),
    TEST(0),
    PROMO(1),
    REWARDED(2);

    companion object {
        fun fromValue(value: Int): PurchaseType = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
