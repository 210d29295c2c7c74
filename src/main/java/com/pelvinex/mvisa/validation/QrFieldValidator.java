/*
 * Checks the fields of a parsed payment QR code and gathers each failure as a TagEntry code
 * instead of throwing. Each validate method looks at one value or one map of sub-tags and calls
 * addError, which keeps the errors list free of duplicates and in first-seen order. Every check on
 * one instance writes to the same list, and nothing clears it, so results build up across calls in
 * whatever order callers run them. Regex patterns and fixed comparison values are rebuilt at call
 * time by decodeString from a static byte table. validateCrc recomputes a 16-bit CRC with a lookup
 * table.
 */
package com.pelvinex.mvisa.validation;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.QRCodeTag;
import com.pelvinex.mvisa.TagEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public abstract class QrFieldValidator {

    /**
     * Filled once from Locale.getISOCountries, which returns upper-case two-letter codes, so the
     * exact match in validateCountryCode accepts "US" but rejects "us" or three-letter codes.
     */
    private final List<String> countryCodes;

    /**
     * Only validateAdditionalPair sets this flag; every other failure is recorded in errors alone.
     */
    public boolean hasError = false;
    /**
     * Public and mutable; the constructor replaces the null with an empty list before any check
     * can run.
     */
    public List<TagEntry> errors = null;

    public QrFieldValidator() {
        countryCodes = Arrays.asList(Locale.getISOCountries());
        errors = new ArrayList<>();
    }

    /**
     * A null card number returns true and records nothing. Otherwise the brand, length and numeric
     * checks each add their own error and clear check. The final answer still depends on
     * AgentIdCodec.isValid: if it rejects the normalized value, CARD_INVALID is added and the
     * method returns false, even when every earlier check passed.
     */
    public boolean validateCardNumber(String cardNumber) {
        String strippedCardNumber = null;

        if (cardNumber != null) {
            // Characters matching the decoded pattern are removed before normalizing, so every
            // later check sees the stripped value.
            cardNumber = cardNumber.replaceAll(decodeString(1, (byte) 70, 12), "");
            strippedCardNumber = AgentIdCodec.normalize(cardNumber);
        }

        if (Objects.isNull(cardNumber))
            return true;

        boolean check = true;
        if (!cardNumber.isEmpty()) {
            if (cardNumber.charAt(0) != '4') {
                addError(TagEntry.CARD_BRAND_INVALID);
                check = false;
            }
        }

        // Only the lower bound uses the trimmed length. Any all-digit value of up to 16 characters
        // stays below Long.MAX_VALUE, so parsing it cannot overflow.
        if (cardNumber.trim().length() < 8 || cardNumber.length() > 16) {
            addError(TagEntry.CARD_TOO_LONG);
            check = false;
        }

        try {
            // Long.parseLong also accepts a leading '+' or '-'; a sign in first position is
            // already reported by the brand check above.
            Long.parseLong(cardNumber);
        } catch (NumberFormatException ex) {
            addError(TagEntry.CARD_NOT_NUMERIC);
            ex.printStackTrace();
            check = false;
        }

        if (strippedCardNumber != null && AgentIdCodec.isValid(strippedCardNumber)) {
            return check;
        }

        addError(TagEntry.CARD_INVALID);
        return false;
    }

    public void validateMerchantName(String merchantName) {
        if (Objects.isNull(merchantName)) {
            addError(TagEntry.MERCHANT_NAME_MISSING);
        } else if (merchantName.length() > 25 || merchantName.trim().isEmpty()) {
            addError(TagEntry.MERCHANT_NAME_INVALID);
        }
    }

    /**
     * The value must parse as an int and be exactly four characters long. Integer.parseInt accepts
     * a leading sign, so a value such as -123 passes both tests.
     */
    public void validateFourDigits(String value) {
        if (Objects.isNull(value)) {
            addError(TagEntry.FOUR_DIGITS_MISSING);
        } else {
            try {
                Integer.parseInt(value);

                if (value.length() != 4) {
                    addError(TagEntry.FOUR_DIGITS_INVALID);
                }
            } catch (NumberFormatException ex) {
                addError(TagEntry.FOUR_DIGITS_INVALID);
                ex.printStackTrace();
            }
        }
    }

    public void validateConsumerName(String consumerName) {
        if (Objects.isNull(consumerName)) {
            addError(TagEntry.CONSUMER_NAME_MISSING);
        } else if (consumerName.length() > 15 || consumerName.trim().isEmpty()) {
            addError(TagEntry.CONSUMER_NAME_INVALID);
        }
    }

    public void validateCountryCode(String countryCode) {
        if (Objects.isNull(countryCode)) {
            addError(TagEntry.COUNTRY_CODE_MISSING);
        } else if (!countryCodes.contains(countryCode)) {
            addError(TagEntry.COUNTRY_CODE_INVALID);
        }
    }

    /**
     * Any null from CurrencyEnum.getCurrencyCode and any NumberFormatException it throws both map
     * to CURRENCY_INVALID.
     */
    public void validateCurrencyCode(String currencyCode) {
        if (Objects.isNull(currencyCode)) {
            addError(TagEntry.CURRENCY_MISSING);
        } else {
            try {
                if (CurrencyEnum.getCurrencyCode(currencyCode) == null) {
                    addError(TagEntry.CURRENCY_INVALID);
                }
            } catch (NumberFormatException e) {
                addError(TagEntry.CURRENCY_INVALID);
                e.printStackTrace();
            }
        }
    }

    /**
     * Null means the field is absent and is skipped; an empty string records AMOUNT_EMPTY. Several
     * failures share AMOUNT_INVALID, and addError stores it once. For example, "1234567890123" (13
     * digits, no dot) passes the 13-character limit but fails the 12-character limit for values
     * without a decimal point.
     */
    public void validateAmount(String amount) {
        if (Objects.isNull(amount))
            return;

        if (!amount.isEmpty()) {
            if (amount.length() > 13) {
                addError(TagEntry.AMOUNT_TOO_LONG);
            }

            // check for decimal
            if (amount.indexOf('.') == -1 && amount.length() > 12) {
                addError(TagEntry.AMOUNT_TOO_LONG);
            }

            try {
                // Parsing uses the trimmed value, but the pattern test below sees the untrimmed
                // string. Zero and negative amounts such as "0.00" are rejected here.
                if (Double.parseDouble(amount.trim()) <= 0) {
                    addError(TagEntry.AMOUNT_INVALID);
                }
            } catch (NumberFormatException ex) {
                addError(TagEntry.AMOUNT_INVALID);
            }

            // Uses the same decode arguments as validateValueFormat, so both methods apply one
            // format rule.
            if (!amount.matches(decodeString(30, (byte) 74, 11))) {
                addError(TagEntry.AMOUNT_INVALID);
            }
        } else {
            addError(TagEntry.AMOUNT_EMPTY);
        }
    }

    /**
     * Only an upper limit applies, so an empty string passes.
     */
    public void validateLength26(String length26) {
        if (Objects.isNull(length26))
            return;

        if (length26.length() > 26) {
            addError(TagEntry.LENGTH_26_EXCEEDED);
        }
    }

    /**
     * A null value is accepted; only an empty string records BLANK_VALUE.
     */
    public void validateNonEmptyValue(String nonEmptyValue) {
        if (Objects.isNull(nonEmptyValue))
            return;

        if (nonEmptyValue.isEmpty()) {
            addError(TagEntry.BLANK_VALUE);
        }
    }

    /**
     * Values matching the decoded indicatorPattern are accepted at once. Any other value that is
     * empty or does not start with '?' records LENGTH_26_EXCEEDED and returns, because the nested
     * test repeats the same condition. A '?'-prefixed value is then judged by its length: '?'
     * alone passes, two characters need a second character matching secondCharPattern, and three
     * or more record INDICATOR_LENGTH_INVALID.
     */
    public void validateIndicator(String indicator) {
        String indicatorPattern = decodeString(14, (byte) 9, 11);
        String secondCharPattern = decodeString(11, (byte) 58, 11);
        if (Objects.isNull(indicator))
            return;

        if (!indicator.matches(indicatorPattern)) {
            if (indicator.isEmpty() || indicator.charAt(0) != '?') {
                addError(TagEntry.LENGTH_26_EXCEEDED);

                if (indicator.isEmpty() || indicator.charAt(0) != '?') {
                    return;
                }
            }

            // Reached only by values that do not match the pattern and that start with '?'.
            switch (indicator.length()) {
            case 1:
                break;
            case 2:
                if (!String.valueOf(indicator.charAt(1)).matches(secondCharPattern)) {
                    addError(TagEntry.INDICATOR_LENGTH_INVALID);
                }
                break;
            default:
                addError(TagEntry.INDICATOR_LENGTH_INVALID);
            }
        }
    }

    /**
     * Null is skipped; only values longer than 26 characters fail.
     */
    public void validateAddressLine(String addressLine) {
        if (Objects.isNull(addressLine))
            return;

        if (addressLine.length() > 26) {
            addError(TagEntry.ADDRESS_TOO_LONG);
        }
    }

    /**
     * A null value is accepted; only an empty string records EMPTY_TEXT.
     */
    public void validateNonEmptyText(String nonEmptyText) {
        if (Objects.isNull(nonEmptyText))
            return;

        if (nonEmptyText.isEmpty()) {
            addError(TagEntry.EMPTY_TEXT);
        }
    }

    /**
     * Only values starting with '?' are checked; null, empty and any other first character return
     * with no error. '?' alone passes, "?" plus one character passes only if that character
     * matches the decoded pattern, and anything longer fails.
     */
    public void validateCheckDigits(String checkDigits) {
        String secondCharPattern = decodeString(9, (byte) -1, 11);
        if (Objects.isNull(checkDigits))
            return;

        if (checkDigits.isEmpty())
            return;

        if (checkDigits.charAt(0) != '?')
            return;

        switch (checkDigits.length()) {
        case 1:
            break;
        case 2:
            if (String.valueOf(checkDigits.charAt(1)).matches(secondCharPattern)) {
                return;
            }

            addError(TagEntry.CHECK_DIGITS_INVALID);
            break;
        default:
            addError(TagEntry.CHECK_DIGITS_INVALID);
        }
    }

    /**
     * With a length argument of 0, decodeString returns a two-character string. The three accepted
     * flags come from table offsets 25, 26 and 27, and the flag must equal one of them exactly.
     */
    public void validateFlag(String flag) {
        if (Objects.isNull(flag))
            return;

        if (!flag.equals(decodeString(0, (byte) 25, 34)) && !flag.equals(decodeString(0, (byte) 26, 34))
                && !flag.equals(decodeString(0, (byte) 27, 34))) {
            addError(TagEntry.FLAG_INVALID);
        }
    }

    /**
     * Acts only when the flag equals the offset-25 value. In that case any non-null amount or
     * generalAmount records PAIR_MISSING and sets hasError. For example, a null amount with
     * generalAmount "5" still fails.
     */
    public void validateAdditionalPair(String flag, String amount, String generalAmount) {
        if (Objects.isNull(flag))
            return;

        if (!flag.equals(decodeString(0, (byte) 25, 34))) {
            return;
        }

        boolean invalid;
        invalid = !Objects.isNull(amount);
        if (!Objects.isNull(generalAmount)) {
            invalid = true;
        }

        if (invalid) {
            hasError = true;
            addError(TagEntry.PAIR_MISSING);
        }
    }

    /**
     * A null value is accepted; only an empty string records EMPTY_VALUE.
     */
    public void validateNonEmpty(String value) {
        if (Objects.isNull(value))
            return;

        if (value.isEmpty()) {
            addError(TagEntry.EMPTY_VALUE);
        }
    }

    /**
     * With no flag, any amount that is present is an error. With the offset-26 flag, a present
     * generalAmount is an error and the method returns early. With the offset-27 flag, a present
     * amount is an error. The offset-25 flag and any other value record nothing here.
     */
    public void validateTipOrFee(String flag, String amount, String generalAmount) {
        if (Objects.isNull(flag)) {
            if (!Objects.isNull(amount)) {
                addError(TagEntry.TIP_MISSING);
            } else if (!Objects.isNull(generalAmount)) {
                addError(TagEntry.TIP_MISSING);
            }
        } else {
            if (flag.equals(decodeString(0, (byte) 26, 34)) && !Objects.isNull(generalAmount)) {
                addError(TagEntry.TIP_MISSING);
                return;
            }

            if (flag.equals(decodeString(0, (byte) 27, 34)) && !Objects.isNull(amount)) {
                addError(TagEntry.TIP_MISSING);
            }
        }
    }

    /**
     * Null is skipped, but an empty string counts as a failure alongside values longer than 13
     * characters.
     */
    public void validateMaxLength13(String value) {
        if (Objects.isNull(value))
            return;

        if (value.isEmpty() || value.length() > 13) {
            addError(TagEntry.MAX_LENGTH_13_EXCEEDED);
        }
    }

    /**
     * Applies only when percentageOrAmount equals the offset-26 flag. Then a missing fee is an
     * error, an empty fee is accepted, and a fee that is not numeric or not above zero, such as
     * "0" or "abc", records FORMAT_INVALID.
     */
    public void validateConvenienceFee(String percentageOrAmount, String convenienceFee) {
        if (Objects.isNull(percentageOrAmount))
            return;

        if (!percentageOrAmount.equals(decodeString(0, (byte) 26, 34))) {
            return;
        }

        try {
            if (Objects.isNull(convenienceFee)) {
                addError(TagEntry.FORMAT_INVALID);
            } else if (convenienceFee.isEmpty()) {
                return;
            } else if (Double.parseDouble(convenienceFee) <= 0) {
                addError(TagEntry.FORMAT_INVALID);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            addError(TagEntry.FORMAT_INVALID);
        }
    }

    /**
     * Null and empty postal codes are skipped; any other value must fully match the decoded
     * pattern.
     */
    public void validatePostalCode(String postalCode) {
        String postalCodePattern = decodeString(29, (byte) 28, 11);
        if (Objects.isNull(postalCode))
            return;

        if (postalCode.isEmpty())
            return;

        if (!postalCode.matches(postalCodePattern)) {
            addError(TagEntry.FORMAT_INVALID);
        }
    }

    /**
     * A null value is accepted; only an empty string records EMPTY_OPTIONAL_VALUE.
     */
    public void validateNonEmptyOptional(String value) {
        if (Objects.isNull(value))
            return;

        if (value.isEmpty()) {
            addError(TagEntry.EMPTY_OPTIONAL_VALUE);
        }
    }

    public void validateLength1To5(String value) {
        if (Objects.isNull(value))
            return;

        int length = value.length();
        // The range is inclusive, so one to five characters pass and an empty string fails.
        if (length < 1 || length > 5) {
            addError(TagEntry.LENGTH_1_TO_5_INVALID);
        }
    }

    /**
     * Applies only when the flag equals the offset-27 value. The amount must then lie between 0.01
     * and 99.99 inclusive: "0.5" passes, while "0.001" and "100" fail.
     */
    public void validateAmountValue(String flag, String amount) {
        if (Objects.isNull(flag))
            return;

        if (!flag.equals(decodeString(0, (byte) 27, 34))) {
            return;
        }

        try {
            if (Objects.isNull(amount)) {
                addError(TagEntry.VALUE_INVALID);
                return;
            }
            // Parsing comes before the empty test, so an empty string throws here and is recorded
            // as VALUE_INVALID in the catch.
            Double.parseDouble(amount);
            if (amount.isEmpty()) {
                return;
            } else if (Double.parseDouble(amount) < 0.01) {
                addError(TagEntry.VALUE_INVALID);
            } else if (Double.parseDouble(amount) > 99.99) {
                addError(TagEntry.VALUE_INVALID);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            addError(TagEntry.VALUE_INVALID);
        }
    }

    public void validateValueFormat(String value) {
        String valuePattern = decodeString(30, (byte) 74, 11);
        if (Objects.isNull(value))
            return;

        // An empty value is let through even though it does not match the pattern.
        if (!value.matches(valuePattern)) {
            if (!value.isEmpty()) {
                addError(TagEntry.VALUE_INVALID);
            }
        }
    }

    /**
     * A null value is accepted; only an empty string records BLANK_FIELD.
     */
    public void validateNonBlank(String value) {
        if (Objects.isNull(value))
            return;

        if (value.isEmpty()) {
            addError(TagEntry.BLANK_FIELD);
        }
    }

    /**
     * Looks up keys made of a decoded prefix plus each number from 26 to 51. Any value found is
     * cast to a map, and a non-map value throws ClassCastException out of this method. The first
     * account lacking the decoded sub-key records MERCHANT_ACCOUNT_MISSING and ends the scan.
     */
    public void validateMerchantAccounts(Map<String, Object> tags) {
        for (int i = 26; i <= 51; i++) {
            if (tags.get(decodeString(1, (byte) 72, 0) + i) != null) {
                // extract each merchant account
                Map<String, String> merchantAccount = (Map<String, String>) tags
                        .get(decodeString(1, (byte) 72, 0) + i);

                if (merchantAccount.get(decodeString(0, (byte) 24, 34)) == null) {
                    // Once the error is already present, the loop keeps scanning but adds nothing
                    // more.
                    if (!getErrors().contains(TagEntry.MERCHANT_ACCOUNT_MISSING)) {
                        addError(TagEntry.MERCHANT_ACCOUNT_MISSING);
                        return;
                    }
                }
            }
        }
    }

    /**
     * A null map is skipped. The language preference must be present and exactly two characters
     * long; the alternate-language merchant name must be present and at most 25 characters. Each
     * value is fetched twice and cast to String, so a value of another type throws
     * ClassCastException.
     */
    public void validateLanguageData(HashMap<String, Object> subTags) {
        if (subTags != null) {

            if (AgentIdCodec.getSubTagValue(subTags, QRCodeTag.SubTag.LANGUAGE_PREFERENCE) == null) {
                addError(TagEntry.LANGUAGE_MISSING);
            } else if (((String) AgentIdCodec.getSubTagValue(subTags, QRCodeTag.SubTag.LANGUAGE_PREFERENCE))
                    .length() != 2) {
                addError(TagEntry.LANGUAGE_INVALID);
            }

            if (AgentIdCodec.getSubTagValue(subTags, QRCodeTag.SubTag.MERCHANT_NAME_ALTERNATE_LANGUAGE) == null) {
                addError(TagEntry.ALT_NAME_MISSING);
            } else if (((String) AgentIdCodec.getSubTagValue(subTags,
                    QRCodeTag.SubTag.MERCHANT_NAME_ALTERNATE_LANGUAGE)).length() > 25) {
                addError(TagEntry.ALT_NAME_TOO_LONG);
            }
        }
    }

    /**
     * Null counts as not within the limit; callers check for null before calling.
     */
    private boolean isWithin25(String subField) {
        return subField != null && subField.length() <= 25;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, so a null value records
     * TWO_DIGITS_NOT_NUMERIC and then returns at the null check. A value that parses must be
     * exactly two characters long. Any non-null value must also equal the offset-25 flag value, or
     * TWO_DIGITS_NOT_NUMERIC is recorded.
     */
    public void validateTwoDigits(String value) {
        try {
            Integer.parseInt(value);

            if (Objects.isNull(value) || value.length() != 2) {
                addError(TagEntry.TWO_DIGITS_INVALID);
            }
        } catch (NumberFormatException ex) {
            addError(TagEntry.TWO_DIGITS_NOT_NUMERIC);
        }

        if (Objects.isNull(value))
            return;

        if (!value.equals(decodeString(0, (byte) 25, 34))) {
            addError(TagEntry.TWO_DIGITS_NOT_NUMERIC);
        }
    }

    public void validateLength10(String value) {
        if (Objects.isNull(value))
            return;

        // The limit is one to ten characters; null is skipped.
        if (value.isEmpty() || value.length() > 10) {
            addError(TagEntry.LENGTH_10_EXCEEDED);
        }
    }

    /**
     * Rebuilds a sub-tag body as the tag code, then the formatted length, then the value, for
     * every distinct tag code that has a value. It records an error if the result exceeds 99
     * characters. When several SubTag constants share a code, the first constant in declaration
     * order decides which value is used. Any exception, such as a non-String value, becomes
     * TAG_PARSE_ERROR.
     */
    public void validateLanguageTagLengths(HashMap<String, Object> subTags) {
        if (subTags != null) {
            try {
                String unreservedSpecialSubTagBody = "";

                HashSet<String> subtagCodes = new HashSet<String>();
                // each tag code is counted once
                for (QRCodeTag.SubTag subTag : QRCodeTag.SubTag.values()) {
                    if (!subtagCodes.contains(subTag.tagCode)) {
                        subtagCodes.add(subTag.tagCode);
                    } else {
                        continue;
                    }
                    String subTagValue = (String) AgentIdCodec.getSubTagValue(subTags, subTag);

                    if (subTagValue != null) {
                        unreservedSpecialSubTagBody += (subTag.tagCode
                                + AgentIdCodec.formatLength(subTagValue.length()) + subTagValue);
                    }
                }

                if (unreservedSpecialSubTagBody.length() > 99)
                    addError(TagEntry.TAG_LENGTHS_TOO_LONG);
            } catch (Exception ex) {
                addError(TagEntry.TAG_PARSE_ERROR);
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null map is skipped. Each listed identifier sub-tag that is present must be at most 25
     * characters long, and all of them report the same ID_TOO_LONG entry.
     */
    public void validateIds(HashMap<String, Object> additionalData) {
        if (additionalData != null) {
            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.BILL_ID) != null) {
                if (!isWithin25((String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.BILL_ID))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.REFERENCE_ID) != null) {
                if (!isWithin25(
                        (String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.REFERENCE_ID))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.MOBILE_NUMBER) != null) {
                if (!isWithin25(
                        (String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.MOBILE_NUMBER))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.STORE_ID) != null) {
                if (!isWithin25((String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.STORE_ID))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.LOYALTY_NUMBER) != null) {
                if (!isWithin25(
                        (String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.LOYALTY_NUMBER))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.CONSUMER_ID) != null) {
                if (!isWithin25(
                        (String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.CONSUMER_ID))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.TERMINAL_ID) != null) {
                if (!isWithin25(
                        (String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.TERMINAL_ID))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            if (AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.PURPOSE) != null) {
                if (!isWithin25((String) AgentIdCodec.getSubTagValue(additionalData, QRCodeTag.SubTag.PURPOSE))) {
                    addError(TagEntry.ID_TOO_LONG);
                }
            }

            { // ADDITIONAL_CONSUMER_DATA_REQUEST test
                String addionalConsumerData = (String) AgentIdCodec.getSubTagValue(additionalData,
                        QRCodeTag.SubTag.ADDITIONAL_CONSUMER_DATA_REQUEST);
                // An empty request is accepted. Otherwise the value may hold at most three
                // characters, each from A, M and E, with none used twice and in any order: "MA"
                // passes, while "AA" and "AX" fail.
                if (addionalConsumerData != null && !addionalConsumerData.isEmpty()) {
                    if (addionalConsumerData.length() > 3) {
                        addError(TagEntry.ADDITIONAL_DATA_INVALID);
                    } else {
                        // The list shrinks as letters are used, which is how a repeated letter is
                        // caught.
                        ArrayList<Character> testList = new ArrayList<>(3);
                        testList.add(Character.valueOf('A'));
                        testList.add(Character.valueOf('M'));
                        testList.add(Character.valueOf('E'));

                        for (int i = 0; i < addionalConsumerData.length(); i++) {
                            char curChar = addionalConsumerData.charAt(i);
                            if (testList.contains(curChar)) {
                                // Removing by the index from indexOf avoids remove(int), which a
                                // bare char argument would select through widening.
                                testList.remove(testList.indexOf(curChar));
                            } else {
                                addError(TagEntry.ADDITIONAL_DATA_INVALID);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The trailing crc.length() characters of text are excluded, and the rest is checksummed. For
     * a 20-character text and a 4-character crc, the first 16 characters are hashed. The crc is
     * parsed as hexadecimal, in either letter case. A null argument, a crc longer than text, or
     * non-hex digits all end in CRC_MISMATCH. getBytes uses the platform default charset.
     */
    public void validateCrc(String text, String crc) {
        try {
            String textWithoutCRC = text.substring(0, text.length() - crc.length());
            // Uses polynomial 0x1021 with initial value 0xFFFF, processed most significant bit
            // first with no final XOR.
            int calcCrc = computeCrc16(textWithoutCRC.getBytes(), 0x1021, 0xffff);
            int parsedCrc = Integer.parseInt(crc, 16);
            if (calcCrc != parsedCrc) {
                addError(TagEntry.CRC_MISMATCH);
            }
        } catch (Exception e) {
            addError(TagEntry.CRC_MISMATCH);
        }
    }

    /**
     * Builds the table again on every call. For each byte, the high byte of the register XORed
     * with the data byte picks a table entry. The register then shifts left eight bits and is
     * XORed with that entry.
     */
    private int computeCrc16(byte byteCodes[], int polynomial, int seed) {
        int crc = seed;
        short crcTable[] = buildCrcTable(polynomial);
        for (int i = 0; i < byteCodes.length; i++) {
            // Masking turns the signed byte into the range 0 to 255 so it can serve as a table
            // index.
            int j = byteCodes[i] & 0xff;
            int table_index = (crc >> 8 ^ j) & 0xff;
            // Masking undoes the sign extension of the short table entry.
            int crc_short = crcTable[table_index] & 0xffff;
            int seed_shifted = crc << 8 & 0xff00;
            crc = seed_shifted ^ crc_short;
        }
        return crc & 0xffff;
    }

    /**
     * Each entry is the CRC of a single byte that starts in the high half of a 16-bit register.
     */
    private short[] buildCrcTable(int polynomial) {
        short[] crcTable = new short[256];
        for (int i = 0; i < 256; i++) {
            // Places the byte in the high half of the register, so the top bit tested below is bit
            // 15.
            int k = i << 8;
            for (int j = 0; j < 8; j++)
                if ((k & 0x8000) != 0)
                    k = k << 1 ^ polynomial;
                else
                    k <<= 1;

            // Bits pushed above bit 15 by the shifts are dropped by the short cast.
            crcTable[i] = (short) k;
        }

        return crcTable;
    }

    /**
     * The linear contains check makes errors act as a set that keeps the order in which errors
     * were first seen.
     */
    private void addError(TagEntry newTagEntry) {
        if (!errors.contains(newTagEntry))
            errors.add(newTagEntry);
    }

    /**
     * Returns the live field, so changes made by the caller affect later duplicate checks.
     */
    public List<TagEntry> getErrors() {
        return errors;
    }

    private static int initialState = 0x52; // 'R'
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Shared source for every pattern and fixed value in this class; changing one byte changes
     * every decoded string whose walk passes over it.
     */
    private static final byte[] encodedData = { 73, 80, -94, -80, 5, 44, 6, -10, -6, 22, -34, -10, 53, 8, 5, 1,
            62, -63, 54, -75, 59, 22, -43, 44, 5, -10, -34, 53, 8, 2, 1, 0, -1, 5, 1, 49, -16, -32, 54, -75, 59, 22,
            -43, 44, 5, -10, -34, 53, -48, 48, -15, -26, -4, 54, -75, 59, 22, -43, 44, 5, -10, -34, 53, 5, 1, 31, 16,
            6, -10, -6, 22, -34, -10, 53, 8, -21, 74, 21, -4, 5, 1, 49, -16, -32, 54, -75, 59, 22, -43, 44, 5, -10,
            -34, 53, -48, 48, -15, -26, -4, 54, -75, 59, 22, -43, 44, 5, -10, -34, 53, 8 };

    // each character is the previous one minus the next table byte plus 2
    private static String decodeString(int length, byte offset, int seed) {
        // The first character is 116 minus twice the seed. Character k then uses
        // encodedData[offset + 4 + k], so a call reads length + 1 table bytes and returns length +
        // 2 characters. With offset 25 and length 0, only index 30 is read. Each character keeps
        // the low 8 bits of the running value. Passing 0 as the high byte to the String
        // constructor maps each byte to a character from 0 to 255. Results are interned but
        // decoded again on every call.
        int value = 116 - seed * 2;
        byte[] data = encodedData;
        int index = offset + 4;
        byte[] decoded = new byte[length + 2];
        int last = length + 1;
        int position = 0;
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0).intern();
            }
            position++;
            value = value - data[index] + 2;
        }
    }
}
