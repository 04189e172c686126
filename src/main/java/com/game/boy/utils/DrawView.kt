/*
 * Draws a filled rounded rectangle with a stroked outline, turned 45 degrees about its centre,
 * over the image content. The corner radius comes from the DrawView styleable, with 30 as the
 * default. Measurement takes the padded minimum size unless the parent's spec says otherwise.
 */
package com.game.boy.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import gba.game.emulator.metaverse.R

class DrawView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {
    // Area inside the padding; drawn rotated by 45 degrees
    private val rectMain by lazy {
        // Built once, on first draw, from the measured size at that time; later changes to size or
        // padding are not picked up.
        RectF(
            0.0F + paddingLeft,
            0.0F + paddingTop,
            measuredWidth.toFloat() - paddingRight,
            measuredHeight.toFloat() - paddingBottom
        )
    }
    val matrixMain by lazy { Matrix() }
    var width = 60f
    var height = 50f
    var fillPaint = Paint()
    var strokePaint = Paint()
    var cornerRadius = 30

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DrawView).apply {
            fillPaint.style = Paint.Style.FILL
            fillPaint.color = Color.parseColor("#211F1F")


            strokePaint.style = Paint.Style.STROKE
            strokePaint.color = Color.parseColor("#FF5858")
            strokePaint.strokeWidth = 5f
            // Reads the first attribute of the styleable array, or 30 when it is unset.
            cornerRadius = getInt(0, 30)

            // recycle returns the TypedArray, so all reads must come before it.
            recycle()
        }
    }

    /**
     * EXACTLY takes the spec size, AT_MOST keeps the smaller of the two, and UNSPECIFIED
     * keeps defaultSize.
     */
    fun measureDimension(defaultSize: Int, measureSpec: Int): Int {
        // For example, with a default of 40: EXACTLY 100 gives 100, AT_MOST 30 gives 30, and
        // AT_MOST 80 keeps 40.
        var measureResult = defaultSize
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) {
            measureResult = size
        } else if (mode == MeasureSpec.AT_MOST) {
            measureResult = defaultSize.coerceAtMost(size)
        }
        return measureResult
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // save and restore keep the rotation from reaching anything drawn on this canvas
        // afterwards.
        canvas.save()
        canvas.rotate(45f, rectMain.centerX(), rectMain.centerY())
        canvas.drawRoundRect(rectMain, cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
        // The outline is drawn after the fill so it sits on top of the fill's edge.
        canvas.drawRoundRect(rectMain, cornerRadius.toFloat(), cornerRadius.toFloat(), strokePaint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no minimum set and padding of 8 on each side, this is 16.
        val minW = suggestedMinimumWidth + paddingLeft + paddingRight
        val minH = suggestedMinimumHeight + paddingTop + paddingBottom
        val w: Int = measureDimension(minW, widthMeasureSpec)
        val h: Int = measureDimension(minH, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

}
