/*
 * Paints a text span with a linear gradient, setting the shader both when the text is measured and
 * when it is drawn.
 */
package app.billing2

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.widget.TextView

class GradientTextSpan(
    private val textView: TextView,
    private val textGradient: String,
    private val arrayColor: IntArray = intArrayOf(-0x72FA, -0x420C5) // Default gradient colors
) : MetricAffectingSpan() {

    fun applyGradient(paint: TextPaint, view: TextView) {
        val width = paint.measureText(textGradient)
        // The gradient spans from the origin to textGradient's measured width and the view's text
        // size; CLAMP repeats the end colors beyond that, and null positions space the colors
        // evenly.
        val shader = LinearGradient(
            0f, 0f, width, view.textSize,
            arrayColor, null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
    }

    override fun updateDrawState(textPaint: TextPaint) {
        applyGradient(textPaint, textView)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyGradient(textPaint, textView)
    }
}
