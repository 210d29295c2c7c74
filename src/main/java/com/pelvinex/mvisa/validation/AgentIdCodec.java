package com.pelvinex.mvisa.validation;

import com.pelvinex.mvisa.QRCodeTag;

import java.util.Locale;
import java.util.Map;

/**
 * Merchant and agent IDs: the ID a person reads or types is the account number (PAN) the QR code
 * carries, without the separators it is shown with; it is valid when its Luhn check digit holds.
 */
public final class AgentIdCodec {

    private AgentIdCodec() {
    }

    /** The digits of an ID, without separators. */
    public static String normalize(String id) {
        // Drops every character that is not a digit, e.g. "4111 1111-1111 1111" becomes 16 digits.
        // Passing null throws.
        return id.replaceAll("[^0-9]", "");
    }

    /** Luhn check: from the right, every second digit is doubled (less 9 above 9); the sum ends in 0. */
    public static boolean isValid(String digits) {
        // Empty input, or input with any character other than a digit, is invalid, so callers pass
        // normalized digits.
        if (digits.isEmpty() || !digits.matches("[0-9]+")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Worked example: for "79927398713" the doubled digits 1, 8, 3, 2 and 9 become 2, 7,
            // 6, 4 and 9. The total is 70, so the number is valid.
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The PAN of a merchant ID. */
    public static String toPan(String merchantId) {
        return normalize(merchantId);
    }

    /** The PAN sent back for an agent ID. */
    public static String encode(String agentId) {
        return normalize(agentId);
    }

    /** The agent ID shown for the PAN of the QR code's tag 02. */
    public static String decode(String pan) {
        // Only trims surrounding whitespace. Unlike encode, it keeps any separators inside the
        // value.
        return pan.trim();
    }

    /** A template's value, kept under its sub-tag's name. */
    public static Object getSubTagValue(Map<String, Object> template, QRCodeTag.SubTag subTag) {
        // Returns null when the template has no value for this sub-tag.
        return template.get(subTag.tagName);
    }

    /** The two-digit length of a data object. */
    public static String formatLength(int length) {
        // Locale.US keeps the digits ASCII whatever the device's locale. A length of 5 gives "05",
        // but a length of 100 gives three digits, "100".
        return String.format(Locale.US, "%02d", length);
    }
}
