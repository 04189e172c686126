package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation

// Wraps the completion in a continuation that hands every result straight back to it.
fun <T> wrapCompletion(completion: Continuation<T>): Continuation<T> {
    // The wrapper reuses completion's context, so the callee sees the same job and dispatcher.
    return object : Continuation<T> {
        override val context: CoroutineContext get() = completion.context

        override fun resumeWith(result: Result<T>) {
            completion.resumeWith(result)
        }
    }
}

// Invokes the suspend function directly on the caller's thread with a wrapped completion.
@Suppress("UNCHECKED_CAST")
fun <R, P, T> (suspend R.(P) -> T).runCoroutine(
    receiver: R,
    param: P,
    completion: Continuation<T>
): Any? {
    // The suspend lambda runs as a function taking an extra Continuation; it returns the value or
    // the suspend marker.
    return (this as Function3<R, P, Continuation<T>, Any?>).invoke(receiver, param, wrapCompletion(completion))
}

fun <T> (suspend () -> T).createCoroutine(completion: Continuation<T>): Continuation<Unit> {
    // Nothing runs until the returned continuation is resumed, and that resume is not intercepted.
    return createCoroutineUnintercepted(completion)
}

fun <R, T> (suspend R.() -> T).createCoroutineWithReceiver(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    return createCoroutineUnintercepted(receiver, completion)
}

fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Wraps this continuation with the context's interceptor, or returns it unchanged if there is
    // none.
    return interceptedContinuation()
}
