/*
 * A custom view that derives a square pad, centred in its current size less the dp margin, and
 * places each button by its x, y and size as fractions of that square's side. onDraw paints the
 * background circle and then each button's fill, optional outline and label. onTouchEvent stores
 * the button under the finger in pressed and redraws. All geometry is recomputed from width and
 * height on every draw and hit test, so a resize needs no extra state.
 */
package widget

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import gamepad.ControllerLayouts
import input.TouchAction

/**
 * A touch pad drawn from a [ControllerLayouts.Layout]: a round background with the buttons on it,
 * in the layout's colours. [controllerScale] is the margin around the pad in dp. With
 * [TouchAction.PRESS] the button under the finger is drawn pressed while it is held.
 */
@SuppressLint("ViewConstructor")
class GamePadView(
    val layout: ControllerLayouts.Layout,
    private val controllerScale: Float,
    host: Activity,
) : View(host) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * The button drawn in the pressed colour, or null when no button is held.
     */
    private var pressed: ControllerLayouts.Button? = null

    private fun padSide(): Float {
        // For example, a 10 dp margin at density 2 on a 400×300 view gives a side of 300 − 40 =
        // 260 px. coerceAtLeast keeps a view smaller than its margins at 0.
        val margin = controllerScale * resources.displayMetrics.density
        return (minOf(width, height) - 2 * margin).coerceAtLeast(0f)
    }

    private fun buttonRect(button: ControllerLayouts.Button, out: RectF): RectF {
        val side = padSide()
        val left = (width - side) / 2
        val top = (height - side) / 2
        // The fractions are taken from the square's corner, so x = 0.5 puts the button on the
        // pad's vertical centre line.
        val cx = left + button.x * side
        val cy = top + button.y * side
        val r = button.size * side / 2
        // A pill is half as tall as it is wide: size 0.2 on a 260 px side gives r = 26, a 52×26
        // box.
        val h = if (button.shape == ControllerLayouts.Shape.PILL) r / 2 else r
        out.set(cx - r, cy - h, cx + r, cy + h)
        return out
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val colors = layout.colors
        val side = padSide()
        paint.style = Paint.Style.FILL
        paint.color = colors.backgroundColor
        // The background circle spans the whole pad side.
        canvas.drawCircle(width / 2f, height / 2f, side / 2, paint)
        layout.buttons.forEach { button ->
            val r = buttonRect(button, rect)
            paint.style = Paint.Style.FILL
            paint.color = if (button == pressed) colors.pressedColor else colors.normalColor
            drawShape(canvas, button.shape, r)
            if (colors.strokeWidth > 0f) {
                paint.style = Paint.Style.STROKE
                // The outline width comes in dp and is scaled to pixels here.
                paint.strokeWidth = colors.strokeWidth * resources.displayMetrics.density
                paint.color = colors.normalStrokeColor
                drawShape(canvas, button.shape, r)
            }
            if (button.label.isNotEmpty()) {
                paint.style = Paint.Style.FILL
                paint.color = colors.textColor
                paint.textAlign = Paint.Align.CENTER
                // The text is half the button's height. Moving the baseline a third of the text
                // size below the centre roughly centres the glyphs vertically.
                paint.textSize = r.height() / 2
                canvas.drawText(button.label, r.centerX(), r.centerY() + paint.textSize / 3, paint)
            }
        }
    }

    private fun drawShape(canvas: Canvas, shape: ControllerLayouts.Shape, r: RectF) {
        when (shape) {
            ControllerLayouts.Shape.ROUND -> canvas.drawOval(r, paint)
            ControllerLayouts.Shape.PILL -> canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, paint)
            ControllerLayouts.Shape.DPAD -> {
                // A DPAD is a plus sign made of two crossing bars, each a third of the box wide.
                val third = r.width() / 3
                canvas.drawRect(r.left + third, r.top, r.right - third, r.bottom, paint)
                canvas.drawRect(r.left, r.top + third, r.right, r.bottom - third, paint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets touches pass through to the views behind for layouts whose action
        // is not PRESS.
        if (layout.action != TouchAction.PRESS) return false
        pressed = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                layout.buttons.firstOrNull { buttonRect(it, RectF()).contains(event.x, event.y) }
            else -> null
        }
        invalidate()
        return true
    }
}
