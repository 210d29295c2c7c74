/*
 * Persists a validated MVisaConfig: flags, a timeout and colour strings go into private
 * SharedPreferences, and images go to file caches. saveConfig validates first, then writes and
 * commits the preference edits, then caches the back-button bitmap and any network logos. Each
 * preference key and the preferences file name are rebuilt at run time by decodeString from a
 * shared byte table.
 */
package com.pelvinex.mvisa.sdk.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.validation.ConfigValidator;
import com.pelvinex.mvisa.util.BitmapFileCache;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.util.List;

public class ConfigStore {

    /**
     * Opened once in the constructor and reused for every save.
     */
    private SharedPreferences prefs;

    /**
     * Kept so saveConfig can hand it to the bitmap caches after the preferences are committed.
     */
    private Context context;

    public ConfigStore(Context context) {
        this.context = context;
        // retrieve SharedPreferences
        prefs = context.getSharedPreferences(decodeString(25, (byte) 17, (byte) 16), Context.MODE_PRIVATE);
    }

    public void saveConfig(MVisaConfig mVisaConfig) {

        //validations
        ConfigValidator.validateConfig(mVisaConfig);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(decodeString(192, (byte) 20, (byte) (20 >>> 1)), mVisaConfig.isTLVValidationRequiredForP2M());
        editor.putBoolean(decodeString(220, (byte) 20, (byte) (20 >>> 1)), mVisaConfig.isTLVValidationRequiredForP2P());
        editor.putBoolean(decodeString(0, (byte) (0 | 25), (byte) (11 - 1)), mVisaConfig.isTLVValidationRequiredForPayAgent());
        editor.putBoolean(decodeString(232, (byte) 4, (byte) (11 - 1)), mVisaConfig.isNfcOptionOn());
        editor.putBoolean(decodeString(53, (byte) 12, (byte) 0), mVisaConfig.isShowCurrencySelection());
        editor.putInt(decodeString(132, (byte) 21, (byte) 3), mVisaConfig.getPayMerchantAppTimeOutInSeconds());

        // Colors Settings
        editor.putString(decodeString(119 & 0x1ef, (byte) 6, (byte) 17), mVisaConfig.getBackgroundColor());
        editor.putString(decodeString(33, (byte) 0, (byte) 13), mVisaConfig.getFontColor());
        editor.putString(decodeString(89, (byte) 8, (byte) 18), mVisaConfig.getActionButtonColor());
        editor.putString(decodeString(164, (byte) 14, (byte) 18), mVisaConfig.getActionButtonActiveColor());
        editor.putString(decodeString(73, (byte) 12, (byte) 18), mVisaConfig.getActionButtonFontColor());


        // the flag is true only when it was not stored before
        if (prefs.contains(decodeString(142, (byte) 2, (byte) (2 | 8)))) {
            editor.putBoolean(decodeString(142, (byte) 2, (byte) (2 | 8)), false);
        } else editor.putBoolean(decodeString(142, (byte) 2, (byte) (2 | 8)), true);

        // commit writes synchronously, so the preferences are on disk before any image caching
        // starts.
        editor.commit();
        // A drawable that is not a BitmapDrawable is rendered into a bitmap before caching; one
        // without a size of its own is not cached.
        Drawable backButtonImage = mVisaConfig.getIssuerBackButton();
        Bitmap bitmapToCache = backButtonImage instanceof BitmapDrawable
                ? ((BitmapDrawable) backButtonImage).getBitmap()
                : backButtonImage != null && backButtonImage.getIntrinsicWidth() > 0 && backButtonImage.getIntrinsicHeight() > 0
                        ? MVisaUtil.getBitmapFromVectorDrawable(backButtonImage) : null;
        // When there is no usable bitmap, the stored back-button image is deleted so an earlier
        // one is not shown for this config.
        if (bitmapToCache != null) {
            BitmapStore.saveBitmap(context, bitmapToCache);
        } else BitmapStore.deleteBitmap(context);
        List<Drawable> networkLogos = mVisaConfig.getNetworkLogoList();
        // A null or empty list leaves any logos cached by earlier saves as they are.
        if (networkLogos != null && networkLogos.size() > 0) {
            for (int i = 0; i < networkLogos.size(); i++) {
                Bitmap bitmap = MVisaUtil.getBitmapFromVectorDrawable(networkLogos.get(i));
                if (bitmap != null) {
                    // Logo slots are numbered from 1, so the logo at list index 0 goes to slot 1;
                    // a logo that yields no bitmap has its slot's file removed.
                    BitmapFileCache.saveBitmap(context, bitmap, i + 1);
                } else {
                    BitmapFileCache.deleteBitmap(context, i + 1);
                }
            }
        }
    }

