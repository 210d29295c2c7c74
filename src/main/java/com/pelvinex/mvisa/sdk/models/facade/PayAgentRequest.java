package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Request object that is used in the PayAgent flow
 */
public class PayAgentRequest implements Parcelable {

    /**
     * Parcel creator. It delegates to the Parcel constructor.
     */
    public static final Creator<PayAgentRequest> CREATOR = new Creator<PayAgentRequest>() {
        @Override
        public PayAgentRequest createFromParcel(Parcel in) {
            return new PayAgentRequest(in);
        }

        @Override
        public PayAgentRequest[] newArray(int size) {
            return new PayAgentRequest[size];
        }
    };

    /**
     * List of card details which contains information about cards in the mobile wallet app. This would typically
     * be information needed when showing a list of cards
     */
    private ArrayList<CardDetails> cardDetails;
    /**
     * Currency code for the transaction
     */
    private String currencyCode;
    /**
     * Index of the card to be shown by default
     */
    private int defaultCardIndex;
    /**
     * Service fee to be displayed for the transaction
     */
    private String serviceFee;

    public PayAgentRequest() {

    }

    /**
     * Restores fields in the order writeToParcel writes them. The class loader lets readArrayList
     * rebuild CardDetails entries, which again carry only their parcelled fields.
     */
    public PayAgentRequest(Parcel in) {
        cardDetails = in.readArrayList(CardDetails.class.getClassLoader());
        currencyCode = in.readString();
        defaultCardIndex = in.readInt();
        serviceFee = in.readString();
    }

    public ArrayList<CardDetails> getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(ArrayList<CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * No bounds check is made against cardDetails here.
     */
    public int getDefaultCardIndex() {
        return defaultCardIndex;
    }

    public void setDefaultCardIndex(int defaultCardIndex) {
        this.defaultCardIndex = defaultCardIndex;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element with its class name, so the reading side needs the
        // CardDetails class loader passed above.
        dest.writeList(cardDetails);
        dest.writeString(currencyCode);
        dest.writeInt(defaultCardIndex);
        dest.writeString(serviceFee);
    }
}
