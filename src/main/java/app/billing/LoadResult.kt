/*
 * Plain constants with no value attached, one per outcome of a paywall item load.
 */
package app.billing

/**
 * How many configured paywall items could be shown: all of them, none, or only some.
 */
enum class LoadResult {
    SUCCESS,
    EMPTY,
    FAIL,
}
