package app.config

internal class StateResetAction(
  private val manager: AdManager,
  private val callback: (Boolean) -> Unit
) : () -> Unit {
  /**
   * Defers initPrivate, which resets the load states, until invoked, forwarding the callback
   * unchanged.
   */
  override fun invoke() {
    manager.initPrivate(callback)
  }
}
