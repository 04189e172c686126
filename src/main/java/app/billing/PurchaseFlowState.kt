package app.billing

import app.config.LoadState

/**
 * Starts not ready and not closed, at START with fresh StepStates.
 */
class PurchaseFlowState {
    var ready: Boolean = false
    var state: LoadState? = LoadState.START
    var steps: StepStates? = StepStates()
    var closed = false

    /** The config and billing loaded before the wait ran out. */
    fun isCompleted(): Boolean = ready
}
