/*
 * Builds a ThemeBundle by resolving one AppTheme against a view through ThemePalette, taking its
 * primary and second pad palettes and its background drawable.
 */
package gamepad

import android.view.View
import app.theme.AppTheme
import app.theme.ThemeBundle
import app.theme.ThemePalette

object ThemeBundleFactory {
    /** The two pad palettes and the background of [theme], resolved against [view]'s theme. */
    fun create(view: View, theme: AppTheme): ThemeBundle {
        val palette = ThemePalette(view, theme)
        return ThemeBundle(palette.getPrimaryTheme(), palette.getSecondTheme(), palette.getBackgroundDrawable())
    }
}
