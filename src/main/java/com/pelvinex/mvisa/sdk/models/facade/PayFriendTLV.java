/*
 * Holds seven recipient-related string fields plus a flag marking the TLV as malformed, and moves
 * them between Android components through Parcel. The static getTlvParamLength maps one character
 * to its position in alphaTable, 0 to 44, and that position serves as the character's numeric
 * value. toString appends the fields in reverse declaration order, each after a text fragment that
 * decodeString rebuilds from the static byte table. writeToParcel and the Parcel constructor share
 * one fixed order: seven strings, then the flag byte.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

public class PayFriendTLV implements Parcelable
{
    // Encoded text used by toString, read through decodeString
    private static final byte[] ENCODED_STRINGS = {37, -96, -73, -53, -26, 68, -27, -16, -8, -7, -21, -18, -5, -8, -61,
            26, -26, -6, -11, -57, 21, -14, 0, -27, 0, -14, -68, -36, -26, 68, -27, -16, -8, -7, -21, -18, -5, -8, -53,
            20, -27, -7, -11, -21, -37, 19, -64, -36, -26, 68, -27, -16, -8, -7, -21, -18, -5, -8, -52, 5, -2, -22, -54,
            -36, -26, 70, -16, -31, -1, -9, -32, -12, 3, -25, -8, -15, -59, 30, -12, -8, -21, -8, -69, -36, -26, 68,
            -27, -16, -8, -7, -21, -18, -5, -8, -57, 28, -14, -12, -30, -1, -50, 5, -2, -22, -54, -36, -26, 68, -27,
            -16, -8, -7, -21, -18, -5, -8, -50, 3, -1, -63, -36, 3, 10, -65, 30, -23, -18, -5, -24, -30, -22, -4, 23,
            -23, -27, -16, -8, -7, -21, -18, -5, -8, -53, 10, 0, -14, -32, -8, -16, -54, -36};

    /**
     * Used only in toString, where DECODE_SEED >>> 1 gives 117, so that fragment's walk starts at
     * entry 121 - 117 = 4.
     */
    private static final int DECODE_SEED = 234;

    // Alpha char table. The index of character in this table is the numeric equivalent (value) for it
    public static final char []alphaTable = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
        'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        ' ', '$', '%', '*', '+', '-', '.', '/', ':'
    };

    private String recipientPan;
    private String recipientName;
    private String recipientIssuerName;
    private String transactionAmount;
    private String recipientMobileNo;
    private String recipientEmailAddress;
    private String recipientMessage;
    /**
     * Parcelled as one byte after the seven strings, 1 for true and 0 for false.
     */
    private boolean isMalformedTlv; // Whether the TLV is malformed

    /**
     * Helper method to get TLV param length.
     *
     * @param alpha Given character alpha to get TLV param length.
     * @return Returns the TLV param length in integer value, in other case -1 for character not found
     */
    static public int getTlvParamLength(char alpha){
        // A linear scan of the 45 entries, where the position is the value: '7' gives 7, 'A' gives
        // 10, ' ' gives 36 and ':' gives 44.
        for (int i = 0; i < PayFriendTLV.alphaTable.length; i++) {
            if (PayFriendTLV.alphaTable[i] == alpha) {
                return i;
            }
        }
        // Lowercase letters and symbols outside the table, such as 'a' or '#', end here, so
        // callers have to check for -1 before using the result as a length.
        return -1;
    }

    @Override
    public String toString() {
        byte[] table = ENCODED_STRINGS;
        // table[22] is the length and index seed of the first fragment and the value seed of all
        // later ones, and lastSeed is the length and index seed of the last.
        byte firstSeed = table[22];
        byte lastSeed = (byte) -table[75];
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(firstSeed, (byte) firstSeed, (byte) -table[68]));
        // Each string field is followed by a closing quote; a null field appears as the word null,
        // since StringBuilder.append writes that for null.
        sb.append(recipientMessage);
        sb.append("'");
        sb.append(decodeString((byte) -table[17], (byte) (DECODE_SEED >>> 1), (byte) table[22]));
        sb.append(recipientEmailAddress);
        sb.append("'");
        sb.append(decodeString((byte) table[122], (byte) 93, (byte) table[22]));
        sb.append(recipientMobileNo);
        sb.append("'");
        sb.append(decodeString((byte) table[122], (byte) -table[19], (byte) table[22]));
        sb.append(transactionAmount);
        sb.append("'");
        sb.append(decodeString((byte) -table[8], (byte) table[0], (byte) table[22]));
        sb.append(recipientIssuerName);
        sb.append("'");
        sb.append(decodeString((byte) -table[21], (byte) -table[2], (byte) table[22]));
        sb.append(recipientName);
        sb.append("'");
        sb.append(decodeString(lastSeed, (byte) lastSeed, (byte) table[22]));
        sb.append(recipientPan);
        sb.append("'}");
        return sb.toString();
    }

    /**
     * Leaves every string null and the malformed flag false until the setters run.
     */
    public PayFriendTLV() {
    }

    public String getRecipientPan() {
        return recipientPan;
    }
    public void setRecipientPan(String recipientPan) {
        this.recipientPan = recipientPan;
    }
    public String getRecipientName() {
        return recipientName;
    }
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }
    public String getRecipientIssuerName() {
        return recipientIssuerName;
    }
    public void setRecipientIssuerName(String recipientIssuerName) {
        this.recipientIssuerName = recipientIssuerName;
    }
    public String getTransactionAmount() {
        return transactionAmount;
    }
    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
    public String getRecipientMobileNo() {
        return recipientMobileNo;
    }
    public void setRecipientMobileNo(String recipientMobileNo) {
        this.recipientMobileNo = recipientMobileNo;
    }
    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }
    public void setRecipientEmailAddress(String recipientEmailAddress) {
        this.recipientEmailAddress = recipientEmailAddress;
    }
    public String getRecipientMessage() {
        return recipientMessage;
    }
    public void setRecipientMessage(String recipientMessage) {
        this.recipientMessage = recipientMessage;
    }
    public boolean isMalformedTlv() {
        return isMalformedTlv;
    }
    public void setMalformedTlv(boolean malformedTlv) {
        isMalformedTlv = malformedTlv;
    }

    // Rebuilds a string from ENCODED_STRINGS, each byte derived from the previous one
    private static String decodeString(short lengthSeed, int indexSeed, int valueSeed) {
        // Length is 31 - lengthSeed, so lengthSeed 4 gives 27 bytes; a seed of 31 or more fails,
        // either on the first write into an empty array or on a negative array size.
        int length = 31 - lengthSeed;
        int value = valueSeed * 36 + 44;
        // Unlike the walk in PayFriendResponse, the index here is read before it is incremented,
        // so indexSeed 93 reads entry 28 first.
        int index = 121 - indexSeed;
        byte[] result = new byte[length];
        int position = 0;
        while (true) {
            // The first byte is the low byte of the seeded value, and no table entry is read for
            // it.
            result[position++] = (byte) value;
            if (position == length) {
                // High byte 0 maps each byte to one char from 0 to 255 with no charset, and intern
                // shares the instance across calls.
                return new String(result, 0).intern();
            }
            // The running value adds the entry plus 14, so each output byte depends on all earlier
            // entries of the walk.
            value = value + ENCODED_STRINGS[index] + 14;
            index++;
        }
    }

    // Parcelable part

    public PayFriendTLV(Parcel in) {
        // Reads must follow the exact order of writeToParcel, seven string fields then the malformed flag.
        recipientPan          = in.readString();
        recipientName         = in.readString();
        recipientIssuerName   = in.readString();
        transactionAmount     = in.readString();
        recipientMobileNo     = in.readString();
        recipientEmailAddress = in.readString();
        recipientMessage      = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isMalformedTlv        = in.readByte() != 0;
    }

    /**
     * The framework looks this field up by name when unparcelling; newArray returns an array of
     * nulls.
     */
    public static final Creator<PayFriendTLV> CREATOR = new Creator<PayFriendTLV>() {
        @Override
        public PayFriendTLV createFromParcel(Parcel in) {
            return new PayFriendTLV(in);
        }

        @Override
        public PayFriendTLV[] newArray(int size) {
            return new PayFriendTLV[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, pan first and message last, is the order the Parcel constructor reads,
        // so the two must change together.
        dest.writeString(recipientPan);
        dest.writeString(recipientName);
        dest.writeString(recipientIssuerName);
        dest.writeString(transactionAmount);
        dest.writeString(recipientMobileNo);
        dest.writeString(recipientEmailAddress);
        dest.writeString(recipientMessage);
        dest.writeByte((byte) (isMalformedTlv ? 1 : 0));
    }
}
