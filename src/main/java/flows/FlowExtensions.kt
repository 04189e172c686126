/*
 * Adds two collection helpers. chunkedByTime reads upstream in its own coroutine into an unbounded
 * channel, so slow emission downstream never holds the source back.
 */
package flows

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** Collects every value with the given action. */
suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) = collect { action(it) }

/** Batches the values that come within timeMillis of the first of each batch. */
fun <T> Flow<T>.chunkedByTime(timeMillis: Long): Flow<List<T>> = flow {
    coroutineScope {
        val channel = Channel<T>(Channel.UNLIMITED)
        launch { collect { channel.send(it) }; channel.close() }
        while (true) {
            // Waits with no time limit for the first value of a batch; a closed and drained
            // channel ends the flow.
            val first = try { channel.receive() } catch (e: ClosedReceiveChannelException) { break }
            val batch = mutableListOf(first)
            // E.g. with timeMillis 100 and values at 0, 50 and 300 ms, the batches are [a, b] and
            // then [c].
            withTimeoutOrNull(timeMillis) {
                for (value in channel) batch += value
            }
            emit(batch)
        }
    }
}
