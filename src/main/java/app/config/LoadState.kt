/*
 * Plain constants for the remote config load, with no value attached.
 */
package app.config

/**
 * Where the remote config load stands (App2.connectState).
 */
enum class LoadState {
    START,
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL,
    LOAD_DEFAULT,
}
