/*
 * The steps of one ad format's load; LOAD_FAIL_RETRY and LOAD_DEFAULT are outcomes beside plain
 * success and failure.
 */
package app.billing

/**
 * Load state of one ad format (see AdsStateHolder).
 */
enum class LoadState {
    START,
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL,
    LOAD_FAIL_RETRY,
    LOAD_DEFAULT,
}
