package common

/** A failure of indexing the ROM folder; the main screen's error consumer tells the user of it. */
class RomScanException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
