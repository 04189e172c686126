/*
 * Gson maps the integrity response onto this class, one SerializedName key per private field. Only
 * title and content are nullable, and processResponse replaces either one with a string resource
 * when it is missing. As a data class it also gets value-based equals, hashCode and toString.
 */
package app.purchase

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SecurityData(
    @SerializedName("security") private val security: List<String>,
    @SerializedName("isActive") private val isActive: Boolean,
    @SerializedName("typeProcess") private val typeProcess: String,
    @SerializedName("title") private val title: String?,
    @SerializedName("content") private val content: String?,
) {
    fun getContent(): String? {
        return content
    }

    fun getSecurity(): List<String> {
        return security
    }

    fun getTitle(): String? {
        return title
    }

    fun getTypeProcess(): String {
        return typeProcess
    }

    fun isActive(): Boolean {
        return isActive
    }
}
