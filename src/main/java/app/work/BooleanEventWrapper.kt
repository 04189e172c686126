/*
 * Function object that wraps each Boolean in a new Event.
 */
package app.work

import com.fenrelia.gopro.base_lib.utils.Event

internal object BooleanEventWrapper : (Boolean) -> Event<Boolean> {
    override fun invoke(value: Boolean): Event<Boolean> {
        return Event(value)
    }
}
