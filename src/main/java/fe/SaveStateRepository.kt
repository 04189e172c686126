package fe

import android.content.Context
import input.InputBindingViewModel
import kd.SettingsStore

/** The games' saved states, with the emulator settings and gamepad bindings they go with. */
class SaveStateRepository(
    private val context: Context,
    private val settingsStore: SettingsStore,
    private val inputBinding: InputBindingViewModel,
)
