/*
 * Holds a payee's name and card digits, set only through a constructor since no setters exist, and
 * moves them through a Parcel: writeToParcel writes the name then the card number, and the Parcel
 * constructor reads them back in that same order, so swapping either side would silently exchange
 * the two strings.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved recipient of the pay-a-friend flow: the name and the last four digits of the card.
 */
public class Payee implements Parcelable {

    private String payeeName;
    private String payeeCardNumber;

    public Payee(String payeeName, String payeeCardNumber) {
        this.payeeName = payeeName;
        this.payeeCardNumber = payeeCardNumber;
    }

    protected Payee(Parcel in) {
        payeeName = in.readString();
        payeeCardNumber = in.readString();
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getPayeeCardNumber() {
        return payeeCardNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payeeName);
        dest.writeString(payeeCardNumber);
    }

    @Override
    public int describeContents() {
        // 0 because neither field is a file descriptor.
        return 0;
    }

    public static final Creator<Payee> CREATOR = new Creator<Payee>() {
        @Override
        public Payee createFromParcel(Parcel in) {
            return new Payee(in);
        }

        @Override
        public Payee[] newArray(int size) {
            return new Payee[size];
        }
    };
}
