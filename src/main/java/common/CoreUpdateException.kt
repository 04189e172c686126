package common

/** A failure of installing or updating an emulator core; the main screen's error consumer tells the user of it. */
class CoreUpdateException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
