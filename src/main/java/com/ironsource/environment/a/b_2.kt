/*
 * Builds a JSON object from the key list b. When a is non-null, c's data for the application
 * context and a goes into c_2.a together with those keys; when a is null, c.a(b) is used instead.
 * The "md" entry is then replaced by d_2.a's output.
 */
package com.ironsource.environment.a

import com.ironsource.environment.ContextProvider
import com.ironsource.environment.c.a_2.a_3
import com.ironsource.environment.c.c_2
import com.ironsource.environment.c.d_2
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class b_2(val a: a_3?) {

    val b = ArrayList<String>(a_2().a)
    val c = c_2()

    @Throws(JSONException::class)
    fun a(): JSONObject {
        var dataToBeBuilt: JSONObject? = null

        a?.let { applicationConfigData ->
            val globalData = c.a(
                ContextProvider.getInstance().applicationContext,
                applicationConfigData
            )

            dataToBeBuilt = c_2.a(
                globalData,
                b.toTypedArray()
            )
        }

        // Fall back to the global data for the key list
        val result: JSONObject = dataToBeBuilt ?: c.a(b)

        // optJSONObject gives null for a missing or non-object "md". If d_2.a returns null, the
        // existing "md" value is left as it is.
        val metaData = d_2.a(result.optJSONObject("md"))

        if (metaData != null) {
            result.put("md", metaData)
        }

        return result
    }
}
