/*
 * Bundles a currency code, a default card index and a list of card details for passing between
 * Android components as a Parcelable. The Parcel constructor reads in the order of writeToParcel:
 * string, then int, then list. Unlike PayMerchantAppRequest, the list is written with writeList,
 * which tags each element with its type, and read back with readArrayList.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Container model to hold card details, the currency code and the default
 * selected card index
 */
public class PayMerchantRequest implements Parcelable{
    private ArrayList<CardDetails> cardDetails;
    private String currencyCode;
    private int defaultCardIndex;

    /**
     * Default Constructor
     */
    public PayMerchantRequest(){

    }

    /**
     * Populate data items
     * @param in parcel to read the data items from
     */
    public PayMerchantRequest(Parcel in) {
        // The currency code is the first value written, so it is read first here.
        currencyCode = in.readString();
        defaultCardIndex = in.readInt();
        // readArrayList needs a class loader that can see CardDetails to recreate each element,
        // and the raw list it returns is assigned without checking element types.
        cardDetails = in.readArrayList(CardDetails.class.getClassLoader());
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

    public int getDefaultCardIndex() {
        return defaultCardIndex;
    }

    public void setDefaultCardIndex(int defaultCardIndex) {
        this.defaultCardIndex = defaultCardIndex;
    }

    // Parcelable methods
    public static final Creator<PayMerchantRequest> CREATOR = new Creator<PayMerchantRequest>() {
        @Override
        public PayMerchantRequest createFromParcel(Parcel in) {
            return new PayMerchantRequest(in);
        }

        @Override
        public PayMerchantRequest[] newArray(int size) {
            return new PayMerchantRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyCode);
        dest.writeInt(defaultCardIndex);
        // Written last, so the constructor must keep reading the list last.
        dest.writeList(cardDetails);
    }
}
