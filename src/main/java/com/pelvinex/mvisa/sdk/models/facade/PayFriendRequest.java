/*
 * Carries the host's pay-a-friend input between screens as a Parcelable: the host fills it through
 * setters, writeToParcel flattens every field into a Parcel, and CREATOR rebuilds a copy through
 * the protected constructor. The constructor reads the fields in exactly the order writeToParcel
 * writes them, so a field added, removed or moved must change in both places in step, or later
 * values are read from the wrong position. The two booleans travel as one byte each, 1 for true
 * and 0 for false.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the host app gives the pay-a-friend flow: the payer's cards and currency, and either a
 * list of saved payees (picked on the payee screen) or, in the alias flow, the one recipient.
 */
public class PayFriendRequest implements Parcelable {

    /** How the alias flow's recipient is given: by alias (mobile number), by card, or by card as a fallback. */
    public enum AliasPayType {
        /**
         * The alias flow keeps one of these as a string in type, so renaming a constant changes
         * the value a parcel carries for it.
         */
        Alias, None, CardFallback
    }

    private ArrayList<CardDetails> cardDetails;
    private String currencyCode;
    /**
     * Position in cardDetails of the card preselected as the sender; it is stored and parcelled as
     * given, with no check against the list's size, and reads 0 when never set.
     */
    private int defaultSenderCardIndex;
    private ArrayList<Payee> payees;
    private boolean aliasFlow;
    private String type;
    private String recipientName;
    private String nameOnContactList;
    private String recipientMobileNo;
    private String recipientPan;
    private String recipientBank;
    private boolean newUser;

    public PayFriendRequest() {
    }

    protected PayFriendRequest(Parcel in) {
        // Written with writeList and read back here with CardDetails' class loader so its elements
        // can be recreated; a null list round-trips as null.
        cardDetails = in.readArrayList(CardDetails.class.getClassLoader());
        currencyCode = in.readString();
        defaultSenderCardIndex = in.readInt();
        // Payees travel as a typed list: writeTypedList calls each Payee's writeToParcel and
        // Payee.CREATOR rebuilds them here, so Payee's own field order must also stay in step.
        payees = in.createTypedArrayList(Payee.CREATOR);
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        aliasFlow = in.readByte() != 0;
        type = in.readString();
        recipientName = in.readString();
        nameOnContactList = in.readString();
        recipientMobileNo = in.readString();
        recipientPan = in.readString();
        recipientBank = in.readString();
        newUser = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(cardDetails);
        dest.writeString(currencyCode);
        dest.writeInt(defaultSenderCardIndex);
        dest.writeTypedList(payees);
        dest.writeByte((byte) (aliasFlow ? 1 : 0));
        dest.writeString(type);
        dest.writeString(recipientName);
        dest.writeString(nameOnContactList);
        dest.writeString(recipientMobileNo);
        dest.writeString(recipientPan);
        dest.writeString(recipientBank);
        dest.writeByte((byte) (newUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayFriendRequest> CREATOR = new Creator<PayFriendRequest>() {
        @Override
        public PayFriendRequest createFromParcel(Parcel in) {
            return new PayFriendRequest(in);
        }

        @Override
        public PayFriendRequest[] newArray(int size) {
            return new PayFriendRequest[size];
        }
    };

    public ArrayList<CardDetails> getCardDetails() { return cardDetails; }
    public void setCardDetails(ArrayList<CardDetails> cardDetails) { this.cardDetails = cardDetails; }

    /** ISO 4217 numeric code. */
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }

    public int getDefaultSenderCardIndex() { return defaultSenderCardIndex; }
    public void setDefaultSenderCardIndex(int index) { this.defaultSenderCardIndex = index; }

    public ArrayList<Payee> getPayees() { return payees; }
    public void setPayees(ArrayList<Payee> payees) { this.payees = payees; }

    public boolean isAliasFlow() { return aliasFlow; }
    public void setAliasFlow(boolean aliasFlow) { this.aliasFlow = aliasFlow; }

    /** The name of an AliasPayType in the alias flow; null otherwise. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getRecipientName() { return recipientName; }
    public void setRecipientName(String recipientName) { this.recipientName = recipientName; }

    public String getNameOnContactList() { return nameOnContactList; }
    public void setNameOnContactList(String name) { this.nameOnContactList = name; }

    public String getRecipientMobileNo() { return recipientMobileNo; }
    public void setRecipientMobileNo(String mobileNo) { this.recipientMobileNo = mobileNo; }

    public String getRecipientPan() { return recipientPan; }
    public void setRecipientPan(String pan) { this.recipientPan = pan; }

    public String getRecipientBank() { return recipientBank; }
    public void setRecipientBank(String bank) { this.recipientBank = bank; }

    public boolean getNewUser() { return newUser; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
}
