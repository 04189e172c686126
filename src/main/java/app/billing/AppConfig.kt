/*
 * Holds constant JSON texts: an update config with popup, forced update and require all off, and
 * an empty object.
 */
package app.billing

object AppConfig {

    val updateConfigJson = """{ "isShowPopup": false, "isForceUpdate": false, "isRequire": false, "endVersion": 1, "type": "to", "version": 1, "url": "https://play.google.com/" }"""

    val emptyJson = "{}"

}
