/*
 * Lists the supported systems with their titles, images, extensions and default core. A system can
 * be looked up by its stored id or by a file extension.
 */
package com.pelreno.lemuroid.lib.library

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import gba.game.emulator.metaverse.R

/**
 * The systems the library indexes, GBA first. dbname is what Game.systemId stores; a file joins
 * the library when its extension is one of the system's extensions.
 */
enum class BradaLorID(
    val dbname: String,
    @StringRes val titleResId: Int,
    @DrawableRes val imageResId: Int,
    val extensions: List<String>,
    val coreID: CoreID,
) {
    GBA("gba", R.string.game_system_title_gba, R.drawable.game_system_gba, listOf("gba"), CoreID.MGBA),
    /**
     * GBC and GB both run on GAMBATTE.
     */
    GBC("gbc", R.string.game_system_title_gbc, R.drawable.game_system_gbc, listOf("gbc"), CoreID.GAMBATTE),
    GB("gb", R.string.game_system_title_gb, R.drawable.game_system_gb, listOf("gb"), CoreID.GAMBATTE);

    companion object {
        fun findByDbName(dbname: String): BradaLorID? = values().firstOrNull { it.dbname == dbname }

        fun findByFileName(fileName: String): BradaLorID? {
            // The extension is taken after the last dot and lowercased, so Game.GBA gives gba and
            // then GBA; a name without a dot matches no system.
            val extension = fileName.substringAfterLast('.', "").lowercase()
            return values().firstOrNull { extension in it.extensions }
        }
    }
}
