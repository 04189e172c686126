/*
 * Holds one named boolean flag, keyed by its name in the store.
 */
package app.gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
