package app.config

/**
 * Phase of a purchase flow (see PurchaseFlowState); a flow begins at START.
 */
enum class FlowPhase {
    START,
}
