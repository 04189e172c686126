package app.config2

/**
 * Names of the analytics events; the strings, not the names, are what is reported. Each event
 * carries its detail in the EventParams keys (action, item, ...).
 */
object Analytics {
    /** A theme applied from its preview; item = the theme's name. */
    fun applyEvent() = "theme_apply"

    /** A problem report opened from the Q&A screen; action = chat. */
    fun reportEventName() = "report_problem"

    /** A page of the download guide seen for the first time; action = guide or download. */
    val guideEvent = "download_guide"

    /** A download site opened from the site list; action = the site's domain. */
    fun download() = "download_site"

    /** The first tap on the guide's search-for-games button. */
    fun downloadButtonEvent() = "download_button"

    /** A paywall screen came to the front. */
    val dsOpenEvent = "ds_open"

    /** A paywall screen was closed. */
    val dsCloseEvent = "ds_exit"

    /** A plan was tapped to be bought. */
    val purchaseClickEvent = "ds_purchase_click"

    /** The remove-ads popup was shown. */
    val removeAdsDialogShowEvent = "remove_ads_dialog_show"

    /** A Home list action: action = search or arrange. */
    fun homeActionEvent() = "home_action"

    /** A native ad was shown. */
    fun adOpenedEvent() = "native_ad_open"

    /** A native ad was tapped. */
    fun adClosedEvent() = "native_ad_click"

    /** A game was tapped to be played, before the lock check. */
    val gameStartRequested = "game_start_request"

    /** A game passed the lock check and its screen is opening; count = the games played so far. */
    val gameStarted = "game_start"

    /** A user action outside the screens above (a splash ad shown, a setting picked); its params tell which. */
    val eventName = "app_event"

    /** The save-sync row of the settings opened; action = sync_game. */
    val saveSyncEvent = "save_sync"

    /** The language picked or kept; action = the language code or the choice. */
    val languageEvent = "change_language"

    /** The offline play mode popup answered; action = check_it_out or later. */
    val offlineModeEvent = "offline_mode_popup"
}
