package app.billing3

/**
 * The screen a paywall was opened from; passed along as the "FROM_SCREEN" extra.
 */
enum class EntryPoint {
    HOME_SCREEN,
    ON_BOARDING,
    PLAY_GAME_SCREEN,
    SELECT_THEME,
    THEME_SCREEN,
    OFFLINE_SCREEN,
    SETTINGS_SCREEN,
    QNA_SCREEN,
    SAVE_SYNC_SCREEN,
    SCAN_GAME_SCREEN,
    SYNC_GAME_SCREEN,
}
