/*
 * Reads the target pad and game key from the intent once, builds the dialog texts from them, and
 * stores a binding when the pressed button is released.
 */
package inputbinding

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import gba.game.emulator.metaverse.R
import input.InputBindingViewModel

/**
 * Binds the next button pressed on a pad to a game key. The intent names the pad (EXTRA_DEVICE, its
 * descriptor) and the game key (EXTRA_GAME_KEY, a key code).
 */
class InputBindingUpdater(private val inputBindingViewModel: InputBindingViewModel, intent: Intent) {

    private val device: String? = intent.getStringExtra(EXTRA_DEVICE)
    private val gameKey: Int = intent.getIntExtra(EXTRA_GAME_KEY, KeyEvent.KEYCODE_UNKNOWN)

    fun title(context: Context): String = context.getString(R.string.gamepad_binding_title)

    fun message(context: Context): String = context.getString(
        R.string.gamepad_binding_message,
        KeyEvent.keyCodeToString(gameKey).removePrefix("KEYCODE_"),
        device?.let { inputBindingViewModel.deviceName(it) } ?: ""
    )

    /** Takes both events of the press; the binding is stored on the release. */
    fun updateBinding(event: KeyEvent): Boolean {
        // Without a pad or a known game key it returns false, so the caller sees the event as
        // unhandled.
        val device = device ?: return false
        if (gameKey == KeyEvent.KEYCODE_UNKNOWN) return false
        if (event.action == KeyEvent.ACTION_UP) {
            inputBindingViewModel.updateBinding(device, event.keyCode, gameKey)
        }
        // Down and up both return true, so the press is consumed either way.
        return true
    }

    companion object {
        const val EXTRA_DEVICE = "EXTRA_DEVICE"
        const val EXTRA_GAME_KEY = "EXTRA_GAME_KEY"
    }
}
