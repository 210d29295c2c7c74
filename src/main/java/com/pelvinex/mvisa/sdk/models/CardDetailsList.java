package com.pelvinex.mvisa.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.mvisa.sdk.models.facade.CardDetails;

import java.util.ArrayList;

/**
 * Parcelable wrapper for the CardDetails.
 */
public class CardDetailsList implements android.os.Parcelable {

    /**
     * Parcel creator. Both methods delegate to the named helpers below.
     */
    public static final Creator<CardDetailsList> CREATOR = new Creator<CardDetailsList>() {
        public CardDetailsList createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        public CardDetailsList[] newArray(int size) {
            return newArrayOf(size);
        }

        /**
         * Read object from a {@link Parcel}
         *
         * @return An instance of {@link CardDetailsList} built from the {@link Parcel}
         */
        public CardDetailsList readFromParcel(Parcel in) {
            return new CardDetailsList(in);
        }

        /**
         * Build a new array of CardDetailsList
         *
         * @param size The size the new array is to be instantiated to
         * @return A new array of {@link CardDetailsList} containing undefined values
         */
        public CardDetailsList[] newArrayOf(int size) {
            return new CardDetailsList[size];
        }
    };
    private ArrayList<CardDetails> cardDetails;
    private int selectedIndex;

    public CardDetailsList() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the typed list first, then the
     * selected index. Any change must keep both sides in step.
     */
    public CardDetailsList(Parcel in) {
        // Uses CardDetails.CREATOR, so each card is rebuilt with only the fields CardDetails
        // parcels.
        cardDetails = in.createTypedArrayList(CardDetails.CREATOR);
        selectedIndex = in.readInt();
    }

    public ArrayList<CardDetails> getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(ArrayList<CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a marker for a null list, so an unset list round-trips as null
        // rather than failing.
        dest.writeTypedList(cardDetails);
        dest.writeInt(selectedIndex);
    }
}
