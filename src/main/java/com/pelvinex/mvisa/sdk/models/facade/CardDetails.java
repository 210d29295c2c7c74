package com.pelvinex.mvisa.sdk.models.facade;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.mvisa.R;

/**
 * Encapsulates information about a card in the mobile wallet app.
 * This would typically be information needed when showing a list of cards
 */
public class CardDetails implements Parcelable {
    /**
     * Byte table used both as toString argument values and as the delta stream read by
     * decodeString.
     */
    private static final byte[] encodedData = {73, 80, -94, -80, 18, 5, -26, -44, 21, 3, -31, -4, -9, -5, -4, -36,
            -14, 5, -26, -34, 15, -18, -4, -41, 7, 0, -20, -52, -34, -24, 55, -14, 5, -26, -47, 37, -10, -61, 32, -15,
            -9, -9, -65, -24, 55, -14, 5, -26, -47, 37, -10, -55, 24, -24, -6, -14, -37, 9, 12, -32, 1, -65, -24, 66,
            -21, 3, -9, -20, -9, -19, -41, 7, 0, -20, -52, -34, -24, 55, -14, 5, -26, -34, 27, -20, -23, -9, 1, -50,
            9, 6, -11, -58, 29, -6, -15, -65, -34, -24, 61, -2, -12, -10, -28, 1, -50, 23, -20, -4, -62};
    public static final Creator<CardDetails> CREATOR = new Creator<CardDetails>() {
        @Override
        public CardDetails createFromParcel(Parcel in) {
            return new CardDetails(in);
        }

        @Override
        public CardDetails[] newArray(int size) {
            return new CardDetails[size];
        }
    };
    private String cardNickName;
    private String cardNumberLastFour;
    private Drawable issuerLogo;
    /**
     * Holds a color resource id by default, not a resolved color value.
     */
    private int cardArtColor;
    private Drawable cardArtImageLayer;
    private String networkName;
    private Drawable networkLogo;

    /**
     * Default constructor
     */
    public CardDetails() {
        // Set the card art color to blue as default for all cards
        cardArtColor = R.color.mvisa_sdk_blue;
    }

    /**
     * Only the nickname, last four digits, art color and network name are restored. Issuer logo,
     * card art image layer and network logo are not parcelled and come back null.
     */
    public CardDetails(Parcel in) {
        cardNickName = in.readString();
        cardNumberLastFour = in.readString();
        cardArtColor = in.readInt();
        networkName = in.readString();
    }

    /**
     * Get nick name to be associated with the card
     *
     * @return card nick name
     */
    public String getCardNickName() {
        return cardNickName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Get card name to be associated with the card
     *
     * @return card name
     */
    public String getCardName() {
        // Returns the nickname field, the same value as getCardNickName.
        return cardNickName;
    }

    /**
     * Set nick name to be associated with the card
     *
     * @param cardNickName card nick name
     */
    public void setCardNickName(String cardNickName) {
        this.cardNickName = cardNickName;
    }

    /**
     * Get last four digits of the card number to be displayed to the user
     *
     * @return last four digits of the card number
     */
    public String getCardNumberLastFour() {
        return cardNumberLastFour;
    }

    /**
     * Set last four digits of the card number to be displayed to the user.
     *
     * @param cardNumberLastFour last four digits of the card number
     */
    public void setCardNumberLastFour(String cardNumberLastFour) {
        this.cardNumberLastFour = cardNumberLastFour;
    }

    /**
     * Get issuer logo to be associated with the card
     *
     * @return issuer logo
     */
    public Drawable getIssuerLogo() {
        return issuerLogo;
    }

    /**
     * Set issuer logo to be associated with the card
     *
     * @param issuerLogo issuer logo
     */
    public void setIssuerLogo(Drawable issuerLogo) {
        this.issuerLogo = issuerLogo;
    }

    /**
     * Get card art color associated with the card
     *
     * @return card art color
     */
    public int getCardArtColor() {
        return cardArtColor;
    }

    /**
     * Set card art color to be associated with the card
     *
     * @param color color to be used
     */
    public void setCardArtColor(int color) {
        this.cardArtColor = color;
    }

    /**
     * Get card art image layer to be associated with the card
     *
     * @return card art image layer
     */
    public Drawable getCardArtImageLayer() {
        return cardArtImageLayer;
    }

    /**
     * Set card art image layer to be associated with the card
     *
     * @param cardArtImageLayer image layer to be used
     */
    public void setCardArtImageLayer(Drawable cardArtImageLayer) {
        this.cardArtImageLayer = cardArtImageLayer;
    }

    /**
     * Get network logo to be associated with the card
     *
     * @return network logo
     */
    public Drawable getNetworkLogo() {
        return networkLogo;
    }

    /**
     * Set network logo to be associated with the card
     *
     * @param networkLogo network logo
     */
    public void setNetworkLogo(Drawable networkLogo) {
        this.networkLogo = networkLogo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: nickname, last four, art color,
        // network name.
        dest.writeString(cardNickName);
        dest.writeString(cardNumberLastFour);
        dest.writeInt(cardArtColor);
        dest.writeString(networkName);
    }

    @Override
    public String toString() {
        // Labels between the field values are rebuilt at call time. Their arguments are taken from
        // fixed table entries, so changing the table changes both the arguments and the text.
        return decodeString((byte) encodedData[60],
                (byte) (0x5c | encodedData[60]), (byte) encodedData[25]) + cardNickName + '\'' + decodeString((byte) encodedData[25], (byte) encodedData[8], (byte) -encodedData[11])
                + cardNumberLastFour + '\'' + decodeString((byte) encodedData[25],
                (byte) encodedData[25], (byte) (0xd | encodedData[25])) + issuerLogo + decodeString((byte) encodedData[25], (byte) (0x44 | encodedData[25]), (byte) -encodedData[90]) + cardArtColor
                + decodeString((byte) encodedData[25],
                (byte) (0x36 | encodedData[25]), (byte) encodedData[89]) + cardArtImageLayer + decodeString((byte) encodedData[25],
                (byte) (0x23 | encodedData[25]), (byte) -encodedData[90]) + networkName + '\'' +
                '}';
    }

    // Rebuilds a string from the encoded byte table
    private static String decodeString(short valueSeed, byte offset, byte lengthStep) {
        int value = valueSeed * 23 + 44;
        int length = 26 - lengthStep;
        int index = 96 - offset;
        byte[] data = encodedData;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + last + 12;
        }
        int i = 0;
        while (true) {
            result[i] = (byte) value;
            if (i == last) {
                return new String(result, 0).intern();
            }
            i++;
            index++;
            // Each step adds the table byte plus 12, and the character keeps only the low 8 bits.
            value = value + data[index] + 12;
        }
    }


}
