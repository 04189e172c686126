/*
 * Adapts a no-argument function into an AppBarConfiguration navigate-up listener. Equality and
 * hashing follow the wrapped function, so two wrappers of the same function compare equal.
 */
package vc

import kotlin.jvm.internal.FunctionAdapter
import androidx.navigation.ui.AppBarConfiguration

class FunctionWrapper(@JvmField val function: Function0<*>) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The function's result is cast to Boolean, so a function returning anything else throws
     * ClassCastException here.
     */
    override fun onNavigateUp(): Boolean = function.invoke() as Boolean

    override fun equals(other: Any?): Boolean {
        return other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
