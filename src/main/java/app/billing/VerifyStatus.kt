/*
 * Plain constants: VERIFY_SUCCESS and VERIFY_FAIL are the check's verdicts, and the other three
 * mark a start or no verdict.
 */
package app.billing

/**
 * Outcome of a purchase check. VERIFY_IGNORE means the server check was not run (no credentials or
 * turned off); VERIFY_SKIP_RETRY means the check could not decide and the purchase is kept.
 */
enum class VerifyStatus {
    VERIFY_START,
    VERIFY_SUCCESS,
    VERIFY_IGNORE,
    VERIFY_FAIL,
    VERIFY_SKIP_RETRY,
}
