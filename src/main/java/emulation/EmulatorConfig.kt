package emulation

import input.InputBindingViewModel

/** The emulator set-up over the app's gamepad bindings (EmulatorConfigFactory). */
class EmulatorConfig(private val inputbindingviewmodel: InputBindingViewModel)
