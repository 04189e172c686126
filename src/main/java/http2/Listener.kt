package http2

import java.io.IOException
import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header

/**
   * Receives notice of streams opened by this connection's peer.
   */
  interface Listener {
    /**
     * Handle a new stream from this connection's peer.
     */
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    /**
     * Handle new response headers from this connection's peer.
     */
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    /**
     * Handle data from this connection's peer.
     */
    @Throws(IOException::class)
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

    /**
     * Handle a reset from this connection's peer.
     */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {
        /** Skips incoming data and returns true from every callback. */
        @JvmField val NONE: Listener   = object : Listener {
      // Accepts every peer-initiated stream without tracking it.
      override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

      override fun onHeaders(
          streamId: Int,
                responseHeaders: List<Header>,
                last: Boolean
            ): Boolean {
                return true
            }

      @Throws(IOException::class)
      override fun onData(
          streamId: Int,
          source: BufferedSource,
          byteCount: Int,
          last: Boolean
      ): Boolean {
                // Consumes exactly the announced bytes so the shared source is positioned at the
                // next frame; returning without skipping would leave this stream's payload to be
                // read as frame data.
                source.skip(byteCount.toLong())
                return true
            }

      // Resets are ignored; there is no per-stream state here to release.
      override fun onReset(streamId: Int, errorCode: ErrorCode) {
            }
        }
    }
  }
