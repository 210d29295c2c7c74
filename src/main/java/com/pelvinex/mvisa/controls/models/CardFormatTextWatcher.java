/*
 * Keeps an EditText holding a card number in the form "0000 0000 0000 0000": at most 16 digits,
 * with a space after every fourth. After each edit, afterTextChanged checks the text against that
 * pattern. If the check fails, it extracts up to 16 digits and replaces the whole Editable with
 * the regrouped string. That replacement fires the watcher again, and the rebuilt text then passes
 * the check, so the rewriting stops after one extra pass.
 */
package com.pelvinex.mvisa.controls.models;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardFormatTextWatcher implements TextWatcher {
    private EditText mEditText;

    private static final int TOTAL_SYMBOLS = 19; // size of pattern 0000 0000 0000 0000

    private static final int TOTAL_DIGITS = 16; // max numbers of digits in pattern: 0000 x 4

    private static final int DIVIDER_MODULO = 5; // means divider position is every 5th symbol beginning with 1

    private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1; // means divider position is every 4th symbol beginning with 0

    private static final char DIVIDER = ' ';


    public CardFormatTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (s.length() > 1) {
            stepIndex = (stepCounter + 101) % 128;
            // the text color is stored encoded
            byte seed = encodedBytes[2];
            mEditText.setTextColor(Color.parseColor(decodeString(seed, seed, seed).intern()));
        }

        // Text that is already correct is left alone, which also ends the pass triggered by the
        // replace below.
        if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
            String formatted = buildCorrectString(getDigitArray(s, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER);
            s.replace(0, s.length(), formatted);
        }
    }

    /**
     * Indexes 4, 9 and 14 must be the divider and every other position a digit, with a total
     * length of at most 19. For example, "1234 5678" passes and "12345" fails. A trailing divider
     * such as "1234 " also passes, so it is not rewritten.
     */
    public static boolean isInputCorrect(Editable sb, int totalSymbols, int dividerModulo, char divider) {
        boolean isCorrect = sb.length() <= totalSymbols; // check size of entered string
        for (int i = 0; i < sb.length(); i++) { // check that every element is right
            if (i > 0 && (i + 1) % dividerModulo == 0) {
                isCorrect &= divider == sb.charAt(i);
            } else {
                isCorrect &= Character.isDigit(sb.charAt(i));
            }
        }

        return isCorrect;
    }


    /**
     * Zero chars mark unused slots and are skipped. A divider follows the digits at indexes 3, 7
     * and 11 but never the last slot, so "12345" becomes "1234 5" and 16 digits give 19
     * characters.
     */
    public static String buildCorrectString(char[] digits, int dividerPosition, char divider) {
        final StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
                formatted.append(digits[i]);
                if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
        }

        return formatted.toString();
    }

    /**
     * Non-digits are dropped and the result stops at size digits, so a 17th digit typed is
     * discarded. Unfilled slots stay as char 0, which buildCorrectString skips.
     */
    public static char[] getDigitArray(final Editable s, final int size) {
        char[] digits = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s.charAt(i);
            if (Character.isDigit(current)) {
                digits[index] = current;
                index++;
            }
        }
        return digits;
    }

    private static int stepCounter = 0;

    private static int stepIndex = 1;

    private static int keySeed = 245;

    private static final byte[] encodedBytes = {29, -27, 0, -70, -9, 1, 9, -3, 9, -7};


    private static String decodeString(short keyVal, byte numBytes, int offset) {
        int i = 4 - numBytes * 2;
        int byteArraySize = 7 - keyVal * 3;
        int origKey = offset * 2 + 35;
        int bytesCopied = 0;
        int offsetKey = byteArraySize - 1;
        byte[] bytes = encodedBytes;
        byte[] bArr = new byte[byteArraySize];
        if (bytes == null) {
            int tmpKey = origKey + (-i);
            i++;
            origKey = tmpKey + 5;
        }
        while (true) {
            bArr[bytesCopied] = (byte) origKey;
            if (bytesCopied == offsetKey) {
                return new String(bArr, 0);
            }
            int tmpKey = origKey + (-bytes[i]);
            i++;
            origKey = tmpKey + 5;
            bytesCopied++;
        }
    }


}
