/*
 * Reads the cached NDEF message of an NFC tag and hands the text of the first usable well-known
 * TEXT record to a parser from ParserFactory. The constructor wraps the tag with Ndef.get, and
 * readNdefText walks the records, picks a charset name built by decodeLabel from the static
 * encodedData table, and decodes the text. stateA and stateB are static counters shared by all
 * instances and calls, and stateA's parity picks the loop's entry path.
 */
package com.pelvinex.mvisa.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.input.ParserFactory;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Manage NFC tags reading
 *
 */
public class NdefReader {
    private static final String TAG = NdefReader.class.getSimpleName();

    private static int stateA;
    private static int stateB = 1;
    private static byte[] encodedData = null;
    private static int tableSeed;

    private ParseResult result;
    private Ndef ndef;

    static {
        initBytes();
    }

    public NdefReader(Tag tag) {
        ndef = Ndef.get(tag);
        // Ndef.get returns null for tags without NDEF support; result then stays unset and
        // readNdefText returns null at its first check.
        if (null == ndef) {
            byte seed = encodedData[33];
            byte offset = (byte) (seed | 0x1c);
            decodeLabel(seed, offset, (byte) (offset >>> 1)).intern();
            return;
        }
        result = new ParseResult();
    }

    /**
     * Search for payloads with the TEXT type in the NFC message
     *
     * @return parsed result of the first usable text record, or null
     */
    public ParseResult readNdefText() {
        NdefMessage msg;
        if (null == ndef) {
            return null;
        }
        msg = ndef.getCachedNdefMessage();

        if (null == msg) {
            return null;
        }

        // On a first call, stateA 0 gives stateB 63, then stateA (63 + 73) % 128 = 8, which is
        // even, so the loop starts with its bounds check; later calls continue from the stored
        // values.
        stateB = (stateA + 63) % 128;
        NdefRecord[] records = msg.getRecords();
        int recordsCount = records.length;
        stateA = (stateB + 73) % 128;

        // On this path the first record is read without the bounds check in the loop
        boolean recordPending = false;
        if (stateA % 2 != 0) {
            if (recordsCount <= 0) {
                return null;
            }
            recordPending = true;
        }

        int i = 0;
        while (true) {
            if (!recordPending) {
                if (i >= recordsCount) {
                    return null;
                }
                stateB = (stateA + 81) % 128;
            }
            recordPending = false;
            NdefRecord record = records[i];

            // Test for TEXT record type
            if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                    && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                    && hasTextPayload(record.getPayload())) {
                byte[] payload = record.getPayload();

                // Bit 7 of the status byte selects the text encoding
                String encoding;
                byte seed = encodedData[6];
                if ((payload[0] & 0x80) == 0) {
                    encoding = decodeLabel(seed, (byte) (seed | 0x12), encodedData[33]).intern();
                    stateB = (stateA + 1) % 128;
                } else {
                    encoding = decodeLabel(seed, (byte) (seed | 0x16), encodedData[6]).intern();
                    stateA = (stateB + 79) % 128;
                }

                // Low bits of the status byte hold the language code length
                int languageLength = payload[0] & 0x3F;

                try {

                    // The text follows the status byte and the language code. For example, a
                    // 5-byte payload with status 0x02 has language length 2, so the text is bytes
                    // 3 to 4 and is only two characters long.
                    String fullMessage = new String(payload, languageLength + 1, payload.length - languageLength - 1, encoding);
                    stateA = (stateB + 21) % 128;
                    // Texts of two characters or fewer are skipped and the loop moves on to the
                    // next record.
                    if (fullMessage.length() > 2) {
                        // Pass the text to the parser
                        result = ParserFactory.create(fullMessage).parse();
                        return result;
                    }
                    stateB = (stateA + 17) % 128;

                } catch (UnsupportedEncodingException e) {

                    // When the charset name is not supported, the record is skipped rather than
                    // aborting the loop.
                    decodeLabel(encodedData[6], encodedData[33], (byte) -encodedData[24]).intern();
                }
            }

            i++;
            stateB = (stateA + 87) % 128;
        }
    }

    /**
     * A null or empty payload fails this test. Otherwise the language length must be smaller than
     * the payload length, so the offset and count used to build the text stay within the array.
     */
    private static boolean hasTextPayload(byte[] payload) {
        return payload != null && payload.length > 0 && (payload[0] & 0x3F) < payload.length;
    }

    private static void initBytes() {
        encodedData = new byte[]{29, -121, 17, -12, 24, 4, 1, -6,
                -1, -2, 2, 1, -16, -2, -69, 36, 40, -12, 11, -12, 4, 4,
                -8, -2, -15, -26, 10, -2, -15, -26, 3, 4, 21, 0, 0, -71, 72, 9, -84, 84, -8, 4, 1, -6, -1, -2, 2, 1, -16, -2};
        tableSeed = 16;
    }

    /**
     * Returns lengthSeed + 5 chars. The first is valueSeed * 7 + 78 cut to a byte, and each later
     * one adds table[index] + 1 to a running value, with index starting at indexSeed + 4. new
     * String(bytes, 0) turns each byte into the char of its unsigned value.
     */
    private static String decodeLabel(int valueSeed, byte indexSeed, int lengthSeed) {

        int index = indexSeed + 4;
        int length = lengthSeed + 5;
        byte[] table = encodedData;
        int value = valueSeed * 7 + 78;
        byte[] decoded = new byte[length];

        if (table == null) {
            int counter = stateA + 105;
            stateB = counter % 128;
            value = value + index + 1;
            index++;
            if (counter % 2 != 0) {
                stateB = (stateA + 23) % 128;
            }
        }

        int pos = 0;
        while (true) {
            decoded[pos] = (byte) value;
            pos++;
            if (pos == length) {
                return new String(decoded, 0);
            }
            byte next = table[index];
            stateB = (stateA + 107) % 128;
            value = value + next + 1;
            index++;
            stateB = (stateA + 23) % 128;
        }
    }
}
