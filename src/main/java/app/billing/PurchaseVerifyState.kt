/*
 * Holds a purchase verification outcome in mutable status fields, with constructors that each set
 * a different subset.
 */
package app.billing

class PurchaseVerifyState {
    var verifyStatus: VerifyStatus = VerifyStatus.VERIFY_START
    var flowState = FlowState.START
    var paymentState: PaymentState = PaymentState.DEFAULT
    var purchaseState: PurchaseState = PurchaseState.DEFAULT
    var purchaseType: PurchaseType = PurchaseType.DEFAULT
    var result: String = ""

    constructor()

    /**
     * Sets every field except flowState, which stays START; result defaults to "Error" here, not
     * to the empty string.
     */
    constructor(
        verifyStatus: VerifyStatus,
        paymentState: PaymentState = PaymentState.DEFAULT,
        purchaseState: PurchaseState = PurchaseState.DEFAULT,
        purchaseType: PurchaseType = PurchaseType.DEFAULT,
        result: String = "Error"
    ) {
        this.verifyStatus = verifyStatus
        this.paymentState = paymentState
        this.purchaseType = purchaseType
        this.purchaseState = purchaseState
        this.result = result
    }

    /**
     * Sets only status and result; the other states keep DEFAULT and START.
     */
    constructor(
        verifyStatus: VerifyStatus,
        result: String = "Error"
    ) {
        this.verifyStatus = verifyStatus
        this.result = result
    }

    /**
     * Sets only result, leaving verifyStatus at VERIFY_START.
     */
    constructor(result: String) {
        this.result = result
    }
}
