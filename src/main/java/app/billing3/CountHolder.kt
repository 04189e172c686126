/*
 * Declares a class that only holds one read-only Int count.
 */
package app.billing3

class CountHolder(val count: Int)
