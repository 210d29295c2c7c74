/*
 * Loads a font from a raw resource into a Typeface and keeps it in a static map by resource id, so
 * a font that loads once is not read again. On a cache miss the raw stream is copied to a
 * temporary file in the app cache directory, Typeface.createFromFile reads that file, and the file
 * is deleted. The file-name parts and the log text come from decryptString, which rebuilds strings
 * from the static byte table.
 */
package com.pelvinex.mvisa.controls.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class that loads a font from a raw resource file and caches the resulting typeface
 *
 */

public class VFontStore {

    /**
     * The shared source for decryptString. Each string is read as a run of differences from an
     * index set by the caller, so changing any byte changes every string that reads it.
     */
    private static byte[] encodedBytes = new byte[]{(byte) 17, (byte) -95, (byte) 22, (byte) 53, (byte) -35,
        (byte) 17, (byte) -1, (byte) -3, (byte) -15, (byte) -1, (byte) 12, (byte) -16, (byte) 8, (byte) -1, (byte) -14,
        (byte) 88, (byte) -77, (byte) -4, (byte) 13, (byte) -4, (byte) -2, (byte) 0, (byte) 67, (byte) -71, (byte) -10,
        (byte) 0, (byte) -7, (byte) 69, (byte) -20, (byte) -15, (byte) 3, (byte) -7, (byte) 2, (byte) 14, (byte) -3,
        (byte) 68, (byte) -47, (byte) -34, (byte) -6, (byte) 83, (byte) -39, (byte) -42, (byte) -7, (byte) 6, (byte) 9,
        (byte) 67, (byte) -27, (byte) 25, (byte) -69, (byte) 16, (byte) -23, (byte) -46, (byte) -1, (byte) 2, (byte) -4,
        (byte) 81, (byte) -88, (byte) 14, (byte) -2, (byte) -4, (byte) 6, (byte) 68, (byte) -68, (byte) -16, (byte) 12,
        (byte) 3, (byte) -20, (byte) 10, (byte) -6, (byte) 6, (byte) 70, (byte) -53, (byte) -38, (byte) 8, (byte) 10,
        (byte) -2, (byte) 4, (byte) -3, (byte) -3, (byte) -70, (byte) 6, (byte) -4};

    private static int key = 59;

    private static final String TAG = VFontStore.class.getCanonicalName();
    /**
     * Maps a raw resource id to its Typeface and holds only typefaces that loaded without an
     * IOException.
     */
    private static final Map<Integer, Typeface> fontStore = new HashMap<Integer, Typeface>();

    public static Typeface getTypeFaceForResource(int resource, Context context) {
        if(fontStore.containsKey(resource)){
            return fontStore.get(resource);
        }else {
            return getFontFromRes(resource, context);
        }
    }

    private static Typeface getFontFromRes(int resource, Context context) {

        Typeface typeface;
        InputStream is;
        try {
            is = context.getResources().openRawResource(resource);
        } catch (Resources.NotFoundException e) {
            byte seed = encodedBytes[0];
            String message = decryptString(seed, (byte) (seed | 0x22), 36) + resource;
            is = null;
        }
        // The current time in milliseconds goes into the file name, so repeated loads do not share
        // one path.
        String outPath = context.getCacheDir()
                + decryptString(encodedBytes[21], encodedBytes[21], (byte) -encodedBytes[6])
                + System.currentTimeMillis()
                + decryptString(encodedBytes[21], (byte) (encodedBytes[21] | 0x1f), encodedBytes[21]);

        try {
            // The buffer is sized by available(), and the loop copies chunks until read returns 0
            // or -1.
            byte[] buffer = new byte[is.available()];
            BufferedOutputStream ostream = new BufferedOutputStream(new FileOutputStream(outPath));

            int read;
            while ((read = is.read(buffer)) > 0) {
                ostream.write(buffer, 0, read);
            }
            ostream.close();
            typeface = Typeface.createFromFile(outPath);
            // Once the Typeface exists the temporary file is deleted, and only the Typeface is
            // cached.
            new File(outPath).delete();
            fontStore.put(resource, typeface);
        } catch (IOException e) {
            byte seed = encodedBytes[47];
            decryptString(seed, (byte) (seed + 3), (byte) -encodedBytes[50]);
            // A failed copy returns null and caches nothing, so the next call for the same id
            // tries again.
            return null;
        }
        Log.d(TAG, decryptString((byte) (encodedBytes[2] - 1), (byte) 75, 75 >>> 1));
        return typeface;
    }

    /**
     * Decodes a string from the bytes of encodedBytes starting at the given offset.
     */
    private static String decryptString(int length, byte offset, int seed) {
        int index = 79 - offset;
        byte[] source = encodedBytes;
        int value = seed + 46;
        int size = length + 4;
        byte[] result = new byte[size];
        int position = 0;
        int delta;
        if (source == null) {
            delta = size;
        } else {
            result[position++] = (byte) value;
            if (position == size) {
                return new String(result, 0).intern();
            }
            delta = source[index];
        }
        while (true) {
            index++;
            value = value - delta - 1;
            result[position++] = (byte) value;
            if (position == size) {
                break;
            }
            delta = source[index];
        }
        return new String(result, 0).intern();
    }
}
