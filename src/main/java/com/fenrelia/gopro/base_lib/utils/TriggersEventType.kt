/*
 * Lists the fixed set of trigger kinds; @Keep stops shrinking from removing or renaming the
 * constants.
 */
package com.fenrelia.gopro.base_lib.utils

import androidx.annotation.Keep

@Keep
enum class TriggersEventType {
    SPLASH_SCREEN,
    SWITCH_SCREEN,
    ADD_GAMES,
    SCAN_FOLDERS,
    CHANGE_FOLDER,
    GUIDE,
    RETRY,
    RECENTS_ITEM,
    YOUR_ITEM,
    IN_GAME_MENU_ITEM,
    CLICK_CATEGORIES_ITEM,
    CLICK_CATEGORIES_GAME,
    CLICK_THEME_ITEM,
    DS_CLOSE,
    SEE_ALL
}
