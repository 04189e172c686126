/*
 * Names the actions the integrity check can ask for, and maps the server's action string onto one
 * of them.
 */
package app.purchase

import java.util.Locale

/**
 * What the app does after the integrity check (PurchaseValidator): nothing, show a popup (plain or
 * with the server's security title and content), or end the process.
 */
enum class ActionType {
    NO_ACTION,
    POPUP,
    POPUP_SECURITY,
    CRASH;

    /**
     * Names are lower-cased with Locale.ROOT, so matching does not depend on the device language.
     * The input itself is not lower-cased, so "POPUP" throws.
     */
    companion object {
        /**
         * Matches the lower-case name ("popup", "popup_security", "crash", "no_action"); any other
         * value throws IllegalArgumentException.
         */
        fun parse(value: String): ActionType =
            values().firstOrNull { it.name.lowercase(Locale.ROOT) == value }
                ?: throw IllegalArgumentException("unknown action type: $value")
    }
}
