/*
 * Ties the header row to its layout and gives each new row a fresh HeaderHolder.
 */
package app.guide

import android.view.ViewParent
import gba.game.emulator.metaverse.R

/** The download guide's header row. */
class HeaderModel_ : GuideHeaderModel() {
    override fun getDefaultLayout(): Int = R.layout.layout_item_download_header

    override fun createNewHolder(parent: ViewParent): HeaderHolder = HeaderHolder()
}
