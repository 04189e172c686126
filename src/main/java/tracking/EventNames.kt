package tracking

/** Names of the analytics events of the library dialogs. */
object EventNames {
    /** The new-games dialog after a scan; action = got_it or problem. */
    val newGamesDialog = "new_games_dialog"
}
