package com.eltadex.bbcustomerapp.mlKitTextRecognition

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.firebase.ml.vision.text.FirebaseVisionText

/** A recognised word: a box around it and its text at the box's bottom left. */
class TextGraphic(overlay: GraphicOverlay, private val element: FirebaseVisionText.Element) :
    GraphicOverlay.Graphic(overlay) {

    private val rectPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4.0f
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 54.0f
    }

    override fun draw(canvas: Canvas) {
        val box = element.boundingBox
        val rect = RectF(
            scaleX(box.left.toFloat()),
            scaleY(box.top.toFloat()),
            scaleX(box.right.toFloat()),
            scaleY(box.bottom.toFloat())
        )
        canvas.drawRect(rect, rectPaint)
        canvas.drawText(element.text, rect.left, rect.bottom, textPaint)
    }
}
