/*
 * Builds two color sets and a background drawable for one AppTheme value, reading Material color
 * attributes from the given view's theme. Field initializers run first, setting the garnet base
 * colors, the stroke width and the alpha levels. The init block then calls createPrimaryTheme,
 * createSecondTheme and buildBackgroundDrawable and stores their results, which the three getters
 * return. Hand-built themes pass each color through applyAlpha at a fixed level per slot. Preset
 * themes from the seven helper methods use opaque colors with 0 in the third, ninth and tenth
 * slots and a 0F stroke width.
 */
package app.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import colors.ThemeColors
import com.google.android.material.color.MaterialColors
import gba.game.emulator.metaverse.R
import kotlin.math.roundToInt

/**
 * Each MaterialColors.getColor call below resolves its attribute from the view's context theme and
 * throws if that theme does not define it, so construction fails instead of returning a partial
 * palette.
 */
class ThemePalette(view: View, themePad: AppTheme) {
    /**
     * Base colors read only by the DE_GARNET branches. Changing one after construction affects
     * later calls to createPrimaryTheme or createSecondTheme, not the themes already stored.
     */
    var garnetBaseColor1 = Color.BLACK
    var garnetBaseColor2 = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    var garnetBaseColor3 = Color.BLACK
    var garnetBaseColor4 = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    var garnetBaseColor5 = MaterialColors.getColor(view, R.attr.colorPrimary)
    var garnetBaseColor6 = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
    var garnetBaseColor7 = MaterialColors.getColor(view, R.attr.colorSecondary)
    var garnetBaseColor8 = Color.BLACK
    var garnetBaseColor9 = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)

    /**
     * Read each time a theme is built. Hand-built themes use it as is, the second
     * FEATHER_LIGHT_MILKY set uses 1.5 times (3.0) and the second MIGHTY_YELLOW set uses twice
     * (4.0); preset themes ignore it and pass 0F.
     */
    var strokeWidth = 2.0f
    /**
     * The alpha byte is 00, so applyAlpha keeps this fully transparent whatever level it is given.
     */
    private val transparentColor = "#00FFFFFF"

    /**
     * Placeholders that init replaces. Nothing reassigns them afterwards, so the getters always
     * return the sets built in init.
     */
    private var primaryTheme = colors.ThemeColors()
    private var secondTheme = colors.ThemeColors()

    /**
     * Fractions of 255 passed to applyAlpha: faint and low round to 51, medium to 102, strong to
     * 153 and full to 230. These must stay declared above the init block, because init reaches
     * them through method calls and would otherwise read 0 and produce transparent colors.
     */
    private val lowAlpha = 0.2f
    private val faintAlpha = lowAlpha
    private val mediumAlpha = 0.4f
    private val strongAlpha = 0.6f
    private val fullAlpha =  0.9f
    /**
     * Derived levels: shadow 0.135 gives 34, border 0.45 gives 115 (114.75 rounded), and highlight
     * 0.72 gives 184 (183.6 rounded).
     */
    private val shadowAlpha = 0.15f * fullAlpha
    private val borderAlpha = 0.5f * fullAlpha
    private val highlightAlpha = fullAlpha * 0.8f
    private val blackColor = Color.BLACK

    /**
     * Has no initializer, so init must assign it. It is nullable because
     * AppCompatResources.getDrawable returns Drawable?.
     */
    private var backgroundDrawable: Drawable?

    init {
        // Runs after every field initializer above it, so the garnet colors, alpha levels and
        // strokeWidth are already set when both sets are built.
        primaryTheme = createPrimaryTheme(themePad)
        secondTheme = createSecondTheme(themePad)

        // Resolved once from view.context and stored; getBackgroundDrawable never reloads it.
        backgroundDrawable = buildBackgroundDrawable(view, themePad)
    }

    /**
     * Presets parse six-digit hex strings, so every color is opaque (alpha FF). They skip
     * applyAlpha and ignore strokeWidth, and each call parses the strings again and returns a new
     * object.
     */
    fun circuitBoardTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#18050E"), Color.parseColor("#b45005"), 0,
            Color.parseColor("#c8c8c8"), Color.parseColor("#231b12"), Color.parseColor("#624e3f"), 0F,
            Color.parseColor("#453125"),0,0)
    }

    /**
     * Matches gradientTheme, burnedWallTheme and liquidPaintingTheme in every value except the
     * second color.
     */
    fun fluidArtTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#030303"), Color.parseColor("#087dc1"), 0,
            Color.parseColor("#fefefe"), Color.parseColor("#211f1f"), Color.parseColor("#333232"), 0F,
            Color.parseColor("#5f5f5f"), 0,0)

    }

    fun gradientTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#030303"), Color.parseColor("#86359c"), 0,
            Color.parseColor("#fefefe"), Color.parseColor("#211f1f"), Color.parseColor("#333232"), 0F,
            Color.parseColor("#5f5f5f"), 0,0)

    }

    /**
     * Both create methods also use this for BLACK_N_WHITE. It differs from the fluidArtTheme
     * pattern in the second and fourth colors.
     */
    fun graffitiTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#030303"), Color.parseColor("#464646"), 0,
            Color.parseColor("#c8c8c8"), Color.parseColor("#211f1f"), Color.parseColor("#333232"), 0F,
            Color.parseColor("#5f5f5f"), 0,0)

    }

    /**
     * Both create methods also use this for GRAFFITI2.
     */
    fun burnedWallTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#030303"), Color.parseColor("#b45005"), 0,
            Color.parseColor("#fefefe"), Color.parseColor("#211f1f"), Color.parseColor("#333232"), 0F,
            Color.parseColor("#5f5f5f"), 0,0)

    }

    /**
     * Shares its first color with circuitBoardTheme but has its own fifth, sixth and eighth colors
     * instead of the shared dark greys.
     */
    fun happySmilesTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#18050E"), Color.parseColor("#AF1157"), 0,
            Color.parseColor("#c8c8c8"), Color.parseColor("#28141c"), Color.parseColor("#412A34"), 0F,
            Color.parseColor("#411C2D"), 0,0)

    }

    fun liquidPaintingTheme() : ThemeColors {
        return colors.ThemeColors(Color.parseColor("#030303"), Color.parseColor("#a80f1c"), 0,
            Color.parseColor("#fefefe"), Color.parseColor("#211f1f"), Color.parseColor("#333232"), 0F,
            Color.parseColor("#5f5f5f"), 0,0)
    }

    /**
     * Returns the instance built in init, so every call gives the same object.
     */
    fun getBackgroundDrawable() = backgroundDrawable

    /**
     * Maps each listed AppTheme to a drawable resource through AppCompatResources. Any value
     * without a branch, DE_GARNET among them, falls to the else resource. Because it is public,
     * calling it again returns a result without touching the stored drawable.
     */
    fun buildBackgroundDrawable(view: View, appTheme: AppTheme) : Drawable?
    {
        return when(appTheme) {
            AppTheme.MIGHTY_RED -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_mighty_red)
            }
            AppTheme.MIGHTY_YELLOW -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_mighty_yellow)
            }
            AppTheme.LIQUID_PAINTING -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_liquid_water_painting)
            }
            AppTheme.FLUID_ART_COLORS -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_fluid_art)
            }
            AppTheme.CIRCUIT_BOARD -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_circuit_board)
            }
            AppTheme.HAPPY_SMILES -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_wall_happy_smiles)
            }
            AppTheme.BURNED_WALL -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_burned_wall)
            }
            AppTheme.GRAFFITI1 -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_graffiti1)
            }
            AppTheme.GRAFFITI2 -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_wall_green_paint)
            }
            AppTheme.BLACK_N_WHITE -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_black_n_white)
            }
            AppTheme.FEATHER_DARK_BLUE -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_feather_dark_blue)
            }
            AppTheme.FEATHER_LIGHT_MILKY -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_feather_white)
            }
            AppTheme.CYPHER_FLAT -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_flat_cypher_space)
            }
            AppTheme.GRADIENT -> {
                AppCompatResources.getDrawable(view.context, R.drawable.bg_brickwall_full)
            }
            else -> {
                AppCompatResources.getDrawable(view.context, R.drawable.go_dark_left_to_right)
            }
        }
    }

    /**
     * Every level used in this class lies between 0 and 1, so the composited alpha stays within 0
     * to 255.
     */
    fun applyAlpha(color: Int, alpha: Float): Int {
        // compositeARGBWithAlpha multiplies the color's own alpha by alpha. For example, opaque
        // #D50821 at 0.6 becomes alpha 153. Colors with alpha 0, such as 0 or transparentColor,
        // stay transparent.
        val base = color
        // The math is integer. #336B6B6B starts at alpha 51, and at faintAlpha it becomes
        // 51*51/255 = 10.
        return MaterialColors.compositeARGBWithAlpha(base, (alpha * 255).roundToInt())
    }


    /**
     * Returns the set that createPrimaryTheme built in init for the constructor's AppTheme.
     */
    fun getPrimaryTheme(): colors.ThemeColors {
        return primaryTheme
    }
    /**
     * Builds a new set on each call and does not store it. Hand-built branches pass ten values,
     * with strokeWidth seventh, and composite each color at a fixed level: first and sixth faint,
     * second strong, third medium, fourth highlight, fifth low, eighth border, ninth and tenth
     * shadow. Any unlisted value gets the fallback, with 0 in the transparent slots.
     */
    fun createPrimaryTheme(appTheme: AppTheme): colors.ThemeColors {
        return when (appTheme)
        {
            // Colors come from the garnet fields, so the view theme's Material attributes drive
            // this branch. For example, Color.BLACK at faintAlpha ends at alpha 51.
            AppTheme.DE_GARNET -> {
                colors.ThemeColors( applyAlpha(garnetBaseColor1, faintAlpha), applyAlpha(garnetBaseColor5, strongAlpha),
                    applyAlpha(garnetBaseColor7, mediumAlpha), applyAlpha(garnetBaseColor6, highlightAlpha),
                    applyAlpha(garnetBaseColor3, lowAlpha), applyAlpha(garnetBaseColor8, faintAlpha),
                    strokeWidth, applyAlpha(garnetBaseColor2, borderAlpha), applyAlpha(garnetBaseColor9, shadowAlpha),
                    applyAlpha(garnetBaseColor4, shadowAlpha))

            }
            // The ninth color comes from transparentColor, so it ends fully transparent here and
            // in every other hex-based hand-built branch.
            AppTheme.CYPHER_FLAT -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#01133D"), faintAlpha), applyAlpha(Color.parseColor("#CF3492"), strongAlpha),
                    applyAlpha(Color.parseColor("#CF3492"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#011B4B"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#CF3492"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#CF3492"), shadowAlpha))

            }
            AppTheme.FEATHER_LIGHT_MILKY -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#000000"), faintAlpha), applyAlpha(Color.parseColor("#5C5C5C"), strongAlpha),
                    applyAlpha(Color.parseColor("#D50821"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#1B1919"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#5C5C5C"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#505050"), shadowAlpha))
             }
            AppTheme.FEATHER_DARK_BLUE -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#050D18"), faintAlpha), applyAlpha(Color.parseColor("#3DA1C4"), strongAlpha),
                    applyAlpha(Color.parseColor("#3DA1C4"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#15202C"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#5C5C5C"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#1C3341"), shadowAlpha))
            }
            AppTheme.MIGHTY_YELLOW -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#F6E377"), faintAlpha), applyAlpha(Color.parseColor("#F5D935"), strongAlpha),
                    applyAlpha(Color.parseColor("#F5D935"), mediumAlpha), applyAlpha(Color.parseColor("#C58509"), highlightAlpha),
                    applyAlpha(Color.parseColor("#1B1919"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#C58509"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#F6E377"), shadowAlpha))
             }
            AppTheme.MIGHTY_RED -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#D50821"), faintAlpha), applyAlpha(Color.parseColor("#822020"), strongAlpha),
                    applyAlpha(Color.parseColor("#D50821"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#142027"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#822020"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#CD0D26"), shadowAlpha))
            }
            // Preset branches return opaque colors with a 0F stroke width, so changing strokeWidth
            // has no effect for these themes.
            AppTheme.HAPPY_SMILES -> {
                happySmilesTheme()
            }
            AppTheme.CIRCUIT_BOARD -> {
                circuitBoardTheme()
            }
            // Two AppTheme values share one preset here, and createSecondTheme repeats the same
            // pairings.
            AppTheme.GRAFFITI1, AppTheme.BLACK_N_WHITE -> {
                graffitiTheme()
            }
            AppTheme.FLUID_ART_COLORS -> {
                fluidArtTheme()
            }
            AppTheme.LIQUID_PAINTING -> {
                liquidPaintingTheme()
            }
            AppTheme.GRAFFITI2, AppTheme.BURNED_WALL -> {
                burnedWallTheme()
            }
            AppTheme.GRADIENT -> {
                gradientTheme()
            }
            else -> { colors.ThemeColors(
                applyAlpha(0, faintAlpha),
                applyAlpha(Color.parseColor("#ACACAC"), strongAlpha),
                applyAlpha(Color.parseColor("#ACACAC"), mediumAlpha),
                applyAlpha(Color.parseColor("#ACACAC"), highlightAlpha),
                applyAlpha(0, lowAlpha),
                applyAlpha(0, faintAlpha),
                strokeWidth,
                applyAlpha(Color.parseColor("#3D3637"), borderAlpha),
                applyAlpha(0, shadowAlpha),
                applyAlpha(Color.parseColor("#3D3637"), shadowAlpha)
            ) }
        }
    }
    
    //Second Theme
    fun getSecondTheme(): colors.ThemeColors {
        // Set from createSecondTheme in init and never reassigned afterwards.
        return secondTheme
    }
    /**
     * Uses the same slot levels, presets and fallback as createPrimaryTheme. The two sets differ
     * only in five hand-built branches; DE_GARNET, the presets and the fallback produce equal
     * values.
     */
    fun createSecondTheme(appTheme: AppTheme): colors.ThemeColors {
        return when (appTheme)
        {
            // Identical to the primary DE_GARNET branch, so both sets come out equal for this
            // theme.
            AppTheme.DE_GARNET -> {
                colors.ThemeColors( applyAlpha(garnetBaseColor1, faintAlpha), applyAlpha(garnetBaseColor5, strongAlpha),
                    applyAlpha(garnetBaseColor7, mediumAlpha), applyAlpha(garnetBaseColor6, highlightAlpha),
                    applyAlpha(garnetBaseColor3, lowAlpha), applyAlpha(garnetBaseColor8, faintAlpha),
                    strokeWidth, applyAlpha(garnetBaseColor2, borderAlpha), applyAlpha(garnetBaseColor9, shadowAlpha),
                    applyAlpha(garnetBaseColor4, shadowAlpha))

            }
            // Differs from the primary set only in the eighth color, #011B4B instead of #CF3492.
            AppTheme.CYPHER_FLAT -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#01133D"), faintAlpha), applyAlpha(Color.parseColor("#CF3492"), strongAlpha),
                    applyAlpha(Color.parseColor("#CF3492"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#011B4B"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#011B4B"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#CF3492"), shadowAlpha))

            }
            // Differs from the primary set in three places: the first color (#1B1919), a stroke
            // width of 3.0 and an eighth color of #000000.
            AppTheme.FEATHER_LIGHT_MILKY -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#1B1919"), faintAlpha), applyAlpha(Color.parseColor("#5C5C5C"), strongAlpha),
                    applyAlpha(Color.parseColor("#D50821"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#1B1919"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth * 1.5f, applyAlpha(Color.parseColor("#000000"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#505050"), shadowAlpha))
            }
            // Differs from the primary set only in the eighth color, #15202C.
            AppTheme.FEATHER_DARK_BLUE -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#050D18"), faintAlpha), applyAlpha(Color.parseColor("#3DA1C4"), strongAlpha),
                    applyAlpha(Color.parseColor("#3DA1C4"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#15202C"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#15202C"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#1C3341"), shadowAlpha))
            }
            // The first and eighth colors come from transparentColor, so both end fully
            // transparent. The fourth color is #F6E377 and the stroke width is 4.0.
            AppTheme.MIGHTY_YELLOW -> {
                colors.ThemeColors( applyAlpha(Color.parseColor(transparentColor), faintAlpha), applyAlpha(Color.parseColor("#F5D935"), strongAlpha),
                    applyAlpha(Color.parseColor("#F5D935"), mediumAlpha), applyAlpha(Color.parseColor("#F6E377"), highlightAlpha),
                    applyAlpha(Color.parseColor("#1B1919"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    (strokeWidth * 2), applyAlpha(Color.parseColor(transparentColor), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#F6E377"), shadowAlpha))
             }
            // Differs from the primary set in the first color (#142027), the eighth (#411313) and
            // the tenth (#D50821).
            AppTheme.MIGHTY_RED -> {
                colors.ThemeColors( applyAlpha(Color.parseColor("#142027"), faintAlpha), applyAlpha(Color.parseColor("#822020"), strongAlpha),
                    applyAlpha(Color.parseColor("#D50821"), mediumAlpha), applyAlpha(Color.parseColor("#FFFFFF"), highlightAlpha),
                    applyAlpha(Color.parseColor("#142027"), lowAlpha), applyAlpha(Color.parseColor("#336B6B6B"), faintAlpha),
                    strokeWidth, applyAlpha(Color.parseColor("#411313"), borderAlpha), applyAlpha(Color.parseColor(transparentColor), shadowAlpha),
                    applyAlpha(Color.parseColor("#D50821"), shadowAlpha))
            }
            // This branch and the other preset branches below repeat createPrimaryTheme exactly,
            // so both stored sets are equal for these themes.
            AppTheme.HAPPY_SMILES -> {
                happySmilesTheme()
            }
            AppTheme.CIRCUIT_BOARD -> {
                circuitBoardTheme()
            }
            AppTheme.GRAFFITI1, AppTheme.BLACK_N_WHITE -> {
                graffitiTheme()
            }
            AppTheme.FLUID_ART_COLORS -> {
                fluidArtTheme()
            }
            AppTheme.LIQUID_PAINTING -> {
                liquidPaintingTheme()
            }
            AppTheme.GRAFFITI2, AppTheme.BURNED_WALL -> {
                burnedWallTheme()
            }
            AppTheme.GRADIENT -> {
                gradientTheme()
            }
            else -> { colors.ThemeColors(
                applyAlpha(0, faintAlpha),
                applyAlpha(Color.parseColor("#ACACAC"), strongAlpha),
                applyAlpha(Color.parseColor("#ACACAC"), mediumAlpha),
                applyAlpha(Color.parseColor("#ACACAC"), highlightAlpha),
                applyAlpha(0, lowAlpha),
                applyAlpha(0, faintAlpha),
                strokeWidth,
                applyAlpha(Color.parseColor("#3D3637"), borderAlpha),
                applyAlpha(0, shadowAlpha),
                applyAlpha(Color.parseColor("#3D3637"), shadowAlpha)
            ) }
        }
    }
}
