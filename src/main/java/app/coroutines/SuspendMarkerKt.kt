/*
 * Exposes the marker value that a suspend call returns when it suspends.
 */
package app.coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

inline fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED
