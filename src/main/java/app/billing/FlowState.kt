/*
 * The constants fall into connection, product-detail and purchase-query results, plus START, STOP
 * and LOADING, which every step shares.
 */
package app.billing

/**
 * One state of a billing step (connection, product details, purchases), as kept in [StepStates].
 * Every step begins at START; STOP marks a step ended by onDestroy.
 */
enum class FlowState {
    START,
    STOP,
    LOADING,
    CONNECTED,
    CONNECT_FAIL,
    STOP_CONNECT,
    LOAD_PRODUCT_SUCCESS,
    LOAD_PRODUCT_FAIL,
    LOAD_PURCHASE_SUCCESS,
    LOAD_PURCHASE_FAIL,
}
