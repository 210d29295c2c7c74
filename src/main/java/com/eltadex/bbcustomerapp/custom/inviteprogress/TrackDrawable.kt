/*
 * Draws a stroked circular track around centerPosition (inherited from DrawableEntity) that leaves
 * a gap of 2 × startAngle centred at the bottom. It fills the track with a single colour or with a
 * sweep gradient whose stops are squeezed into the visible arc. Construction order matters: the
 * stop positions are resolved and checked before progressPaint builds its shader from them.
 */
package com.eltadex.bbcustomerapp.custom.inviteprogress

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient

class TrackDrawable(
    position : PointF,
    private val radiusPx : Float,
    private val margin : Float,
    private val gradientArray : IntArray,
    private val startAngle : Float,
    private val trackWidthPx : Float,
    gradientPositionsArray : FloatArray? = null
)

    : DrawableEntity(position) {

    /**
     * When no positions are given, stops are spaced evenly from 0: three colours give 0, 1/3 and
     * 2/3.
     */
    private val gradientPositionsArray = gradientPositionsArray ?: (gradientArray.indices).map { it.toFloat()/this.gradientArray.size.toFloat() }.toFloatArray()

    /**
     * Runs before progressPaint is built, so a size mismatch fails before SweepGradient gets
     * unequal arrays.
     */
    init {
        if(this.gradientArray.size != this.gradientPositionsArray.size) throw IllegalStateException("gradientArray and gradientPositionsArray sizes must be equal.")
    }

    private val progressPaint = Paint().apply {
        strokeWidth = trackWidthPx
        isAntiAlias = true
        style = Paint.Style.STROKE
        // An empty gradientArray passes the size check but throws at gradientArray[0].
        if (gradientArray.size > 1) {
            shader = createSweepGradient()
        } else {
            color = gradientArray[0]
        }
    }

    // Maps the gradient positions onto the visible arc, leaving out the gap of startAngle at both ends.
    private fun getGradientPositions(): FloatArray {
        // With startAngle 30 and a stop at 1/3: startPercent ≈ 0.083, multipleBy ≈ 0.833, giving ≈
        // 0.361.
        val startPercent = startAngle/360f
        val multipleBy = 1f - 2 * startPercent
        val gradientPositionsArray = FloatArray(gradientArray.size)
        gradientArray.indices.forEach { index ->
            gradientPositionsArray[index] = startPercent + (this.gradientPositionsArray[index]*multipleBy)
        }
        return gradientPositionsArray
    }

    private fun createSweepGradient(): SweepGradient {
        val paint = SweepGradient(
            centerPosition.x,
            centerPosition.y,
            gradientArray,
            getGradientPositions()
        )
        val matrix = Matrix()
        // Rotates about the centre to a base of startAngle + 90 less 5 degrees, near the arc start
        // used by draw.
        matrix.preRotate(startAngle + 90f - 5, centerPosition.x, centerPosition.y)
        paint.setLocalMatrix(matrix)
        return paint
    }


    override fun draw(canvas: Canvas) {

        // The bounds are inset by margin, so the stroke is centred on a circle of radius radiusPx
        // − margin. The arc starts at startAngle + 90, since 90 is straight down in canvas angles,
        // and sweeps clockwise to 90 − startAngle.
        val angleCoveredInDegree = 360 - startAngle*2

        canvas.drawArc(
            RectF(
                centerPosition.x - radiusPx + margin,
                centerPosition.y - radiusPx + margin,
                centerPosition.x + radiusPx - margin,
                centerPosition.y + radiusPx - margin
            ),
            startAngle + 90f,
            angleCoveredInDegree,
            false,
            progressPaint
        )
    }

    /**
     * Alpha and colour filter requests are ignored, and the drawable always reports itself as
     * translucent.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
