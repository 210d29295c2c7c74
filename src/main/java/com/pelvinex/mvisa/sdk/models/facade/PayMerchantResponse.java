/*
 * Collects a confirmed merchant payment as a mutable bean: named fields with getters and setters
 * for the common data objects, and one map, otherTags, that setters fill by data object ID for the
 * rest. Every setter stores its argument as given, with no parsing, trimming or validation, and a
 * repeated call replaces the earlier value. Which ID a setter writes is fixed in its body, so the
 * map's contents depend only on which setters the filler calls.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import java.util.HashMap;

/**
 * The merchant payment the payer confirmed, handed to the host app's ResponseCallback: the
 * merchant's data objects from the QR code, the amounts, the values the payer entered and the
 * selected card. Amounts are plain numbers with a '.' decimal point; the currency is the ISO 4217
 * numeric code.
 */
public class PayMerchantResponse {

    /**
     * All merchant and amount fields are strings, so values keep their exact text; an unset field
     * reads as null.
     */
    private String merchantName;
    private String cityName;
    private String countryCode;
    private String postalCode;
    /**
     * Held as text, so a numeric code keeps any leading zero it was set with.
     */
    private String currencyCode;
    private String merchantCategoryCode;
    /**
     * Passed through as text; the class does not check these, so any string the filler sets is
     * what the host receives.
     */
    private String payloadFormatIndicator;
    private String pointOfInitiation;
    /**
     * Amounts are never converted here, so no rounding happens: a value set as "12.50" is returned
     * as "12.50", not 12.5.
     */
    private String transactionAmount;
    private String additionalAmount;
    /**
     * The network account fields other than mVisaMerchantPan come in numbered pairs; each member
     * is set on its own and may stay null while the other is set.
     */
    private String mVisaMerchantPan;
    private String masterCardPan1;
    private String masterCardPan2;
    private String npciid1;
    private String npciid2;
    private String unionPay1;
    private String unionPay2;
    /**
     * These fields are independent of additionalDataFieldTemplate: setting one here does not write
     * into that map, nor the reverse.
     */
    private String billId;
    private String mobileNumber;
    private String storeId;
    private String loyaltyNumber;
    private String referenceId;
    private String consumerId;
    private String terminalId;
    private String purpose;
    private String additionalConsumerDataRequest;
    private String primaryId;
    private String secondaryId;
    /**
     * An int, so an unset index reads 0 rather than null; it is stored as given, with no range
     * check against the payer's cards.
     */
    private int selectedCardIndex;
    private HashMap<String, String> additionalDataFieldTemplate;
    private HashMap<String, String> merchantInformationLanguageTemplate;
    /** Every data object of the QR code, by QRCodeTag name. */
    private HashMap<String, Object> mVisaTlvHashmap;
    /** The other data objects, by their two-digit ID (templates as maps). */
    private final HashMap<String, Object> otherTags = new HashMap<>();

    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String s) { merchantName = s; }
    public String getCityName() { return cityName; }
    public void setCityName(String s) { cityName = s; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String s) { countryCode = s; }
    public void setPostalCode(String s) { postalCode = s; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String s) { currencyCode = s; }
    public String getMerchantCategoryCode() { return merchantCategoryCode; }
    public void setMerchantCategoryCode(String s) { merchantCategoryCode = s; }
    public String getPayloadFormatIndicator() { return payloadFormatIndicator; }
    public void setPayloadFormatIndicator(String s) { payloadFormatIndicator = s; }
    public String getPointOfInitiation() { return pointOfInitiation; }
    public void setPointOfInitiation(String s) { pointOfInitiation = s; }
    public String getTransactionAmount() { return transactionAmount; }
    public void setTransactionAmount(String s) { transactionAmount = s; }
    public String getAdditionalAmount() { return additionalAmount; }
    public void setAdditionalAmount(String s) { additionalAmount = s; }
    public String getmVisaMerchantPan() { return mVisaMerchantPan; }
    public void setmVisaMerchantPan(String s) { mVisaMerchantPan = s; }
    public String getMasterCardPan1() { return masterCardPan1; }
    public void setMasterCardPan1(String s) { masterCardPan1 = s; }
    public String getMasterCardPan2() { return masterCardPan2; }
    public void setMasterCardPan2(String s) { masterCardPan2 = s; }
    public void setNpciid1(String s) { npciid1 = s; }
    public void setNpciid2(String s) { npciid2 = s; }
    public String getUnionPay1() { return unionPay1; }
    public void setUnionPay1(String s) { unionPay1 = s; }
    public String getUnionPay2() { return unionPay2; }
    public void setUnionPay2(String s) { unionPay2 = s; }
    public String getBillId() { return billId; }
    public void setBillId(String s) { billId = s; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String s) { mobileNumber = s; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String s) { storeId = s; }
    public String getLoyaltyNumber() { return loyaltyNumber; }
    public void setLoyaltyNumber(String s) { loyaltyNumber = s; }
    public String getReferenceId() { return referenceId; }
    public void setReferenceId(String s) { referenceId = s; }
    public String getConsumerId() { return consumerId; }
    public void setConsumerId(String s) { consumerId = s; }
    public String getTerminalId() { return terminalId; }
    public void setTerminalId(String s) { terminalId = s; }
    public String getPurpose() { return purpose; }
    public void setPurpose(String s) { purpose = s; }
    public String getAdditionalConsumerDataRequest() { return additionalConsumerDataRequest; }
    public void setAdditionalConsumerDataRequest(String s) { additionalConsumerDataRequest = s; }
    public void setPrimaryId(String s) { primaryId = s; }
    public void setSecondaryId(String s) { secondaryId = s; }
    public int getSelectedCardIndex() { return selectedCardIndex; }
    public void setSelectedCardIndex(int index) { selectedCardIndex = index; }
    /**
     * Returns the map the setter received, not a copy, so changes made through it by either side
     * show in this object.
     */
    public HashMap<String, String> getAdditionalDataFieldTemplate() { return additionalDataFieldTemplate; }
    public void setAdditionalDataFieldTemplate(HashMap<String, String> m) { additionalDataFieldTemplate = m; }
    /**
     * Stores the reference given, like the other map setters; nothing is merged into a map set
     * earlier.
     */
    public void setMerchantInformationLanguageTemplate(HashMap<String, String> m) { merchantInformationLanguageTemplate = m; }
    /**
     * Stores the caller's map itself, so entries the caller adds or removes after this call still
     * show in the response.
     */
    public void setmVisaTlvHashmap(HashMap<String, Object> m) { mVisaTlvHashmap = m; }
    /**
     * Keys with a dot name a sub-tag inside a template: "62.11" is sub-tag 11 of template 62,
     * which keeps it apart from the top-level key "11" that setAmex1 writes; the four keys "62.11"
     * to "62.14" are the only dotted ones.
     */
    public void setAddDataMasterCard1(String s) { otherTags.put("62.11", s); }
    public void setAddDataMasterCard2(String s) { otherTags.put("62.12", s); }
    public void setAddDataNpci1(String s) { otherTags.put("62.13", s); }
    public void setAddDataNpci2(String s) { otherTags.put("62.14", s); }
    /**
     * Top-level IDs are two-digit strings with a leading zero where needed, as in "09" here and
     * "08" in setTag08, so a lookup must use "09", not "9".
     */
    public void setDiscover1(String s) { otherTags.put("09", s); }
    public void setDiscover2(String s) { otherTags.put("10", s); }
    public void setAmex1(String s) { otherTags.put("11", s); }
    public void setAmex2(String s) { otherTags.put("12", s); }
    public void setJcb1(String s) { otherTags.put("13", s); }
    public void setJcb2(String s) { otherTags.put("14", s); }
    /**
     * The setTag methods with a String argument cover IDs 08, 17 to 25 and 65 to 79, each held as
     * a single value.
     */
    public void setTag08(String s) { otherTags.put("08", s); }
    public void setTag17(String s) { otherTags.put("17", s); }
    public void setTag18(String s) { otherTags.put("18", s); }
    public void setTag19(String s) { otherTags.put("19", s); }
    public void setTag20(String s) { otherTags.put("20", s); }
    public void setTag21(String s) { otherTags.put("21", s); }
    public void setTag22(String s) { otherTags.put("22", s); }
    public void setTag23(String s) { otherTags.put("23", s); }
    public void setTag24(String s) { otherTags.put("24", s); }
    public void setTag25(String s) { otherTags.put("25", s); }
    public void setTag65(String s) { otherTags.put("65", s); }
    public void setTag66(String s) { otherTags.put("66", s); }
    public void setTag67(String s) { otherTags.put("67", s); }
    public void setTag68(String s) { otherTags.put("68", s); }
    public void setTag69(String s) { otherTags.put("69", s); }
    public void setTag70(String s) { otherTags.put("70", s); }
    public void setTag71(String s) { otherTags.put("71", s); }
    public void setTag72(String s) { otherTags.put("72", s); }
    public void setTag73(String s) { otherTags.put("73", s); }
    public void setTag74(String s) { otherTags.put("74", s); }
    public void setTag75(String s) { otherTags.put("75", s); }
    public void setTag76(String s) { otherTags.put("76", s); }
    public void setTag77(String s) { otherTags.put("77", s); }
    public void setTag78(String s) { otherTags.put("78", s); }
    public void setTag79(String s) { otherTags.put("79", s); }
    /**
     * IDs 26 to 51 and 80 to 99 take a whole template as a map of its sub-values, so otherTags
     * mixes String and HashMap values and a reader must check the type before casting.
     */
    public void setTag26(HashMap<String, String> m) { otherTags.put("26", m); }
    public void setTag27(HashMap<String, String> m) { otherTags.put("27", m); }
    public void setTag28(HashMap<String, String> m) { otherTags.put("28", m); }
    public void setTag29(HashMap<String, String> m) { otherTags.put("29", m); }
    public void setTag30(HashMap<String, String> m) { otherTags.put("30", m); }
    public void setTag31(HashMap<String, String> m) { otherTags.put("31", m); }
    public void setTag32(HashMap<String, String> m) { otherTags.put("32", m); }
    public void setTag33(HashMap<String, String> m) { otherTags.put("33", m); }
    public void setTag34(HashMap<String, String> m) { otherTags.put("34", m); }
    public void setTag35(HashMap<String, String> m) { otherTags.put("35", m); }
    public void setTag36(HashMap<String, String> m) { otherTags.put("36", m); }
    public void setTag37(HashMap<String, String> m) { otherTags.put("37", m); }
    public void setTag38(HashMap<String, String> m) { otherTags.put("38", m); }
    public void setTag39(HashMap<String, String> m) { otherTags.put("39", m); }
    public void setTag40(HashMap<String, String> m) { otherTags.put("40", m); }
    public void setTag41(HashMap<String, String> m) { otherTags.put("41", m); }
    public void setTag42(HashMap<String, String> m) { otherTags.put("42", m); }
    public void setTag43(HashMap<String, String> m) { otherTags.put("43", m); }
    public void setTag44(HashMap<String, String> m) { otherTags.put("44", m); }
    public void setTag45(HashMap<String, String> m) { otherTags.put("45", m); }
    public void setTag46(HashMap<String, String> m) { otherTags.put("46", m); }
    public void setTag47(HashMap<String, String> m) { otherTags.put("47", m); }
    public void setTag48(HashMap<String, String> m) { otherTags.put("48", m); }
    public void setTag49(HashMap<String, String> m) { otherTags.put("49", m); }
    public void setTag50(HashMap<String, String> m) { otherTags.put("50", m); }
    public void setTag51(HashMap<String, String> m) { otherTags.put("51", m); }
    /**
     * Between 51 and 80 only the string IDs 65 to 79 have setters, so IDs 52 to 64 never reach
     * otherTags through this class.
     */
    public void setTag80(HashMap<String, String> m) { otherTags.put("80", m); }
    public void setTag81(HashMap<String, String> m) { otherTags.put("81", m); }
    public void setTag82(HashMap<String, String> m) { otherTags.put("82", m); }
    public void setTag83(HashMap<String, String> m) { otherTags.put("83", m); }
    public void setTag84(HashMap<String, String> m) { otherTags.put("84", m); }
    public void setTag85(HashMap<String, String> m) { otherTags.put("85", m); }
    public void setTag86(HashMap<String, String> m) { otherTags.put("86", m); }
    public void setTag87(HashMap<String, String> m) { otherTags.put("87", m); }
    public void setTag88(HashMap<String, String> m) { otherTags.put("88", m); }
    public void setTag89(HashMap<String, String> m) { otherTags.put("89", m); }
    public void setTag90(HashMap<String, String> m) { otherTags.put("90", m); }
    public void setTag91(HashMap<String, String> m) { otherTags.put("91", m); }
    public void setTag92(HashMap<String, String> m) { otherTags.put("92", m); }
    public void setTag93(HashMap<String, String> m) { otherTags.put("93", m); }
    public void setTag94(HashMap<String, String> m) { otherTags.put("94", m); }
    public void setTag95(HashMap<String, String> m) { otherTags.put("95", m); }
    public void setTag96(HashMap<String, String> m) { otherTags.put("96", m); }
    public void setTag97(HashMap<String, String> m) { otherTags.put("97", m); }
    public void setTag98(HashMap<String, String> m) { otherTags.put("98", m); }
    /**
     * As with every put here, passing null stores a null value under the key instead of removing
     * it, so the key still counts as present afterwards.
     */
    public void setTag99(HashMap<String, String> m) { otherTags.put("99", m); }
}
