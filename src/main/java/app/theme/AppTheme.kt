/*
 * Lists every gamepad theme with a numeric id, a name string, an optional background drawable and
 * a lock flag. It also resolves a stored enum name back to a theme.
 */
package app.theme

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import gba.game.emulator.metaverse.R

/**
 * The gamepad themes the user can pick. The chosen one is stored by its enum name under
 * PREF_CURRENT_THEME, and read back with fromKey. A locked theme is offered to premium users only.
 */
enum class AppTheme(
    val id: Int,
    @StringRes val nameRes: Int,
    @DrawableRes val backgroundRes: Int?,
    val locked: Boolean,
) {
    /**
     * DEFAULT is what fromKey falls back to. Saved choices are enum names, so renaming any
     * constant makes a previously saved choice load as DEFAULT.
     */
    DEFAULT(0, R.string.theme_default, R.drawable.go_dark_left_to_right, false),
    /**
     * The only theme whose backgroundRes is null, so any code reading backgroundRes must handle a
     * theme with no background drawable.
     */
    DE_GARNET(1, R.string.theme_de_garnet, null, false),
    /**
     * This theme and every one after it is locked. Ids run from 0 to 15 in declaration order, so
     * each id equals its constant's ordinal.
     */
    CYPHER_FLAT(2, R.string.theme_cypher_flat, R.drawable.bg_flat_cypher_space, true),
    FEATHER_LIGHT_MILKY(3, R.string.theme_feather_light_milky, R.drawable.bg_feather_white, true),
    FEATHER_DARK_BLUE(4, R.string.theme_feather_dark_blue, R.drawable.bg_feather_dark_blue, true),
    MIGHTY_YELLOW(5, R.string.theme_mighty_yellow, R.drawable.bg_mighty_yellow, true),
    MIGHTY_RED(6, R.string.theme_mighty_red, R.drawable.bg_mighty_red, true),
    HAPPY_SMILES(7, R.string.theme_happy_smiles, R.drawable.bg_wall_happy_smiles, true),
    CIRCUIT_BOARD(8, R.string.theme_circuit_board, R.drawable.bg_circuit_board, true),
    GRAFFITI1(9, R.string.theme_graffiti1, R.drawable.bg_graffiti1, true),
    BLACK_N_WHITE(10, R.string.theme_black_n_white, R.drawable.bg_black_n_white, true),
    FLUID_ART_COLORS(11, R.string.theme_fluid_art_colors, R.drawable.bg_fluid_art, true),
    LIQUID_PAINTING(12, R.string.theme_liquid_painting, R.drawable.bg_liquid_water_painting, true),
    GRAFFITI2(13, R.string.theme_graffiti2, R.drawable.bg_wall_green_paint, true),
    BURNED_WALL(14, R.string.theme_burned_wall, R.drawable.bg_burned_wall, true),
    GRADIENT(15, R.string.theme_gradient, R.drawable.bg_brickwall_full, true);

    /**
     * A null key matches no name, so it also gives DEFAULT.
     */
    companion object {
        /** The theme stored under [key] (an enum name); an unknown or empty key gives DEFAULT. */
        fun fromKey(key: String?): AppTheme = values().firstOrNull { it.name == key } ?: DEFAULT
    }
}
