/*
 * Subclass that keeps List<Any> as a runtime type for Gson.
 */
package app.connect

import com.google.gson.reflect.TypeToken

typealias ObjectList = List<Any>

class ObjectListTypeToken : TypeToken<ObjectList>()
