/*
 * Update-prompt settings read from JSON by Gson. Every constructor parameter has a default, so
 * keys missing from the JSON keep these values. The type literal is lowercased with the root
 * locale, giving "to".
 */
package co.solvaza.library.objects

import androidx.annotation.Keep
import app.connect.createGson
import java.util.Locale

@Keep
data class ForceUpdateModel(
    var isShowPopup: Boolean = false,
    var isForceUpdate: Boolean = false,
    var isRequire: Boolean = false,
    var type: String = "TO".lowercase(Locale.ROOT),
    var version: Int = 1,
    var endVersion: Int = 1,
    var url: String = "https://play.google.com",
) {
    companion object {
        fun parse(json: String): ForceUpdateModel = createGson().fromJson(json, ForceUpdateModel::class.java)
    }
}
