package com.pelvinex.mvisa.parse.input;

import com.pelvinex.mvisa.CardNumberValidator;
import com.pelvinex.mvisa.QRCodeTag;
import com.pelvinex.mvisa.TagEntry;
import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.validation.AgentIdCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The QrDataParser class parses QR code data that follows the TLV
 * (Tag-Length-Value) format used in payment systems.
 * 
 * This class handles the parsing of both primary data tags and template tags,
 * extracting information such as payment details, merchant information,
 * and additional data fields.
 * 
 * The parser covers tags for MasterCard, Discover, AMEX, JCB and UnionPay,
 * as well as merchant-specific information and template-based data structures.
 */
public class QrDataParser implements Parser {

    /**
     * List of tag entries read for the parsed data
     */
    private List<TagEntry> tagEntries;

    /**
     * List of tag numbers in integer format for easier comparison and processing
     */
    private List<Integer> tagNumbers;

    /**
     * Raw QR code data string that needs to be parsed
     */
    private String rawData;

    /**
     * Structured transaction record filled from the parsed data
     */
    private TransactionRecord transactionRecord;

    /**
     * Map of parsed fields with their corresponding values
     */
    private HashMap<String, Object> parsedFields;

    /**
     * Reads the tag entries from the raw data and the parsed fields
     */
    private CardNumberValidator cardNumberValidator;

    /**
     * Constructs a QrDataParser with the provided raw QR code data.
     * 
     * @param rawData The raw QR code data string to be parsed
     */
    public QrDataParser(String rawData) {
        // Set the raw data string for parsing
        this.rawData = rawData;

        // Build the list of known tag codes (the result is not kept)
        knownCodes();

        // Initialize the transaction record
        this.transactionRecord = new TransactionRecord();

        // Initialize the parsed fields map
        this.parsedFields = new HashMap<String, Object>();

        // Initialize the tag entry reader
        this.cardNumberValidator = new CardNumberValidator();
    }

    /**
     * Parses the raw QR code data and returns a structured ParseResult.
     * 
     * @return A ParseResult containing the parsed tags, fields, and transaction record
     */
    @Override
    public ParseResult parse() {

        // Create a new result container for the parsed data
        ParseResult result = new ParseResult();

        // Parse the data records according to the TLV format
        parseRecords();

        // If the transactionRecord was flagged while parsing (invalid data),
        // use a single default tag entry
        if (transactionRecord.isEnabled()) {
            // Create a new list for tags
            tagEntries = new ArrayList<TagEntry>();
            // Add the default tag entry
            tagEntries.add(TagEntry.DEFAULT);
        } else {
            // Otherwise, read the actual tag entries from the raw data
            tagEntries = cardNumberValidator.readEntries(rawData, parsedFields);
        }

        // Convert the string tag numbers to integers for easier processing
        tagNumbers = toIntegers(tagEntries);

        // Set the parsed results in the ParseResult object
        result.setIds(tagNumbers);
        // The same list and map objects are handed to the result without copying, so later changes
        // through this parser would show in the result.
        result.setItems(tagEntries);
        result.setHeader(transactionRecord);
        result.setAttributes(parsedFields);

        // Return the complete parsed result
        return result;
    }

    /**
     * Converts a list of TagEntry objects to a list of Integer tag numbers.
     * 
     * @param entries List of TagEntry objects to convert
     * @return List of integer tag numbers, or null if input is null
     */
    private List<Integer> toIntegers(List<TagEntry> entries) {
        // Return null if the input list is null
        if (entries == null) {
            // A null input gives a null list, which parse() then passes on to result.setIds.
            return null;
        }

        // Create a new list to hold the integer tag numbers
        List<Integer> list = new ArrayList<Integer>();

        // Convert each tag entry's string number to an integer and add to the list
        for (TagEntry entry : entries) {
            // Every tag number must be decimal digits. A non-numeric tagNumber throws
            // NumberFormatException out of parse(), because nothing here catches it.
            int number = Integer.parseInt(entry.code);
            list.add(Integer.valueOf(number));
        }

        // Return the list of integer tag numbers
        return list;
    }

