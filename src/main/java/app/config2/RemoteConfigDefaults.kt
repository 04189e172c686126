/*
 * Default remote config entries. Each entry is a MyPair built from a config key and a fallback
 * value typed as Any. Callers must cast the value back to its real type: ConfigCache casts
 * splashInterAdsPosition with as Int and isFreeCountry with as Boolean. Each default's Kotlin type
 * therefore fixes which cast succeeds. Several defaults are JSON text held in plain strings, which
 * readers have to parse themselves.
 */
package app.config2

import co.solvaza.library.objects.MyPair

object RemoteConfigDefaults {

    /**
     * This is a JSON array of four product entries, each giving item, title, format, type and
     * isPromoted. The type value is either subs or inapp. Only the first entry has isPromoted set
     * to true.
     */
    val itemStoreConfig = MyPair<String, Any>(
        "android_itemStoreConfig",
        "[\n  {\n    \"item\": \"gba.game.emulator.metaverse.weekly1\",\n    \"title\": \"Weekly\",\n    \"format\": \"3 Days Free Trial and then %@\",\n    \"type\": \"subs\",\n    \"isPromoted\": true\n  },\n  {\n    \"item\": \"gba.game.emulator.metaverse.monthly1\",\n    \"title\": \"Monthly\",\n    \"format\": \"Auto-renewing subscription \\n charged monthly\",\n    \"type\": \"subs\",\n    \"isPromoted\": false\n  },\n  {\n    \"item\": \"gba.game.emulator.metaverse.lifetime1\",\n    \"title\": \"Lifetime\",\n    \"format\": \"One-time Payment\",\n    \"type\": \"inapp\",\n    \"isPromoted\": false\n  },\n  {\n    \"item\": \"gba.game.emulator.metaverse.sync1\",\n    \"title\": \"Save sync\",\n    \"format\": \"Auto-renewing subscription \\n charged monthly\",\n    \"type\": \"subs\",\n    \"isPromoted\": false\n  }\n]"
    )

    /**
     * This is a JSON array of three entries, each with a name, a trackingName, a type and an
     * enabled flag. Each id in an entry's items list also appears in itemStoreConfig.
     */
    val storeConfig = MyPair<String, Any>(
        "android_storeConfig",
        "[\n  {\n    \"name\": \"ZennoTo1\",\n    \"trackingName\": \"ZennoToVC\",\n    \"items\": [\n      \"gba.game.emulator.metaverse.weekly1\",\n      \"gba.game.emulator.metaverse.monthly1\",\n      \"gba.game.emulator.metaverse.lifetime1\"\n    ],\n    \"type\": \"direct\",\n    \"enabled\": true\n  },\n  {\n    \"name\": \"Store\",\n    \"trackingName\": \"StoreVC\",\n    \"items\": [\n      \"gba.game.emulator.metaverse.weekly1\",\n      \"gba.game.emulator.metaverse.monthly1\",\n      \"gba.game.emulator.metaverse.lifetime1\"\n    ],\n    \"type\": \"store\",\n    \"enabled\": true\n  },\n  {\n    \"name\": \"SaveSync\",\n    \"trackingName\": \"SaveSyncVC\",\n    \"items\": [\n      \"gba.game.emulator.metaverse.sync1\"\n    ],\n    \"type\": \"sync\",\n    \"enabled\": true\n  }\n]"
    )
    val dsAtLaunchVersion = MyPair<String, Any>("ds_at_launch_version", 2)

    val dsObVersion = MyPair<String, Any>("ds_ob_version", 4)

    val obVersion = MyPair<String, Any>("ob_version", 1)

    val limitRecentGame = MyPair<String, Any>("limit_recent_game", 99)

    /**
     * This default is a Long (120000L), as is timeToBanner. Casting either value with as Int would
     * throw ClassCastException.
     */
    val timeToFreePlay = MyPair<String, Any>("time_to_free_play", 120000L)

    val timeToBanner = MyPair<String, Any>("time_to_banner", 120000L)

    val lockPremiumStyle = MyPair<String, Any>("lock_premium_style", 2)

    /**
     * 0: past freeGameLimit played games, a game not played before opens the store first; any
     * other mode starts every game with the play-time locks of lockPremiumStyle.
     */
    val lockGameMode = MyPair<String, Any>("lock_game_mode", 1)

    val freeGameLimit = MyPair<String, Any>("free_game_limit", 3)

    /**
     * ConfigCache.freeCountry takes its starting value from this Boolean false.
     */
    val isFreeCountry = MyPair<String, Any>("is_free_country", false)

    /**
     * ConfigCache casts this Int 3 with as Int, so the cast succeeds.
     */
    val splashInterAdsPosition = MyPair<String, Any>("splash_inter_ads_position", 3)

    val popupRatingCondition = MyPair<String, Any>("popup_rating_condition", 1)

    /**
     * This is a JSON object with six id fields. The text starts with a newline and spaces before
     * the opening brace, which a JSON parser skips as whitespace.
     */
    val adsUnitIds = MyPair<String, Any>(
        "ads_unit_ids",
        "\n    {\n" +
                "  \"inter_ads_id\": \"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\n" +
                "  \"open_ads_id\": \"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\n" +
                "  \"banner_ads_id\": \"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\n" +
                "  \"native_ads_id\": \"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\n" +
                "  \"splash_inter_ads_id\": \"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\n" +
                "  \"banner_refresh_30s_id\" : \"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\"\n}\n"
    )

    /**
     * This raw string is not passed through trimIndent, so its leading newline and indentation
     * stay in the value.
     */
    val aoaConfig = MyPair<String, Any>(
        "aoa_config",
        """
    {
  "aoaEnable": true,
  "aoaColdStart": true,
  "aoaResume": true
}
"""
    )

    /**
     * The triggers field is one comma-separated string, not a JSON array, so a reader must split
     * it to get single trigger names.
     */
    val triggersConfig = MyPair<String, Any>(
        "triggers_config",
        """
    {
  "time": 30000,
  "triggers": "SPLASH_SCREEN,SWITCH_SCREEN,ADD_GAMES,SCAN_FOLDERS,CHANGE_FOLDER,GUIDE,RETRY,RECENTS_ITEM,YOUR_ITEM,IN_GAME_MENU_ITEM,CLICK_CATEGORIES_ITEM,CLICK_CATEGORIES_GAME,CLICK_THEME_ITEM,DS_CLOSE,SEE_ALL"
}
"""
    )
    val ratingInapp = MyPair<String, Any>(
        "rating_inapp", true
    )
    val adsConfig = MyPair<String, Any>(
        "ads_config",
        """
    {
  "aoaEnable": true,
  "aoaColdStart": true,
  "aoaResume": true
}
"""
    )
}
