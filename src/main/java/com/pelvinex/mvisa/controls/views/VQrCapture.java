/*
 * Hosts an Android Camera preview inside an inflated layout and hands camera frames to a
 * caller-supplied preview callback. loadCamera opens the camera, turns it to match the current
 * display rotation, stores the callback and adds a CameraPreview surface to the layout. The inner
 * view's surface callbacks then start, resize and restart the preview, using the outer view's
 * mCamera, mPreviewCallBack, mSupportedPreviewSizes and mPreviewSize. releaseCamera undoes
 * loadCamera, and surfaceDestroyed calls it, so the camera is freed when the surface goes away.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvinex.mvisa.R;

import java.io.IOException;
import java.util.List;

/**
 * VQrCapture view for mVISA.
 */
public class VQrCapture extends FrameLayout implements VQrCaptureView {

    /** Encoded string data. */
    private static final byte[] CAPTURE_STRING_DATA = {48, -73, -29, 93, 13, -6, 9, -12, -9};

    static private int flowSeed = 210;

    static private int flowCounter = 0;

    static private int flowState = 1;


    /** Context object of the view. */
    private Context mContext;

    /** Obtain instance of mCamera API. */
    private Camera mCamera;

    /** Camera view of the class. */
    private CameraPreview cameraView;

    /** physical camera preview size. */
    private Camera.Size mPreviewSize;

    /** Attach callback on camera preview. */
    private Camera.PreviewCallback mPreviewCallBack;

    /** List of supported Preview sizes. */
    private List<Camera.Size> mSupportedPreviewSizes;

    /** Camera view will be Linear layout. */
    private LinearLayout mLinearLayout;

    public VQrCapture(Context context) {
        this(context, null);

    }

    /**
     * Used when the view is inflated from XML. The one-argument constructor also routes here with
     * a null attribute set, so initialize runs once per instance.
     */
    public VQrCapture(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initialize();
    }

    /**
     * Inflates the layout into this FrameLayout and keeps the LinearLayout with id cameraView.
     * loadCamera and releaseCamera rely on mLinearLayout being set here, since they add and remove
     * the preview surface in it.
     */
    public void initialize() {

        FrameLayout.inflate(mContext, R.layout.mvisa_sdk_v_qr_capture, this);
        mLinearLayout = (LinearLayout) findViewById(R.id.cameraView);

    }

    /**
     * Returns the opened camera, or null if Camera.open failed, so callers must check for null.
     * The preview does not start here; it starts once the added surface reports that it has been
     * created.
     */
    @Override
    public Camera loadCamera(Camera.PreviewCallback previewCallback) {

        try {
            // Camera.open throws a RuntimeException when no camera is available or it is in use.
            // The catch below then leaves mCamera null, and the preview setup further down is
            // skipped.
            mCamera = Camera.open();

            Camera.CameraInfo info = new Camera.CameraInfo();
            // Orientation is read for camera id 0.
            Camera.getCameraInfo(0, info);

            // The service name comes from decryptString. The service is cast to WindowManager to
            // read the current display rotation.
            WindowManager windowManager = (WindowManager) mContext.getSystemService(decryptString((byte)-1 ,(byte)(-1 + 1), (byte)(-1 + 1)).intern());
            int rotationValue = windowManager.getDefaultDisplay().getRotation();

            // ROTATION_0 matches no case below, so degrees stays 0 for a display in its natural
            // orientation.
            int degrees = 0;

            switch (rotationValue) {
                case Surface.ROTATION_90:   degrees = getResources().getInteger(R.integer.mvisa_sdk_rotation_90);
                    break;


                case Surface.ROTATION_180:  degrees = getResources().getInteger(R.integer.mvisa_sdk_rotation_180);
                    {
                        /* Update the flow counters. */
                        int step = flowState + 93;
                        flowCounter = step % 128;
                        int parity = step % 2;
                    }
                    break;
                case Surface.ROTATION_270:  degrees = getResources().getInteger(R.integer.mvisa_sdk_rotation_270);
                    break;
            }

            // Turns sensor orientation minus display rotation into a clockwise angle in 0..359;
            // adding 360 keeps the value non-negative before the modulo. With sensor orientation
            // 90 and a resource value of 270, (90 - 270 + 360) % 360 gives 180.
            mCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Stored even when the camera failed to open. CameraPreview attaches it to the camera each
        // time the preview starts.
        mPreviewCallBack  = previewCallback;

        if (mCamera != null) {

            Camera.Parameters parameters = mCamera.getParameters();

            /* Get the list of all supported preview sizes. */

            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();

            // findBestPreviewSize chooses from the supported sizes read just above when
            // surfaceChanged runs. Adding the view to the layout lets Android create its surface,
            // which triggers surfaceCreated and starts the preview.
            cameraView = new CameraPreview(mContext, mCamera);
            mLinearLayout.addView(cameraView);

            /* Update the flow counters. */
            int step = flowCounter + 55;
            flowState = step % 128;
            int parity = step % 2;

        }
        return mCamera;
    }

    @Override
    public void releaseCamera() {
        // The preview is stopped and the callback cleared before release, so no frame arrives
        // after the camera is freed. mCamera is nulled before the view is removed, so a following
        // surfaceDestroyed call, or any second call, finds nothing to do.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            mLinearLayout.removeView(cameraView);
            cameraView = null;
        }
    }

