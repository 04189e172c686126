/*
 * Holds the screen-name strings passed to screen-view logging.
 */
package app.tracking

/** Page names reported with EventLogger.logScreen. */
object ScreenNames {
    const val SETTINGS = "settings"
}
