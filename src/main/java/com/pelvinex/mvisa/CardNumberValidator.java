package com.pelvinex.mvisa;

import com.pelvinex.mvisa.validation.QrFieldValidator;

import java.util.HashMap;
import java.util.List;

/**
 * Checks a merchant ID typed by hand, and the data objects of a parsed EMV QR code against the
 * rules of the merchant-presented QR specification.
 */
public class CardNumberValidator extends QrFieldValidator {

    /** A merchant or agent ID: 8 to 16 digits starting with 4, with a valid check digit. */
    public boolean validate(String id) {
        return validateCardNumber(id);
    }

    /**
     * Validates the data objects that QrDataParser read from rawData (kept by QRCodeTag name) and
     * returns the problems found, an empty list when there are none.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<TagEntry> readEntries(String rawData, HashMap<String, Object> fields) {
        // Problems are added to errors and hasError, which belong to QrFieldValidator.
        validateTwoDigits(text(fields, QRCodeTag.PAYLOAD_FORMAT_INDICATOR));

        // at least one merchant account (02 to 51) is mandatory
        boolean hasAccount = false;
        for (String key : fields.keySet()) {
            QRCodeTag tag = byName(key);
            // A key with no matching tag gets -1 and can only pass through the name pattern.
            int id = tag != null ? Integer.parseInt(tag.tagCode) : -1;
            // Tags 26 to 51 have no constants, so they are found by a key ending in a non-digit
            // plus 26 to 51. "tag26" and "x51" match; "tag52" and a bare "26" do not.
            if ((id >= 2 && id <= 25) || key.matches(".*\\D(2[6-9]|[34][0-9]|5[01])")) {
                hasAccount = true;
            }
        }
        if (!hasAccount) {
            errors.add(TagEntry.MERCHANT_ACCOUNT_MISSING);
        }
        // MERCHANT_PAN shares the key "merchantPan" with MERCHANT_ID, so this reads tag 02.
        validateCardNumber(text(fields, QRCodeTag.MERCHANT_PAN));
        validateMerchantAccounts(fields);

        validateFourDigits(text(fields, QRCodeTag.MERCHANT_CATEGORY_CODE));
        validateCurrencyCode(text(fields, QRCodeTag.CURRENCY_CODE));
        validateAmount(text(fields, QRCodeTag.TRANSACTION_AMOUNT));

        String indicator = text(fields, QRCodeTag.TIP_AND_FEE_INDICATOR);
        String fixedFee = text(fields, QRCodeTag.CONVENIENCE_FEE_AMOUNT);
        String percentageFee = text(fields, QRCodeTag.CONVENIENCE_FEE_PERCENTAGE);
        validateFlag(indicator);
        validateAdditionalPair(indicator, fixedFee, percentageFee);
        validateNonEmpty(indicator);
        // The fee checks run only while hasError is still unset.
        if (!hasError) {
            validateTipOrFee(indicator, fixedFee, percentageFee);
            // After a fee/indicator mismatch, the format checks are skipped so the one fault is
            // reported once.
            if (!errors.contains(TagEntry.TIP_MISSING)) {
                validateMaxLength13(fixedFee);
                validateConvenienceFee(indicator, fixedFee);
                validateLength1To5(percentageFee);
                validateAmountValue(indicator, percentageFee);
                validateValueFormat(percentageFee);
            }
        }

        validateCountryCode(text(fields, QRCodeTag.COUNTRY_CODE));
        validateMerchantName(text(fields, QRCodeTag.MERCHANT_NAME));
        validateConsumerName(text(fields, QRCodeTag.CITY_NAME));
        validateLength10(text(fields, QRCodeTag.POSTAL_CODE));

        // The templates are kept as nested maps. A missing template is passed on as null.
        validateIds((HashMap) fields.get(QRCodeTag.ADDITIONAL_DATA_FIELD_TEMPLATE.tagName));
        HashMap language = (HashMap) fields.get(QRCodeTag.MERCHANT_INFORMATION_LANGUAGE_TEMPLATE.tagName);
        validateLanguageData(language);
        validateLanguageTagLengths(language);

        // The CRC is checked against the raw text, not against the parsed fields.
        validateCrc(rawData, text(fields, QRCodeTag.CRC));
        return errors;
    }

    private static String text(HashMap<String, Object> fields, QRCodeTag tag) {
        return (String) fields.get(tag.tagName);
    }

    /**
     * This is a linear search in declaration order. "merchantPan" gives MERCHANT_ID, and an
     * unknown name gives null.
     */
    private static QRCodeTag byName(String tagName) {
        for (QRCodeTag tag : QRCodeTag.values()) {
            if (tag.tagName.equals(tagName)) {
                return tag;
            }
        }
        return null;
    }
}
