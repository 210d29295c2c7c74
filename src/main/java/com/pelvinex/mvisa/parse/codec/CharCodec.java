package com.pelvinex.mvisa.parse.codec;

/**
 * Single characters of the payment data that stand for a number: '0' to '9' give 0 to 9 and 'A' to
 * 'Z' give 10 to 35 (the same letter mapping TokenParser uses); anything else gives -1.
 */
public final class CharCodec {

    private CharCodec() {
    }

    /** A length character of the tag, length and value data. */
    public static int digitValue(char c) {
        // '7' gives 7 and 'C' gives 12. Lowercase letters give -1.
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'Z') {
            return c - 'A' + 10;
        }
        return -1;
    }

    /** The character after the '?' of a requested-value indicator. */
    public static int decodeChar(char c) {
        // Uses the same mapping as digitValue.
        return digitValue(c);
    }
}
