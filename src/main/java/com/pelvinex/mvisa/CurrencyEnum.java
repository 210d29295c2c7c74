package com.pelvinex.mvisa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * ISO 4217 currencies, as java.util.Currency knows them: the numeric code (as in the QR code's tag
 * 53), the alphabetic code and the display name.
 */
public final class CurrencyEnum {

    private CurrencyEnum() {
    }

    /**
     * The alphabetic code of a numeric one ("356" gives "INR"), or null for an unknown code.
     * Throws NumberFormatException when the code is not a number.
     */
    public static String getCurrencyCode(String numericCode) {
        // Surrounding spaces are allowed, and "056" is read as 56. A null code throws
        // NullPointerException.
        int number = Integer.parseInt(numericCode.trim());
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == number) {
                return currency.getCurrencyCode();
            }
        }
        return null;
    }

    /** The three-digit numeric code of an alphabetic one ("INR" gives "356"), or null. */
    public static String getCurrencyNumericCode(String alphaCode) {
        try {
            // The code is zero-padded to three digits, so "ALL" gives "008". An unknown or null
            // code gives null.
            return String.format(Locale.US, "%03d", Currency.getInstance(alphaCode).getNumericCode());
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Unlike the other lookups, this throws for an unknown or null code. The name is in the
     * default locale.
     */
    public static String getDisplayName(String alphaCode) {
        return Currency.getInstance(alphaCode).getDisplayName();
    }

    /** Every currency as "alphabetic code - display name", sorted by code. */
    public static List<String> getAlphaCodesWithDisplayNames() {
        List<String> list = new ArrayList<>();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            list.add(currency.getCurrencyCode() + " - " + currency.getDisplayName());
        }
        // Each entry starts with its code, so this string sort orders the entries by code.
        Collections.sort(list);
        return list;
    }

    /** A locale of a country that uses the currency, or the default locale. */
    public static Locale getLocale(String alphaCode) {
        // The first match in getAvailableLocales order wins; for "EUR" that can be any euro
        // country. Locales without a country are skipped.
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                if (!locale.getCountry().isEmpty() && Currency.getInstance(locale).getCurrencyCode().equals(alphaCode)) {
                    return locale;
                }
            } catch (IllegalArgumentException | NullPointerException e) {
                // a region without a currency
            }
        }
        return Locale.getDefault();
    }
}
