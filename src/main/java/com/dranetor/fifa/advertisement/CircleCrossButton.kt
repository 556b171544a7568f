/*
 * Draws a close button as a black disc with a white outline and a white diagonal cross over a
 * transparent background. The disc's geometry is recomputed from the current width and height on
 * every draw. Sizes in dp come from the system display density.
 */
package com.dranetor.fifa.advertisement

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.roundToInt

class CircleCrossButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var crossHalfSize = 0f
    private val paint: Paint = Paint()
    private var strokeWidth = 0
    private var borderWidth = 0

    init {
        setBackgroundColor(Color.TRANSPARENT)

        // Half of the 2dp stroke lies outside the circle path, and the 1dp inset keeps that half
        // inside the view bounds.
        borderWidth = dpToPx(1f)
        strokeWidth = dpToPx(2f)
    }

    fun dpToPx(dp: Float): Int {
        // Resources.getSystem uses the system display metrics, not this view's context resources.
        return (Resources.getSystem().displayMetrics.density * dp).roundToInt()
    }

    fun screenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Integer division: a width of 41 gives a centre of 20, not 20.5.
        centerX = (width / 2).toFloat()
        centerY = (height / 2).toFloat()
        // Uses the shorter side. For a 40×40 view at density 2, borderWidth is 2, so the radius is
        // 20 − 2 = 18.
        radius = (height.toDouble().coerceAtMost(width.toDouble()) / 2 - borderWidth).toFloat()

        // half the side of the square inscribed in the circle
        crossHalfSize = radius / 1.4142f

        // One Paint is reused: the fill pass must come first, so the outline and cross are drawn
        // over the disc.
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        paint.style = Paint.Style.FILL
        canvas.drawCircle(centerX, centerY, radius, paint)

        paint.color = Color.WHITE
        paint.strokeWidth = strokeWidth.toFloat()
        paint.style = Paint.Style.STROKE

        canvas.drawCircle(centerX, centerY, radius, paint)

        // Both lines use the stroke style and white colour set above, and they cross at the
        // centre.
        canvas.drawLine(
            centerX - crossHalfSize,
            centerY - crossHalfSize,
            centerX + crossHalfSize,
            centerY + crossHalfSize,
            paint
        )
        canvas.drawLine(
            centerX + crossHalfSize,
            centerY - crossHalfSize,
            centerX - crossHalfSize,
            centerY + crossHalfSize,
            paint
        )
    }
}
