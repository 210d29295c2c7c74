package com.eltadex.bbcustomerapp.mlKitTextRecognition

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A view over the camera preview that draws graphics (the analysed frame, boxes around the words
 * found) in the coordinates of the upright camera frame, scaled to the view's size.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val graphics = ArrayList<Graphic>()
    private var frameWidth = 0
    private var frameHeight = 0
    private var widthScaleFactor = 1.0f
    private var heightScaleFactor = 1.0f

    /** One thing drawn on the overlay. */
    abstract class Graphic(private val overlay: GraphicOverlay) {

        abstract fun draw(canvas: Canvas)

        /** A horizontal frame coordinate or length in view pixels. */
        fun scaleX(x: Float): Float = x * overlay.widthScaleFactor

        /** A vertical frame coordinate or length in view pixels. */
        fun scaleY(y: Float): Float = y * overlay.heightScaleFactor
    }

    /** Size of the upright camera frame that the graphics' coordinates refer to. */
    fun setCameraInfo(frameWidth: Int, frameHeight: Int) {
        this.frameWidth = frameWidth
        this.frameHeight = frameHeight
        postInvalidate()
    }

    fun clear() {
        graphics.clear()
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        graphics.add(graphic)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frameWidth != 0 && frameHeight != 0) {
            widthScaleFactor = width.toFloat() / frameWidth
            heightScaleFactor = height.toFloat() / frameHeight
        }
        for (graphic in graphics) {
            graphic.draw(canvas)
        }
    }
}
