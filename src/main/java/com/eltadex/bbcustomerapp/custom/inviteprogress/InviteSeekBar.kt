/*
 * Draws an open ring gauge. onSizeChanged fits a grey TrackDrawable and the bounds of the green
 * arc to the view, and onDraw paints the track and then a green sweep scaled by progress. Until
 * the first size change, track is null and only a zero-size arc is drawn.
 */
package com.eltadex.bbcustomerapp.custom.inviteprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

// An arc gauge: the grey TrackDrawable arc, with the earned share (0..1) drawn over it in green.
class InviteSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * At density 2 this gives a 12 px stroke; the margin is half of it, 6 px.
     */
    private val trackWidth = 6 * resources.displayMetrics.density
    private var progress = 0f
    private var track: TrackDrawable? = null
    private val arcBounds = RectF()
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = trackWidth
        strokeCap = Paint.Cap.ROUND
        color = 0xFF2E7D32.toInt()
    }

    fun setProgress(value: Float) {
        // Out-of-range input is clamped, so 1.5 gives a full arc and -0.2 an empty one.
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val radius = min(w, h) / 2f
        // Inset by half the stroke so that the stroke, which is centred on the arc, stays inside
        // the view.
        val margin = trackWidth / 2
        val cx = w / 2f
        val cy = h / 2f
        track = TrackDrawable(PointF(cx, cy), radius, margin, intArrayOf(0xFFDDDDDD.toInt()), START_ANGLE, trackWidth)
        arcBounds.set(cx - radius + margin, cy - radius + margin, cx + radius - margin, cy + radius - margin)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        track?.draw(canvas)
        // Same arc as the track: it starts START_ANGLE past the bottom and runs clockwise.
        canvas.drawArc(arcBounds, START_ANGLE + 90f, (360f - 2 * START_ANGLE) * progress, false, progressPaint)
    }

    private companion object {
        /**
         * Leaves a 90° gap at the bottom. The arc starts at canvas angle 135° and spans 270°, so
         * progress 0.5 sweeps 135°.
         */
        const val START_ANGLE = 45f
    }
}
