package app.config

/**
 * Both flags together describe the load: a failed load can still have cached data to show.
 */
class LoadResult(
    /**
     * Indicate that error occurs but still has cache
     */
    val isLoadFromPrevious: Boolean,

    /**
     * Indicate is loading success or not
     */
    val isCurrentSuccess: Boolean,
)
