/*
 * Builds the navigation action to the games screen, packing a list of system ids and an optional
 * name into its arguments.
 */
package com.game.boy.mobile.feature.categories

import android.os.Bundle
import androidx.navigation.NavDirections
import gba.game.emulator.metaverse.R

/** The navigation actions from the categories screen (what safe-args would generate). */
object CategoriesFragmentDirections {

    private data class ActionToGames(val systemIds: Array<String>, val systemName: String?) : NavDirections {
        override val actionId: Int = R.id.action_to_games

        /**
         * Builds a new Bundle on every read. A null systemName is stored under its key as null.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putStringArray("system_ids", systemIds)
                putString("system_name", systemName)
            }
    }

    fun actionToGames(systemIds: Array<String>, systemName: String?): NavDirections = ActionToGames(systemIds, systemName)
}
