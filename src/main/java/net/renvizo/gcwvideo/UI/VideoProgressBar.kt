/*
 * Draws a gray track across the middle third of the view's height, with a white fill from the left
 * over width × currentValue / totalValue. The values are plain integers; VideoPlayer passes whole
 * seconds.
 */
package net.renvizo.gcwvideo.UI

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A bar filled from the left in proportion to currentValue / totalValue. A touch picks the value
 * under the finger and hands it to the listener; the bar moves there only when the listener
 * returns true.
 */
class VideoProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var totalValue = 0
    private var currentValue = 0
    private var onProgressChange: ((Int) -> Boolean)? = null
    private val trackPaint = Paint().apply { color = Color.GRAY }
    private val donePaint = Paint().apply { color = Color.WHITE }

    fun setTotalValue(value: Int) {
        totalValue = value
        invalidate()
    }

    fun setCurrentValue(value: Int) {
        currentValue = value
        invalidate()
    }

    fun setOnProgressChange(l: (Int) -> Boolean) {
        onProgressChange = l
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        // Example: width 400, totalValue 120, touch at x 100 gives 30. A touch past the edge, at x
        // 800, gives 240, which is clamped to 120.
        val value = (event.x / width * totalValue).toInt().coerceIn(0, totalValue)
        if (onProgressChange?.invoke(value) == true) {
            setCurrentValue(value)
        }
        // Every event (down, move or up) is consumed, so the view keeps receiving the whole
        // gesture and reports each step.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val top = height / 3f
        val bottom = height * 2 / 3f
        canvas.drawRect(0f, top, width.toFloat(), bottom, trackPaint)
        // With totalValue 0, before a duration is set, no fill is drawn.
        if (totalValue > 0) {
            canvas.drawRect(0f, top, width * currentValue.toFloat() / totalValue, bottom, donePaint)
        }
    }
}
