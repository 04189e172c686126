package app.runtime

object GlobalFlags {
    /**
     * Starts false, and nothing in this object changes it.
     */
    var enabled: Boolean = false

    /** Defaults to a no-op so it is always safe to invoke. */
    var onReset: () -> Unit = {}
}
