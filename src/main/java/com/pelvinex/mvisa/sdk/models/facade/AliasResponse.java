/*
 * Holds eleven merchant fields as plain strings, each behind a getter and setter pair that stores
 * and returns the value as given; nothing is parsed, checked, trimmed or defaulted, so a field
 * that was never set reads as null.
 */
package com.pelvinex.mvisa.sdk.models.facade;

/**
 * The merchant details the host app resolved for an alias (PayMerchantAliasData) in
 * AliasValidationHandler: they take the place of the QR code's data objects.
 */
public class AliasResponse {

    private String merchantName;
    private String merchantCity;
    private String country;
    private String postalCode;
    private String merchantCategoryCode;
    /**
     * Kept as a string, so leading zeros and digit counts beyond a numeric type's range survive
     * unchanged; the setter does no check of digits or length.
     */
    private String recipientPrimaryAccountNumber;
    private String transactionCurrencyCode;
    private String pointOfInitiationMethod;
    /**
     * The indicator and the two fee values are independent strings: setting one never changes or
     * clears another, and no fee is computed here from the amount or percentage, so deciding which
     * of them applies is left to whoever reads this object.
     */
    private String tipAndConvenienceFeeIndicator;
    private String convenienceFeeAmount;
    private String convenienceFeePercentage;

    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }

    public String getMerchantCity() { return merchantCity; }
    public void setMerchantCity(String merchantCity) { this.merchantCity = merchantCity; }

    /** ISO 3166 alpha-2 country code. */
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getMerchantCategoryCode() { return merchantCategoryCode; }
    public void setMerchantCategoryCode(String merchantCategoryCode) { this.merchantCategoryCode = merchantCategoryCode; }

    public String getRecipientPrimaryAccountNumber() { return recipientPrimaryAccountNumber; }
    public void setRecipientPrimaryAccountNumber(String pan) { this.recipientPrimaryAccountNumber = pan; }

    /** ISO 4217 code, numeric or alphabetic. */
    public String getTransactionCurrencyCode() { return transactionCurrencyCode; }
    /**
     * Stores either form as given with no conversion, so the getter returns whichever form was
     * set, and two objects for the same currency may hold different strings.
     */
    public void setTransactionCurrencyCode(String code) { this.transactionCurrencyCode = code; }

    public String getPointOfInitiationMethod() { return pointOfInitiationMethod; }
    public void setPointOfInitiationMethod(String method) { this.pointOfInitiationMethod = method; }

    public String getTipAndConvenienceFeeIndicator() { return tipAndConvenienceFeeIndicator; }
    public void setTipAndConvenienceFeeIndicator(String indicator) { this.tipAndConvenienceFeeIndicator = indicator; }

    public String getConvenienceFeeAmount() { return convenienceFeeAmount; }
    public void setConvenienceFeeAmount(String amount) { this.convenienceFeeAmount = amount; }

    public String getConvenienceFeePercentage() { return convenienceFeePercentage; }
    public void setConvenienceFeePercentage(String percentage) { this.convenienceFeePercentage = percentage; }
}