    @Override
    public void setCursor(Drawable cursor, int x, int y) {

    }

    @Override
    public void setErrorState(boolean error) {
        if (error) {
            postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, getResources().getInteger(R.integer.mvisa_sdk_error_display_time_in_milli_secs));
        }
    }

    @Override
    public Camera.Size getPreviewSize() {
        // Stays null until surfaceChanged has picked and applied a preview size.
        return mPreviewSize;
    }

    /**
     * Decodes a string from the encoded string data.
     */
    private static String decryptString(short first, byte second, byte third) {
        // Builds the string one byte at a time. The first byte is 2 * second + 119, and each
        // following byte is the previous one minus the next key minus 1, with keys read from
        // CAPTURE_STRING_DATA starting at index first + 5. The result has 6 - 4 * third bytes, and
        // the String(byte[], int) constructor with high byte 0 maps each byte to the char 0..255
        // of the same unsigned value.
        int value = second * 2 + 119;
        int position = first + 4;
        byte[] data = CAPTURE_STRING_DATA;
        int length = 6 - third * 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (data == null) {
            index = 0;
            value = value + -position - 1;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(result, 0);
            }
            byte key = data[position];
            index++;
            value = value + -key - 1;
        }
    }


    /**************************************************************************************************/
    /******* Camera class preview ************/
    /**************************************************************************************************/
    public class CameraPreview  extends SurfaceView implements SurfaceHolder.Callback {

        /** Encoded string data. */
        private final byte[] PREVIEW_STRING_DATA = {67, -124, 17, -56, -57, -10, -40, -10, -19, -41, 64, -61,
                -64, -26, -18, -11, -42};

        private int previewSeed = 160;

        private int previewCounter = 0;
        private int previewState = 1;

        private SurfaceHolder surfaceHolder;


        /**
         * Registers this view as its own SurfaceHolder callback, so the surface life cycle drives
         * the three surface methods below, which all work on the outer view's mCamera.
         */
        public CameraPreview(Context context, Camera camera) {
            super(context);
            surfaceHolder = getHolder();
            surfaceHolder.addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            /* The Surface has been created; acquire the Camera and tell it where to draw. */

            if (mCamera != null) {
                try {
                    // Binds the preview to this surface, starts it, and then attaches the frame
                    // callback stored by loadCamera.
                    mCamera.setPreviewDisplay(surfaceHolder);
                    mCamera.startPreview();
                    mCamera.setPreviewCallback(mPreviewCallBack);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // When no camera is open yet, loadCamera opens one and adds a further preview view
                // of its own; passing null here replaces the stored frame callback.
                loadCamera(null);
            }
        }

        /**
         * Runs after surfaceCreated and on every size or format change: it stops the preview,
         * applies the supported size closest to the new surface dimensions and restarts. Android's
         * Camera needs the preview stopped before its preview size changes, which is why
         * stopPreview comes first.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            /* If the surface changes, restart the preview. */

            if (surfaceHolder.getSurface() == null) {
                /* Preview surface does not exist.*/
                return;
            }

            /* No camera to restart. */

            if (mCamera == null) {
                return;
            }

            /* Stop preview before making changes. */

            try {
                mCamera.stopPreview();

                /* Update the flow counters. */
                int step = previewCounter + 1;
                previewState = step % 128;
                int parity = step % 2;
            } catch (Exception e) {
                e.printStackTrace();
            }

            /* Set preview size. */

            Camera.Parameters camParams = mCamera.getParameters();
            // Logs the camera's current preview format code at debug level, under a tag built by
            // decryptPreviewString.
            Log.d(decryptPreviewString((byte) 0, (byte) 0, (byte) 0).intern(), Integer.toString(camParams.getPreviewFormat()));

            // mSupportedPreviewSizes must have been filled by loadCamera, since a null list makes
            // findBestPreviewSize return null.
            mPreviewSize = findBestPreviewSize(mSupportedPreviewSizes, width, height);
            camParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            mCamera.setParameters(camParams);

            /*Set the callback.*/

            mCamera.setPreviewCallback(mPreviewCallBack);

            /* Start preview.*/

            mCamera.startPreview();

        }

        /**
         * Return the closest matching supported size based on the
         * aspect ratio and requested size.
         *
         * @param sizes  The list of supported preview sizes.
         * @param w      The preferred width.
         * @param h      The preferred height.
         * @return best matching preview size.
         */
        private Camera.Size findBestPreviewSize(List<Camera.Size> sizes, int w, int h) {
            // The first pass skips any size whose width/height ratio differs from the target by
            // more than 0.25.
            final double ASPECT_TOLERANCE = 0.25;

            /* Aspect ratio of the requested size. */

            double targetRatio = (double)w / h;

            if (sizes == null) return null;

            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;

            double targetHeight = h;

            /* Try to find an size match aspect ratio and size */

            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
                // Among sizes close enough in ratio, keeps the one whose height is nearest the
                // requested height. The strict comparison keeps the earlier size on a tie.
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }

            /* Cannot find the one match the aspect ratio, ignore
             * the requirement*/

            if (optimalSize == null) {
                // Same nearest-height rule, with no ratio check. For a 1080 x 1920 surface the
                // target ratio is 0.5625, so landscape sizes fail the first pass. Here 1920 x 1080
                // (height gap 840) beats 1280 x 720 (gap 1200).
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }

            // Null only when the list is null or empty.
            return optimalSize;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

        /**
         * Decodes a string from the encoded string data.
         */
        private String decryptPreviewString(byte first, byte second, short third) {
            byte[] data = PREVIEW_STRING_DATA;
            // Same scheme as decryptString with other constants. The first byte is 3 * second +
            // 80, and each next byte is the previous one minus the key minus 23. Keys are read
            // from PREVIEW_STRING_DATA starting at index 4 - 4 * first, and the result has 14 - 2
            // * third bytes.
            int value = second * 3 + 80;
            int position = 3 - first * 4;
            int length = 14 - third * 2;
            byte[] result = new byte[length];
            int index;
            if (data == null) {
                int step = previewState + 43;
                previewCounter = step % 128;
                int parity = step % 2;
                index = 0;
                value = value + -position - 23;
            } else {
                index = 0;
            }
            while (true) {
                int next = index + 1;
                result[index] = (byte) value;
                position++;
                if (next == length) {
                    return new String(result, 0);
                }
                byte key = data[position];
                index = next;
                value = value + -key - 23;
            }
        }
    }

}
