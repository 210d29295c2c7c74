/*
 * Holds the details of one payment to a recipient as a mutable bean: recipient name, card number,
 * mobile number and alias type, two flags for new recipients, the recipient and sender card
 * positions, and the amount as text. Instances move between Android components through Parcel.
 * writeToParcel and the Parcel constructor must handle the nine fields in one shared order, and
 * the framework rebuilds instances through CREATOR. toString places the field values between fixed
 * text fragments that decodeString rebuilds from the static byte table on every call.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data class for use of PayFriend function.
 */
public class PayFriendResponse implements Parcelable {
    // Encoded text used by toString, read through decodeString
    private static final byte[] ENCODED_STRINGS = {111, -17, -88, -36, 24, -21, -31, 15, 20, -6, 47, -5, -12, 49, -25,
            21, 23, 52, 34, 24, -68, 27, -12, 32, 12, 36, -22, 25, 5, 9, 19, 35, -27, 20, 23, 9, -1, 65, 34, -5, -12,
            63, -32, 21, 16, 3, 22, 30, -7, -2, 15, 13, 13, 7, 26, -10, 23, 27, -12, 32, 12, 35, -7, 0, 20, 52, 34, 24,
            -71, 23, 5, 6, 21, 20, 47, -23, 12, 34, -11, -6, 46, -18, 26, -1, 42, -15, 43, -5, -12, 32, 12, 37, -17, 2,
            11, 67, 24, -72, 14, 29, -1, 7, 30, 10, -5, 23, 6, 13, 57, -32, 10, 6, 19, 6, 67, 34, 24, -68, 27, -12, 32,
            12, 46, -18, -5, 26, 34, -27, 20, 23, 9, -1, 65, 34, 24, -66, 21, -6, 46, -18, 26, -1, 65, 24, -68, 27, -12,
            32, 12, 40, -25, 22, 11, -7, 71, 24, -71, 26, 3, 22, 11, -1, 59, -18, -5, 26, 39, -25, 22, 11, -7, 71};

    // Name of the recipient
    private String payeeName;

    // Pan of the recipient
    private String payeeCardNumber;
    /**
     * Stored and parcelled as plain text like the other string fields; nothing in this class
     * checks its format, or that of the card number.
     */
    private String payeeMobileNumber;
    private String aliasPayType;

    private boolean newUser;                     // Whether the recipient is a new or existing user
    private boolean shouldAddNewUserToPayeeList; // If unselected, do not add to the payee list

    // Position of the recipient
    private int payeeIndex;

    // Index of card chosen to send from
    private int senderCardIndex;

    // Send amount
    private String transactionAmount;

    /**
     * The amount stays a String from setter to parcel to toString, and nothing here parses it.
     */
    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    @Override
    public String toString() {
        byte[] table = ENCODED_STRINGS;
        byte seed = table[63];
        // Strings are joined with +, so a null field shows as the word null; string fields get a
        // closing quote after the value, booleans and ints are appended bare, and the result ends
        // with '}.
        return decodeString((byte) -table[36], (short) 116, (byte) table[30])
            + payeeName + "'"
            + decodeString((byte) table[63], (short) table[166], (byte) table[29])
            + payeeCardNumber + "'"
            + decodeString((byte) table[63], (short) table[15], (byte) table[63])
            + newUser
            + decodeString((byte) table[63], (short) -table[2], (byte) table[8])
            + shouldAddNewUserToPayeeList
            + decodeString((byte) table[63], (short) table[24], (byte) table[45])
            + payeeIndex
            + decodeString(seed, (short) seed, (byte) (seed | 8))
            + senderCardIndex
            + decodeString((byte) table[63], (short) table[162], (byte) table[94])
            + transactionAmount + "'"
            + decodeString(seed, (short) (seed | 0x88), (byte) table[94])
            + payeeMobileNumber + "'"
            + decodeString(seed, (short) (seed | 0x97), (byte) table[71])
            + aliasPayType + "'}";
    }

    /**
     * Leaves strings null, flags false and both indexes 0 until the setters run.
     */
    public PayFriendResponse() {
    }

