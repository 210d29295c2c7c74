package com.pelvinex.mvisa.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps one image in the app's internal files directory; all access is static and tied to no
 * instance.
 */
public class BitmapStore {

    /**
     * Static and shared across calls; saveBitmap is synchronized, so two saves never use it at
     * once.
     */
    private static FileOutputStream fileOutputStream;

    /**
     * Parameters for decode; saveBitmap, loadBitmap and deleteBitmap take their file name and
     * separator from it.
     */
    private static final byte[] ENCODED = {124, -38, -82, 27, 8, 18, 9, -19, -25, 41, -1, 1, -17, 12, -49, 30, 1, 7, -42, 50,
            -2, -1, -6, -2, -65, 65, -3, -8};

    /**
     * Failures are only printed, so callers cannot tell whether the image was written.
     */
    public synchronized static void saveBitmap(Context context, Bitmap bitmapImage) {
        try {
            File file = new File(context.getFilesDir().getAbsolutePath(),
                    decode(ENCODED[11], ENCODED[10], (byte) (ENCODED[10] + 1)).intern());
            fileOutputStream = new FileOutputStream(file);
            // Use the compress method on the Bitmap object to write image to the output stream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Null when the FileOutputStream constructor throws on the first call.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e5) {
                // a failure while closing is ignored
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded, as BitmapFactory.decodeFile
     * does.
     */
    public synchronized static Bitmap loadBitmap(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath()
                + decode((byte) (ENCODED[11] - 1), ENCODED[10], ENCODED[11]).intern()
                + decode(ENCODED[11], ENCODED[10], (byte) (ENCODED[10] + 1)).intern();
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Deletes the image from internal storage; the result of the deletion is ignored
     * @param context - Context used to derive the location in the file system
     */
    public static void deleteBitmap(Context context){
        String filePath = context.getFilesDir().getAbsolutePath()
                + decode((byte) (ENCODED[11] - 1), ENCODED[10], ENCODED[11]).intern()
                + decode(ENCODED[11], ENCODED[10], (byte) (ENCODED[10] + 1)).intern();
        new File(filePath).delete();
    }

    // Rebuilds a string from the encoded table
    private static String decode(byte lengthFactor, byte offset, int seed) {
        int index = offset + 4;
        int value = 77 - seed * 30;
        byte[] table = ENCODED;
        int length = lengthFactor * 24 + 1;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + table[index] + 1;
            pos++;
        }
    }

}
