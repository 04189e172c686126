package vc

import kotlin.jvm.internal.FunctionAdapter
import x3.d_2

/**
 * Wraps a Function0 so that it can be used where d_2.b_2 is expected, while exposing the lambda
 * through FunctionAdapter.
 */
class FunctionWrapper(@JvmField val function: Function0<*>) : d_2.b_2, FunctionAdapter {
    override val functionDelegate: Function<*> get() = function

    override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when they hold the same delegate, so a lambda wrapped twice still
        // matches.
        return other is d_2.b_2 && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