    /**
     * Signed deltas shared by every decodeString call; each call reads a run of entries starting
     * just after position 235 minus its seed.
     */
    private static final byte[] encodedData = new byte[]{102, 127, 125, 50, 6, -41, 20, -7, -24, 29, 0, -15, 2, -5, -35, 27, 6, -35, -12, 6, -4, 7, 7, -7, -9, -7, 15, -15, 2, -5, -32, 15, 8, 0, -16, 5, -17, -5, -34, 37, -1, -38, -34, 26, 6, -35, -12, 6, -4, 7, 7, -7, -9, -7, 15, -15, 2, -5, -32, 15, 8, 0, -16, 5, -17, -5, -34, 37, -1, -38, -34, 23, -2, 13, -15, 2, -5, -48, 47, -5, -4, -9, -5, -49, 30, 13, -15, 9, -21, -38, 40, -7, -1, -1, 6, -49, 31, 5, -3, -3, -36, 17, 0, -12, -19, 20, -48, 20, 9, -19, 1, -11, 9, 2, -55, 43, -4, -32, 17, 0, -12, -26, 34, -5, -47, 33, -31, 14, -6, 8, -5, -14, 11, -5, -2, 4, -8, 7, -7, 2, -11, -14, -37, 40, -7, -1, -1, -2, 13, -15, 2, -5, -48, 47, -5, -4, -9, -5, -47, 40, -7, -1, -1, -2, 13, -15, 2, -5, -48, 47, -5, -4, -9, -5, -44, 37, -5, 2, -53, 40, -7, -1, -1, -15, 3, 4, -56, 46, -7, -4, -17, 5, -15, 18, -42, 14, 3, -11, -6, 13, -15, 2, -5, 5, -5, 2, -53, 40, -7, -1, -1, 8, -6, -67, 68, -17, 6, -22, -55, 59, 5, -17, 6, -22, -55, 58, -1, -16, -6, 7, -17, 13, -2, -17, -3, 9, 6, -35, -12, 6, -4, 7, 7, -7, -9, -7, 15, -15, 2, -5, -32, 15, 8, 0, -16, 5, -17, -5, -34, 37, -1, -38, 13, 20, -60, 34, -6, 5, 2};

    // Rebuilds a string from the encoded table; each character is the previous one plus a table delta plus 4.
    private static String decodeString(int seed, byte length, byte modulator) {
        byte[] data = encodedData;
        int index = 235 - seed;
        // The result always has length plus 9 characters; for example, length 2 gives 11.
        byte[] output = new byte[length + 9];
        // The first character is 115 minus the modulator, before any delta is added.
        int value = 115 - modulator;
        int last = length + 9 - 1;
        int position = -1;
        while (true) {
            position++;
            index++;
            output[position] = (byte) value;
            // The loop returns as soon as the last slot is filled, so it reads one entry fewer
            // than the output length. This String constructor turns each byte into a character
            // with a zero high byte, and intern returns the shared instance for equal keys.
            if (position == last) return new String(output, 0).intern();
            value = value + data[index] + 4;
        }
    }
}
