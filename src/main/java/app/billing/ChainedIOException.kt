/*
 * Declares another IOException wrapper taking an optional cause, null by default.
 */
package app.billing

import java.io.IOException

class ChainedIOException constructor(cause: Throwable? = null) : IOException(cause)
