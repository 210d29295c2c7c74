/*
 * Static Android helpers for status messages, card-number and currency formatting, initials,
 * drawables, divider animation, network checks, preferences and EditText styling, none keeping
 * per-call state. Every service name, separator, preferences name and reflected field name is
 * built at run time by decode from the shared ENCODED table. The arguments to decode are
 * themselves taken from table entries and decodeBase, so changing either changes those strings.
 * The reflection helpers read private TextView fields and write into an object held by one of
 * them, ignoring any exception they raise.
 */
package com.pelvinex.mvisa.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.controls.helper.VGlobalMessageUtil;
import com.pelvinex.mvisa.controls.message.VGSMMetaData;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class MVisaUtil {

    /**
     * Byte table used two ways: decode walks it as character deltas, and callers index it directly
     * to build decode's three arguments, so editing one entry can change several derived strings
     * at once.
     */
    private static final byte[] ENCODED = new byte[]{49, 119, -112, 72, 29, -13, -15, 8, 37, -14, -3, 11, 6, -13, 48, -21, -9, 14, -4, 11, 23, -19, 6, 3, -8, 38, -15, -10, 30, -14, -3, 11, 6, -13, 48, -21, -9, 14, -4, 11, 23, -19, 6, 3, -8, 44, -27, -1, -7, 9, 1, 46, -46, 7, 3, 8, 1, 50, -42, 21, -18, 26, 3, -6, 11, 29, -13, -15, 8, 37, -14, -3, 11, 6, -13, 48, -21, -9, 14, -4, 11, 23, -15, -10, -17, 12, 46, -46, 7, 3, 8, 1, 50, -42, 21, -18, 26, 3, -6, 11, 23, -15, -10, 30, -14, -3, 11, 6, -13, 48, -21, -9, 14, -4, 11, 38, -30, -5, -2, 19, -9, 29, -13, -15, 8, 37, -14, -3, 11, 6, -13, 48, -21, -9, 14, -4, 11, 29, -21, 3, -10, 38, -15, -10, 30, -14, -3, 11, 6, -13, 48, -21, -9, 14, -4, 11, 29, -21, 3, -10, -8, 5, 4, 13, 6, -13, 15, -9, 17, -7, -1, -8, 6, 67, -68, 17, -6, 22, 55, -59, -5, 17, -6, 22, 55, -58, 1, 16, 6, -7, 17, -13, 2, 17, 3, -9, -19, 17, 11, -12, 21, -15, 9, 1};

    /**
     * Not final; it is masked, shifted or offset to form decode arguments, so reassigning it would
     * change every string built from it.
     */
    private static int decodeBase = 122;

   public static void showGlobalStatusMessage(Activity activity, String message)
   {
       // The message is shown as a failure with a 4000 ms animation before the device vibrates.
       VGlobalMessageUtil.showFailure(activity, (new VGSMMetaData.VGSMBuilder()).gsmMessage(message).animationDuration(4000).build());
       // The negated table byte feeds both the length and start arguments of decode, which yields
       // the system-service name used to get the Vibrator.
       byte k =  ((byte)-ENCODED[60]);
       ((Vibrator)activity.getSystemService( decode((byte)k, (byte)-(-(k | 68)), (short)193))).vibrate(500L);
   }


   public static String getColorWithAlpha(String color) {
       String result;
       // A 9-character input keeps everything after its first three characters, and any other
       // length keeps everything after its first; the decoded prefix is then prepended. Input
       // shorter than the cut throws StringIndexOutOfBoundsException.
       if (color.length() == 9) { result = decode((byte)ENCODED[20], (byte)ENCODED[23], (short) (decodeBase&476)) + color.substring(3);}
        else { result = decode((byte)ENCODED[20], (byte)ENCODED[23], (short) (decodeBase&476))+color.substring(1);}

       return result;

   }
    public static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {

        Bitmap bitmap = null;
        try {
            // The bitmap takes the drawable's intrinsic size, and the drawable is stretched over
            // the whole canvas.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            // Running out of memory is reported to the caller as a null result instead of an
            // error.
            bitmap = null;
        }
        return bitmap;

    }

    public static void changeDividerView(final int color, final boolean slideOut, final View divider, int width)
    {
        final ValueAnimator animator;
        // True slides from 0 to -width, false slides back to 0. No duration is set, so the
        // animator default applies.
        if (slideOut) {
            animator = ValueAnimator.ofFloat(new float[] { 0.0F, -width });
        } else {
            animator = ValueAnimator.ofFloat(new float[] { -width, 0.0F });
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float translationX = ((Float)animation.getAnimatedValue()).floatValue();
                // The colour is applied on every frame, but only when sliding back in, so a
                // sliding-out divider keeps its current background.
                if (!slideOut) {
                    divider.setBackgroundColor(color);
                }
                divider.setTranslationX(translationX);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    public static String formatPan(String pan)
    {

        String separator = decode((byte)((byte)ENCODED[61] -1)  ,(byte)     ((byte)ENCODED[50] -1) ,(short) ((byte)(ENCODED[50] -1) | 24));
       // Strips any separators already present, so formatting an already formatted number gives
       // the same result.
       String digits = pan.replace(separator, "").trim();
        String formatted = "";

        // Groups the digits in blocks of four, separated by the decoded separator
        for (int i = 0; i < digits.length(); i++) {
            formatted = formatted + digits.charAt(i);
            // A separator follows every fourth digit except the last; for 10 digits the output is
            // 4 digits, separator, 4 digits, separator, 2 digits, and exactly 8 digits get one
            // separator only.
            if ((i + 1) % 4 == 0 && (i + 1) != digits.length()) {
                formatted = formatted + decode((byte)(((byte)ENCODED[61] -1)) ,(byte)    (ENCODED[50] - 1) ,(short) ((byte)(ENCODED[50] - 1) | 24));
            }
        }
        return formatted;
    }

    public static NumberFormat getNumberFormat(String currencyCode)
    {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(CurrencyEnum.getLocale(currencyCode));
        // The cast assumes the locale's currency instance is a DecimalFormat; any other type
        // throws ClassCastException.
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // getDecimalFormatSymbols returns a copy, so the blanked symbol only takes effect once the
        // symbols are set back on the next line.
        symbols.setCurrencySymbol("");
        decimalFormat.setDecimalFormatSymbols(symbols);
        return numberFormat;
    }


    public static String getInitials(String name)
    {

        String initials = "";

        // Takes the first letter of at most two words
        for (String word : name.trim().split(decode((byte)(decodeBase&28), (byte) ((byte)(decodeBase&28) | 36),(short) 192))){
            // Splitting can yield empty pieces, such as a leading one, and these are skipped, so
            // an empty name returns an empty string.
            if (word != null && !word.isEmpty()) {
                initials = initials + word.charAt(0);
            }
            // Stops after two letters; a three-word name gives the first letters of its first two
            // words.
            if (initials.length() == 2) {
                break;
            }
        }

        return initials.toUpperCase();
    }

    /**
     * Only null or zero length counts as empty; a whitespace-only string is not empty here, unlike
     * in isSet, which trims first.
     */
    public static boolean isEmpty(String text)
    {

        for (;;){   if ((text == null) ||(text.length() == 0))  {return true;} return false;}

    }

    public static  boolean isSet(String text)
    {

        try  {
            // Whitespace-only text counts as not set, because the length is checked after
            // trimming.
            if ((text == null) ||  (text.trim().length() == 0)){ return false;}
            return true;
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return false;

    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(
                decode(ENCODED[17], ENCODED[173], (short) 156));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which is reported as unavailable, as is a network that
        // exists but is not connected.
        return (networkInfo != null) && (networkInfo.isConnected());

    }
    public static SharedPreferences getSP(Context context)
    {
        // Opens a private preferences file whose name comes from decode, so every caller shares
        // one file.
        return context.getSharedPreferences( decode((byte) ((byte)ENCODED[50]-1), (byte)ENCODED[173], (short) 167),Context.MODE_PRIVATE);

    }

    public static void setCursorColor(EditText editText, int color)
    {
        try
        {
            // The first reflected TextView field holds an int drawable resource id read next.
            Field localField = TextView.class.getDeclaredField( decode(ENCODED[7], (byte)(ENCODED[7] | 69), (short) ((byte)(ENCODED[7] | 69) +5)));
            localField.setAccessible(true);
            int i = localField.getInt(editText);
            Field localField2 = TextView.class.getDeclaredField( decode(ENCODED[119], (byte) 77, (short) 41));
            localField2.setAccessible(true);
            // The second field holds an object whose own field receives the tinted drawables
            // below.
            Object localObject = localField2.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), i);
            // SRC_IN keeps the drawable's shape and replaces its colours with the given one.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Both array slots refer to the same drawable instance.
            Drawable[] drawables = { drawable, drawable };
            Field localField3 = localObject.getClass().getDeclaredField( decode(ENCODED[11], (byte) 77,(short) (ENCODED[14] - 1)));
            localField3.setAccessible(true);
            localField3.set(localObject, drawables);
            return;
        }
        catch (Exception ignored) {}
    }

    public static void changeSelectHandle(final EditText editText, final int color)
    {
try {

    // Three TextView field names, each paired by position with a field name in the next array, the
    // first holding a resource id and the second the drawable slot to overwrite.
    String[] arrayOfString1 = {decode(ENCODED[192], (byte) 77, (short) (decodeBase -5)), decode(ENCODED[50], (byte)    (ENCODED[50] | 76), (short)  (ENCODED[50]-1)), decode(ENCODED[12], (byte) 77,(short) (decodeBase >>> 1))};
    String[] arrayOfString2 = {decode(ENCODED[49], (byte)  (ENCODED[49] | 68),  (short) 140), decode(ENCODED[7], (byte) (ENCODED[7] | 69), (short) (decodeBase&28)), decode(ENCODED[53], (byte) 77,(short) 99)};
    Integer[] arrayOfInteger = { color, color, color };
    Field localField = TextView.class.getDeclaredField(decode(ENCODED[119], (byte) 77, (short) 41));
    localField.setAccessible(true);
    Object localObject = localField.get(editText);

    for (int i = 0;; i++)
    {
        if (i >= arrayOfString1.length)
        {
            return;
        }
        // All three entries are the same non-null colour, so every pair is processed.
        if (arrayOfInteger[i] == null) {
            continue;
        }


            String str1 = arrayOfString1[i];
            String str2 = arrayOfString2[i];
            Field localField2 = TextView.class.getDeclaredField(str1);
            localField2.setAccessible(true);
            int j = localField2.getInt(editText);
            // mutate gives this drawable its own state, so the colour filter does not reach other
            // users of the same resource.
            Drawable drawable = editText.getContext().getResources().getDrawable(j).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Field localField3 = localObject.getClass().getDeclaredField(str2);
            localField3.setAccessible(true);
            // Each pair is written as soon as it is done; an exception on a later pair leaves
            // earlier handles already recoloured.
            localField3.set(localObject, drawable);


    }
}
catch (Exception ignored) {}
    }


    // Rebuilds a string from the byte table: each next character is the previous one minus a table byte plus 4
    private static String decode(short paramShort, int paramInt1, int paramInt2)
    {
        byte[] table = ENCODED;
        // The first argument sets the length, the second the first character, the third the
        // starting table index; with a first argument of 20, six characters result.
        int current = paramInt1 + 32;
        int length = 26 - paramShort;
        int index = paramInt2 + 4;
        byte[] arrayOfByte = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true)
        {
            pos++;
            // Only the low eight bits of each value are kept.
            arrayOfByte[pos] = (byte) current;
            if (pos == last) {
                // The zero high byte makes each byte one character from 0 to 255; interning
                // returns a shared instance for equal results.
                return new String(arrayOfByte, 0).intern();
            }
            // The table index advances one step per character, starting four past the third
            // argument.
            current = current - table[index] + 4;
            index++;
        }
    }
}
