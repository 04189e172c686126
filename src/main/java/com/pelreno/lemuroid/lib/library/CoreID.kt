/*
 * Pairs each core's short name, used in paths and preference keys, with its libretro file.
 */
package com.pelreno.lemuroid.lib.library

/** The emulator cores the systems run on. */
enum class CoreID(val coreName: String, val libretroFileName: String) {
    MGBA("mgba", "libmgba_libretro_android.so"),
    GAMBATTE("gambatte", "libgambatte_libretro_android.so"),
}
