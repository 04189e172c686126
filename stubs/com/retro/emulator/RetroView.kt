// Stand-in for the emulator core and its drawing view, which no served package provides: it keeps the loaded
// game (ROM bytes, save RAM), takes key and motion input, pauses and resumes, and hands back and takes save-RAM
// and state bytes. It runs no core and draws no game.
package com.retro.emulator

import android.content.Context
import android.view.View
import java.io.File

/** What the game screen hands the emulator: the ROM file and the save RAM and state to start from. */
class RetroViewData(
    val romFile: File,
    val saveRAM: ByteArray? = null,
    val saveState: ByteArray? = null,
)

class RetroView(context: Context, data: RetroViewData) : View(context) {

    /** The ROM's bytes; reading a missing or empty file fails here, as a core would on load. */
    val rom: ByteArray = data.romFile.readBytes().also { require(it.isNotEmpty()) { "Empty ROM ${data.romFile}" } }

    private var saveRAM: ByteArray = data.saveRAM ?: ByteArray(0)
    private var state: ByteArray? = data.saveState

    /** Keys held down per port. */
    val pressedKeys: MutableMap<Int, MutableSet<Int>> = mutableMapOf()

    /** The last position of each motion source per port. */
    val motions: MutableMap<Pair<Int, Int>, Pair<Float, Float>> = mutableMapOf()

    /** Cheats set by index: (enabled, code). */
    val cheats: MutableMap<Int, Pair<Boolean, String>> = mutableMapOf()

    var isPaused: Boolean = false
        private set

    fun sendKeyEvent(action: Int, keyCode: Int, port: Int = 0) {
        val keys = pressedKeys.getOrPut(port) { mutableSetOf() }
        if (action == android.view.KeyEvent.ACTION_DOWN) keys += keyCode else keys -= keyCode
    }

    fun sendMotionEvent(source: Int, x: Float, y: Float, port: Int = 0) {
        motions[port to source] = x to y
    }

    fun setCheat(index: Int, enabled: Boolean, code: String) {
        cheats[index] = enabled to code
    }

    fun onPause() { isPaused = true }

    fun onResume() { isPaused = false }

    fun serializeSRAM(): ByteArray = saveRAM.copyOf()

    fun unserializeSRAM(data: ByteArray): Boolean { saveRAM = data.copyOf(); return true }

    fun serializeState(): ByteArray = state?.copyOf() ?: saveRAM.copyOf()

    fun unserializeState(data: ByteArray): Boolean { state = data.copyOf(); return true }

    companion object {
        const val MOTION_SOURCE_DPAD = 0
        const val MOTION_SOURCE_ANALOG_LEFT = 1
        const val MOTION_SOURCE_ANALOG_RIGHT = 2
    }
}
