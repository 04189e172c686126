/*
 * Gson adapter for java.util.Date that reads a JSON string by trying a millisecond count, then a
 * medium Traditional Chinese date-time, then a medium US date-time, then a fixed UTC pattern.
 * Dates are written only in that UTC pattern. FACTORY gives Gson a new adapter only when the
 * requested raw type is exactly Date.
 */
package co.solvaza.library.managers

import app.connect.cast
import app.connect.logError
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 接受多种日期格式, 转换为Java日期对象: java.util.Date. 序列化时统一以ISO格式序列化.
 */
class ImprovedDateTypeAdapter : TypeAdapter<Date>() {

    private val usFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US
    )
    private val chineseFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.TRADITIONAL_CHINESE
    )
    private val isoFormat = createFormat()

    /**
     * Synchronized because the shared DateFormat instances hold mutable state while parsing and
     * are not thread-safe.
     */
    @Synchronized
    fun parseDate(s: String): Date? {
        // Dots are removed before toLong, so "1700000000.123" becomes 1700000000123 ms; any
        // non-numeric text throws and falls through to the format parsers.
        return try {
            // parse as milliseconds
            Date(s.replace(".", "").toLong())
        } catch (e: Exception) {
            try {
                chineseFormat.parse(s)
            } catch (e: ParseException) {
                try {
                    usFormat.parse(s)
                } catch (e: ParseException) {
                    try {
                        isoFormat.parse(s)
                    } catch (e: ParseException) {
                        // When all four attempts fail, the error is logged and the field becomes
                        // null instead of failing the whole read.
                        e.logError()
                        null
                    }
                }
            }
        }
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val s = reader.nextString()
        return parseDate(s)
    }

    @Synchronized
    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            // The output pattern matches the last parse fallback, so written values can be read
            // back.
            val s = isoFormat.format(value)
            out.value(s)
        }
    }

    companion object {
        val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
            override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
                return if (typeToken.rawType == Date::class.java) {
                    ImprovedDateTypeAdapter().cast()
                } else {
                    null
                }
            }
        }

        fun createFormat(pattern: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"): DateFormat {
            val f: DateFormat = SimpleDateFormat(pattern, Locale.US)
            // UTC is fixed because the pattern writes a literal Z instead of a real zone offset.
            f.timeZone = TimeZone.getTimeZone("UTC")
            return f
        }
    }
}
