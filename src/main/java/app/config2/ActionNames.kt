/*
 * Fixed action names that analytics events send under EventParams.actionKey. SearchBarModel sends
 * search whenever its field gains focus. Every member is a read-only val holding a constant
 * string, so callers compare and send these exact values.
 */
package app.config2

object ActionNames {
    val scan = "scan"
    val changeFolder = "change_folder"
    val addFile = "add_file"
    val guide = "guide"
    val search = "search"
    val arrange = "arrange"
    val save = "save"
    val load = "load"
    val quit = "quit"
    val restart = "restart"
    val mute = "mute"
    val fast = "fast"
    val settings = "settings"
    val plus = "plus"
    val gotIt = "got_it"
    val problem = "problem"
    val chat = "chat"
    val download = "download"
    val syncGame = "sync_game"
    /**
     * The value keeps its upper-case letters exactly as written, unlike the lower-case values
     * around it.
     */
    val setUpGgDrive = "set_up_GG_drive"
    val syncEnable = "sync_enable"
    val checkItOut = "check_it_out"
    val later = "later"
    val apply = "apply"
    val scanButton = "scan_button"
    val fav = "fav"
    val homeWithTutorial = "home_with_tutorial"
    val homeWithScanButton = "home_with_scan_button"
    val homeWithItem = "home_with_item"
    val keepEnglish = "keep_english"
    val keepJapan = "keep_japan"
    val chooseOther = "choose_other"
}
