/*
 * Turns a camera frame or bitmap into a ParseResult. decodeBytes converts NV21 bytes to an ARGB
 * Bitmap, and decodeBitmap passes its pixels through ZXing's RGBLuminanceSource, HybridBinarizer
 * and MultiFormatReader. The decoded text then goes to ParserFactory.create(...).parse(), and each
 * successful parse is also kept in lastResult. A frame with no readable code, or a buffer too
 * short for its size, yields null rather than an exception.
 */
package com.pelvinex.mvisa.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.input.ParserFactory;

/**
 * QrDecoder decodes a QR code into ParseResult structure.
 */
public class QrDecoder {
    /** Encoded string data. */
    private static final byte[] DECODER_STRING_DATA = {52, -112, 127, -36, 1, 16, -31, 4, -10, 13, 1, -11, -25, -6,
            -1, 9, 3, 70, -82, 7, 81, -66, 1, 4, -10, 13, 1, 71, -47, 1, -31, 81, -47, 1, 52, -33, -42, 13, 1, 71, -36,
            -39, -4, 9, 12};

    /**
     * Starts as an empty ParseResult and is replaced after each successful decode; failed decodes
     * leave it unchanged.
     */
    private ParseResult lastResult;

    private static int decoderSeed = 246;
    private static int decoderCounter = 0;

    static private int decoderState = 1;


    public QrDecoder(Context context) {
        lastResult = new ParseResult();
    }

    /**
     * width and height must describe the frame the bytes came from; a size that runs past the
     * buffer makes toBitmap, and so this method, return null.
     */
    public ParseResult decodeBytes(byte[] bytes, int width, int height, boolean tryHarder) {
        return decodeBitmap(toBitmap(bytes, width, height), tryHarder);
    }

    public ParseResult decodeBitmap(Bitmap bitmap, boolean tryHarder) {

        if (bitmap != null) {

            // Copies the bitmap into one int array with a stride equal to its width, the row
            // layout RGBLuminanceSource expects.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                    bitmap.getHeight());

            RGBLuminanceSource rgbLuminanceSource =
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));

            Reader reader = new MultiFormatReader();
            try {
                // MultiFormatReader tries every format ZXing supports, not only QR, and throws
                // NotFoundException when it finds none.
                com.google.zxing.Result result = reader.decode(binaryBitmap);

                /* Build a parse result from the decoded text. */

                if (tryHarder) {

                    /* Update the flow counters. */
                    int step = decoderState + 119;
                    decoderCounter = step % 128;
                    int parity = step % 2;

                    lastResult = ParserFactory.create(result.getText()).parse();
                    return lastResult;
                }
                lastResult = ParserFactory.create(result.getText()).parse();
                return lastResult;
            } catch (ChecksumException | FormatException e) {
                decryptDecoderString(DECODER_STRING_DATA[9], (byte) (DECODER_STRING_DATA[4] - 1), (byte) (DECODER_STRING_DATA[4] - 1)).intern();
                decryptDecoderString((byte) DECODER_STRING_DATA[15], (byte) -DECODER_STRING_DATA[11], (byte) -DECODER_STRING_DATA[8]).intern();
            } catch (NotFoundException e) {
                // A frame with no code is logged at debug level and returns null. Checksum and
                // format errors above fall through to the null at the end.
                Log.d(decryptDecoderString(DECODER_STRING_DATA[9], (byte) (DECODER_STRING_DATA[4] - 1), (byte) (DECODER_STRING_DATA[4] - 1)).intern(),
                        decryptDecoderString((byte) (DECODER_STRING_DATA[4] - 1), DECODER_STRING_DATA[16], DECODER_STRING_DATA[19]).intern());
                return null;
            }
        }
        return null;
    }

    /**
     * An index error from a buffer shorter than width * height * 3 / 2, or a zero-size frame,
     * leaves argb empty, and the method returns null.
     */
    private static Bitmap toBitmap(byte[] bytes, int width, int height) {
        int[] argb;
        try {
            argb = nv21ToArgb(bytes, width, height);
        } catch (ArrayIndexOutOfBoundsException e) {
            argb = new int[0];
        }
        if (argb.length != 0) {
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        }
        return null;
    }

    /**
     * NV21 holds width * height luma bytes followed by interleaved V and U bytes, one pair per 2 x
     * 2 pixel block. Each pass converts one block: pixels i and i + 1 plus the two below them, all
     * sharing the pair at size + k. width and height are expected to be even.
     */
    public static int[] nv21ToArgb(byte[] nv21, int width, int height) throws
            ArrayIndexOutOfBoundsException {
        int size = width * height;
        int[] argb = new int[size];
        try {
            for (int i = 0, k = 0; i < size; i += 2, k += 2) {
                int y0 = nv21[i] & 0x000000FF;
                int y1 = nv21[i + 1] & 0x000000FF;
                int y2 = nv21[i + width] & 0x000000FF;
                int y3 = nv21[i + width + 1] & 0x000000FF;
                int v = nv21[k + size] & 0x000000FF;
                int u = nv21[k + size + 1] & 0x000000FF;
                v = v - 128;
                u = u - 128;
                argb[i] = yuvToRgb(y0, v, u);
                argb[i + 1] = yuvToRgb(y1, v, u);
                argb[i + width] = yuvToRgb(y2, v, u);
                argb[i + width + 1] = yuvToRgb(y3, v, u);
                // At the end of a row pair, i jumps over the odd row already filled. For width 4,
                // at i = 2, (2 + 2) % 4 == 0, so i becomes 6 and the loop step makes it 8, the
                // start of row 2; meanwhile k keeps moving by 2 through the chroma pairs.
                if (i != 0 && (i + 2) % width == 0) i += width;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
        return argb;
    }

    /**
     * Applies fixed coefficients to one sample whose chroma is already centred on 0, clamps each
     * channel to 0..255 and packs it with alpha 0xff. The value computed as b goes in bits 16-23
     * and r in bits 0-7, and the caller passes v as cb and u as cr.
     */
    private static int yuvToRgb(int y, int cb, int cr) {
        int r, g, b;
        r = y + (int) (1.402f * cr);
        g = y - (int) (0.344f * cb + 0.714f * cr);
        b = y + (int) (1.772f * cb);
        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        return (0xff << 24) | (b << 16) | (g << 8) | r;
    }

    /**
     * Decodes a string from the encoded string data.
     */
    private static String decryptDecoderString(int first, short second, int third) {
        // Builds a string of third + 9 bytes. The first byte is 81 - second, and each next byte is
        // the previous one minus the key plus 2, with keys read from DECODER_STRING_DATA starting
        // at index 30 - 2 * first.
        int length = third + 9;
        int value = 81 - second;
        byte[] data = DECODER_STRING_DATA;
        int position = 30 - first * 2;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (data == null) {
            value = value + -last + 2;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0);
            }
            byte key = data[position];
            index++;
            value = value + -key + 2;
            position++;
        }
    }

}
