package app.config

/**
 * All methods default to no-ops, so implementers override only what they need.
 */
interface AdEventListener {
  /**
   * Invoked when the ad view is rendered to the screen.
   */
  fun onOpen() {}

  /**
   * Invoked when the ad finishes.
   */
  fun onFinished(watchedAll: Boolean) {}

  /**
   * Invoked when the user closes the ad.
   */
  fun onDismissed() {}

  /**
   * Invoked when the ad fails to load.
   */
  fun onFailed() {}
}