    /**
     * Parses the raw QR code data to extract tag-value pairs according to the TLV
     * (Tag-Length-Value) format.
     * Flags the transaction record when the data is invalid.
     */
    private void parseRecords() {
        // Get the list of known tag codes to validate against
        List<String> keys = knownCodes();

        // Load the raw data into the transaction record for reference
        transactionRecord.load(rawData);

        // key stays null only when the loop body never runs, and the check after the loop relies
        // on that.
        int index = 0; // Current position in the raw data string
        String key = null; // Current tag key being processed

        // Both a short tail, which makes substring throw, and non-digit length characters, which
        // make parseInt throw, end up in the same flagged state.
        try {
            // Main parsing loop - continues until all data is processed or an error occurs
            while (index < rawData.length()) {
                // Extract the tag code (first 2 characters of the current position)
                key = rawData.substring(index, index + 2);

                // An unknown or repeated tag makes the data invalid
                if (!keys.contains(key)) {
                    // Each accepted key is removed from keys, so a tag that appears a second time
                    // fails this check the same way an unknown tag does.
                    transactionRecord.setEnabled(true);
                    return;
                }

                // Remove the key from the list of known keys to avoid duplicate processing
                keys.remove(key);

                // Extract the length of the value (the 2 characters after the tag)
                int valueLength;
                // The substring above has already shown that two characters exist at index. If
                // fewer than four characters remain, the substring below throws and the catch
                // flags the record.
                if (rawData.length() > index + 1) {
                    valueLength = Integer.parseInt(rawData.substring(index + 2, index + 4));
                } else {
                    valueLength = -1;
                }

                if (valueLength == -1) {
                    transactionRecord.setEnabled(true);
                    return;
                }

                // Make sure there's enough data remaining for a non-empty value
                if ((index + 3 + valueLength) >= rawData.length() || valueLength == 0) {
                    transactionRecord.setEnabled(true);
                    return;
                }

                // Process the tag and its value
                storeTag(key, rawData.substring(index + 4, index + 4 + valueLength));

                // Move the index past the tag, the length and the value
                index = index + 4 + valueLength;
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // Any parsing error makes the data invalid
            transactionRecord.setEnabled(true);
            // Tags stored before the error stay in transactionRecord and parsedFields, but parse()
            // still switches to the default tag entry because the flag is set.
            return;
        }

        // Empty data: nothing was read
        if (key == null) {
            // Empty input leaves the loop at once with key still null, so the record is returned
            // unflagged and holds no tags.
            return;
        }

        // The data is invalid unless it ends with the expected closing tag
        if (!key.equals(decodeString(31, (short) 1, (short) 1).intern())) {
            // Only the key of the last tag read is compared here. The data is flagged unless that
            // final tag matches the closing tag code; tags in the middle are not checked against
            // it.
            transactionRecord.setEnabled(true);
        }
    }

    /**
     * Processes a tag and its associated value from the QR code data.
     * Maps the tag to appropriate setters in the TransactionRecord and stores
     * it in the parsedFields map.
     * 
     * @param tagNumberStr The string representation of the tag number
     * @param value        The value associated with the tag
     */
    private void storeTag(String tagNumberStr, String value) {
        // Convert the tag number from string to integer
        int tagNumber = Integer.parseInt(tagNumberStr);

        // Template tags hold nested tag-value data
        if ((tagNumber >= 26 && tagNumber <= 51) || (tagNumber >= 80 && tagNumber <= 99)) {
            // Tags 26 to 51 and 80 to 99 never reach the switch below. Their values are split into
            // sub-tags, and the map is stored under a derived key instead of a QRCodeTag name.
            storeTemplate(tagNumberStr, value);
            return;
        }

        // Tags 65 to 79 only fill the record here. Their parsedFields entry is added after the
        // switch, and any other number falls through to default without being stored.
        switch (tagNumber) {
            case 0:
                transactionRecord.setPayloadFormatIndicator(value);
                parsedFields.put(QRCodeTag.PAYLOAD_FORMAT_INDICATOR.tagName, value);
                break;
            case 1:
                transactionRecord.setPointOfInitiation(value);
                parsedFields.put(QRCodeTag.POINT_OF_INITIATION.tagName, value);
                break;
            case 2:
                // The agent ID is taken from the same raw merchant ID value, so both are set
                // together or neither is.
                transactionRecord.setMerchantId(value);
                // Set the agent ID derived from the merchant ID value
                transactionRecord.setAgentId(AgentIdCodec.decode(value));
                parsedFields.put(QRCodeTag.MERCHANT_ID.tagName, value);
                break;
            case 3:
                transactionRecord.setAliasId(value);
                parsedFields.put(QRCodeTag.ALIAS_ID.tagName, value);
                break;
            case 4:
                transactionRecord.setMasterCardPan1(value);
                parsedFields.put(QRCodeTag.MASTER_CARD_PAN_1.tagName, value);
                break;
            case 5:
                transactionRecord.setMasterCardPan2(value);
                parsedFields.put(QRCodeTag.MASTER_CARD_PAN_2.tagName, value);
                break;
            case 6:
                transactionRecord.setNpciId1(value);
                parsedFields.put(QRCodeTag.NPCIID1.tagName, value);
                break;
            case 7:
                transactionRecord.setNpciId2(value);
                parsedFields.put(QRCodeTag.NPCIID2.tagName, value);
                break;
            case 8:
                transactionRecord.setTag08(value);
                parsedFields.put(QRCodeTag.TAG_08.tagName, value);
                break;
            case 9:
                transactionRecord.setDiscover1(value);
                parsedFields.put(QRCodeTag.DISCOVER_1.tagName, value);
                break;
            case 10:
                transactionRecord.setDiscover2(value);
                parsedFields.put(QRCodeTag.DISCOVER_2.tagName, value);
                break;
            case 11:
                transactionRecord.setAmex1(value);
                parsedFields.put(QRCodeTag.AMEX_1.tagName, value);
                break;
            case 12:
                transactionRecord.setAmex2(value);
                parsedFields.put(QRCodeTag.AMEX_2.tagName, value);
                break;
            case 13:
                transactionRecord.setJcb1(value);
                parsedFields.put(QRCodeTag.JCB_1.tagName, value);
                break;
            case 14:
                transactionRecord.setJcb2(value);
                parsedFields.put(QRCodeTag.JCB_2.tagName, value);
                break;
            case 15:
                transactionRecord.setUnionPay1(value);
                parsedFields.put(QRCodeTag.UNION_PAY_1.tagName, value);
                break;
            case 16:
                transactionRecord.setUnionPay2(value);
                parsedFields.put(QRCodeTag.UNION_PAY_2.tagName, value);
                break;
            case 17:
                transactionRecord.setTag17(value);
                parsedFields.put(QRCodeTag.TAG_17.tagName, value);
                break;
            case 18:
                transactionRecord.setTag18(value);
                parsedFields.put(QRCodeTag.TAG_18.tagName, value);
                break;
            case 19:
                transactionRecord.setTag19(value);
                parsedFields.put(QRCodeTag.TAG_19.tagName, value);
                break;
            case 20:
                transactionRecord.setTag20(value);
                parsedFields.put(QRCodeTag.TAG_20.tagName, value);
                break;
            case 21:
                transactionRecord.setTag21(value);
                parsedFields.put(QRCodeTag.TAG_21.tagName, value);
                break;
            case 22:
                transactionRecord.setTag22(value);
                parsedFields.put(QRCodeTag.TAG_22.tagName, value);
                break;
            case 23:
                transactionRecord.setTag23(value);
                parsedFields.put(QRCodeTag.TAG_23.tagName, value);
                break;
            case 24:
                transactionRecord.setTag24(value);
                parsedFields.put(QRCodeTag.TAG_24.tagName, value);
                break;
            case 25:
                transactionRecord.setTag25(value);
                parsedFields.put(QRCodeTag.TAG_25.tagName, value);
                break;
            case 52:
                transactionRecord.setMerchantCategoryCode(value);
                parsedFields.put(QRCodeTag.MERCHANT_CATEGORY_CODE.tagName, value);
                break;
            case 53:
                transactionRecord.setCurrencyCode(value);
                parsedFields.put(QRCodeTag.CURRENCY_CODE.tagName, value);
                break;
            case 54:
                transactionRecord.setTransactionAmount(value);
                parsedFields.put(QRCodeTag.TRANSACTION_AMOUNT.tagName, value);
                break;
            case 55:
                transactionRecord.setTipAndFeeIndicator(value);
                parsedFields.put(QRCodeTag.TIP_AND_FEE_INDICATOR.tagName, value);
                break;
            case 56:
                transactionRecord.setConvenienceFeeAmount(value);
                parsedFields.put(QRCodeTag.CONVENIENCE_FEE_AMOUNT.tagName, value);
                break;
            case 57:
                transactionRecord.setConvenienceFeePercentage(value);
                parsedFields.put(QRCodeTag.CONVENIENCE_FEE_PERCENTAGE.tagName, value);
                break;
            case 58:
                transactionRecord.setCountryCode(value);
                parsedFields.put(QRCodeTag.COUNTRY_CODE.tagName, value);
                break;
            case 59:
                transactionRecord.setMerchantName(value);
                parsedFields.put(QRCodeTag.MERCHANT_NAME.tagName, value);
                break;
            case 60:
                transactionRecord.setCityName(value);
                parsedFields.put(QRCodeTag.CITY_NAME.tagName, value);
                break;
            case 61:
                transactionRecord.setPostalCode(value);
                parsedFields.put(QRCodeTag.POSTAL_CODE.tagName, value);
                break;
            case 62: {
                // Handle additional data field template
                QRCodeTag tag = QRCodeTag.ADDITIONAL_DATA_FIELD_TEMPLATE;
                // Parse the template string into a HashMap
                HashMap<String, String> sub = parseTemplate(
                        tag.tagCode, value);
                // Set the parsed template in the transaction record
                transactionRecord.setAdditionalData(sub);
                // Add the parsed template to the parsedFields HashMap
                parsedFields.put(tag.tagName, sub);
                break;
            }
            // The CRC value is stored as given; it is not recomputed or compared against the data.
            case 63:
                transactionRecord.setCrc(value);
                parsedFields.put(QRCodeTag.CRC.tagName, value);
                break;
            case 64: {
                // Handle merchant information language template
                QRCodeTag tag = QRCodeTag.MERCHANT_INFORMATION_LANGUAGE_TEMPLATE;
                // Parse the template string into a HashMap
                HashMap<String, String> sub = parseTemplate(
                        tag.tagCode, value);
                // Set the parsed template in the transaction record
                transactionRecord.setMerchantInformationLanguage(sub);
                // Add the parsed template to the parsedFields HashMap
                parsedFields.put(tag.tagName, sub);
                break;
            }
            case 65:
                transactionRecord.setField65(value);
                break;
            case 66:
                transactionRecord.setField66(value);
                break;
            case 67:
                transactionRecord.setField67(value);
                break;
            case 68:
                transactionRecord.setField68(value);
                break;
            case 69:
                transactionRecord.setField69(value);
                break;
            case 70:
                transactionRecord.setTrack2Data(value);
                break;
            case 71:
                transactionRecord.setField71(value);
                break;
            case 72:
                transactionRecord.setField72(value);
                break;
            case 73:
                transactionRecord.setField73(value);
                break;
            case 74:
                transactionRecord.setField74(value);
                break;
            case 75:
                transactionRecord.setField75(value);
                break;
            case 76:
                transactionRecord.setField76(value);
                break;
            case 77:
                transactionRecord.setField77(value);
                break;
            case 78:
                transactionRecord.setField78(value);
                break;
            case 79:
                transactionRecord.setField79(value);
                break;
            default:
                break;
        }

        // Tags 65-79 are also stored under a key derived from the tag number
        if (tagNumber > 64 && tagNumber < 80) {
            // The key is the decoded prefix followed by the decimal tag number, the same form
            // storeTemplate uses for template tags.
            parsedFields.put(decodeString(0, (short) 0, (short) 0).intern() + tagNumber, value);
        }
    }

    /**
     * Processes a sub-tag within a template.
     * This method handles the mapping of different sub-tag identifiers to their
     * corresponding tag names.
     * 
     * @param result The HashMap to store the parsed sub-tag
     * @param s      The sub-tag identifier as a string
     * @param val    The value associated with the sub-tag
     */
    private void putSubTag(HashMap<String, String> result, String s, String val) {
        // Convert the sub-tag identifier to an integer for comparison
        switch (Integer.parseInt(s)) {
            case 1:
                s = QRCodeTag.SubTag.BILL_ID.tagName;
                break;
            case 2:
                s = QRCodeTag.SubTag.MOBILE_NUMBER.tagName;
                break;
            case 3:
                s = QRCodeTag.SubTag.STORE_ID.tagName;
                break;
            case 4:
                s = QRCodeTag.SubTag.LOYALTY_NUMBER.tagName;
                break;
            case 5:
                s = QRCodeTag.SubTag.REFERENCE_ID.tagName;
                break;
            case 6:
                s = QRCodeTag.SubTag.CONSUMER_ID.tagName;
                break;
            case 7:
                s = QRCodeTag.SubTag.TERMINAL_ID.tagName;
                break;
            case 8:
                s = QRCodeTag.SubTag.PURPOSE.tagName;
                break;
            case 9:
                s = QRCodeTag.SubTag.ADDITIONAL_CONSUMER_DATA_REQUEST.tagName;
                break;
            case 11:
                s = QRCodeTag.SubTag.ADD_DATA_MASTER_CARD_1.tagName;
                break;
            case 12:
                s = QRCodeTag.SubTag.ADD_DATA_MASTER_CARD_2.tagName;
                break;
            case 13:
                s = QRCodeTag.SubTag.ADD_DATA_NPCI_1.tagName;
                break;
            case 14:
                s = QRCodeTag.SubTag.ADD_DATA_NPCI_2.tagName;
                break;
        }
        // Sub-tag codes without a case, such as "10" or "15", keep their raw two-character code as
        // the map key.
        result.put(s, val);
    }

    /**
     * Processes a language-specific sub-tag within a merchant information template.
     * Maps language sub-tag identifiers to their corresponding tag names.
     * 
     * @param result The HashMap to store the parsed language sub-tag
     * @param s      The sub-tag identifier as a string
     * @param val    The value associated with the sub-tag
     */
    private void putLanguageSubTag(HashMap<String, String> result, String s, String val) {
        // Convert the sub-tag identifier to an integer for comparison
        switch (Integer.parseInt(s)) {
            case 0:
                s = QRCodeTag.SubTag.LANGUAGE_PREFERENCE.tagName;
                break;
            case 1:
                s = QRCodeTag.SubTag.MERCHANT_NAME_ALTERNATE_LANGUAGE.tagName;
                break;
            case 2:
                s = QRCodeTag.SubTag.MERCHANT_CITY_ALTERNATE_LANGUAGE.tagName;
                break;
        }
        // Language sub-tags other than 0 to 2 are stored under their raw code.
        result.put(s, val);
    }

    /**
     * Processes and stores template data in the appropriate TransactionRecord
     * setter based on the template identifier.
     * 
     * @param s   The template identifier as a string
     * @param val The template content to be parsed
     */
    private void storeTemplate(String s, String val) {
        // s has already passed the known-code check, so it is two characters and parses without
        // error here.
        int i = Integer.parseInt(s);
        HashMap<String, String> sub = parseTemplate(s, val);
        switch (i) {
            case 26:
                transactionRecord.setTemplate26(sub);
                break;
            case 27:
                transactionRecord.setTemplate27(sub);
                break;
            case 28:
                transactionRecord.setTemplate28(sub);
                break;
            case 29:
                transactionRecord.setTemplate29(sub);
                break;
            case 30:
                transactionRecord.setTemplate30(sub);
                break;
            case 31:
                transactionRecord.setTemplate31(sub);
                break;
            case 32:
                transactionRecord.setTemplate32(sub);
                break;
            case 33:
                transactionRecord.setTemplate33(sub);
                break;
            case 34:
                transactionRecord.setTemplate34(sub);
                break;
            case 35:
                transactionRecord.setTemplate35(sub);
                break;
            case 36:
                transactionRecord.setTemplate36(sub);
                break;
            case 37:
                transactionRecord.setTemplate37(sub);
                break;
            case 38:
                transactionRecord.setTemplate38(sub);
                break;
            case 39:
                transactionRecord.setTemplate39(sub);
                break;
            case 40:
                transactionRecord.setTemplate40(sub);
                break;
            case 41:
                transactionRecord.setTemplate41(sub);
                break;
            case 42:
                transactionRecord.setTemplate42(sub);
                break;
            case 43:
                transactionRecord.setTemplate43(sub);
                break;
            case 44:
                transactionRecord.setTemplate44(sub);
                break;
            case 45:
                transactionRecord.setTemplate45(sub);
                break;
            case 46:
                transactionRecord.setTemplate46(sub);
                break;
            case 47:
                transactionRecord.setTemplate47(sub);
                break;
            case 48:
                transactionRecord.setTemplate48(sub);
                break;
            case 49:
                transactionRecord.setTemplate49(sub);
                break;
            case 50:
                transactionRecord.setTemplate50(sub);
                break;
            case 51:
                transactionRecord.setTemplate51(sub);
                break;
            case 80:
                transactionRecord.setTemplate80(sub);
                break;
            case 81:
                transactionRecord.setTemplate81(sub);
                break;
            case 82:
                transactionRecord.setTemplate82(sub);
                break;
            case 83:
                transactionRecord.setTemplate83(sub);
                break;
            case 84:
                transactionRecord.setTemplate84(sub);
                break;
            case 85:
                transactionRecord.setTemplate85(sub);
                break;
            case 86:
                transactionRecord.setTemplate86(sub);
                break;
            case 87:
                transactionRecord.setTemplate87(sub);
                break;
            case 88:
                transactionRecord.setTemplate88(sub);
                break;
            case 89:
                transactionRecord.setTemplate89(sub);
                break;
            case 90:
                transactionRecord.setTemplate90(sub);
                break;
            case 91:
                transactionRecord.setTemplate91(sub);
                break;
            case 92:
                transactionRecord.setTemplate92(sub);
                break;
            case 93:
                transactionRecord.setTemplate93(sub);
                break;
            case 94:
                transactionRecord.setTemplate94(sub);
                break;
            case 95:
                transactionRecord.setTemplate95(sub);
                break;
            case 96:
                transactionRecord.setTemplate96(sub);
                break;
            case 97:
                transactionRecord.setTemplate97(sub);
                break;
            case 98:
                transactionRecord.setTemplate98(sub);
                break;
            case 99:
                transactionRecord.setTemplate99(sub);
                break;

        }
        // sub may be null when the template was malformed, and null is still stored under the
        // derived key.
        parsedFields.put(decodeString(0, (short) 0, (short) 0).intern() + i, sub);
    }

    /**
     * Parses a template string into a HashMap of tag-value pairs.
     * Each template contains multiple sub-tags that are parsed and stored.
     * 
     * @param templateTagCode The template identifier
     * @param s               The template content to be parsed
     * @return HashMap containing the parsed template data, or null if parsing fails
     */
    private HashMap<String, String> parseTemplate(String templateTagCode, String s) {

        // Initialize a HashMap to store the parsed template data
        HashMap<String, String> result = new HashMap<String, String>();

        // Get the list of known tag codes from the knownCodes method
        List<String> keys = knownCodes();

        // Initialize a variable to keep track of the current index in the input string
        int index = 0;
        // Loop through the input string until the end is reached
        while (index < s.length()) {

            // The try sits inside the loop, but every catch returns, so the first error ends the
            // template parse.
            try {
                // Extract the key from the input string
                String key = s.substring(index, index + 2);

                // keys is a fresh list for each template, so duplicate sub-tags are rejected only
                // within one template, not across templates.
                if (keys.contains(key)) {

                    // Remove the found key from the list of known keys
                    keys.remove(key);

                    // Length of the value
                    int length;
                    // Check if the remaining string contains more characters after the current key
                    // position
                    if (s.length() > (index + 1)) {

                        // Parse the length of the value from the input string, starting from the
                        // character after the key
                        length = Integer.parseInt(s.substring(index + 2, 4
                                + index));
                    } else {
                        // If the remaining string is too short to contain a valid length value, set
                        // the length to -1
                        length = -1;
                    }

                    // Check if the parsed length is valid (not -1)
                    if (length != -1) {
                        // Check if the remaining string has enough characters to extract the value.
                        // If not, or if the length is 0, flag the record and return null
                        if (((index + 3 + length) < s.length()) && (length != 0)) {
                            // Extract the value from the input string based on the length
                            String value = s.substring((4 + index), (4 + index) + length);
                            // Check if the templateTagCode matches the predefined template code for
                            // additional data fields
                            if (QRCodeTag.ADDITIONAL_DATA_FIELD_TEMPLATE.tagCode
                                    .equals(templateTagCode)) {
                                // Store the merchant field data
                                putMerchantField(transactionRecord, key, value);
                                // Store the sub-tag data within the template
                                putSubTag(result, key, value);
                            } else {
                                // Store the tag-value pair in the result HashMap
                                if (QRCodeTag.MERCHANT_INFORMATION_LANGUAGE_TEMPLATE.tagCode
                                        .equals(templateTagCode)) {
                                    // Handle language-specific sub-tags
                                    putLanguageSubTag(result, key,
                                            value);
                                } else {
                                    // Store other tag-value pairs
                                    result.put(key, value);
                                }
                            }
                            // Update the index to point to the next character after the extracted
                            // value
                            index = index + 4 + length;
                        } else {
                            // If the remaining string is too short to contain a valid value, flag
                            // the record and return null
                            transactionRecord.setEnabled(true);
                            // A null return means the template was malformed. The caller stores
                            // null in the record and in parsedFields, and the flag set here makes
                            // parse() use the default tag entry.
                            return null;
                        }
                    } else {
                        // If the remaining string is too short to contain a valid length value, flag
                        // the record and return null
                        transactionRecord.setEnabled(true);
                        return null;
                    }
                } else { // If the extracted key is not found in the list of known keys, flag the
                         // record and return null
                    transactionRecord.setEnabled(true);
                    // An unknown or repeated sub-tag aborts the whole template; sub-tags read
                    // before it are discarded.
                    return null;
                }
            } catch (IndexOutOfBoundsException e) {
                // If an IndexOutOfBoundsException occurs during parsing, flag the
                // record and return null
                transactionRecord.setEnabled(true);
                return null;
            } catch (NumberFormatException e) {
                // If a NumberFormatException occurs during parsing, flag the record and
                // return null
                transactionRecord.setEnabled(true);
                return null;
            }
        }
        // An empty template string returns an empty map rather than null, though a top-level
        // declared length of 0 is already rejected earlier.
        return result;
    }

    /**
     * Generates the list of known two-character tag codes.
     * 
     * @return List of known tag codes as strings
     */
    private List<String> knownCodes() {
        // Create an ArrayList to store the generated keys
        ArrayList<String> keys = new ArrayList<String>();
        // Keys for 0 to 9: an encoded prefix followed by the digit
        for (int i = 0; i <= 9; i++) {

            // With start 1 and trim 2, decodeString returns one character, so each key for 0 to 9
            // is two characters long, like the keys for 10 to 99.
            keys.add(decodeString(34, (short) 1, (short) 2).intern() + i);

        }
        // Keys for 10 to 99
        for (int i = 10; i <= 99; i++) {
            // Add the generated key to the ArrayList
            keys.add("" + i);
        }
        // Return the list of generated keys
        return keys;
    }

    /**
     * Maps a merchant field tag to the appropriate setter in the TransactionRecord.
     * 
     * @param data  The TransactionRecord to store the data
     * @param key   The tag identifier
     * @param value The value to be stored
     */
    private void putMerchantField(TransactionRecord data, String key, String value) {
        // The key is parsed as a decimal number, so "05" selects case 5. Sub-tags from 23 upward
        // set no merchant field, but putSubTag still stores them in the template map.
        switch (Integer.parseInt(key)) {
            case 1:
                data.setMerchantField1(value);
                break;
            case 2:
                data.setMerchantField2(value);
                break;
            case 3:
                data.setMerchantField3(value);
                break;
            case 4:
                data.setMerchantField4(value);
                break;
            case 5:
                data.setMerchantField5(value);
                break;
            case 6:
                data.setMerchantField6(value);
                break;
            case 7:
                data.setMerchantField7(value);
                break;
            case 8:
                data.setMerchantField8(value);
                break;
            case 9:
                data.setMerchantField9(value);
                break;
            case 10:
                data.setMerchantField10(value);
                break;
            case 11:
                data.setMerchantField11(value);
                break;
            case 12:
                data.setMerchantField12(value);
                break;
            case 13:
                data.setMerchantField13(value);
                break;
            case 14:
                data.setMerchantField14(value);
                break;
            case 15:
                data.setMerchantField15(value);
                break;
            case 16:
                data.setMerchantField16(value);
                break;
            case 17:
                data.setMerchantField17(value);
                break;
            case 18:
                data.setMerchantField18(value);
                break;
            case 19:
                data.setMerchantField19(value);
                break;
            case 20:
                data.setMerchantField20(value);
                break;
            case 21:
                data.setMerchantField21(value);
                break;
            case 22:
                data.setMerchantField22(value);
        }
    }

    /** Encoded bytes read by the string decoder */
    private static final byte[] KEY_BYTES = { 124, -38, -82, 27, -3, 13, -12};

    /**
     * Decodes one of the class's encoded strings from KEY_BYTES.
     *
     * @param offset selects the first character
     * @param start  selects the first byte read from KEY_BYTES
     * @param trim   selects the string length
     * @return decoded string
     */
    private static String decodeString(int offset, short start, short trim) {
        // The first character comes from offset alone. Each later character is the previous one
        // minus a byte of KEY_BYTES minus 6.
        int state = 116 - (offset * 2);
        // The string length is 3 - trim, so a trim of 0 gives three characters and a trim of 2
        // gives one.
        int count = 3 - trim;
        // Reading starts at KEY_BYTES index 5 - start, and count - 1 bytes are read. With start 0
        // and trim 0 that is indexes 5 and 6, the last two.
        int step = 5 - start;
        byte[] data = KEY_BYTES;

        byte[] buffer = new byte[count];
        int end = count - 1;
        int i = 0;

        while (true) {
            buffer[i] = (byte) state;
            if (i == end) {
                // This constructor uses each byte as the low eight bits of a char with a zero high
                // byte, so no charset decoding is involved.
                return new String(buffer, 0);
            }
            i++;
            // Each following character is derived from the previous one
            state = state - data[step] - 6;
            step++;
        }
    }

}
