package emulation

import com.pelreno.lemuroid.lib.bios.BiosManager

/** The BIOS side of the emulator set-up, over the app's one BiosManager (BiosInfoFactory). */
class BiosInfo(private val biosManager: BiosManager)
