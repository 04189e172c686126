package common

/** A failure of syncing the saves; the main screen's error consumer tells the user of it. */
class SaveSyncException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
