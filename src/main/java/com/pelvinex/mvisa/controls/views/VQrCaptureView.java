package com.pelvinex.mvisa.controls.views;

import android.graphics.drawable.Drawable;
import android.hardware.Camera;

/**
 * Camera view for mVisa sdk.
 */
public interface VQrCaptureView {

    /**
     * load camera view.
     */
    Camera loadCamera(Camera.PreviewCallback previewCallback);

    /**
     * Release camera.
     */
    void releaseCamera();


    /**
     * Set cursor on camera view.
     *
     * @param cursor cursor drawable.
     * @param x position of the cursor on x axis.
     * @param y position of the cursor on y axis.
     */
    void setCursor(Drawable cursor, int x, int y);

    /**
     * Set the error on the camera view.
     *
     * @param error true, if error occured, else false.
     */
    void setErrorState(boolean error);

    /**
     * Returns the preview size set on the Camera.
     */
    Camera.Size getPreviewSize();

}
