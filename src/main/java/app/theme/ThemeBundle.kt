/*
 * Holds two ThemeColors sets and an optional Drawable given at construction, and its three getters
 * return those same references unchanged.
 */
package app.theme

import android.graphics.drawable.Drawable
import colors.ThemeColors

class ThemeBundle(private val primaryTheme: ThemeColors, private val secondTheme: ThemeColors, private val drawable: Drawable?) {
    fun getDrawable(): Drawable? {
        return drawable
    }

    fun getPrimaryTheme(): ThemeColors {
        return primaryTheme
    }

    fun getSecondTheme(): ThemeColors {
        return secondTheme
    }

}
