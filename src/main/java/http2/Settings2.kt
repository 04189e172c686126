/*
 * Holds HTTP/2 setting values indexed by setting id, with a bitmask of the ids that were set so
 * getters can return fallbacks for absent ones. set ignores ids outside 0 until COUNT and
 * otherwise sets the id's bit. merge copies only the ids set in the other instance, overwriting
 * values here. size counts set ids, not array slots.
 */
package http2

class Settings2 {
  /** Bitfield of which flags that values contains.  */
  var flags: Int = 0
    private set
  private val values = IntArray(COUNT)

  operator fun get(id: Int): Int {
    return values[id]
  }

  /** Returns -1 if unset.  */
  fun getHeaderTableSize(): Int {
    // After set(1, 4096), flags has bit value 2 set, so this returns 4096.
    return if (flags and FLAG_HEADER_TABLE_SIZE != 0) values[HEADER_TABLE_SIZE] else -1
  }

  fun getMaxConcurrentStreams(): Int {
    return if (flags and FLAG_MAX_CONCURRENT_STREAMS != 0)
      values[MAX_CONCURRENT_STREAMS]
    else
        Integer.MAX_VALUE
  }

  fun getMaxFrameSize(defaultValue: Int): Int {
    return if (flags and FLAG_MAX_FRAME_SIZE != 0) values[MAX_FRAME_SIZE] else defaultValue
  }

  /**
   * @return the current flow control window, or 65535 if no initial flow control window has been
   * set.
   */
  val initialWindowSize: Int
    get() {
      return if (flags and FLAG_INITIAL_WINDOW_SIZE != 0) {
        values[INITIAL_WINDOW_SIZE]
      } else {
        // 65535 is the HTTP/2 default initial window size when the peer sent none.
        65535
      }
    }

  fun size(): Int {
    return Integer.bitCount(flags)
  }

  operator fun set(id: Int, value: Int): Settings2 {
    if (id < 0 || id >= values.size) {
      return this // Discard unknown settings
    }

    val bit = 1 shl id
    flags = flags or bit
    values[id] = value
    return this
  }

  fun isSet(id: Int): Boolean {
    val bit = 1 shl id
    return flags and bit != 0
  }

  fun merge(other: Settings2) {
    for (i in 0 until COUNT) {
      if (!other.isSet(i)) continue
      set(i, other[i])
    }
  }

  companion object {
    const val HEADER_TABLE_SIZE = 1
    const val MAX_CONCURRENT_STREAMS = 4

    const val INITIAL_WINDOW_SIZE = 7
    const val MAX_FRAME_SIZE = 5

    internal const val COUNT = 10

    private const val FLAG_HEADER_TABLE_SIZE = 1 shl HEADER_TABLE_SIZE
    private const val FLAG_MAX_CONCURRENT_STREAMS = 1 shl MAX_CONCURRENT_STREAMS
    private const val FLAG_INITIAL_WINDOW_SIZE = 1 shl INITIAL_WINDOW_SIZE
    private const val FLAG_MAX_FRAME_SIZE = 1 shl MAX_FRAME_SIZE
  }
}
