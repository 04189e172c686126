/*
 * Function object giving the logical OR: true and false give true.
 */
package app.work

internal object BooleanOr : (Boolean, Boolean) -> Boolean {
    override fun invoke(first: Boolean, second: Boolean): Boolean {
        return first || second
    }
}
