/*
 * Bundles a list of card details, a default card index and a TLV string so they can travel between
 * Android components as one Parcelable. writeToParcel writes the list, then the index, then the
 * string, and the Parcel constructor reads them back in that order. The framework rebuilds
 * instances through CREATOR.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Container model to hold card details, the default
 * selected card index and the TLV string
 */
public class PayMerchantAppRequest implements Parcelable {
    private ArrayList<CardDetails> cardDetails;
    private int defaultCardIndex;
    private String tlvString;

    /**
     * Default Constructor
     */
    public PayMerchantAppRequest() {

    }

    /**
     * Populate data items
     * @param in parcel to read the data items from
     */
    public PayMerchantAppRequest(Parcel in){
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through the
        // CardDetails CREATOR; a list written as null comes back as null.
        cardDetails = in.createTypedArrayList(CardDetails.CREATOR);
        defaultCardIndex = in.readInt();
        tlvString = in.readString();
    }

    public ArrayList<CardDetails> getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(ArrayList<CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public int getDefaultCardIndex() {
        return defaultCardIndex;
    }

    public void setDefaultCardIndex(int defaultCardIndex) {
        this.defaultCardIndex = defaultCardIndex;
    }

    public String getTlvString() {
        return tlvString;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }

    // Parcelable methods
    public static final Creator<PayMerchantAppRequest> CREATOR = new Creator<PayMerchantAppRequest>() {
        @Override
        public PayMerchantAppRequest createFromParcel(Parcel in) {
            return new PayMerchantAppRequest(in);
        }

        @Override
        public PayMerchantAppRequest[] newArray(int size) {
            return new PayMerchantAppRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, so it must also be read first; the index and string follow in the
        // constructor's order.
        dest.writeTypedList(cardDetails);
        dest.writeInt(defaultCardIndex);
        dest.writeString(tlvString);
    }
}
