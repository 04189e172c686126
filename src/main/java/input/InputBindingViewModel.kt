/*
 * Stores one int per pad and button under a key built from the descriptor and the key code;
 * lookups fall back to the button's own code, and writes keep each game key on at most one button
 * per pad.
 */
package input

import android.content.Context
import android.content.SharedPreferences
import android.hardware.input.InputManager

/**
 * The physical gamepad key bindings: for each pad (by its descriptor) the game key that a pressed button
 * sends. Kept in the shared preferences; a button with no binding sends its own key.
 */
class InputBindingViewModel(private val context: Context, private val sharedPreferences: SharedPreferences) {

    fun boundKey(deviceDescriptor: String, keyCode: Int): Int =
        sharedPreferences.getInt(prefKey(deviceDescriptor, keyCode), keyCode)

    /** Binds the pad's button to the game key; another button of the pad bound to that key is freed. */
    fun updateBinding(deviceDescriptor: String, keyCode: Int, gameKey: Int) {
        val editor = sharedPreferences.edit()
        // E.g. on pad d1 with 96 bound to 97, binding 99 to 97 removes d1's entry for 96, so
        // button 96 sends 96 again.
        sharedPreferences.all
            .filter { (key, value) -> key.startsWith(prefKey(deviceDescriptor, null)) && value == gameKey }
            .forEach { (key, _) -> editor.remove(key) }
        editor.putInt(prefKey(deviceDescriptor, keyCode), gameKey).apply()
    }

    /** The name of the connected pad with this descriptor. */
    fun deviceName(deviceDescriptor: String): String? {
        val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        return inputManager.inputDeviceIds.toList()
            .mapNotNull { inputManager.getInputDevice(it) }
            .firstOrNull { it.descriptor == deviceDescriptor }?.name
    }

    /**
     * With a null key code this yields the pad's prefix, which the clean-up in updateBinding
     * matches.
     */
    private fun prefKey(deviceDescriptor: String, keyCode: Int?) =
        "pref_key_gamepad_binding_${deviceDescriptor}_" + (keyCode?.toString() ?: "")
}
