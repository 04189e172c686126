/*
 * Holds one process-wide switch that starts off; enable turns it on.
 */
package app.flags

object FeatureFlags {
    var enabled = false
    val className = FeatureFlags::class.java.canonicalName

    fun enable() {
        enabled = true
    }
}
