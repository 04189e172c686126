/*
 * Returns fixed values that helpers share: a notification id and a vibration length.
 */
package app.resources

/**
 * Fixed values shared by the app's helpers.
 */
object Defaults {
    /** Id of the warning notification that App2 shows and cancelNotification removes. */
    fun notificationId() = 1001

    fun vibrationDuration() = 50L
}
