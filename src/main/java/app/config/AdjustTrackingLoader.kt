/*
 * Reads a raw resource holding a JSON object of string keys and string values into values when
 * constructed, using Gson over a UTF-8 reader that is closed afterwards. Any failure is logged
 * with an "Adjust: " prefix and leaves values as an empty map.
 */
package app.config

import android.content.Context
import app.connect.logError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

class AdjustTrackingLoader(context: Context, private val resourceId: Int) {
    var values: HashMap<String, String> = HashMap()

    init {
        try {
            val inputStream = context.resources.openRawResource(resourceId)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)
            reader.use {
                val gson = Gson()
                values = gson.fromJson(it, object : TypeToken<HashMap<String, String>>() {}.type)
            }
        } catch (e: Exception) {
            Exception("Adjust: " + e.message).logError()
        }
    }
}
