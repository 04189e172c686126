package app.config

internal class StateResetAction(
  private val manager: AdManager,
  private val callback: (Boolean) -> Unit
) : () -> Unit {
  /**
   * Defers resetState until invoked, forwarding the callback unchanged.
   */
  override fun invoke() {
    manager.resetState(callback)
  }
}
