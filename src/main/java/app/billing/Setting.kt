/*
 * Pairs an Int icon with a name, defaulting to 0 and an empty string.
 */
package app.billing

data class Setting(
    var icon: Int = 0,
    var name: String = ""
)
