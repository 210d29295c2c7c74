/*
 * Builds EMV merchant QR payloads inside the test from tlv and withCrc, so each case changes one
 * data object or the checksum. Each case then checks what ParserFactory's parser returns: the
 * parsed header record and a list of entries (items) with their numeric codes (ids), where the ids
 * are empty when nothing is wrong.
 */
package com.pelvinex.mvisa.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinex.mvisa.TagEntry;
import com.pelvinex.mvisa.parse.input.ParserFactory;

import org.junit.Test;

/** EMV merchant-presented QR payloads, built from their data objects, through ParserFactory. */
public class QrPayloadParseTest {

    /** ID, two-digit length, value. */
    public static String tlv(String id, String value) {
        // A value of 100 or more characters would take a three-digit length and break the format.
        return id + String.format("%02d", value.length()) + value;
    }

    /** Appends tag 63 with the CRC-16/CCITT-FALSE of everything before it, "6304" included. */
    public static String withCrc(String payload) {
        String data = payload + "6304";
        int crc = 0xFFFF;
        for (byte b : data.getBytes()) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // crc is not masked inside the loop, so bits climb above bit 15; they never shift
                // back down, and the mask at the end keeps the 16 bits that count.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return data + String.format("%04X", crc & 0xFFFF);
    }

    static String merchantQr(boolean withName) {
        return withCrc(tlv("00", "01") + tlv("01", "12") + tlv("02", "4111111111111111")
                + tlv("52", "5812") + tlv("53", "356") + tlv("54", "10.50") + tlv("58", "IN")
                + (withName ? tlv("59", "TEA SHOP") : "") + tlv("60", "MUMBAI")
                + tlv("62", tlv("01", "B123") + tlv("07", "***")));
    }

    @Test
    public void validPayloadIsReadIntoTheRecord() {
        ParseResult result = ParserFactory.create(merchantQr(true)).parse();

        assertTrue(result.getIds().toString(), result.getIds().isEmpty());
        TransactionRecord record = result.getHeader();
        assertEquals("TEA SHOP", record.getMerchantName());
        assertEquals("MUMBAI", record.getCityName());
        assertEquals("356", record.getCurrencyCode());
        assertEquals("10.50", record.getAmount());
        assertEquals("4111111111111111", record.getMerchantPanValue());
        assertEquals("B123", record.getBillNumber());
        // The test expects sub-tag 07 of tag 62, holding "***", to read as a request, while the
        // bill number, given as B123, is not requested.
        assertTrue(record.isTerminalIdRequested());
        assertFalse(record.isBillNumberRequested());
    }

    @Test
    public void badCrcIsReported() {
        String good = merchantQr(true);
        // Swaps the four hex digits of the CRC for a value that is sure to differ from them.
        String bad = good.substring(0, good.length() - 4) + (good.endsWith("0000") ? "1111" : "0000");

        ParseResult result = ParserFactory.create(bad).parse();

        assertEquals(1, result.getItems().size());
        assertEquals(TagEntry.CRC_MISMATCH, result.getItems().get(0));
        assertEquals(Integer.valueOf(TagEntry.CRC_MISMATCH.code), result.getIds().get(0));
    }

    @Test
    public void missingMerchantNameIsReported() {
        ParseResult result = ParserFactory.create(merchantQr(false)).parse();

        assertEquals(1, result.getItems().size());
        assertEquals(TagEntry.MERCHANT_NAME_MISSING, result.getItems().get(0));
    }

    @Test
    public void brokenLengthMakesTheDataUnreadable() {
        // Tag 59 declares 99 characters, but only three follow.
        ParseResult result = ParserFactory.create("000201" + "5999TEA").parse();

        assertTrue(result.getHeader().isEnabled());
        assertEquals(TagEntry.DEFAULT, result.getItems().get(0));
    }
}
