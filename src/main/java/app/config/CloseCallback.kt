/*
 * A callback pair in which only onClosed must be implemented.
 */
package app.config

interface CloseCallback {
    fun onOpened() {}
    fun onClosed()
}
