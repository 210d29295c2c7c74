package com.pelvinex.mvisa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked image, scaled down by a power of two so that it is no larger than needed.
 */
public final class UriBitmapLoader {

    private UriBitmapLoader() {
    }

    /**
     * The image at uri, sampled down while both sides stay at least reqWidth by reqHeight; null
     * when it cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size. The second pass opens a new stream because
        // the first one has already been consumed.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // The sample size doubles only while the halved image still covers both required sides.
        // Example: a 4000x3000 image with a requirement of 1000x700 gives 2, then 4 (1000x750),
        // then stops because 500 is less than 1000. If the first pass fails, outWidth is -1 and
        // the sample size stays at 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
