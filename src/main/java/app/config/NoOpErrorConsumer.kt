package app.config

import io.reactivex.rxjava3.functions.Consumer

/**
 * A [Consumer] implementation that does nothing when an error occurs.
 */
object NoOpErrorConsumer : Consumer<Throwable> {
  /**
   * Errors are dropped silently, so a failed stream leaves no trace.
   */
  override fun accept(t: Throwable) {
  }
}
