package com.eltadex.bbcustomerapp.mlKitTextRecognition

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage

/**
 * Runs a detector over camera preview frames. One frame is in the detector at a time: frames
 * that arrive while it works are dropped. Each frame is turned upright into a bitmap, which the
 * detector reads and which is handed on to onSuccess with the results.
 */
abstract class VisionProcessorBase<T> {

    private var processing = false

    /** data is an NV21 preview frame described by frameMetadata. */
    fun process(data: ByteArray, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
        if (processing) {
            return
        }
        processing = true
        val bitmap = toUprightBitmap(data, frameMetadata)
        detectInImage(FirebaseVisionImage.fromBitmap(bitmap))
            .addOnSuccessListener { results ->
                processing = false
                onSuccess(bitmap, results, frameMetadata, graphicOverlay)
            }
            .addOnFailureListener { e ->
                processing = false
                onFailure(e)
            }
    }

    /** Frees the detector; no frame is processed after this. */
    open fun stop() {}

    protected abstract fun detectInImage(image: FirebaseVisionImage): Task<T>

    protected abstract fun onSuccess(
        originalCameraImage: Bitmap?,
        results: T,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay
    )

    protected abstract fun onFailure(e: Exception)

    /**
     * Text is read from brightness alone, so the frame's luminance plane (the first width*height
     * bytes of NV21) becomes a grey bitmap, then is rotated upright.
     */
    private fun toUprightBitmap(data: ByteArray, frameMetadata: FrameMetadata): Bitmap {
        val width = frameMetadata.width
        val height = frameMetadata.height
        val pixels = IntArray(width * height) {
            val y = data[it].toInt() and 0xFF
            (0xFF shl 24) or (y shl 16) or (y shl 8) or y
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        if (frameMetadata.rotation == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(frameMetadata.rotation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
}
