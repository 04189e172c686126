package app.billing3

/**
 * Declares an empty singleton object with no members or state.
 */
object SingletonHolderD
