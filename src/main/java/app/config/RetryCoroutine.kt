package app.config

import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

internal suspend fun runWithRetry(
  attempts: AtomicInteger,
  manager: AdManager,
  action: () -> Unit
) {
  // The delay doubles per attempt: with adsRetryTime 500 and a counter starting at 0, the waits are
  // 500, 1000 and 2000 ms.
  val base = 2.0.pow(attempts.getAndIncrement()).toFloat()
  val delayMs = (manager.adsRetryTime * base).toLong()

  delay(delayMs)

  action()
}
