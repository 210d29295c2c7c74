/*
 * Picks a Parser for a raw scanned string: text longer than two characters that starts with a
 * prefix rebuilt from the ENCODED table goes to QrDataParser, and any other such text goes to
 * TokenParser. Null input throws NullPointerException and input shorter than two characters throws
 * InputMismatchException, each with a message rebuilt by decode. A string of exactly two
 * characters passes none of the checks and comes back as null, so callers must handle a null
 * Parser.
 */
package com.pelvinex.mvisa.parse.input;

import java.util.InputMismatchException;

public class ParserFactory
{
    private static final byte[] ENCODED = {21, 60, -21, 54, 8, -10, 54, -83, -1, 2, 9, -5, 7, 71, -67, 2, -13, 0, -1, -5, 84, -66, -3, 69, -78, -7, 9, 0, 0, 8, -10, 54, -83, -1, 2, 9, -5, 7, 71, -73, -10, 83, -79, 9, 70, -73, -5, -8, 21, -11, 3, 5, 68, -76, 7, -9, 7, -13, 12};
    private static int seed = 134;
    private static int roundCounter = 0;
    private static int stepCounter = 1;

    public static Parser create(String blob) {
        if (blob != null && blob.length() > 2) {
            byte start = (byte) 24;
            if (!blob.startsWith(decode(start, (byte) (start + 5), (byte) ENCODED[17]).intern())) {
                Parser parser = new TokenParser(blob);
                roundCounter = (stepCounter + 69) % 128;
                return parser;
            }
            int step = roundCounter + 47;
            stepCounter = step % 128;
            Parser parser = new QrDataParser(blob);
            if (step % 2 != 0) {
                stepCounter = (roundCounter + 57) % 128;
            }
            return parser;
        }
        if (blob == null) {
            roundCounter = (stepCounter + 61) % 128;
            byte start = (byte) ENCODED[17];
            throw new NullPointerException(decode(start, (byte) (start | 6), (byte) -ENCODED[8]).intern());
        }
        if (blob.length() < 2) {
            roundCounter = (stepCounter + 23) % 128;
            throw new InputMismatchException(decode((byte) 25, (byte) ENCODED[17], (byte) -ENCODED[8]).intern());
        }
        return null;
    }

    // Rebuilds an embedded string from the ENCODED table.
    private static String decode(int offset, short lengthBase, byte base) {
        // The output holds 31 minus lengthBase bytes; the first is base*36+48 and each later byte
        // is the previous one minus the next table entry, read from index offset+4 onward.
        int length = 31 - lengthBase;
        byte[] data = ENCODED;
        int position = offset + 4;
        int value = base * 36 + 48;
        byte[] out = new byte[length];
        int index = -1;
        int last = length - 1;
        if (data == null) {
            roundCounter = (stepCounter + 91) % 128;
            position++;
            value = -last + value;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int hibyte) constructor turns each byte into one char whose
                // high byte is zero.
                return new String(out, 0);
            }
            byte delta = data[position];
            position++;
            value = -delta + value;
        }
    }
}
