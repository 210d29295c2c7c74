/*
 * Holds the fields of one parsed payment code in two layers inside a single object. The first
 * layer is a set of plain String, HashMap and boolean fields with getters and setters. Its
 * toString rebuilds every label and placeholder at call time from the byte table through decode,
 * then appends the fields in a fixed order. The second layer is a string-keyed map filled by alias
 * accessors, many of which write the same key, so the setter called last for a meaning wins. A few
 * alias methods write into the first layer instead, and setTrack2Data and setText01 also recompute
 * the flags that isPrefixed and isFlagSet report, while getFirstDigit and getSecondDigit read
 * those same two fields. toString renders only the first layer, so a value set only through the
 * map never appears in its output.
 */
package com.pelvinex.mvisa.parse;

import com.pelvinex.mvisa.parse.codec.CharCodec;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements Serializable with only String, HashMap and boolean instance fields plus the values
 * map, so an instance serializes as long as the maps stored in it are serializable; ENCODED and
 * OFFSET_BASE are static and are not part of the serialized form. No method synchronizes, so one
 * instance shared between threads needs outside locking around every set and read.
 */
public class TransactionRecord implements Serializable {

    /**
     * Not final, so the decode arguments that toString derives from it, by masking with 0xe0 or
     * OR-ing with a constant, follow its value at the moment toString runs. Changing it moves
     * those calls to other table positions and lengths, and a value that sends a position outside
     * ENCODED can make toString throw ArrayIndexOutOfBoundsException.
     */
    private static int OFFSET_BASE = 56;

    /**
     * Source table for decode: each call reads a run of consecutive entries starting at 1255 minus
     * its index argument, and toString and the comparison methods also pass single entries as
     * length, start or index arguments. Positions are absolute, so inserting, removing or
     * reordering any entry changes the output of every decode call whose run or argument reads a
     * shifted position. The final modifier fixes only the array reference, not its elements.
     */
    private static final byte[] ENCODED = {61, -97, -72, -39, -18, 78, -25, 0, -58, -2, 0, -18, 78, -25, 0, -57, -1, -2, -18,
            61, 0, 5, -1, -49, 13, 6, -14, -46, -28, -18, 78, -25, 0, -57, -2, -1, -18, 78, -25, 0, -58, -3, 1, -18, 78,
            -25, 0, -59, -3, 2, -28, -18, 59, -3, -6, -38, 23, 13, -25, -25, 28, -19, 0, -62, 6, -28, -18, 78, -25, 0,
            -58, -4, 2, -18, 78, -25, 0, -57, -3, 0, -18, 59, -3, -6, -1, 5, -17, 0, -7, -19, 5, -47, 38, -7, -1, -4,
            -14, -14, 7, -52, 23, 13, -25, -21, 13, 6, -2, -22, 8, -5, -61, -28, -18, 78, -25, 0, -58, -5, 3, -18, 78,
            -25, 0, -57, -4, 1, -18, 59, -3, -6, -38, 23, 13, -25, -25, 28, -19, 0, -61, 5, -28, -18, 78, -25, 0, -59,
            -4, 3, -28, -18, 78, -25, 0, -58, -6, 4, -18, 78, -25, 0, -57, -5, 2, -18, 71, -29, 13, 4, -24, -26, 18, 7,
            -21, -1, -13, 7, 0, -49, 21, -45, -28, -18, 78, -25, 0, -57, -6, 3, -18, 78, -25, 0, -58, -7, 5, -18, 78,
            -25, 0, -26, 16, 9, -10, -1, -43, 29, -14, -68, -7, 7, -28, -18, 61, 9, -21, -44, -28, -18, 78, -25, 0, -58,
            -8, 6, -18, 78, -25, 0, -57, -7, 4, -18, 78, -25, 0, -58, -9, 7, -18, 78, -25, 0, -57, -8, 5, -18, 78, -21,
            7, -11, -10, -1, -19, 5, -41, 21, -45, -28, -18, 62, -1, 4, -22, 6, 1, -23, 7, -71, 6, -28, -18, 78, -25, 0,
            -54, -12, 6, -28, -18, 78, -25, 0, -60, 1, -1, -28, -18, 71, -14, 7, -21, -1, -13, 7, 0, -49, 31, -14, 3,
            -3, -11, -18, 13, -17, 0, -7, -40, 15, 7, -13, 8, -26, 0, -8, -23, 11, 2, -3, -10, -17, 13, -21, -46, -18,
            71, -14, 7, -21, -1, -13, 7, 0, -44, 13, 6, -14, -46, -28, -18, 77, -20, -8, 6, -7, -16, -9, 11, 1, -54, 21,
            -45, -28, -18, 62, -1, 4, -22, 6, 1, -23, 7, -70, 5, -28, -18, 78, -25, 0, -54, -13, 7, -28, -18, 78, -25,
            0, -60, 0, 0, -28, -18, 78, -17, 1, -53, 39, -16, -36, 25, -6, -34, 31, -16, -1, -12, -8, 13, -11, -3, -59,
            -28, -18, 78, -25, 0, -59, 1, -2, -18, 78, -25, 0, -54, -10, 4, -28, 27, -53, 38, -17, -5, -39, 23, 13, -25,
            20, -17, -21, 18, -19, -3, -20, -3, -36, 35, -3, -11, -18, 13, -49, 31, -16, -1, -12, -8, 13, -11, -3, -59,
            -28, -18, 78, -25, 0, -59, 0, -1, -18, 74, -7, -12, -1, 0, -43, 17, -35, 31, -11, 5, -17, -14, 13, -17, 0,
            -7, -55, -28, 1, -15, -6, -18, 78, -25, 0, -61, 2, -1, -28, -18, 78, -25, 0, -59, -1, 0, -18, 78, -25, 0,
            -58, 0, -2, -18, 78, -25, 0, -54, -11, 5, -28, -18, 78, -25, 0, -60, 2, -2, -28, -18, 78, -25, 0, -59, -2,
            1, -18, 78, -25, 0, -58, -1, -1, -18, 74, -4, -15, -2, -18, 11, 1, -54, 21, -45, -28, -18, 70, -3, 4, -30,
            5, 2, -1, -49, 33, -14, -17, -3, 7, -59, -28, -18, 71, -14, 7, -21, -1, -13, 7, 0, -55, 24, 13, -21, -4, 2,
            -3, 1, -60, 38, -17, -5, -46, -28, -18, 78, -25, 0, -54, -8, 2, -28, -18, 76, -19, -5, -7, 7, -19, 3, -17,
            -4, -34, 21, -45, -28, -18, 78, -25, 0, -53, -13, 6, -18, 78, -25, 0, -52, -12, 4, -18, 61, 12, -9, -6, -19,
            3, -17, 16, -60, 38, -17, -5, -46, -28, -18, 78, -8, -23, 7, -1, -24, -4, 11, -17, 0, -7, -51, 38, -4, 0,
            -13, 0, -61, -28, -18, 77, -5, -11, -3, -19, -34, 21, -45, -28, -18, 61, 6, -7, 2, -23, 3, -11, -10, 3, -17,
            -4, -37, 25, -6, -27, 15, 7, -21, -4, 3, 0, -25, 0, -8, -46, -28, -18, 78, -25, 0, -53, -14, 7, -18, 78,
            -25, 0, -52, -13, 5, -18, 60, 1, -3, -6, -41, 21, -45, -28, -18, 61, 6, -7, -1, -4, -14, -14, 7, -47, 21,
            -45, -28, -18, 72, -4, -19, 0, -6, -11, -56, 5, -28, -18, 71, -4, -19, 1, -3, -13, -29, 33, -14, -17, -3, 7,
            -59, -28, -18, 78, -25, 0, -54, -9, 3, -28, -18, 78, -25, 0, -52, -14, 6, -18, 78, -25, 0, -52, -15, 7, -18,
            72, -4, -19, 0, -6, -11, -57, 6, -28, -18, 74, -1, -9, -8, -7, -2, -20, -46, -28, -18, 61, 6, 0, -13, 0, -8,
            1, -60, 38, -17, -5, -46, -28, -18, 78, -25, 0, -54, -6, 0, -28, -18, 78, -25, 0, -55, -7, 2, -28, -18, 59,
            -3, -6, -1, 5, -17, 0, -7, -19, 5, -46, 23, 13, -25, -33, 29, -10, 1, -14, -22, 11, 2, -3, -10, -17, 13,
            -21, -46, -18, 59, 5, -9, -14, 12, -48, 21, -45, -28, -18, 78, -25, 0, -54, -7, 1, -28, -18, 71, -29, 13, 4,
            -24, -26, 18, 7, -21, -1, -13, 7, 0, -42, 11, 7, -55, -28, -18, 61, 6, -7, 2, -23, 3, -11, -10, 3, -17, -4,
            -37, 25, -6, -42, 38, -4, 0, -13, 0, -61, -28, -6, -6, -18, 68, -13, -7, -55, 6, -28, -18, 78, -25, 0, -53,
            -5, -2, -18, 78, -25, 0, -57, -9, 6, -18, 79, -13, -11, 0, -7, -36, 11, 18, -78, 6, -28, -18, 78, -25, 0,
            -54, -4, -2, -28, -18, 74, -7, -2, -5, -25, 5, -47, 38, -17, -5, -46, -28, -18, 78, -25, 0, -53, -6, -1,
            -18, 78, -25, 0, -57, -10, 7, -18, 78, -25, 0, -59, -7, 6, -28, -18, 78, -25, 0, -55, -5, 0, -28, -18, 68,
            -13, -7, -54, 5, -28, -18, 78, -25, 0, -52, -6, -2, -18, 78, -25, 0, -56, -10, 6, -18, 78, -25, 0, -53, -7,
            0, -18, 78, -25, 0, -54, -5, -1, -28, -18, 78, -25, 0, -59, -8, 7, -28, -18, 78, -25, 0, -53, -8, 1, -18,
            78, -25, 0, -52, -7, -1, -9, -5, -35, -20, -10, 6, 2, -26, 30, 6, -57, -12, -18, 78, -25, 0, -56, -11, 7,
            -18, 78, -25, 0, -55, -6, 1, -28, -18, 71, -18, 12, -5, -21, 7, -53, 24, 11, -20, -26, 11, 7, -67, 6, -28,
            -18, 78, -25, 0, -53, -9, 2, -18, 78, -25, 0, -52, -8, 0, -18, 59, 6, -14, 13, -77, 6, -28, -18, 78, -25, 0,
            -53, -10, 3, -18, 78, -25, 0, -52, -9, 1, -18, 78, -25, 0, -59, -5, 4, -28, -18, 78, -25, 0, -55, -3, -2,
            -28, -18, 59, -3, -6, -38, 23, 13, -25, -26, 14, 12, -5, -21, 7, -53, 24, 11, -20, -56, 5, -28, -18, 71,
            -18, 12, -5, -21, 7, -53, 24, 11, -20, -26, 11, 7, -66, 5, -28, -18, 78, -25, 0, -52, -10, 2, -18, 79, -13,
            -11, 0, -7, -36, 11, 18, -77, 5, -28, -18, 78, -25, 0, -53, -11, 4, -18, 59, 6, -14, 13, -76, 5, -28, -18,
            78, -25, 0, -53, -12, 5, -18, 78, -25, 0, -52, -11, 3, -18, 78, -25, 0, -59, -6, 5, -28, -18, 78, -25, 0,
            -55, -4, -1, -28, -18, 59, -3, -6, -38, 23, 13, -25, -26, 14, 12, -5, -21, 7, -53, 24, 11, -20, -57, 6, -28};

