/*
 * Rebuilds navigation arguments from a Bundle. fromBundle throws IllegalArgumentException unless
 * both system_ids and system_name are present. system_ids must also hold a non-null array, while
 * system_name may be stored as null.
 */
package app.games.args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Because this is a data class with an Array property, equals and hashCode compare systemIds by
 * reference, not by content.
 */
data class GamesFragmentArgs(
    val systemIds: Array<String>,
    val systemName: String?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GamesFragmentArgs {
            bundle.setClassLoader(GamesFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("system_ids")) {
                throw IllegalArgumentException("Required argument \"system_ids\" is missing and does not have an android:defaultValue")
            }
            val systemIds = bundle.getStringArray("system_ids") ?: throw IllegalArgumentException("Argument \"system_ids\" is marked as non-null but was passed a null value.")
            // Presence is checked on its own because getString returns null both for a missing key
            // and for a stored null.
            if (!bundle.containsKey("system_name")) {
                throw IllegalArgumentException("Required argument \"system_name\" is missing and does not have an android:defaultValue")
            }
            val systemName = bundle.getString("system_name")
            return GamesFragmentArgs(systemIds,systemName)
        }
    }
}
