/*
 * Passes a string result to initPrivate with the callback, after turning on the manager's debug
 * flag, only when its lowercase or uppercase form is in the allowed list.
 */
package app.config

import io.reactivex.rxjava3.functions.Consumer

class AllowedListConsumer<T : Any>(
  private val allowed: List<String>,
  private val manager: AdManager,
  private val onResult: (Boolean) -> Unit
) : Consumer<T> {

  override fun accept(result: T) {
    val resultStr = result as String
    val enabled = allowed.contains(resultStr.lowercase())
        || allowed.contains(resultStr.uppercase())

    if (!enabled) return

    manager.setDebugFlag(true)
    manager.initPrivate(onResult)
  }
}
