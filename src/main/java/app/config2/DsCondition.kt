/*
 * Renaming a constant changes the reported value; LOCK_GAME, for example, travels as lock_game.
 */
package app.config2

/**
 * Why a paywall was opened. Its lower-case name travels as the "ds_condition" extra and event
 * parameter.
 */
enum class DsCondition {
    ONBOARDING,
    AT_LAUNCH,
    LOCK_GAME,
    LOCK_THEME,
    LOCK_PREMIUM_CASE_1,
    LOCK_PREMIUM_CASE_2,
    OFFLINE_PLAY_MODE,
    PREMIUM_BANNER,
    SETTING,
    REMOVE_ADS,
    SYNC_GAME,
}
