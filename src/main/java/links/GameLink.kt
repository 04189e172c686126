/*
 * Maps each guide site to its domain and two drawable ids; code reading them must handle OTHER's
 * empty domain and null ids.
 */
package links

import androidx.annotation.DrawableRes
import gba.game.emulator.metaverse.R

/**
 * Sites listed by the download guide, opened by their domain. Rows with a [resId] are sites; the
 * last row, without one, stands for any other source.
 */
enum class GameLink(val domain: String, @DrawableRes val resId: Int?, @DrawableRes val iconRes: Int?) {
    GBADEV("gbadev.net", R.drawable.ic_grid, R.drawable.ic_grid),
    ITCH("itch.io", R.drawable.ic_grid, R.drawable.ic_grid),
    PDROMS("pdroms.de", R.drawable.ic_grid, R.drawable.ic_grid),
    OTHER("", null, null),
}
