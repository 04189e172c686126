/*
 * A constant's name is the reported page name, so renaming one, such as HOME_SCREEN, changes what
 * analytics receives.
 */
package app.billing3

/**
 * The screen an ad, a paywall or an event comes from; its name is the page name that banners report.
 */
enum class EntryPoint {
    HOME_SCREEN,
    OFFLINE_SCREEN,
    ON_BOARDING,
    PLAY_GAME_SCREEN,
    QNA_SCREEN,
    SAVE_SYNC_SCREEN,
    SCAN_GAME_SCREEN,
    SELECT_THEME,
    SETTINGS_SCREEN,
    SYNC_GAME_SCREEN,
    THEME_SCREEN,
}
