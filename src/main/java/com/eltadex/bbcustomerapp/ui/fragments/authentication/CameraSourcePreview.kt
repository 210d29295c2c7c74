/*
 * A ViewGroup holding one SurfaceView that fills it. Both start() and the surface's creation
 * callback go through startIfReady, and the two flags decide which of those calls actually starts
 * the camera.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.mlKitTextRecognition.CameraSource

/**
 * The camera preview of the CNIC scan: a surface filling this view. The camera source is started
 * once both the start was asked for and the surface exists, whichever comes last.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    /**
     * This flag is set by start() and cleared once the camera starts, so a later recreation of the
     * surface does not restart it without another start() call.
     */
    private var startRequested = false
    /**
     * This follows the surface's lifetime: it is true from surfaceCreated until surfaceDestroyed.
     */
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                startIfReady()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        startRequested = false
        // Clearing the request first means a surface that appears after stop() does not start a
        // stopped camera.
        cameraSource?.stop()
    }

    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Child coordinates are relative to this view, so the surface spans the full width and
        // height: left 20 and right 420 give a width of 400.
        surfaceView.layout(0, 0, right - left, bottom - top)
    }
}
