/*
 * Holds three mutable FlowState phases, each starting at START, plus a retry counter starting at
 * zero.
 */
package app.billing

import java.util.concurrent.atomic.AtomicInteger

class StepStates(var connectState: FlowState = FlowState.START,
                          var productState: FlowState = FlowState.START,
                          var purchaseState: FlowState = FlowState.START) {
    val retries = AtomicInteger(0)
}
