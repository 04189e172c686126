package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

/**
 * Carries the peer's error code so callers can tell a reset apart from other I/O failures.
 */
class StreamResetException
/**
 * @param errorCode reason that a stream is reset.
 */(val errorCode: ErrorCode) : IOException("stream was reset: " + errorCode)
