package com.pelvinex.mvisa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The network logos of the configuration, one PNG file per slot (numbered from 1) in the app's
 * files directory, so the scan screen can show them in a later session.
 */
public final class BitmapFileCache {

    private BitmapFileCache() {
    }

    private static File file(Context context, int slot) {
        // The slot number goes straight into the file name, e.g. slot 3 is mvisa_logo_3.png.
        // Saving to the same slot again overwrites that file.
        return new File(context.getFilesDir(), "mvisa_logo_" + slot + ".png");
    }

    /**
     * All four methods lock on the class, so a save, a delete and a read never interleave.
     */
    public static synchronized void saveBitmap(Context context, Bitmap bitmap, int slot) {
        try (FileOutputStream out = new FileOutputStream(file(context, slot))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    public static synchronized void deleteBitmap(Context context, int slot) {
        file(context, slot).delete();
    }

    /** The logos of slots 1, 2, ... up to the first empty slot. */
    public static synchronized List<Bitmap> getLogos(Context context) {
        List<Bitmap> logos = new ArrayList<>();
        // The loop stops at the first missing file, so deleting slot 2 of three also keeps slot 3
        // from being read. A file that exists but cannot be decoded is skipped without ending the
        // loop.
        for (int slot = 1; file(context, slot).exists(); slot++) {
            Bitmap logo = BitmapFactory.decodeFile(file(context, slot).getAbsolutePath());
            if (logo != null) {
                logos.add(logo);
            }
        }
        return logos;
    }
}
