/*
 * Builds a system's run configuration from its default core and the shared gamepad layout.
 */
package com.pelreno.lemuroid.lib.library

import com.pelreno.lemuroid.lib.controller.ControllerConfig
import java.io.Serializable

/** The core a game runs on and its gamepads, handed to the game screen as EXTRA_SYSTEM_CORE_CONFIG. */
data class SystemCoreConfig(
    val coreID: CoreID,
    val controllerConfigs: List<ControllerConfig>,
) : Serializable {
    companion object {
        /**
         * of(GBC) gives GAMBATTE with the single default layout.
         */
        fun of(system: BradaLorID) = SystemCoreConfig(system.coreID, listOf(ControllerConfigs.defaultConfig()))
    }
}
