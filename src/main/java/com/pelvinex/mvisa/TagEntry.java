/*
 * Lists every problem the QR validation can report, each with a numeric code and a user-facing
 * message. CardNumberValidator adds entries to its error list while checking the parsed tags and
 * returns that list. It also tests the list for TIP_MISSING to decide whether the remaining fee
 * checks run.
 */
package com.pelvinex.mvisa;

/**
 * A problem found in scanned payment data: a numeric code (a decimal string, read back with
 * Integer.parseInt into ParseResult's ids) and the message shown in the error list.
 */
public enum TagEntry {

    /**
     * Codes run from 1 here to 48 on the last entry, in declaration order, with no gaps or
     * repeats.
     */
    DEFAULT("1", "The QR code data is not valid tag-length-value data"),
    ENABLED("2", "The payment data is not valid tag-length-value data"),
    CARD_BRAND_INVALID("3", "The merchant account number does not start with 4"),
    CARD_TOO_LONG("4", "The merchant account number must have 8 to 16 digits"),
    CARD_NOT_NUMERIC("5", "The merchant account number must be numeric"),
    CARD_INVALID("6", "The merchant account number fails its check digit"),
    MERCHANT_NAME_MISSING("7", "The merchant name is missing"),
    MERCHANT_NAME_INVALID("8", "The merchant name must have 1 to 25 characters"),
    /**
     * The messages, not the names, tell what is checked. These two report on the merchant category
     * code, and the CONSUMER_NAME pair below reports on the merchant city.
     */
    FOUR_DIGITS_MISSING("9", "The merchant category code is missing"),
    FOUR_DIGITS_INVALID("10", "The merchant category code must have 4 digits"),
    CONSUMER_NAME_MISSING("11", "The merchant city is missing"),
    CONSUMER_NAME_INVALID("12", "The merchant city must have 1 to 15 characters"),
    COUNTRY_CODE_MISSING("13", "The country code is missing"),
    COUNTRY_CODE_INVALID("14", "The country code is not an ISO 3166 code"),
    CURRENCY_MISSING("15", "The transaction currency is missing"),
    CURRENCY_INVALID("16", "The transaction currency is not an ISO 4217 code"),
    AMOUNT_TOO_LONG("17", "The transaction amount is too long"),
    AMOUNT_INVALID("18", "The transaction amount is not valid"),
    AMOUNT_EMPTY("19", "The transaction amount is empty"),
    /**
     * This message repeats ADDRESS_TOO_LONG's, as BLANK_VALUE repeats EMPTY_TEXT and
     * INDICATOR_LENGTH_INVALID repeats CHECK_DIGITS_INVALID, so only the code or the constant
     * tells them apart.
     */
    LENGTH_26_EXCEEDED("20", "The value is longer than 26 characters"),
    BLANK_VALUE("21", "The value is empty"),
    INDICATOR_LENGTH_INVALID("22", "The requested-value indicator is not valid"),
    ADDRESS_TOO_LONG("23", "The value is longer than 26 characters"),
    EMPTY_TEXT("24", "The value is empty"),
    CHECK_DIGITS_INVALID("25", "The requested-value indicator is not valid"),
    FLAG_INVALID("26", "The tip or convenience fee indicator is not valid"),
    PAIR_MISSING("27", "A convenience fee is given with a tip indicator"),
    EMPTY_VALUE("28", "The tip or convenience fee indicator is empty"),
    /**
     * When the error list holds this entry, readEntries skips the remaining fee checks, such as
     * the fee length and the percentage range.
     */
    TIP_MISSING("29", "The convenience fee does not match the tip or convenience fee indicator"),
    MAX_LENGTH_13_EXCEEDED("30", "The convenience fee must have 1 to 13 characters"),
    FORMAT_INVALID("31", "The fixed convenience fee is not valid"),
    EMPTY_OPTIONAL_VALUE("32", "The convenience fee is empty"),
    LENGTH_1_TO_5_INVALID("33", "The convenience fee percentage must have 1 to 5 characters"),
    /**
     * For example, 2.5 lies in the range, while 0 and 100 lie outside it.
     */
    VALUE_INVALID("34", "The convenience fee percentage must be from 0.01 to 99.99"),
    BLANK_FIELD("35", "The convenience fee percentage is empty"),
    /**
     * Added by readEntries itself when no parsed key maps to a merchant account tag from 02 to 51.
     */
    MERCHANT_ACCOUNT_MISSING("36", "The merchant account information is missing"),
    LANGUAGE_MISSING("37", "The language preference is missing"),
    LANGUAGE_INVALID("38", "The language preference must have 2 characters"),
    ALT_NAME_MISSING("39", "The merchant name in the alternate language is missing"),
    ALT_NAME_TOO_LONG("40", "The merchant name in the alternate language is longer than 25 characters"),
    TWO_DIGITS_INVALID("41", "The payload format indicator must have 2 digits"),
    TWO_DIGITS_NOT_NUMERIC("42", "The payload format indicator is missing or not valid"),
    LENGTH_10_EXCEEDED("43", "The postal code must have 1 to 10 characters"),
    TAG_LENGTHS_TOO_LONG("44", "The merchant information language template is longer than 99 characters"),
    TAG_PARSE_ERROR("45", "The merchant information language template is not valid"),
    ID_TOO_LONG("46", "An additional data value is longer than 25 characters"),
    ADDITIONAL_DATA_INVALID("47", "The additional consumer data request is not valid"),
    CRC_MISMATCH("48", "The CRC does not match the data");

    /**
     * Unique per entry, unlike message.
     */
    public final String code;
    public final String message;

    TagEntry(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
