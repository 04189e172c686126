/*
 * An image view that, when inflated with XML attributes, reads the AppImageView tint colour and
 * hands it to tintImage; if the attribute is absent, the transparent colour is passed instead.
 */
package co.solvaza.library.views.customs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.connect.getColorCompat
import app.connect.tintImage
import gba.game.emulator.metaverse.R

class AppImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    init {
        applyStyledAttributes(context, attrs)
    }

    fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        // A view built in code with a null attribute set skips this block, so no tint call is made
        // at all.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppImageView, 0, 0)
            try {
                val tintColor = typedArray.getColor(
                    R.styleable.AppImageView_tint,
                    context.getColorCompat(android.R.color.transparent)
                )
                tintImage(context = context, color = tintColor, isHexColor = false)
            } finally {
                typedArray.recycle()
            }
        }
    }
}
