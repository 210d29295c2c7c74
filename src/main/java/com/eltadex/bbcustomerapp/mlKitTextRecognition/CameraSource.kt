package com.eltadex.bbcustomerapp.mlKitTextRecognition

import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder

/**
 * The back camera (android.hardware.Camera): shows its preview on a surface and hands every
 * preview frame, with its size and rotation, to the processor, which draws on the overlay.
 */
@Suppress("DEPRECATION")
class CameraSource(
    private val activity: Activity,
    private val processor: VisionProcessorBase<*>,
    private val graphicOverlay: GraphicOverlay
) {

    private var camera: Camera? = null

    /** Opens the back camera and starts its preview on the holder's surface. */
    fun start(holder: SurfaceHolder) {
        val info = Camera.CameraInfo()
        var cameraId = 0
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
                break
            }
        }
        val camera = Camera.open(cameraId)
        this.camera = camera

        // The preview size nearest to PREVIEW_WIDTH x PREVIEW_HEIGHT: large enough to read a
        // card's text, small enough to analyse frame after frame.
        val parameters = camera.parameters
        val size = parameters.supportedPreviewSizes.minByOrNull {
            Math.abs(it.width * it.height - PREVIEW_WIDTH * PREVIEW_HEIGHT)
        }!!
        parameters.setPreviewSize(size.width, size.height)
        parameters.previewFormat = ImageFormat.NV21
        camera.parameters = parameters

        // The sensor is mounted at info.orientation degrees; the screen may be turned too.
        val screenDegrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val rotation = (info.orientation - screenDegrees + 360) % 360
        camera.setDisplayOrientation(rotation)

        if (rotation == 90 || rotation == 270) {
            graphicOverlay.setCameraInfo(size.height, size.width)
        } else {
            graphicOverlay.setCameraInfo(size.width, size.height)
        }
        graphicOverlay.clear()

        val frameMetadata = FrameMetadata(size.width, size.height, rotation)
        camera.setPreviewCallback { data, _ ->
            processor.process(data, frameMetadata, graphicOverlay)
        }
        camera.setPreviewDisplay(holder)
        camera.startPreview()
    }

    /** Stops the preview and frees the camera for other apps. */
    fun stop() {
        camera?.let {
            it.stopPreview()
            it.setPreviewCallback(null)
            it.release()
        }
        camera = null
    }

    /** Stops the camera and the processor; the source is not started again. */
    fun release() {
        stop()
        processor.stop()
    }

    companion object {
        private const val PREVIEW_WIDTH = 1280
        private const val PREVIEW_HEIGHT = 960
    }
}
