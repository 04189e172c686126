package xd

import com.pelreno.lemuroid.lib.core.CoresSelection
import com.pelreno.lemuroid.lib.game.GameLoader

/**
 * The core choice together with the game loader, as CoreSelectionFactory hands them out.
 */
class GameLauncher(
    val coresSelection: CoresSelection,
    val gameLoader: GameLoader,
)