    /**
     * Also returned by getPayloadFormatIndicator and getCardCode, so all three report the one
     * accountNumber slot.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * setPayloadFormatIndicator delegates here, so setting the payload format indicator replaces
     * any account number already stored, and the reverse.
     */
    public void setAccountNumber(String s) {
        this.accountNumber = s;
    }

    /**
     * The same slot is read back through getPrimaryId.
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Also written by setFieldSeven together with track2Data, so both slots hold the same token 7
     * value unless one of them is later set on its own.
     */
    public void setExpiryDate(String s) {
        this.expiryDate = s;
    }

    public String getText23() {
        return text23;
    }

    public void setText23(String s) {
        this.text23 = s;
    }

    public String getText05() {
        return text05;
    }

    public void setText05(String s) {
        this.text05 = s;
    }

    /**
     * The same slot is read back through getSecondaryId.
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * Also written by setAddress together with text01, so serviceCode and text01 match until one
     * is set separately.
     */
    public void setServiceCode(String s) {
        this.serviceCode = s;
    }

    public String getText57() {
        return text57;
    }

    public void setText57(String s) {
        this.text57 = s;
    }

    public String getText28() {
        return text28;
    }

    public void setText28(String s) {
        this.text28 = s;
    }

    public String getText67() {
        return text67;
    }

    public void setText67(String s) {
        this.text67 = s;
    }

    public String getText72() {
        return text72;
    }

    public void setText72(String s) {
        this.text72 = s;
    }

    public String getText68() {
        return text68;
    }

    public void setText68(String s) {
        this.text68 = s;
    }

    public String getText71() {
        return text71;
    }

    public void setText71(String s) {
        this.text71 = s;
    }

    public String getText69() {
        return text69;
    }

    public void setText69(String s) {
        this.text69 = s;
    }

    public String getText70() {
        return text70;
    }

    public void setText70(String s) {
        this.text70 = s;
    }

    public String getText04() {
        return text04;
    }

    public void setText04(String s) {
        this.text04 = s;
    }

    public String getText73() {
        return text73;
    }

    public void setText73(String s) {
        this.text73 = s;
    }

    public String getText02() {
        return text02;
    }

    public void setText02(String s) {
        this.text02 = s;
    }

    public String getText07() {
        return text07;
    }

    public void setText07(String s) {
        this.text07 = s;
    }

    /**
     * getFieldOne and getBillNumber return this slot, and isFieldOneEqual compares it.
     */
    public String getText06() {
        return text06;
    }

    /**
     * setMerchantField1 delegates here, making this the slot for the first data object of template
     * 62.
     */
    public void setText06(String s) {
        this.text06 = s;
    }

    /**
     * getFieldTwo and getMobileNumber return this slot; isFieldTwoEqual compares it, and
     * setMerchantField2 writes it.
     */
    public String getText09() {
        return text09;
    }

    public void setText09(String s) {
        this.text09 = s;
    }

    /**
     * getFieldThree and getStoreId return this slot; isFieldThreeEqual compares it, and
     * setMerchantField3 writes it.
     */
    public String getText12() {
        return text12;
    }

    public void setText12(String s) {
        this.text12 = s;
    }

    /**
     * getFieldFour and getLoyaltyNumber return this slot; isFieldFourEqual compares it, and
     * setMerchantField4 writes it.
     */
    public String getText11() {
        return text11;
    }

    public void setText11(String s) {
        this.text11 = s;
    }

    /**
     * getFieldFive and getReferenceId return this slot; isFieldFiveEqual compares it, and
     * setMerchantField5 writes it.
     */
    public String getText22() {
        return text22;
    }

    public void setText22(String s) {
        this.text22 = s;
    }

    /**
     * getFieldSix and getConsumerId return this slot; isFieldSixEqual compares it, and
     * setMerchantField6 writes it.
     */
    public String getText14() {
        return text14;
    }

    public void setText14(String s) {
        this.text14 = s;
    }

    /**
     * isFieldSevenEqual compares this slot, while getTerminalId returns the separate terminalId
     * slot; setMerchantField7 writes both of them.
     */
    public String getText15() {
        return text15;
    }

    public void setText15(String s) {
        this.text15 = s;
    }

    /**
     * getFieldEight and getPurpose return this slot; isFieldEightEqual compares it, and
     * setMerchantField8 writes it.
     */
    public String getText18() {
        return text18;
    }

    public void setText18(String s) {
        this.text18 = s;
    }

    public String getText20() {
        return text20;
    }

    public void setText20(String s) {
        this.text20 = s;
    }

    public String getText26() {
        return text26;
    }

    public void setText26(String s) {
        this.text26 = s;
    }

    public String getText25() {
        return text25;
    }

    public void setText25(String s) {
        this.text25 = s;
    }

    public String getText24() {
        return text24;
    }

    public void setText24(String s) {
        this.text24 = s;
    }

    public String getText31() {
        return text31;
    }

    public void setText31(String s) {
        this.text31 = s;
    }

    /**
     * Has no getter, so the stored value is read only by toString.
     */
    public void setText45(String s) {
        this.text45 = s;
    }

