/*
 * Holds the outcome of a PayAgent flow: agent identity, amount, the chosen card index, currency,
 * country, merchant category code and city. No setter checks its value, so unset strings stay null
 * and the index stays 0. toString joins the field values with text pieces that decodeString
 * rebuilds at run time from the byte table; the pieces depend on table entries, on masks applied
 * to them and on the static seedValue.
 */
package com.pelvinex.mvisa.sdk.models.facade;

/**
 * Response object of the PayAgent flow
 */
public class PayAgentResponse {
    /**
     * Source bytes for decodeString; toString also reads single entries from it, negated or
     * masked, to choose each piece's arguments.
     */
    private static final byte[] encodedData = {105, 103, 62, -67, 5, 12, -68, 26, -14, -3, -6, -46, 7, 2, -15, -13,
            -13, -7, -26, 10, -38, -6, -14, -3, -6, -55, -17, -19, -34, -24, 65, -22, -12, -50, -34, -24, 53, -6, -14,
            -3, -6, -50, 7, 0, -20, -52, -34, -24, 55, 6, -15, -12, -25, -3, -23, 10, -66, 32, -23, -11, -52, -34, -24,
            72, -14, -29, 1, -7, -30, -10, 5, -23, -6, -13, -57, 32, -10, -6, -19, -6, -67, -34, -24, 55, -6, -1, -7,
            -72, -34, -24, 71, -26, -5, -19, -14, 5, -27, -13, -45, 18, 5, -26, -39, 25, -22, -11, 7, -71, -24, 55, 0,
            -6, -19, -6, -14, -5, -72, -34};
    /**
     * Static and mutable, so any change affects the toString output of every instance; for example
     * 0x5 & 30 gives 4, so that piece's length is 4 + 7 = 11.
     */
    private static int seedValue = 30;
    /**
     * Agent ID for the current PayAgent flow
     */
    private String agentID;
    /**
     * Agent name
     */
    private String agentName;
    /**
     * Transaction amount
     */
    private String transactionAmount;
    /**
     * Card index selected by the user for the transaction
     */
    private int selectedCardIndex;
    /**
     * Currency code for the transaction
     */
    private String currencyCode;
    /**
     * Country code for the transaction
     */
    private String country;
    /**
     * Merchant category code for the current transaction
     */
    private String mcc;
    /**
     * City Name For the current transaction
     */
    private String city;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public int getSelectedCardIndex() {
        return selectedCardIndex;
    }

    /**
     * Stored without a range check against any card list.
     */
    public void setSelectedCardIndex(int selectedCardIndex) {
        this.selectedCardIndex = selectedCardIndex;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Values appear in the order agentID, agentName, transactionAmount, selectedCardIndex,
        // currencyCode, mcc, city, country; each string value is followed by a quote but the index
        // is not, and null fields print as "null" through string concatenation.
        return decodeString((byte) -encodedData[27], (byte) encodedData[66],
                (byte) encodedData[85]) + agentID + '\'' + decodeString((byte) encodedData[49], (byte) encodedData[43], (byte) seedValue)
                + agentName + '\'' + decodeString((byte) -encodedData[8], (byte) encodedData[43], (byte) -encodedData[74]) + transactionAmount + '\'' + decodeString((byte) -encodedData[15], (byte) encodedData[43], (byte) (0x54 | encodedData[43])) + selectedCardIndex
                + decodeString((byte) (encodedData[19] - 1), (byte) encodedData[43], (byte) (0x2a | encodedData[43]))
                + currencyCode + '\'' + decodeString((byte) encodedData[43], (byte) encodedData[43], (byte) -encodedData[29]) + mcc + '\'' + decodeString((byte) encodedData[66],
                (byte) encodedData[43], (byte) (0x4d | encodedData[43])) + city + '\'' + decodeString((byte) (0x5 & seedValue),
                (byte) encodedData[43], (byte) encodedData[1]) + country + '\'' + '}';
    }

    // Rebuilds a string from the encoded byte table
    private static String decodeString(short lengthStep, byte valueSeed, int offset) {
        // The loop advances index before reading, so the first table entry used is data[offset +
        // 5], and a piece of length n reads n - 1 entries.
        int index = offset + 4;
        int value = valueSeed * 36 + 44;
        int length = lengthStep + 7;
        byte[] data = encodedData;
        byte[] result = new byte[length];
        // Starts at -1 because the loop raises i before writing, so the first write lands in slot
        // 0.
        int i = -1;
        int last = length - 1;
        if (data == null) {
            value = value + index + 12;
        }
        // A negative length throws NegativeArraySizeException, and a read past the table's end
        // throws ArrayIndexOutOfBoundsException.
        while (true) {
            index++;
            i++;
            result[i] = (byte) value;
            if (i == last) {
                // intern returns the pooled instance, so repeated calls share one String per
                // distinct piece.
                return new String(result, 0).intern();
            }
            // Adds the table byte plus 12; the byte cast on the next store keeps only the low 8
            // bits.
            value = value + data[index] + 12;
        }
    }

}
