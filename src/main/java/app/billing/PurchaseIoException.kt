/*
 * Wraps an optional, possibly null, cause in an IOException subtype.
 */
package app.billing

import java.io.IOException

internal class PurchaseIoException(cause: Throwable? = null) : IOException(cause)