    /**
     * Decodes a fixed string and compares it with text06. Calling equals on the decoded string
     * means a null text06 gives false instead of throwing. All eight isField...Equal methods pass
     * the same three arguments, so they all compare against one constant string; decode rebuilds
     * it on every call, but intern hands back the same pooled instance each time.
     */
    public boolean isFieldOneEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text06);
    }

    /**
     * Same constant as isFieldOneEqual, tested against text09, the slot setMerchantField2 fills;
     * isMobileNumberRequested returns this result.
     */
    public boolean isFieldTwoEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text09);
    }

    /**
     * Same constant, tested against text12; isStoreIdRequested returns this result.
     */
    public boolean isFieldThreeEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text12);
    }

    /**
     * Same constant, tested against text11; isLoyaltyNumberRequested returns this result.
     */
    public boolean isFieldFourEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text11);
    }

    /**
     * Same constant, tested against text22; isReferenceIdRequested returns this result.
     */
    public boolean isFieldFiveEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text22);
    }

    /**
     * Same constant, tested against text14; isConsumerIdRequested returns this result.
     */
    public boolean isFieldSixEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text14);
    }

    /**
     * Same constant, tested against text15 rather than terminalId; both hold the same text only
     * when setMerchantField7 wrote them together.
     */
    public boolean isFieldSevenEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text15);
    }

    /**
     * Same constant, tested against text18; isPurposeRequested returns this result.
     */
    public boolean isFieldEightEqual() {
        byte b = ENCODED[7];
        return decode((short) 342, b, b).equals(text18);
    }

    public String getText47() {
        return text47;
    }

    public void setText47(String s) {
        this.text47 = s;
    }

    /**
     * getFieldSeven and getTag70 both return this slot.
     */
    public String getTrack2Data() {
        return track2Data;
    }

    /**
     * Each call recomputes flag01 from the new value, which overwrites anything
     * setFieldOnePrefixed set earlier. Order matters: setting the flag and then the value leaves
     * the flag derived from the value.
     */
    public void setTrack2Data(String s) {
        this.track2Data = s;
        // Null and empty values give false before charAt runs, so the check cannot throw; "?5"
        // gives true, "5?" gives false.
        this.flag01 = (s != null && !s.isEmpty() && s.charAt(0) == '?');
    }

    public String getText01() {
        return text01;
    }

    /**
     * Works like setTrack2Data, but for text01 and flag02; setAddress reaches this method as well.
     */
    public void setText01(String s) {
        this.text01 = s;
        // Null or empty gives false without calling charAt; only a leading '?' sets the flag.
        this.flag02 = (s != null && !s.isEmpty() && s.charAt(0) == '?');
    }

    /**
     * Sets flag01 directly without touching track2Data, so the flag can disagree with the stored
     * value until the next setTrack2Data call recomputes it.
     */
    public void setFieldOnePrefixed(boolean b) {
        this.flag01 = b;
    }

    /**
     * Sets flag02 directly; the next setText01 call replaces it with a value derived from text01.
     */
    public void setFieldTwoPrefixed(boolean b) {
        this.flag02 = b;
    }

    public void setText17(String s) {
        this.text17 = s;
    }

    public void setText19(String s) {
        this.text19 = s;
    }

    public String getText13() {
        return text13;
    }

    public void setText13(String s) {
        this.text13 = s;
    }

    public String getText33() {
        return text33;
    }

    public void setText33(String s) {
        this.text33 = s;
    }

    public String getText41() {
        return text41;
    }

    public void setText41(String s) {
        this.text41 = s;
    }

    public String getText30() {
        return text30;
    }

    public void setText30(String s) {
        this.text30 = s;
    }

    public String getText37() {
        return text37;
    }

    public void setText37(String s) {
        this.text37 = s;
    }

    public String getText43() {
        return text43;
    }

    public void setText43(String s) {
        this.text43 = s;
    }

    public String getText44() {
        return text44;
    }

    public void setText44(String s) {
        this.text44 = s;
    }

    public String getText46() {
        return text46;
    }

    public void setText46(String s) {
        this.text46 = s;
    }

    public String getText50() {
        return text50;
    }

    public void setText50(String s) {
        this.text50 = s;
    }

    /**
     * Has no getter; the value is read only by toString.
     */
    public void setText32(String s) {
        this.text32 = s;
    }

    public String getText03() {
        return text03;
    }

    public void setText03(String s) {
        this.text03 = s;
    }

    /**
     * getBaseAmount and getTotalAmount both return this one slot, so the two can never differ.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String s) {
        this.amount = s;
    }

    public String getText16() {
        return text16;
    }

    public void setText16(String s) {
        this.text16 = s;
    }

    public String getText08() {
        return text08;
    }

    public void setText08(String s) {
        this.text08 = s;
    }

    /**
     * Filled by setMerchantField7 together with text15. toString prints this slot, while
     * isFieldSevenEqual reads the text15 copy instead.
     */
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String s) {
        this.terminalId = s;
    }

    public String getText36() {
        return text36;
    }

    public void setText36(String s) {
        this.text36 = s;
    }

    public String getText21() {
        return text21;
    }

    public void setText21(String s) {
        this.text21 = s;
    }

    public String getText29() {
        return text29;
    }

    public void setText29(String s) {
        this.text29 = s;
    }

    public String getText27() {
        return text27;
    }

    public void setText27(String s) {
        this.text27 = s;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it appear in this record and in
     * later toString output. The same holds for every map getter here, and a null map prints as
     * the placeholder text in toString.
     */
    public HashMap<String, String> getMap14() {
        return map14;
    }

    /**
     * Stores the caller's reference, so changes the caller later makes to that map remain visible
     * through this record.
     */
    public void setMap14(HashMap<String, String> map) {
        this.map14 = map;
    }

    public HashMap<String, String> getMap15() {
        return map15;
    }

    public void setMap15(HashMap<String, String> map) {
        this.map15 = map;
    }

    public HashMap<String, String> getMap19() {
        return map19;
    }

    public void setMap19(HashMap<String, String> map) {
        this.map19 = map;
    }

    public HashMap<String, String> getMap20() {
        return map20;
    }

    public void setMap20(HashMap<String, String> map) {
        this.map20 = map;
    }

    public HashMap<String, String> getMap17() {
        return map17;
    }

    public void setMap17(HashMap<String, String> map) {
        this.map17 = map;
    }

    public HashMap<String, String> getMap18() {
        return map18;
    }

    public void setMap18(HashMap<String, String> map) {
        this.map18 = map;
    }

    public HashMap<String, String> getMap16() {
        return map16;
    }

    public void setMap16(HashMap<String, String> map) {
        this.map16 = map;
    }

    public HashMap<String, String> getMap21() {
        return map21;
    }

    public void setMap21(HashMap<String, String> map) {
        this.map21 = map;
    }

    public HashMap<String, String> getMap26() {
        return map26;
    }

    public void setMap26(HashMap<String, String> map) {
        this.map26 = map;
    }

    public HashMap<String, String> getMap22() {
        return map22;
    }

    public void setMap22(HashMap<String, String> map) {
        this.map22 = map;
    }

    public HashMap<String, String> getMap24() {
        return map24;
    }

    public void setMap24(HashMap<String, String> map) {
        this.map24 = map;
    }

    public HashMap<String, String> getMap23() {
        return map23;
    }

    public void setMap23(HashMap<String, String> map) {
        this.map23 = map;
    }

    public HashMap<String, String> getMap30() {
        return map30;
    }

    public void setMap30(HashMap<String, String> map) {
        this.map30 = map;
    }

    public HashMap<String, String> getMap33() {
        return map33;
    }

    public void setMap33(HashMap<String, String> map) {
        this.map33 = map;
    }

    public HashMap<String, String> getMap31() {
        return map31;
    }

    public void setMap31(HashMap<String, String> map) {
        this.map31 = map;
    }

    public HashMap<String, String> getMap32() {
        return map32;
    }

    public void setMap32(HashMap<String, String> map) {
        this.map32 = map;
    }

    public HashMap<String, String> getMap27() {
        return map27;
    }

    public void setMap27(HashMap<String, String> map) {
        this.map27 = map;
    }

    public HashMap<String, String> getMap35() {
        return map35;
    }

    public void setMap35(HashMap<String, String> map) {
        this.map35 = map;
    }

    public HashMap<String, String> getMap36() {
        return map36;
    }

    public void setMap36(HashMap<String, String> map) {
        this.map36 = map;
    }

    public HashMap<String, String> getMap38() {
        return map38;
    }

    public void setMap38(HashMap<String, String> map) {
        this.map38 = map;
    }

    public HashMap<String, String> getMap34() {
        return map34;
    }

    public void setMap34(HashMap<String, String> map) {
        this.map34 = map;
    }

    public HashMap<String, String> getMap37() {
        return map37;
    }

    public void setMap37(HashMap<String, String> map) {
        this.map37 = map;
    }

    public HashMap<String, String> getMap43() {
        return map43;
    }

    public void setMap43(HashMap<String, String> map) {
        this.map43 = map;
    }

    public HashMap<String, String> getMap39() {
        return map39;
    }

    public void setMap39(HashMap<String, String> map) {
        this.map39 = map;
    }

    public HashMap<String, String> getMap46() {
        return map46;
    }

    public void setMap46(HashMap<String, String> map) {
        this.map46 = map;
    }

    public HashMap<String, String> getMap41() {
        return map41;
    }

    public void setMap41(HashMap<String, String> map) {
        this.map41 = map;
    }

    public String getText34() {
        return text34;
    }

    public void setText34(String s) {
        this.text34 = s;
    }

    public HashMap<String, String> getMap29() {
        return map29;
    }

    public void setMap29(HashMap<String, String> map) {
        this.map29 = map;
    }

    public String getText38() {
        return text38;
    }

    public void setText38(String s) {
        this.text38 = s;
    }

    public String getText39() {
        return text39;
    }

    public void setText39(String s) {
        this.text39 = s;
    }

    public String getText40() {
        return text40;
    }

    public void setText40(String s) {
        this.text40 = s;
    }

    public String getText42() {
        return text42;
    }

    public void setText42(String s) {
        this.text42 = s;
    }

    public String getText48() {
        return text48;
    }

    public void setText48(String s) {
        this.text48 = s;
    }

    public String getText49() {
        return text49;
    }

    public void setText49(String s) {
        this.text49 = s;
    }

    public String getText51() {
        return text51;
    }

    public void setText51(String s) {
        this.text51 = s;
    }

    public String getText52() {
        return text52;
    }

    public void setText52(String s) {
        this.text52 = s;
    }

    public String getText53() {
        return text53;
    }

    public void setText53(String s) {
        this.text53 = s;
    }

    public String getText54() {
        return text54;
    }

    public void setText54(String s) {
        this.text54 = s;
    }

    public String getText55() {
        return text55;
    }

    public void setText55(String s) {
        this.text55 = s;
    }

    public String getText56() {
        return text56;
    }

    public void setText56(String s) {
        this.text56 = s;
    }

    public String getText58() {
        return text58;
    }

    public void setText58(String s) {
        this.text58 = s;
    }

    public String getText59() {
        return text59;
    }

    public void setText59(String s) {
        this.text59 = s;
    }

    public String getText60() {
        return text60;
    }

    public void setText60(String s) {
        this.text60 = s;
    }

    public HashMap<String, String> getMap44() {
        return map44;
    }

    public void setMap44(HashMap<String, String> map) {
        this.map44 = map;
    }

    public HashMap<String, String> getMap40() {
        return map40;
    }

    public void setMap40(HashMap<String, String> map) {
        this.map40 = map;
    }

    public HashMap<String, String> getMap42() {
        return map42;
    }

    public void setMap42(HashMap<String, String> map) {
        this.map42 = map;
    }

    public HashMap<String, String> getMap48() {
        return map48;
    }

    public void setMap48(HashMap<String, String> map) {
        this.map48 = map;
    }

    public HashMap<String, String> getMap01() {
        return map01;
    }

    public void setMap01(HashMap<String, String> map) {
        this.map01 = map;
    }

    public HashMap<String, String> getMap49() {
        return map49;
    }

    public void setMap49(HashMap<String, String> map) {
        this.map49 = map;
    }

    public HashMap<String, String> getMap47() {
        return map47;
    }

    public void setMap47(HashMap<String, String> map) {
        this.map47 = map;
    }

    public HashMap<String, String> getMap45() {
        return map45;
    }

    public void setMap45(HashMap<String, String> map) {
        this.map45 = map;
    }

    public HashMap<String, String> getMap03() {
        return map03;
    }

    public void setMap03(HashMap<String, String> map) {
        this.map03 = map;
    }

    public HashMap<String, String> getMap02() {
        return map02;
    }

    public void setMap02(HashMap<String, String> map) {
        this.map02 = map;
    }

    public HashMap<String, String> getMap04() {
        return map04;
    }

    public void setMap04(HashMap<String, String> map) {
        this.map04 = map;
    }

    public HashMap<String, String> getMap05() {
        return map05;
    }

    public void setMap05(HashMap<String, String> map) {
        this.map05 = map;
    }

    public HashMap<String, String> getMap06() {
        return map06;
    }

    public void setMap06(HashMap<String, String> map) {
        this.map06 = map;
    }

    public HashMap<String, String> getMap10() {
        return map10;
    }

    public void setMap10(HashMap<String, String> map) {
        this.map10 = map;
    }

    public HashMap<String, String> getMap07() {
        return map07;
    }

    public void setMap07(HashMap<String, String> map) {
        this.map07 = map;
    }

    public HashMap<String, String> getMap08() {
        return map08;
    }

    public void setMap08(HashMap<String, String> map) {
        this.map08 = map;
    }

    public HashMap<String, String> getMap11() {
        return map11;
    }

    public void setMap11(HashMap<String, String> map) {
        this.map11 = map;
    }

    public HashMap<String, String> getMap09() {
        return map09;
    }

    public void setMap09(HashMap<String, String> map) {
        this.map09 = map;
    }

    public HashMap<String, String> getMap13() {
        return map13;
    }

    public void setMap13(HashMap<String, String> map) {
        this.map13 = map;
    }

    public HashMap<String, String> getMap12() {
        return map12;
    }

    public void setMap12(HashMap<String, String> map) {
        this.map12 = map;
    }

    public HashMap<String, String> getMap28() {
        return map28;
    }

    public void setMap28(HashMap<String, String> map) {
        this.map28 = map;
    }

    public void setText61(String s) {
        this.text61 = s;
    }

    public void setText62(String s) {
        this.text62 = s;
    }

    public void setText63(String s) {
        this.text63 = s;
    }

    public void setText64(String s) {
        this.text64 = s;
    }

    public void setText65(String s) {
        this.text65 = s;
    }

    public void setText10(String s) {
        this.text10 = s;
    }

    public void setText66(String s) {
        this.text66 = s;
    }

    public void setText35(String s) {
        this.text35 = s;
    }

    public void setText74(String s) {
        this.text74 = s;
    }

    /**
     * isUnsupported returns this same flag. Only setEnabled changes it, and a new record starts
     * with false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * Reports flag01, which setTrack2Data recomputes and setFieldOnePrefixed overrides. It can be
     * true while getFirstDigit returns -1, because that method also requires a length of exactly
     * two and a match with the pattern.
     */
    public boolean isPrefixed() {
        return flag01;
    }

    // A two-character value that matches the pattern and starts with '?' yields the value of its second character.
    public int getFirstDigit() {
        // The pattern is rebuilt from the table on every call, before any null check, using the
        // same arguments as getSecondDigit, so both methods test against one pattern.
        String pattern = decode((short) 198, (byte) -ENCODED[202], (byte) -ENCODED[99]);
        // -1 is returned for every rejected case, so callers cannot tell a null value from a
        // malformed one.
        if (this.track2Data == null) {
            return -1;
        }
        // Exactly two characters are required, so "?" alone or "?12" gives -1 even when flag01 is
        // true.
        if (this.track2Data.length() != 2) {
            return -1;
        }
        // Both tests must pass: "?x" still gives -1 when it fails the pattern, and a pattern match
        // that starts with another character gives -1 too. matches tests the whole string, so no
        // partial match counts. The int from CharCodec.decodeChar is returned unchanged.
        if (this.track2Data.matches(pattern) && this.track2Data.charAt(0) == '?') {
            return CharCodec.decodeChar(this.track2Data.charAt(1));
        }
        return -1;
    }

    /**
     * Reports flag02, recomputed by setText01 and overridden by setFieldTwoPrefixed; it plays the
     * same role for text01 that isPrefixed plays for track2Data.
     */
    public boolean isFlagSet() {
        return flag02;
    }

    /**
     * Mirrors getFirstDigit for text01, with the pattern test and the '?' test split into separate
     * early returns; for any input the result equals that of the combined test there.
     */
    public int getSecondDigit() {
        String pattern = decode((short) 198, (byte) -ENCODED[202], (byte) -ENCODED[99]);
        if (this.text01 == null) {
            return -1;
        }
        if (this.text01.length() != 2) {
            return -1;
        }
        // Runs before the '?' check, but since both failures return -1, swapping the two checks
        // would not change any result.
        if (!this.text01.matches(pattern)) {
            return -1;
        }
        if (this.text01.charAt(0) != '?') {
            return -1;
        }
        // Reached only for a two-character value that passed both checks, so charAt(1) always
        // exists here.
        return CharCodec.decodeChar(this.text01.charAt(1));
    }

    /**
     * Walks the legacy fields in a fixed order that differs from their declaration order: String
     * sections, then a run of maps, more String sections, two maps, more Strings, and a final run
     * of maps. The values map and the boolean fields are never appended, so values set only
     * through the alias accessors do not appear.
     */
    @Override
    public String toString() {
        // Each String section appends a decoded label, the field, then a single quote.
        // StringBuilder.append writes the four letters null for a null String field, unlike the
        // map sections, which print the decoded placeholder instead.
        StringBuilder builder = new StringBuilder();
        // Masking keeps only the bits of OFFSET_BASE that 0xe0 covers; the result is the length
        // argument of the first label, so that label's byte count is this value plus 3 and follows
        // the static field's current value.
        byte b = (byte) (OFFSET_BASE & 0xe0);
        builder.append(decode((short) 839, b, ENCODED[385]));
        builder.append(accountNumber);
        // Every String value is closed by this quote before the next label; dropping one would run
        // the value straight into the following label.
        builder.append('\'');
        builder.append(decode((short) 798, ENCODED[170], ENCODED[49]));
        builder.append(expiryDate);
        builder.append('\'');
        builder.append(decode((short) 1092, ENCODED[200], ENCODED[49]));
        builder.append(text23);
        builder.append('\'');
        builder.append(decode((short) 384, ENCODED[464], ENCODED[49]));
        builder.append(text47);
        builder.append('\'');
        builder.append(decode((short) 402, ENCODED[108], ENCODED[49]));
        builder.append(text13);
        builder.append('\'');
        builder.append(decode((short) 171, ENCODED[307], ENCODED[49]));
        builder.append(text05);
        builder.append('\'');
        builder.append(decode((short) 81, ENCODED[307], ENCODED[49]));
        builder.append(serviceCode);
        builder.append('\'');
        builder.append(decode((short) 481, ENCODED[108], ENCODED[49]));
        builder.append(text57);
        builder.append('\'');
        builder.append(decode((short) 528, ENCODED[108], ENCODED[49]));
        builder.append(text28);
        builder.append('\'');
        builder.append(decode((short) 775, ENCODED[25], ENCODED[49]));
        builder.append(text33);
        builder.append('\'');
        builder.append(decode((short) 997, (byte) -ENCODED[202], ENCODED[49]));
        builder.append(text41);
        builder.append('\'');
        builder.append(decode((short) 903, (byte) -ENCODED[202], ENCODED[49]));
        builder.append(text30);
        builder.append('\'');
        builder.append(decode((short) 140, ENCODED[25], ENCODED[49]));
        builder.append(text37);
        builder.append('\'');
        // The index here comes from a table entry rather than a literal, so editing ENCODED[92]
        // also moves this label's start position.
        builder.append(decode((short) ENCODED[92], ENCODED[25], ENCODED[49]));
        builder.append(text43);
        builder.append('\'');
        builder.append(decode((short) 340, ENCODED[21], ENCODED[49]));
        builder.append(text44);
        builder.append('\'');
        builder.append(decode((short) 256, ENCODED[21], ENCODED[49]));
        builder.append(text46);
        builder.append('\'');
        // The index is OFFSET_BASE OR-ed with a constant, so it depends on the static field's
        // value at call time; the same holds for every later index built from OFFSET_BASE.
        builder.append(decode((short) (OFFSET_BASE | 0x107), (byte) -ENCODED[202], ENCODED[49]));
        builder.append(text50);
        builder.append('\'');
        // Negating a table entry yields the index; the short cast keeps the negated value for
        // decode's int parameter.
        builder.append(decode((short) -ENCODED[15], (byte) -ENCODED[202], ENCODED[49]));
        builder.append(text34);
        builder.append('\'');
        builder.append(decode((short) 883, ENCODED[25], ENCODED[49]));
        builder.append(text03);
        builder.append('\'');
        builder.append(decode((short) 977, ENCODED[25], ENCODED[49]));
        builder.append(amount);
        builder.append('\'');
        builder.append(decode((short) 745, ENCODED[25], ENCODED[49]));
        builder.append(text16);
        builder.append('\'');
        builder.append(decode((short) 220, ENCODED[25], ENCODED[49]));
        builder.append(text08);
        builder.append('\'');
        builder.append(decode((short) 272, ENCODED[25], ENCODED[49]));
        builder.append(terminalId);
        builder.append('\'');
        builder.append(decode((short) ENCODED[200], ENCODED[25], ENCODED[49]));
        builder.append(text36);
        builder.append('\'');
        builder.append(decode((short) 118, ENCODED[25], ENCODED[49]));
        builder.append(text21);
        builder.append('\'');
        builder.append(decode((short) 1114, ENCODED[25], ENCODED[49]));
        builder.append(text29);
        builder.append('\'');
        builder.append(decode((short) (OFFSET_BASE | 0x484), ENCODED[25], ENCODED[49]));
        builder.append(text27);
        builder.append('\'');
        // This label comes before map14; from here to map41 each map is preceded by its own label,
        // and every label in the run passes ENCODED[21] as length, so they share one byte count.
        builder.append(decode((short) 737, ENCODED[21], ENCODED[49]));

        // A missing map is shown with the same placeholder text each time.
        builder.append((map14 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map14.toString()));
        // Index from OFFSET_BASE OR a constant, as in the String sections; the map's toString
        // output appears right after it, or the placeholder when the map is null.
        builder.append(decode((short) (OFFSET_BASE | 0x2c7), ENCODED[21], ENCODED[49]));
        builder.append((map15 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map15.toString()));
        builder.append(decode((short) 805, ENCODED[21], ENCODED[49]));
        builder.append((map19 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map19.toString()));
        builder.append(decode((short) 854, ENCODED[21], ENCODED[49]));
        builder.append((map20 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map20.toString()));
        builder.append(decode((short) 1024, ENCODED[21], ENCODED[49]));
        builder.append((map17 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map17.toString()));
        builder.append(decode((short) 1038, ENCODED[21], ENCODED[49]));
        builder.append((map18 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map18.toString()));
        builder.append(decode((short) 1067, ENCODED[21], ENCODED[49]));
        builder.append((map16 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map16.toString()));
        builder.append(decode((short) 1106, ENCODED[21], ENCODED[49]));
        builder.append((map21 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map21.toString()));
        builder.append(decode((short) 1143, ENCODED[21], ENCODED[49]));
        builder.append((map26 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map26.toString()));
        builder.append(decode((short) 1189, ENCODED[21], ENCODED[49]));
        builder.append((map22 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map22.toString()));
        builder.append(decode((short) 1219, ENCODED[21], ENCODED[49]));
        builder.append((map24 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map24.toString()));
        builder.append(decode((short) 1251, ENCODED[21], ENCODED[49]));
        builder.append((map23 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map23.toString()));
        builder.append(decode((short) 730, ENCODED[21], ENCODED[49]));
        builder.append((map30 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map30.toString()));
        builder.append(decode((short) (OFFSET_BASE | 0x2c0), ENCODED[21], ENCODED[49]));
        builder.append((map33 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map33.toString()));
        builder.append(decode((short) 279, ENCODED[21], ENCODED[49]));
        builder.append((map31 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map31.toString()));
        builder.append(decode((short) 326, ENCODED[21], ENCODED[49]));
        builder.append((map32 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map32.toString()));
        builder.append(decode((short) (OFFSET_BASE | 0x3c1), ENCODED[21], ENCODED[49]));
        builder.append((map27 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map27.toString()));
        builder.append(decode((short) 1031, ENCODED[21], ENCODED[49]));
        builder.append((map35 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map35.toString()));
        builder.append(decode((short) 1074, ENCODED[21], ENCODED[49]));
        builder.append((map36 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map36.toString()));
        builder.append(decode((short) 1099, ENCODED[21], ENCODED[49]));
        builder.append((map38 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map38.toString()));
        builder.append(decode((short) 1136, ENCODED[21], ENCODED[49]));
        builder.append((map34 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map34.toString()));
        builder.append(decode((short) 1182, ENCODED[21], ENCODED[49]));
        builder.append((map37 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map37.toString()));
        builder.append(decode((short) 1226, ENCODED[21], ENCODED[49]));
        builder.append((map43 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map43.toString()));
        builder.append(decode((short) 1244, ENCODED[21], ENCODED[49]));
        builder.append((map39 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map39.toString()));
        builder.append(decode((short) (OFFSET_BASE | 0x82), ENCODED[21], ENCODED[49]));
        builder.append((map46 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map46.toString()));
        builder.append(decode((short) 242, ENCODED[21], ENCODED[49]));
        builder.append((map41 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map41.toString()));
        // Closes the map run and opens the next String section; its length argument differs from
        // the map labels, so its byte count can differ too.
        builder.append(decode((short) 695, ENCODED[178], ENCODED[49]));

        builder.append(text67);
        builder.append('\'');
        builder.append(decode((short) (OFFSET_BASE | 0x244), ENCODED[24], ENCODED[49]));
        builder.append(text72);
        builder.append('\'');
        builder.append(decode((short) 621, ENCODED[170], ENCODED[49]));
        builder.append(text68);
        builder.append('\'');
        builder.append(decode((short) 875, (byte) -ENCODED[61], ENCODED[49]));
        builder.append(text71);
        builder.append('\'');
        builder.append(decode((short) 365, ENCODED[178], ENCODED[49]));
        builder.append(text69);
        builder.append('\'');
        builder.append(decode((short) 723, (byte) -ENCODED[202], ENCODED[49]));
        builder.append(track2Data);
        builder.append('\'');
        builder.append(decode((short) 917, ENCODED[621], ENCODED[49]));
        builder.append(text01);
        builder.append('\'');
        builder.append(decode((short) 591, ENCODED[388], ENCODED[49]));
        builder.append(text70);
        builder.append('\'');
        builder.append(decode((short) 461, ENCODED[621], ENCODED[49]));
        builder.append(text04);
        builder.append('\'');
        builder.append(decode((short) 932, ENCODED[24], ENCODED[49]));
        builder.append(text73);
        builder.append('\'');
        builder.append(decode((short) 1237, ENCODED[201], ENCODED[49]));
        builder.append(text02);
        builder.append('\'');
        builder.append(decode((short) 299, ENCODED[315], ENCODED[49]));
        builder.append(text07);
        builder.append('\'');
        // From text06 to text18 the eight slots appear in the same order as isFieldOneEqual
        // through isFieldEightEqual.
        builder.append(decode((short) 550, ENCODED[98], ENCODED[49]));
        builder.append(text06);
        builder.append('\'');
        builder.append(decode((short) 518, ENCODED[24], ENCODED[49]));
        builder.append(text09);
        builder.append('\'');
        builder.append(decode((short) 601, ENCODED[108], ENCODED[49]));
        builder.append(text12);
        builder.append('\'');
        builder.append(decode((short) 711, ENCODED[1162], ENCODED[49]));
        builder.append(text11);
        builder.append('\'');
        builder.append(decode((short) 664, ENCODED[621], ENCODED[49]));
        builder.append(text22);
        builder.append('\'');
        builder.append(decode((short) 541, ENCODED[315], ENCODED[49]));
        builder.append(text14);
        builder.append('\'');
        builder.append(decode((short) 1010, ENCODED[315], ENCODED[49]));
        builder.append(text15);
        builder.append('\'');
        builder.append(decode((short) 471, ENCODED[108], ENCODED[49]));
        builder.append(text18);
        builder.append('\'');
        builder.append(decode((short) 1175, ENCODED[1065], ENCODED[49]));
        builder.append(text20);
        builder.append('\'');
        builder.append(decode((short) 1060, ENCODED[1162], ENCODED[49]));
        builder.append(text32);
        builder.append('\'');
        // The index is ENCODED[7], the same entry the isField...Equal methods pass as both length
        // and start.
        builder.append(decode((short) ENCODED[7], (byte) -ENCODED[61], ENCODED[49]));
        builder.append(text26);
        builder.append('\'');
        builder.append(decode((short) 102, (byte) -ENCODED[61], ENCODED[49]));
        builder.append(text25);
        builder.append('\'');
        builder.append(decode((short) 1204, ENCODED[24], ENCODED[49]));
        builder.append(text24);
        builder.append('\'');
        builder.append(decode((short) 1129, ENCODED[24], ENCODED[49]));
        builder.append(text31);
        builder.append('\'');
        builder.append(decode((short) 1044, ENCODED[155], ENCODED[49]));
        builder.append(text45);
        builder.append('\'');
        // Second map run: map28 and map29 sit between String sections, each preceded by a label
        // with its own length argument.
        builder.append(decode((short) 431, ENCODED[416], ENCODED[49]));

        builder.append((map28 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map28.toString()));
        builder.append(decode((short) 969, ENCODED[434], ENCODED[49]));
        builder.append((map29 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map29.toString()));
        // Opens the String sections for text38 through text60; every label from here to text60
        // passes ENCODED[25] as length.
        builder.append(decode((short) 439, ENCODED[25], ENCODED[49]));

        builder.append(text38);
        builder.append('\'');
        builder.append(decode((short) 179, ENCODED[25], ENCODED[49]));
        builder.append(text39);
        builder.append('\'');
        builder.append(decode((short) 264, ENCODED[25], ENCODED[49]));
        builder.append(text40);
        builder.append('\'');
        builder.append(decode((short) ENCODED[108], ENCODED[25], ENCODED[49]));
        builder.append(text42);
        builder.append('\'');
        builder.append(decode((short) 110, ENCODED[25], ENCODED[49]));
        builder.append(text48);
        builder.append('\'');
        builder.append(decode((short) (OFFSET_BASE | 0x343), ENCODED[25], ENCODED[49]));
        builder.append(text49);
        builder.append('\'');
        builder.append(decode((short) 985, ENCODED[25], ENCODED[49]));
        builder.append(text51);
        builder.append('\'');
        builder.append(decode((short) 753, ENCODED[25], ENCODED[49]));
        builder.append(text52);
        builder.append('\'');
        builder.append(decode((short) 847, ENCODED[25], ENCODED[49]));
        builder.append(text53);
        builder.append('\'');
        builder.append(decode((short) 503, ENCODED[25], ENCODED[49]));
        builder.append(text54);
        builder.append('\'');
        builder.append(decode((short) 672, ENCODED[25], ENCODED[49]));
        builder.append(text55);
        builder.append('\'');
        builder.append(decode((short) 392, ENCODED[25], ENCODED[49]));
        builder.append(text56);
        builder.append('\'');
        builder.append(decode((short) (OFFSET_BASE | 0x187), ENCODED[25], ENCODED[49]));
        builder.append(text58);
        builder.append('\'');
        builder.append(decode((short) 228, ENCODED[25], ENCODED[49]));
        builder.append(text59);
        builder.append('\'');
        builder.append(decode((short) 307, ENCODED[25], ENCODED[49]));
        builder.append(text60);
        builder.append('\'');
        // Final map run, map44 through map12, with every label passing ENCODED[21] as length, as
        // in the first run.
        builder.append(decode((short) 564, ENCODED[21], ENCODED[49]));

        builder.append((map44 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map44.toString()));
        builder.append(decode((short) 650, ENCODED[21], ENCODED[49]));
        builder.append((map40 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map40.toString()));
        builder.append(decode((short) ENCODED[1065], ENCODED[21], ENCODED[49]));
        builder.append((map42 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map42.toString()));
        builder.append(decode((short) -ENCODED[179], ENCODED[21], ENCODED[49]));
        builder.append((map48 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map48.toString()));
        builder.append(decode((short) 132, ENCODED[21], ENCODED[49]));
        builder.append((map01 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map01.toString()));
        builder.append(decode((short) 154, ENCODED[21], ENCODED[49]));
        builder.append((map49 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map49.toString()));
        builder.append(decode((short) 212, ENCODED[21], ENCODED[49]));
        builder.append((map47 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map47.toString()));
        builder.append(decode((short) 235, ENCODED[21], ENCODED[49]));
        builder.append((map45 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map45.toString()));
        builder.append(decode((short) 286, ENCODED[21], ENCODED[49]));
        builder.append((map03 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map03.toString()));
        builder.append(decode((short) 333, ENCODED[21], ENCODED[49]));
        builder.append((map02 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map02.toString()));
        builder.append(decode((short) 488, ENCODED[21], ENCODED[49]));
        builder.append((map04 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map04.toString()));
        builder.append(decode((short) 495, ENCODED[21], ENCODED[49]));
        builder.append((map05 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map05.toString()));
        builder.append(decode((short) 557, ENCODED[21], ENCODED[49]));
        builder.append((map06 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map06.toString()));
        builder.append(decode((short) 643, ENCODED[21], ENCODED[49]));
        builder.append((map10 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map10.toString()));
        // The index here is a table entry, ENCODED[56], so that entry controls where this label's
        // bytes are read from.
        builder.append(decode((short) ENCODED[56], ENCODED[21], ENCODED[49]));
        builder.append((map07 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map07.toString()));
        builder.append(decode((short) 64, ENCODED[21], ENCODED[49]));
        builder.append((map08 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map08.toString()));
        builder.append(decode((short) (OFFSET_BASE | 0x45), ENCODED[21], ENCODED[49]));
        builder.append((map11 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map11.toString()));
        builder.append(decode((short) 147, ENCODED[21], ENCODED[49]));
        builder.append((map09 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map09.toString()));
        builder.append(decode((short) 205, ENCODED[21], ENCODED[49]));
        builder.append((map13 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map13.toString()));
        builder.append(decode((short) (OFFSET_BASE | 0xc1), ENCODED[21], ENCODED[49]));
        builder.append((map12 == null ? decode((short) 778, ENCODED[42], ENCODED[916]) : map12.toString()));
        // Ends the text with a closing brace.
        builder.append('}');

        return builder.toString();
    }

    // Rebuilds a string from the table: each output byte is the previous one plus the next table value plus 6.
    private static String decode(int index, int length, short start) {
        // Reads only the static table, so the output depends on the arguments alone, and equal
        // arguments always give equal strings.
        byte[] data = ENCODED;
        // The output has length + 3 bytes, but the loop reads only length + 2 table entries,
        // because the first byte comes from start alone; length 1, for example, gives 4 bytes
        // built from 3 entries.
        int size = length + 3;
        // Runs are addressed backward from 1255: index 1250 starts reading at position 5, and
        // index 1255 at position 0. An index above 1255 gives a negative position, which throws
        // ArrayIndexOutOfBoundsException once the loop reads the table, as does a run that passes
        // the table's end.
        int position = 1255 - index;
        // The first byte is start plus 42; start 10, for example, makes out[0] equal 52, and with
        // reading at position 5 out[1] becomes 52 + ENCODED[5] + 6.
        int value = start + 42;
        byte[] out = new byte[size];
        int last = size - 1;
        int i = 0;
        while (true) {
            // The cast keeps the low 8 bits, so the running int can leave the byte range without
            // harm; the sum wraps modulo 256 just as byte arithmetic would.
            out[i] = (byte) value;
            // Checked before advancing, so the last byte is written without reading an entry past
            // the run.
            if (i == last) {
                break;
            }
            i++;
            // position advances only after its entry is used, so the entry at the starting
            // position feeds out[1].
            value = value + data[position] + 6;
            position++;
        }
        // This String constructor takes each byte as the low 8 bits of a char with high byte 0, so
        // no charset is involved and negative bytes become chars 128 to 255. intern then returns
        // the pooled instance, so equal results from separate calls are the same object.
        return new String(out, 0).intern();
    }

    private HashMap<String, String> map01;

    private HashMap<String, String> map02;

    /**
     * Assigned only through setTrack2Data, which keeps flag01 in step with it; getFirstDigit reads
     * it directly.
     */
    private String track2Data;

    private String serviceCode;

    private HashMap<String, String> map03;

    private HashMap<String, String> map04;

    private HashMap<String, String> map05;

    /**
     * Assigned only through setText01, which recomputes flag02 each time; getSecondDigit reads it
     * directly.
     */
    private String text01;

    private String text02;

    private String text03;

    private String text04;

    private String text05;

    private HashMap<String, String> map06;

    private HashMap<String, String> map07;

    private HashMap<String, String> map08;

    private String text06;

    private String text07;

    private String text08;

    private String text09;

    private String text10;

    private HashMap<String, String> map09;

    private HashMap<String, String> map10;

    private HashMap<String, String> map11;

    private String text11;

    private String text12;

    private String text13;

    private String text14;

    private String terminalId;

    private HashMap<String, String> map12;

    /**
     * True when track2Data begins with '?', or whatever setFieldOnePrefixed set last; starts
     * false.
     */
    private boolean flag01;

    private String text15;

    /**
     * True when text01 begins with '?', or whatever setFieldTwoPrefixed set last; starts false.
     */
    private boolean flag02;

    private String text16;

    private HashMap<String, String> map13;

    private String text17;

    private String text18;

    private String text19;

    /**
     * Shared by setAmount and setTransactionAmount, so this is the one slot for the transaction
     * amount; convenience fees live in the values map instead.
     */
    private String amount;

    private String text20;

    private String text21;

    private String text22;

    private String text23;

    private String text24;

    private String text25;

    private String text26;

    private HashMap<String, String> map14;

    private String text27;

    private String text28;

    private String text29;

    private String expiryDate;

    private String text30;

    private String text31;

    private String text32;

    private HashMap<String, String> map15;

    private HashMap<String, String> map16;

    private String text33;

    private HashMap<String, String> map17;

    private HashMap<String, String> map18;

    private String text34;

    private HashMap<String, String> map19;

    private String accountNumber;

    private HashMap<String, String> map20;

    private HashMap<String, String> map21;

    private String text35;

    private String text36;

    private String text37;

    private HashMap<String, String> map22;

    private HashMap<String, String> map23;

    private String text38;

    private String text39;

    private String text40;

    private HashMap<String, String> map24;

    private String text41;

    /**
     * Starts false; read as both isEnabled and isUnsupported.
     */
    private boolean enabled;

    private String text42;

    private HashMap<String, String> map26;

    private HashMap<String, String> map27;

    private String text43;

    private HashMap<String, String> map28;

    private String text44;

    private HashMap<String, String> map29;

    private String text45;

    private String text46;

    private String text47;

    private HashMap<String, String> map30;

    private HashMap<String, String> map31;

    private HashMap<String, String> map32;

    private String text48;

    private String text49;

    private String text50;

    private String text51;

    private String text52;

    private String text53;

    private String text54;

    private String text55;

    private HashMap<String, String> map33;

    private String text56;

    private HashMap<String, String> map34;

    private String text57;

    private String text58;

    private String text59;

    private String text60;

    private HashMap<String, String> map35;

    private HashMap<String, String> map36;

    private String text61;

    private HashMap<String, String> map37;

    private HashMap<String, String> map38;

    private HashMap<String, String> map39;

    private String text62;

    private String text63;

    private String text64;

    private HashMap<String, String> map40;

    private HashMap<String, String> map41;

    private HashMap<String, String> map42;

    private String text65;

    private HashMap<String, String> map43;

    private String text66;

    private HashMap<String, String> map44;

    private HashMap<String, String> map45;

    private String text67;

    private HashMap<String, String> map46;

    private HashMap<String, String> map47;

    private String text68;

    private String text69;

    private String text70;

    private String text71;

    private HashMap<String, String> map48;

    private HashMap<String, String> map49;

    private String text72;

    private String text73;

    private String text74;

    // ---------------------------------------------------------------------------------------
    // The record under the names the parsers and the payment screens use. QrDataParser fills it
    // from the EMV QR code's data objects (ID, length, value), TokenParser from the older form
    // whose tags are one character (0 to 9, A, B); both forms share one slot per meaning.
    // Values without a field of their own are kept in values by their two-digit EMV ID, and
    // the additional data template's (62) data objects by "62." and their ID.
    // ---------------------------------------------------------------------------------------

    private final HashMap<String, Object> values = new HashMap<>();

    /**
     * Casts whatever is stored under the key: a missing key gives null, and a key holding a map
     * would throw ClassCastException. The setters here avoid that by putting only strings under
     * the keys this method reads.
     */
    private String text(String id) { return (String) values.get(id); }

    /**
     * Unchecked cast of the stored object: it returns the caller's own map as stored, or null when
     * the key was never set.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> template(String id) { return (HashMap<String, String>) values.get(id); }

    /** Keeps the whole payload the record was read from. */
    public void load(String payload) { values.put("payload", payload); }

    // 00 payload format indicator; the token form has none
    public void setPayloadFormatIndicator(String s) { setAccountNumber(s); }
    /**
     * getPayloadFormatIndicator and getCardCode both return accountNumber, so they always report
     * the same value.
     */
    public String getPayloadFormatIndicator() { return getAccountNumber(); }
    public String getCardCode() { return getAccountNumber(); }
    // 01 point of initiation method
    public void setPointOfInitiation(String s) { values.put("01", s); }
    /**
     * Returns null until setPointOfInitiation runs; no other setter writes key 01.
     */
    public String getPointOfInitiation() { return text("01"); }
    // 02 Visa merchant PAN; token 0
    public void setMerchantId(String s) { values.put("02", s); }
    /**
     * These five setters write key 02, and setTrackThree writes it too, so whichever runs last
     * decides what getPanValue and the others reading 02 return.
     */
    public void setMerchantPan(String s) { values.put("02", s); }
    public void setVisaMerchantPan(String s) { values.put("02", s); }
    public void setFieldZero(String s) { values.put("02", s); }
    public void setPanValue(String s) { values.put("02", s); }
    /**
     * getPanValue, getMerchantPanValue, getMerchantAccount and getTrackThree all read key 02 and
     * so return the same value.
     */
    public String getPanValue() { return text("02"); }
    public String getMerchantPanValue() { return text("02"); }
    public String getMerchantAccount() { return text("02"); }
    /** The Visa merchant ID as typed by hand. */
    public void setVisaMerchantId(String s) { values.put("visaMerchantId", s); }
    /**
     * Reads its own key rather than key 02, so a value written by setMerchantPan or the other key
     * 02 setters does not show up here.
     */
    public String getCardNetwork() { return text("visaMerchantId"); }
    /** The agent ID: read from tag 02 of an agent's QR code, or typed by hand. */
    public void setAgentId(String s) { values.put("agentId", s); }
    /**
     * setAgentId and setHeaderCode share one key, read back by getAgentId and getSecondaryCode, so
     * the last of the two setters decides both results.
     */
    public void setHeaderCode(String s) { values.put("agentId", s); }
    public String getAgentId() { return text("agentId"); }
    public String getSecondaryCode() { return text("agentId"); }
    // 03 alias
    public void setAliasId(String s) { values.put("03", s); }
    public String getAliasId() { return text("03"); }
    /**
     * Reads key 03, so it returns exactly what getAliasId returns.
     */
    public String getPendingTransactionId() { return text("03"); }
    public void setAliasName(String s) { values.put("aliasName", s); }
    public void setAliasType(String s) { values.put("aliasType", s); }
    // 04 and 05 Mastercard PANs
    public void setMasterCardPan1(String s) { values.put("04", s); }
    /**
     * setMasterCardPan1, setMastercardPan and setSecondaryTrack all write key 04;
     * getMasterCardPan1, getMaskedPan and getTrackTwo read it, and getMaskedPan returns the stored
     * text unchanged.
     */
    public void setMastercardPan(String s) { values.put("04", s); }
    public String getMasterCardPan1() { return text("04"); }
    public String getMaskedPan() { return text("04"); }
    /**
     * Key 05 has a single setter and a single getter.
     */
    public void setMasterCardPan2(String s) { values.put("05", s); }
    public String getMasterCardPan2() { return text("05"); }
    // 06 and 07 NPCI (RuPay) IDs
    public void setNpciId1(String s) { values.put("06", s); }
    /**
     * Three setters write key 06, and setTrackOne writes it too; getNpciid1, getCardNumber and
     * getTrackOne read it back.
     */
    public void setNpciid1(String s) { values.put("06", s); }
    public void setNpciId(String s) { values.put("06", s); }
    public String getNpciid1() { return text("06"); }
    public String getCardNumber() { return text("06"); }
    /**
     * Key 07 has a single setter and a single getter.
     */
    public void setNpciId2(String s) { values.put("07", s); }
    public String getNpciid2() { return text("07"); }
    // 08 to 25 other merchant account information
    public void setTag08(String s) { values.put("08", s); }
    /**
     * From key 08 to key 25, each key has exactly one setter and one getter, both working on the
     * two-digit string key.
     */
    public String getTag08() { return text("08"); }
    public void setDiscover1(String s) { values.put("09", s); }
    public String getDiscover1() { return text("09"); }
    public void setDiscover2(String s) { values.put("10", s); }
    public String getDiscover2() { return text("10"); }
    public void setAmex1(String s) { values.put("11", s); }
    public String getAmex1() { return text("11"); }
    public void setAmex2(String s) { values.put("12", s); }
    public String getAmex2() { return text("12"); }
    public void setJcb1(String s) { values.put("13", s); }
    public String getJcb1() { return text("13"); }
    public void setJcb2(String s) { values.put("14", s); }
    public String getJcb2() { return text("14"); }
    public void setUnionPay1(String s) { values.put("15", s); }
    public String getUnionPay1() { return text("15"); }
    public void setUnionPay2(String s) { values.put("16", s); }
    public String getUnionPay2() { return text("16"); }
    public void setTag17(String s) { values.put("17", s); }
    public String getTag17() { return text("17"); }
    public void setTag18(String s) { values.put("18", s); }
    public String getTag18() { return text("18"); }
    public void setTag19(String s) { values.put("19", s); }
    public String getTag19() { return text("19"); }
    public void setTag20(String s) { values.put("20", s); }
    public String getTag20() { return text("20"); }
    public void setTag21(String s) { values.put("21", s); }
    public String getTag21() { return text("21"); }
    public void setTag22(String s) { values.put("22", s); }
    public String getTag22() { return text("22"); }
    public void setTag23(String s) { values.put("23", s); }
    public String getTag23() { return text("23"); }
    public void setTag24(String s) { values.put("24", s); }
    public String getTag24() { return text("24"); }
    public void setTag25(String s) { values.put("25", s); }
    public String getTag25() { return text("25"); }
    // 26 to 51 merchant account information templates
    public void setTemplate26(HashMap<String, String> m) { values.put("26", m); }
    /**
     * Template setters use setTemplateNN names while the getters use getTagNN; each pair shares
     * the two-digit key, and the map is stored and returned by reference.
     */
    public HashMap<String, String> getTag26() { return template("26"); }
    public void setTemplate27(HashMap<String, String> m) { values.put("27", m); }
    public HashMap<String, String> getTag27() { return template("27"); }
    public void setTemplate28(HashMap<String, String> m) { values.put("28", m); }
    public HashMap<String, String> getTag28() { return template("28"); }
    public void setTemplate29(HashMap<String, String> m) { values.put("29", m); }
    public HashMap<String, String> getTag29() { return template("29"); }
    public void setTemplate30(HashMap<String, String> m) { values.put("30", m); }
    public HashMap<String, String> getTag30() { return template("30"); }
    public void setTemplate31(HashMap<String, String> m) { values.put("31", m); }
    public HashMap<String, String> getTag31() { return template("31"); }
    public void setTemplate32(HashMap<String, String> m) { values.put("32", m); }
    public HashMap<String, String> getTag32() { return template("32"); }
    public void setTemplate33(HashMap<String, String> m) { values.put("33", m); }
    public HashMap<String, String> getTag33() { return template("33"); }
    public void setTemplate34(HashMap<String, String> m) { values.put("34", m); }
    public HashMap<String, String> getTag34() { return template("34"); }
    public void setTemplate35(HashMap<String, String> m) { values.put("35", m); }
    public HashMap<String, String> getTag35() { return template("35"); }
    public void setTemplate36(HashMap<String, String> m) { values.put("36", m); }
    public HashMap<String, String> getTag36() { return template("36"); }
    public void setTemplate37(HashMap<String, String> m) { values.put("37", m); }
    public HashMap<String, String> getTag37() { return template("37"); }
    public void setTemplate38(HashMap<String, String> m) { values.put("38", m); }
    public HashMap<String, String> getTag38() { return template("38"); }
    public void setTemplate39(HashMap<String, String> m) { values.put("39", m); }
    public HashMap<String, String> getTag39() { return template("39"); }
    public void setTemplate40(HashMap<String, String> m) { values.put("40", m); }
    public HashMap<String, String> getTag40() { return template("40"); }
    public void setTemplate41(HashMap<String, String> m) { values.put("41", m); }
    public HashMap<String, String> getTag41() { return template("41"); }
    public void setTemplate42(HashMap<String, String> m) { values.put("42", m); }
    public HashMap<String, String> getTag42() { return template("42"); }
    public void setTemplate43(HashMap<String, String> m) { values.put("43", m); }
    public HashMap<String, String> getTag43() { return template("43"); }
    public void setTemplate44(HashMap<String, String> m) { values.put("44", m); }
    public HashMap<String, String> getTag44() { return template("44"); }
    public void setTemplate45(HashMap<String, String> m) { values.put("45", m); }
    public HashMap<String, String> getTag45() { return template("45"); }
    public void setTemplate46(HashMap<String, String> m) { values.put("46", m); }
    public HashMap<String, String> getTag46() { return template("46"); }
    public void setTemplate47(HashMap<String, String> m) { values.put("47", m); }
    public HashMap<String, String> getTag47() { return template("47"); }
    public void setTemplate48(HashMap<String, String> m) { values.put("48", m); }
    public HashMap<String, String> getTag48() { return template("48"); }
    public void setTemplate49(HashMap<String, String> m) { values.put("49", m); }
    public HashMap<String, String> getTag49() { return template("49"); }
    public void setTemplate50(HashMap<String, String> m) { values.put("50", m); }
    public HashMap<String, String> getTag50() { return template("50"); }
    public void setTemplate51(HashMap<String, String> m) { values.put("51", m); }
    public HashMap<String, String> getTag51() { return template("51"); }
    // 52 merchant category code; token 3
    public void setMerchantCategoryCode(String s) { values.put("52", s); }
    /**
     * setMerchantCategoryCode and setFourDigits both write key 52; getMerchantCategoryCode,
     * getFourDigits and getMcc return the same value.
     */
    public void setFourDigits(String s) { values.put("52", s); }
    public String getMerchantCategoryCode() { return text("52"); }
    public String getFourDigits() { return text("52"); }
    public String getMcc() { return text("52"); }
    // 53 transaction currency, numeric; token 6
    public void setCurrencyCode(String s) { values.put("53", s); }
    /**
     * getCurrencyCode and getCurrencyNumeric both read key 53.
     */
    public String getCurrencyCode() { return text("53"); }
    public String getCurrencyNumeric() { return text("53"); }
    // 54 transaction amount (the amount field); token 2
    public void setTransactionAmount(String s) { setAmount(s); }
    /**
     * Reads the legacy amount field, not the values map, which is why the amount appears in
     * toString while most map keys do not.
     */
    public String getBaseAmount() { return getAmount(); }
    public String getTotalAmount() { return getAmount(); }
    // 55 tip or convenience fee indicator; token A
    public void setTipAndFeeIndicator(String s) { values.put("55", s); }
    /**
     * setTipAndFeeIndicator and setFlag share key 55, which getFlag, getTipIndicator and
     * getTipOrConvenienceIndicator read back.
     */
    public void setFlag(String s) { values.put("55", s); }
    public String getFlag() { return text("55"); }
    public String getTipIndicator() { return text("55"); }
    public String getTipOrConvenienceIndicator() { return text("55"); }
    // 56 convenience fee, fixed; token 9
    public void setConvenienceFeeAmount(String s) { values.put("56", s); }
    /**
     * setConvenienceFeeAmount and setDetail write key 56, which getDetail, getConvenienceFeeFixed
     * and getAdditionalAmount read. This slot is separate from the amount field, so getTotalAmount
     * never includes it.
     */
    public void setDetail(String s) { values.put("56", s); }
    public String getDetail() { return text("56"); }
    public String getConvenienceFeeFixed() { return text("56"); }
    public String getAdditionalAmount() { return text("56"); }
    // 57 convenience fee, percentage; token 4
    public void setConvenienceFeePercentage(String s) { values.put("57", s); }
    /**
     * setConvenienceFeePercentage and setSuffix write key 57, which getSuffix,
     * getConvenienceFeePercentage and getTipPercent read.
     */
    public void setSuffix(String s) { values.put("57", s); }
    public String getSuffix() { return text("57"); }
    public String getConvenienceFeePercentage() { return text("57"); }
    public String getTipPercent() { return text("57"); }
    // 58 country code; token B
    public void setCountryCode(String s) { values.put("58", s); }
    /**
     * getCountryCode and getCountry both read key 58.
     */
    public String getCountryCode() { return text("58"); }
    public String getCountry() { return text("58"); }
    // 59 merchant (or agent) name; token 1
    public void setMerchantName(String s) { values.put("59", s); }
    /**
     * One key serves merchant and agent names, so getAgentName reports whichever name was set
     * last.
     */
    public String getMerchantName() { return text("59"); }
    public String getAgentName() { return text("59"); }
    // 60 merchant (or agent) city; token 5
    public void setCityName(String s) { values.put("60", s); }
    /**
     * setCityName, setMerchantCity and setConsumerName all write key 60, so a consumer name set
     * after the city replaces it, and all four getters return the last value.
     */
    public void setMerchantCity(String s) { values.put("60", s); }
    public void setConsumerName(String s) { values.put("60", s); }
    public String getCityName() { return text("60"); }
    public String getMerchantCity() { return text("60"); }
    public String getConsumerName() { return text("60"); }
    public String getAgentCity() { return text("60"); }
    // 61 postal code
    public void setPostalCode(String s) { values.put("61", s); }
    public String getPostalCode() { return text("61"); }
    // 62 additional data field template
    public void setAdditionalData(HashMap<String, String> m) { values.put("62", m); }
    /**
     * Both getters return the stored template map. The setters for 62's data objects below write
     * other slots, so changing this map does not update them, and the reverse.
     */
    public HashMap<String, String> getAdditionalData() { return template("62"); }
    public HashMap<String, String> getAdditionalDataTemplate() { return template("62"); }
    // 62's data objects 01 to 08, kept in the fields the "requested" tests (isField...Equal) read
    // (07 is read by getTerminalId)
    public void setMerchantField1(String s) { setText06(s); }
    /**
     * getFieldOne and getBillNumber return text06, the slot isBillNumberRequested compares.
     */
    public String getFieldOne() { return getText06(); }
    public String getBillNumber() { return getText06(); }
    /**
     * True only when text06 equals the constant string decoded in isFieldOneEqual; a null text06
     * gives false.
     */
    public boolean isBillNumberRequested() { return isFieldOneEqual(); }
    public void setMerchantField2(String s) { setText09(s); }
    public String getFieldTwo() { return getText09(); }
    public String getMobileNumber() { return getText09(); }
    public boolean isMobileNumberRequested() { return isFieldTwoEqual(); }
    public void setMerchantField3(String s) { setText12(s); }
    public String getFieldThree() { return getText12(); }
    public String getStoreId() { return getText12(); }
    public boolean isStoreIdRequested() { return isFieldThreeEqual(); }
    public void setMerchantField4(String s) { setText11(s); }
    public String getFieldFour() { return getText11(); }
    public String getLoyaltyNumber() { return getText11(); }
    public boolean isLoyaltyNumberRequested() { return isFieldFourEqual(); }
    public void setMerchantField5(String s) { setText22(s); }
    public String getFieldFive() { return getText22(); }
    public String getReferenceId() { return getText22(); }
    public boolean isReferenceIdRequested() { return isFieldFiveEqual(); }
    public void setMerchantField6(String s) { setText14(s); }
    public String getFieldSix() { return getText14(); }
    public String getConsumerId() { return getText14(); }
    public boolean isConsumerIdRequested() { return isFieldSixEqual(); }
    /**
     * Writes two slots: text15 for isTerminalIdRequested, and terminalId for getTerminalId and
     * toString. Setting either of them later through its own setter lets the two disagree.
     */
    public void setMerchantField7(String s) { setText15(s); setTerminalId(s); }
    /**
     * Compares text15, not terminalId, against the shared constant.
     */
    public boolean isTerminalIdRequested() { return isFieldSevenEqual(); }
    public void setMerchantField8(String s) { setText18(s); }
    public String getFieldEight() { return getText18(); }
    public String getPurpose() { return getText18(); }
    public boolean isPurposeRequested() { return isFieldEightEqual(); }
    // 62's data object 09 and the payment system ones
    public void setMerchantField9(String s) { values.put("62.09", s); }
    /**
     * Key 62.09 holds the ninth data object as plain text; setMerchantField10 to
     * setMerchantField22 use the same scheme of "62." followed by the ID.
     */
    public String getAdditionalConsumerDataRequest() { return text("62.09"); }
    public void setMerchantField10(String s) { values.put("62.10", s); }
    public void setMerchantField11(String s) { values.put("62.11", s); }
    public void setMerchantField12(String s) { values.put("62.12", s); }
    public void setMerchantField13(String s) { values.put("62.13", s); }
    public void setMerchantField14(String s) { values.put("62.14", s); }
    public void setMerchantField15(String s) { values.put("62.15", s); }
    public void setMerchantField16(String s) { values.put("62.16", s); }
    public void setMerchantField17(String s) { values.put("62.17", s); }
    public void setMerchantField18(String s) { values.put("62.18", s); }
    public void setMerchantField19(String s) { values.put("62.19", s); }
    public void setMerchantField20(String s) { values.put("62.20", s); }
    public void setMerchantField21(String s) { values.put("62.21", s); }
    public void setMerchantField22(String s) { values.put("62.22", s); }
    /**
     * Four of these keys have getters: 62.11 and 62.12 under Mastercard names, and 62.13 and 62.14
     * under NPCI names.
     */
    public String getAddDataMasterCard1() { return text("62.11"); }
    public String getAddDataMasterCard2() { return text("62.12"); }
    public String getAddDataNpci1() { return text("62.13"); }
    public String getAddDataNpci2() { return text("62.14"); }
    // 63 CRC
    public void setCrc(String s) { values.put("63", s); }
    // 64 merchant information language template
    public void setMerchantInformationLanguage(HashMap<String, String> m) { values.put("64", m); }
    /**
     * All three getters return the one template under key 64, by reference.
     */
    public HashMap<String, String> getMerchantInformationLanguageTemplate() { return template("64"); }
    public HashMap<String, String> getLanguageTemplate() { return template("64"); }
    public HashMap<String, String> getMerchantInfo() { return template("64"); }
    // 65 to 79 reserved for future use (70 is the track2Data field)
    public void setField65(String s) { values.put("65", s); }
    /**
     * Keys 65 to 79 each have one setter and one getter, except 70, which is kept in track2Data.
     */
    public String getTag65() { return text("65"); }
    public void setField66(String s) { values.put("66", s); }
    public String getTag66() { return text("66"); }
    public void setField67(String s) { values.put("67", s); }
    public String getTag67() { return text("67"); }
    public void setField68(String s) { values.put("68", s); }
    public String getTag68() { return text("68"); }
    public void setField69(String s) { values.put("69", s); }
    public String getTag69() { return text("69"); }
    /**
     * Key 70 is the track2Data field, so it is set through setTrack2Data or setFieldSeven, both of
     * which recompute flag01.
     */
    public String getTag70() { return getTrack2Data(); }
    public void setField71(String s) { values.put("71", s); }
    public String getTag71() { return text("71"); }
    public void setField72(String s) { values.put("72", s); }
    public String getTag72() { return text("72"); }
    public void setField73(String s) { values.put("73", s); }
    public String getTag73() { return text("73"); }
    public void setField74(String s) { values.put("74", s); }
    public String getTag74() { return text("74"); }
    public void setField75(String s) { values.put("75", s); }
    public String getTag75() { return text("75"); }
    public void setField76(String s) { values.put("76", s); }
    public String getTag76() { return text("76"); }
    public void setField77(String s) { values.put("77", s); }
    public String getTag77() { return text("77"); }
    public void setField78(String s) { values.put("78", s); }
    public String getTag78() { return text("78"); }
    public void setField79(String s) { values.put("79", s); }
    public String getTag79() { return text("79"); }
    // 80 to 99 unreserved templates
    public void setTemplate80(HashMap<String, String> m) { values.put("80", m); }
    /**
     * Keys 80 to 99 follow the same template pattern as 26 to 51: the map is stored by reference
     * and read back through getTagNN.
     */
    public HashMap<String, String> getTag80() { return template("80"); }
    public void setTemplate81(HashMap<String, String> m) { values.put("81", m); }
    public HashMap<String, String> getTag81() { return template("81"); }
    public void setTemplate82(HashMap<String, String> m) { values.put("82", m); }
    public HashMap<String, String> getTag82() { return template("82"); }
    public void setTemplate83(HashMap<String, String> m) { values.put("83", m); }
    public HashMap<String, String> getTag83() { return template("83"); }
    public void setTemplate84(HashMap<String, String> m) { values.put("84", m); }
    public HashMap<String, String> getTag84() { return template("84"); }
    public void setTemplate85(HashMap<String, String> m) { values.put("85", m); }
    public HashMap<String, String> getTag85() { return template("85"); }
    public void setTemplate86(HashMap<String, String> m) { values.put("86", m); }
    public HashMap<String, String> getTag86() { return template("86"); }
    public void setTemplate87(HashMap<String, String> m) { values.put("87", m); }
    public HashMap<String, String> getTag87() { return template("87"); }
    public void setTemplate88(HashMap<String, String> m) { values.put("88", m); }
    public HashMap<String, String> getTag88() { return template("88"); }
    public void setTemplate89(HashMap<String, String> m) { values.put("89", m); }
    public HashMap<String, String> getTag89() { return template("89"); }
    public void setTemplate90(HashMap<String, String> m) { values.put("90", m); }
    public HashMap<String, String> getTag90() { return template("90"); }
    public void setTemplate91(HashMap<String, String> m) { values.put("91", m); }
    public HashMap<String, String> getTag91() { return template("91"); }
    public void setTemplate92(HashMap<String, String> m) { values.put("92", m); }
    public HashMap<String, String> getTag92() { return template("92"); }
    public void setTemplate93(HashMap<String, String> m) { values.put("93", m); }
    public HashMap<String, String> getTag93() { return template("93"); }
    public void setTemplate94(HashMap<String, String> m) { values.put("94", m); }
    public HashMap<String, String> getTag94() { return template("94"); }
    public void setTemplate95(HashMap<String, String> m) { values.put("95", m); }
    public HashMap<String, String> getTag95() { return template("95"); }
    public void setTemplate96(HashMap<String, String> m) { values.put("96", m); }
    public HashMap<String, String> getTag96() { return template("96"); }
    public void setTemplate97(HashMap<String, String> m) { values.put("97", m); }
    public HashMap<String, String> getTag97() { return template("97"); }
    public void setTemplate98(HashMap<String, String> m) { values.put("98", m); }
    public HashMap<String, String> getTag98() { return template("98"); }
    public void setTemplate99(HashMap<String, String> m) { values.put("99", m); }
    public HashMap<String, String> getTag99() { return template("99"); }
    // Token 7: a value, or "?" and a digit asking the payer for it (see getFirstDigit)
    public void setFieldSeven(String s) { setTrack2Data(s); setExpiryDate(s); }
    /**
     * Returns the track2Data copy of token 7, while getPrimaryId returns the expiryDate copy; the
     * two differ only if one field was later set on its own.
     */
    public String getFieldSeven() { return getTrack2Data(); }
    public String getPrimaryId() { return getExpiryDate(); }
    public void setFieldSevenSub(String s) { values.put("fieldSevenSub", s); }
    // Token 8: the same, read by getSecondDigit
    public void setAddress(String s) { setText01(s); setServiceCode(s); }
    /**
     * Returns the text01 copy of token 8, while getSecondaryId returns the serviceCode copy;
     * setAddress writes both.
     */
    public String getAddress() { return getText01(); }
    public String getSecondaryId() { return getServiceCode(); }
    public void setAddressSub(String s) { values.put("addressSub", s); }
    /** Set when the data could not be read (isEnabled). */
    public boolean isUnsupported() { return isEnabled(); }
    // The merchant identifiers whose separators the confirmation screen strips: 02, 04 and 06
    public String getTrackThree() { return text("02"); }
    /**
     * These accessors reuse keys 02, 04 and 06, so a value written here replaces the merchant PAN,
     * Mastercard PAN or NPCI ID written through the other setters for those keys, and the reverse.
     */
    public void setTrackThree(String s) { values.put("02", s); }
    public String getTrackTwo() { return text("04"); }
    public void setSecondaryTrack(String s) { values.put("04", s); }
    public String getTrackOne() { return text("06"); }
    public void setTrackOne(String s) { values.put("06", s); }
}
