package app.billing

import app.config.FlowPhase

/**
 * Starts not ready and not closed, at START with fresh StepStates.
 */
class PurchaseFlowState {
    var ready: Boolean = false
    var state: FlowPhase? = FlowPhase.START
    var steps: StepStates? = StepStates()
    var closed = false
}