    public PayFriendResponse(Parcel in) {
        // Reads mirror writeToParcel exactly: two strings, two flag bytes, two ints, three
        // strings; reordering one side alone shifts every later field.
        payeeName                   = in.readString();
        payeeCardNumber             = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel round-trips.
        newUser                     = in.readByte() != 0;
        shouldAddNewUserToPayeeList = in.readByte() != 0;
        payeeIndex                  = in.readInt();
        senderCardIndex             = in.readInt();
        transactionAmount           = in.readString();
        payeeMobileNumber           = in.readString();
        aliasPayType                = in.readString();
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getPayeeCardNumber() {
        return payeeCardNumber;
    }

    public void setPayeeCardNumber(String payeeCardNumber) {
        this.payeeCardNumber = payeeCardNumber;
    }

    public int getPayeeIndex() {
        return payeeIndex;
    }

    public void setPayeeIndex(int payeeIndex) {
        this.payeeIndex = payeeIndex;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public int getSenderCardIndex() {
        return senderCardIndex;
    }

    public void setSenderCardIndex(int senderCardIndex) {
        this.senderCardIndex = senderCardIndex;
    }

    public boolean isShouldAddNewUserToPayeeList() {
        return shouldAddNewUserToPayeeList;
    }

    public void setShouldAddNewUserToPayeeList(boolean shouldAddNewUserToPayeeList) {
        this.shouldAddNewUserToPayeeList = shouldAddNewUserToPayeeList;
    }

    public void setPayeeMobileNumber (String payeeMobileNumber) {
        this.payeeMobileNumber = payeeMobileNumber;
    }

    public String getPayeeMobileNumber() {
        return payeeMobileNumber;
    }

    public void setAliasPayType (String aliasPayType) {
        this.aliasPayType = aliasPayType;
    }

    public String getAliasPayType() {
        return aliasPayType;
    }
    @Override
    public int describeContents() {
        // Zero tells the framework the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor, so both must change
        // together.
        dest.writeString(payeeName);
        dest.writeString(payeeCardNumber);
        dest.writeByte((byte)(newUser ? 1 : 0));
        dest.writeByte((byte)(shouldAddNewUserToPayeeList ? 1 : 0));
        dest.writeInt(payeeIndex);
        dest.writeInt(senderCardIndex);
        dest.writeString(transactionAmount);
        dest.writeString(payeeMobileNumber);
        dest.writeString(aliasPayType);
    }

    // Rebuilds a string from ENCODED_STRINGS, each byte derived from the previous one
    private static String decodeString(int valueSeed, int indexSeed, short lengthSeed) {
        // The seed is scaled by 36 and shifted by 44, and only the low byte of this running value
        // is stored as the first character.
        int value = valueSeed * 36 + 44;
        // The table is walked forward from 154 - indexSeed, with the index bumped before each
        // read, so indexSeed 116 first reads entry 39.
        int index = 154 - indexSeed;
        // lengthSeed 5 gives a 15-byte result; the first byte comes from the seed alone and the
        // other 14 each use one table entry.
        int length = lengthSeed + 10;
        byte[] result = new byte[length];
        int position = 0;
        while (true) {
            result[position++] = (byte) value;
            if (position == length) {
                // This String constructor uses 0 as the high byte of each char, so every byte maps
                // to one char from 0 to 255 with no charset; intern makes repeated calls return
                // the same instance.
                return new String(result, 0).intern();
            }
            index++;
            // Each step subtracts the entry and adds 12, so every output byte depends on all
            // earlier steps of the walk.
            value = value - ENCODED_STRINGS[index] + 12;
        }
    }

    /**
     * The framework finds this field by the name CREATOR when rebuilding instances; newArray only
     * allocates, leaving each slot null.
     */
    public static final Creator<PayFriendResponse> CREATOR = new Creator<PayFriendResponse>() {
        @Override
        public PayFriendResponse createFromParcel(Parcel in) {
            return new PayFriendResponse(in);
        }

        @Override
        public PayFriendResponse[] newArray(int size) {
            return new PayFriendResponse[size];
        }
    };
}
