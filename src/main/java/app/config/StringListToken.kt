/*
 * Captures List<String> as a Gson TypeToken so the generic element type is available at runtime
 * for deserialization.
 */
package app.config

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>()
