package com.pelvinex.mvisa;

/**
 * Tags of the EMV merchant-presented QR code: each data object is an ID (tagCode), a two-digit
 * length and a value. tagName is the key the parsed value is kept under.
 */
public enum QRCodeTag {

    /**
     * Keep the declaration order. byName searches in it, so MERCHANT_ID, being declared before
     * MERCHANT_PAN, is the constant found for "merchantPan".
     */
    PAYLOAD_FORMAT_INDICATOR("00", "payloadFormatIndicator"),
    POINT_OF_INITIATION("01", "pointOfInitiation"),
    // 02 to 51: merchant account information
    MERCHANT_ID("02", "merchantPan"),
    /** The same tag 02, named for the Visa merchant PAN it carries. */
    MERCHANT_PAN("02", "merchantPan"),
    ALIAS_ID("03", "aliasId"),
    MASTER_CARD_PAN_1("04", "masterCardPan1"),
    MASTER_CARD_PAN_2("05", "masterCardPan2"),
    NPCIID1("06", "npciId1"),
    NPCIID2("07", "npciId2"),
    TAG_08("08", "tag08"),
    DISCOVER_1("09", "discover1"),
    DISCOVER_2("10", "discover2"),
    AMEX_1("11", "amex1"),
    AMEX_2("12", "amex2"),
    JCB_1("13", "jcb1"),
    JCB_2("14", "jcb2"),
    UNION_PAY_1("15", "unionPay1"),
    UNION_PAY_2("16", "unionPay2"),
    TAG_17("17", "tag17"),
    TAG_18("18", "tag18"),
    TAG_19("19", "tag19"),
    TAG_20("20", "tag20"),
    TAG_21("21", "tag21"),
    TAG_22("22", "tag22"),
    TAG_23("23", "tag23"),
    TAG_24("24", "tag24"),
    TAG_25("25", "tag25"),
    /**
     * Codes 26 to 51 have no constants. The validator recognises them by their key instead.
     */
    MERCHANT_CATEGORY_CODE("52", "merchantCategoryCode"),
    CURRENCY_CODE("53", "currencyCode"),
    TRANSACTION_AMOUNT("54", "transactionAmount"),
    TIP_AND_FEE_INDICATOR("55", "tipAndFeeIndicator"),
    CONVENIENCE_FEE_AMOUNT("56", "convenienceFeeAmount"),
    CONVENIENCE_FEE_PERCENTAGE("57", "convenienceFeePercentage"),
    COUNTRY_CODE("58", "countryCode"),
    MERCHANT_NAME("59", "merchantName"),
    CITY_NAME("60", "cityName"),
    POSTAL_CODE("61", "postalCode"),
    ADDITIONAL_DATA_FIELD_TEMPLATE("62", "additionalDataFieldTemplate"),
    /**
     * Checked last by readEntries, against the raw data.
     */
    CRC("63", "crc"),
    MERCHANT_INFORMATION_LANGUAGE_TEMPLATE("64", "merchantInformationLanguageTemplate");

    public final String tagCode;
    public final String tagName;

    QRCodeTag(String tagCode, String tagName) {
        this.tagCode = tagCode;
        this.tagName = tagName;
    }

    /**
     * Data objects inside the templates: the merchant information language template (64) holds
     * 00 to 02, the additional data field template (62) holds 01 to 09 and the payment system
     * ones after them. The language ones come first, so where two share a code the language one
     * is met first.
     */
    public enum SubTag {

        /**
         * Codes repeat across templates (01 and 02 appear in both), so a code alone does not
         * identify a SubTag.
         */
        LANGUAGE_PREFERENCE("00", "languagePreference"),
        MERCHANT_NAME_ALTERNATE_LANGUAGE("01", "merchantNameAlternateLanguage"),
        MERCHANT_CITY_ALTERNATE_LANGUAGE("02", "merchantCityAlternateLanguage"),
        BILL_ID("01", "billId"),
        MOBILE_NUMBER("02", "mobileNumber"),
        STORE_ID("03", "storeId"),
        LOYALTY_NUMBER("04", "loyaltyNumber"),
        REFERENCE_ID("05", "referenceId"),
        CONSUMER_ID("06", "consumerId"),
        TERMINAL_ID("07", "terminalId"),
        PURPOSE("08", "purpose"),
        ADDITIONAL_CONSUMER_DATA_REQUEST("09", "additionalConsumerDataRequest"),
        /**
         * There is no code 10; the payment system entries start at 11.
         */
        ADD_DATA_MASTER_CARD_1("11", "addDataMasterCard1"),
        ADD_DATA_MASTER_CARD_2("12", "addDataMasterCard2"),
        ADD_DATA_NPCI_1("13", "addDataNpci1"),
        ADD_DATA_NPCI_2("14", "addDataNpci2");

        public final String tagCode;
        public final String tagName;

        SubTag(String tagCode, String tagName) {
            this.tagCode = tagCode;
            this.tagName = tagName;
        }
    }
}
