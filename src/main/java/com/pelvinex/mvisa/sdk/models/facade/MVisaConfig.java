/*
 * Holds the SDK's look and behavior settings: colors as strings, TLV-validation and UI flags,
 * payment timeouts in seconds, a back-button drawable and network logos. The private constructor
 * loads each stored value from a private SharedPreferences file whose name and keys are rebuilt at
 * run time by decodeKey from ENCODED_KEYS, falling back to resource colors or fixed defaults.
 * Builder is the only way to get an instance: its constructor creates the config from a Context,
 * its setters validate input and overwrite fields on that one object, and build() hands that
 * object back. Builder error messages are likewise rebuilt by decodeMessage from ENCODED_MESSAGES.
 */
package com.pelvinex.mvisa.sdk.models.facade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Configures the SDK color theme and other options
 */
public class MVisaConfig {
    public final static String TAG = null;

    // Encoded shared preference keys, read through decodeKey()
    private static final byte[] ENCODED_KEYS = {110, 18, 88, -91, -16, 31, -30, -3, 14, -39, -10, 5, -12, -5, 25, -37, -16, 25, 2,
            -16, -6, -17, -17, -3, -1, -3, -25, 5, -12, -5, 22, -25, -18, -10, 6, -15, 7, -5, 24, -47, -9, 28, 24, -36,
            -16, 25, 2, -16, -6, -17, -17, -3, -1, -3, -25, 5, -12, -5, 22, -25, -18, -10, 6, -15, 7, -5, 24, -47, -9,
            28, 24, -33, -43, -14, 15, -17, -3, -1, 62, -39, -55, 5, -20, 2, 2, -15, -12, 78, -44, -47, -12, 1, 4, -8,
            -23, 5, -12, -5, 38, -57, -5, -6, -1, -5, 39, -40, -23, 5, -19, 11, 28, -50, -3, -9, -9, 9, -30, 38, -30,
            -19, 9, -11, 1, -19, -12, 26, -27, -10, 2, 16, -44, -5, 37, -43, 21, -24, -4, -18, -5, 4, -21, 9, -30, 45,
            -50, 3, -2, -15, 4, 10, -27, -10, 2, 16, -44, -5, 37, -43, 21, -24, -4, -18, -5, 4, -21, 9, -30, 38, -30,
            -19, 9, -11, 1, -19, -12, 45, -53, -6, 22, -27, -10, 2, 16, -44, -5, 37, -43, 21, -24, -4, -18, -5, 4, -21,
            -5, -8, -14, -2, -17, -3, -12, 1, 4, 27, -50, -3, -9, -9, -8, -23, 5, -12, -5, 38, -57, -5, -6, -1, -5, 37,
            -50, -3, -9, -9, -8, -23, 5, -12, -5, 38, -57, -5, -6, -1, -5, 34, -47, -5, -12, 43, -50, -3, -9, -9, 9,
            -30, 50, -44, -4, -15, -12, 26, -27, -10, 2, 16, -44, -5, 37, -43, 21, -24, -4, -18, -5, 4, -21, 9, -25, -2,
            40, -41, -2, -13, 2, 27, -56, -3, -7, -2, -9, 41, -50, -3, -9, -9, 5, -13, -14, 46, -56, -3, -6, 7, -15, 5,
            -28, 32, -24, -13, 1, -4, -23, 5, -12, -5, -15, -5, -12, 43, -50, -3, -9, -9, 9, -20, -7, 40, -41, -2, -13,
            2, 11, -39, 13, -25, -7, -4, 42, -50, -3, -9, -9, -18, -4, 57, -78, 7, -16, 12, 45, -69, -15, 7, -16, 12,
            45, -68, -9, 6, -4, -17, 7, -23, -8, 7, -7, -19, -16, 25, 2, -16, -6, -17, -17, -3, -1, -3, -25, 5, -12, -5,
            22, -25, -18, -10, 6, -15, 7, -5, 24, -47, -9, 28, -23, -30, 50, -44, -4, -15, -12};

    /**
     * The three TLV flags default to false when the preference is absent.
     */
    private boolean isTLVValidationRequiredForP2M;
    private boolean isTLVValidationRequiredForP2P;
    private boolean isTLVValidationRequiredForPayAgent;
    /**
     * Defaults to true when no preference is stored.
     */
    private boolean showCurrencySelection;
    /**
     * Timeouts in seconds; each defaults to 180 when no preference is stored, and the builder's
     * timeout setters reject negative values but accept 0.
     */
    private int payMerchantTimeOutInSeconds;
    private int payFriendTimeOutInSeconds;
    private int payAgentTimeOutInSeconds;
    private int payMerchantAppTimeOutInSeconds;
    /**
     * Color strings in any form Color.parseColor accepts; defaults come from color resources read
     * as strings, and builder setters store a value only after parsing succeeds.
     */
    private String backgroundColor;
    private String fontColor;
    private String actionButtonColor;
    private String actionButtonActiveColor;
    private String actionButtonFontColor;
    private String textFieldStatusColor;
    private String textFieldCursorColor;
    /**
     * Not backed by preferences; stays null unless Builder.issuerBackButton sets it.
     */
    private Drawable issuerBackButton;
    /**
     * Starts as an empty list and is replaced, not appended to, by Builder.networkLogoList.
     */
    private List<Drawable> networkLogoList;
    /**
     * Defaults to true when no preference is stored.
     */
    private boolean isNfcOptionOn;

    /**
     * The lint suppression covers resources.getString being called with R.color ids below, whose
     * text is used as the default color string.
     */
    @SuppressLint("ResourceType")
    private MVisaConfig(Context context) {
        Resources resources = context.getResources();
        // Local alias for the key table; each key argument below is computed from its entries or
        // from constants, and decodeKey reads the same table.
        byte[] data = ENCODED_KEYS;

        // The file name is rebuilt the same way as the keys; MODE_PRIVATE keeps the file readable
        // by this app only.
        SharedPreferences sharedPreferences = context.getSharedPreferences(decodeKey((byte) -data[93], (byte) -data[21], (short) 328), Context.MODE_PRIVATE);
        this.isTLVValidationRequiredForP2M = sharedPreferences.getBoolean(decodeKey((byte) data[11], (byte) data[109], (short) data[104]), false);
        this.isTLVValidationRequiredForP2P = sharedPreferences.getBoolean(decodeKey((byte) data[11], (byte) data[109], (short) data[109]), false);
        this.isTLVValidationRequiredForPayAgent = sharedPreferences.getBoolean(decodeKey((byte) (data[91] - 1), (byte) data[109], (short) 353), false);
        this.showCurrencySelection = sharedPreferences.getBoolean(decodeKey((byte) data[324], (byte) data[91], (short) (data[91] | 0x118)), true);
        this.isNfcOptionOn = sharedPreferences.getBoolean(decodeKey((byte) data[134], (byte) data[109], (short) data[24]), true);

        // A stored int, including 0, is returned as-is, so only a missing key yields the
        // 180-second default.
        this.payMerchantTimeOutInSeconds = sharedPreferences.getInt(decodeKey((byte) data[36], (byte) data[92], (short) data[0]), 180);
        this.payFriendTimeOutInSeconds = sharedPreferences.getInt(decodeKey((byte) data[115], (byte) data[92], (short) 136), 180);
        this.payAgentTimeOutInSeconds = sharedPreferences.getInt(decodeKey((byte) data[149], (byte) data[92], (short) (data[92] | 0xeb)), 180);
        this.payMerchantAppTimeOutInSeconds = sharedPreferences.getInt(decodeKey((byte) data[92], (byte) data[92], (short) 160), 180);


        // Each color key is looked up with a resource color as fallback; a stored string is not
        // re-parsed here, so it skips the Color.parseColor check the builder applies.
        this.backgroundColor = sharedPreferences.getString(decodeKey((byte) -data[108], (byte) data[1], (short) 189), resources.getString(R.color.mvisa_sdk_default_background_color));
        this.fontColor = sharedPreferences.getString(decodeKey((byte) data[14], (byte) data[8], (short) 301), resources.getString(R.color.mvisa_sdk_default_font_color));
        this.actionButtonColor = sharedPreferences.getString(decodeKey((byte) -data[21], (byte) -data[108], (short) 203), resources.getString(R.color.mvisa_sdk_default_action_button_color));
        this.actionButtonActiveColor = sharedPreferences.getString(decodeKey((byte) data[109], (byte) -data[108], (short) data[2]), resources.getString(R.color.mvisa_sdk_default_action_button_active_color));
        this.actionButtonFontColor = sharedPreferences.getString(decodeKey((byte) data[324], (byte) -data[108], (short) ((byte) -data[108] | 0xc8)), resources.getString(R.color.mvisa_sdk_default_action_button_font));
        // These two fall back to backgroundColor, so backgroundColor must be assigned first;
        // moving these lines above it would make the default null.
        this.textFieldStatusColor = sharedPreferences.getString(decodeKey((byte) data[8], (byte) (data[91] - 1), (short) ((byte) (data[91] - 1) | 0x135)), backgroundColor);
        this.textFieldCursorColor = sharedPreferences.getString(decodeKey((byte) data[8], (byte) (data[91] - 1), (short) ((byte) (data[91] - 1) | 0x106)), backgroundColor);

        // Gives a non-null empty list; Builder.networkLogoList refuses null or empty replacements,
        // so this field is never null.
        this.networkLogoList = new ArrayList<>();
    }


    public boolean isNfcOptionOn() {
        return isNfcOptionOn;
    }
    public boolean isTLVValidationRequiredForP2M() {
        return isTLVValidationRequiredForP2M;
    }

    public boolean isTLVValidationRequiredForP2P() {
        return isTLVValidationRequiredForP2P;
    }

    public boolean isTLVValidationRequiredForPayAgent() {
        return isTLVValidationRequiredForPayAgent;
    }

    private int getPayMerchantTimeOutInSeconds() {
        return payMerchantTimeOutInSeconds;
    }

    private int getPayFriendTimeOutInSeconds() {
        return payFriendTimeOutInSeconds;
    }

    private int getPayAgentTimeOutInSeconds() {
        return payAgentTimeOutInSeconds;
    }

    public String getActionButtonActiveColor() {
        return actionButtonActiveColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getActionButtonFontColor() {
        return actionButtonFontColor;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getIssuerBackButton() {
        return issuerBackButton;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it, or to the list
     * passed to the builder, show up in this config.
     */
    public List<Drawable> getNetworkLogoList() {
        return networkLogoList;
    }

    /**
     * Seconds, loaded from preferences with a 180 default.
     */
    public int getPayMerchantAppTimeOutInSeconds() {
        return payMerchantAppTimeOutInSeconds;
    }

    /**
     * Unless set through the builder, equals the stored preference or the background color in
     * effect when the config was loaded.
     */
    public String getTextFieldCursorColor() { return textFieldCursorColor; }

    public String getTextFieldStatusColor() { return textFieldStatusColor; }

    public boolean isShowCurrencySelection() {
        return showCurrencySelection;
    }

    // Rebuilds an encoded string from ENCODED_KEYS, starting after the given offset
    private static String decodeKey(short lengthKey, int valueKey, int offset) {
        // The first output byte is 116 minus valueKey; for example valueKey 16 starts the string
        // at byte 100.
        int value = 116 - valueKey;
        // index is pre-incremented in the loop, so the first delta read is ENCODED_KEYS[offset +
        // 5]; a string of n bytes reads deltas from offset + 5 through offset + n + 3, which must
        // stay inside the array.
        int index = offset + 4;
        // lengthKey must be below 34: 33 gives a one-byte string, 34 makes a zero-length array
        // whose first write throws ArrayIndexOutOfBoundsException, and larger values throw
        // NegativeArraySizeException.
        int length = 34 - lengthKey;
        byte[] data = ENCODED_KEYS;
        byte[] out = new byte[length];
        int position = 0;
        while (true) {
            int next = position + 1;
            index++;
            // The (byte) cast keeps only the low 8 bits, so value may drift outside 0–255 between
            // steps without affecting the output.
            out[position] = (byte) value;
            if (next == length) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte b to the char b & 0xff,
                // so bytes above 127 become single Latin-1 characters rather than UTF-8 sequences;
                // intern() returns the pooled instance for equal strings.
                return new String(out, 0).intern();
            }
            byte delta = data[index];
            position = next;
            // Each next byte is the previous value minus the delta minus 6; e.g. from 100 with
            // delta -2 the next byte is 100 + 2 - 6 = 96.
            value = value + -delta - 6;
        }
    }


    /**
     * Wraps one MVisaConfig created at construction; setters mutate it in place and return this
     * for chaining, and a rejected input throws InputInvalidException before the stored value is
     * touched.
     */
    public static class Builder {
        // Encoded error messages, read through decodeMessage()
        private static final byte[] ENCODED_MESSAGES = {98, -98, 72, 107, 8, -2, 5, -85, 66, 11, -4, 2, 2, -83, 66, -3, 12, -1, 0, 4,
                -85, 65, 2, -70, 77, 6, -10, -1, -77, 78, 2, -83, 68, 7, 2, 3, 4, -76, -2, 1, 7, -5, 10, -4, 5, -8, -11,
                -69, 66, 11, -4, 2, 2, -83, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77, 6, -10, -1, -77, 78, 2, -83, 68,
                7, 2, 3, 4, -76, 29, 12, -1, 0, 4, -85, 72, 4, -6, 10, -12, -9, 10, -4, 16, -22, -70, 44, 8, 18, 9, -19,
                -31, 43, -2, -9, 2, -3, -72, 65, 18, -13, 2, -9, 0, 12, -83, 78, -14, 7, -6, -3, 16, -85, 86, -15, 10,
                -13, -73, 77, 6, -10, -1, -77, 66, 11, -2, 5, -16, 18, -5, -71, -15, 47, 27, -8, -5, 17, -15, -70, 79,
                -16, 17, -1, -84, 64, -66, 85, -22, 10, -4, -6, -69, 66, 11, -2, 5, -16, 18, -5, 69, 8, 2, -83, 64, 1,
                16, -12, 5, -2, -79, 65, 18, -2, -1, -6, -2, 16, 18, -5, -85, 69, 2, -5, 6, -9, -69, 66, 17, -4, 0, -5,
                2, -83, 66, 11, -4, 2, 2, -83, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77, 6, -10, -1, -77, 78, 2, -83,
                68, 7, 2, 3, 4, -76, 1, 16, -12, 5, -2, -79, 65, 18, -2, -1, -6, -2, -79, 66, 11, -4, 2, 2, -83, 66, -3,
                12, -1, 0, 4, -85, 65, 2, -70, 77, 6, -10, -1, -77, 78, 2, -83, 68, 7, 2, 3, 4, -76, -10, 14, 2, -9, 2,
                -8, -76, 75, 2, -9, 7, -80, 75, -4, 9, 0, -85, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77, 6, -10, -1,
                -77, 78, 2, -83, 68, 7, 2, 3, 4, -76, 69, 8, 2, -83, 64, 1, 16, -12, 5, -2, -79, 65, 18, -2, -1, -6, -2,
                -79, 64, 1, 16, -12, 12, -18, 69, 8, 2, -83, 69, 8, -2, 5, 1, 16, -12, 5, -2, -79, 65, 18, -2, -1, -6,
                -2, -79, 69, 8, -2, 5, -85, 66, 11, -4, 2, 2, -83, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77, 6, -10,
                -1, -77, 78, 2, -83, 68, 7, 2, 3, 4, -76, 69, 8, 2, -83, 83, -16, 13, 0, -85, 69, 2, -5, 6, -9, 69, 8,
                2, -83, 64, 1, 16, -12, 5, -2, -79, 65, 18, -2, -1, -6, -2, -79, 69, 8, -2, 5, 1, 16, -12, 5, -2, -79,
                65, 18, -2, -1, -6, -2, -79, 64, 1, 16, -12, 12, -18, -70, 66, 11, -4, 2, 2, -83, 66, -3, 12, -1, 0, 4,
                -85, 65, 2, -70, 77, 6, -10, -1, -77, 78, 2, -83, 68, 7, 2, 3, 4, -76, 16, 18, -5, -85, 69, 2, -5, 6,
                -9, -69, 82, 0, -20, 18, 0, -3, -84, 66, 11, -4, 2, 2, -83, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77,
                6, -10, -1, -77, 78, 2, -83, 68, 7, 2, 3, 4, -76, 20, 3, -9, -70, 78, 5, -2, -85, 82, -15, -3, 11, -2,
                -11, 14, -84, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77, -10, 1, -7, 18, -12, 12, -18, 69, 8, 2, -83,
                65, -2, 1, 7, -5, 10, -4, 5, -8, -11};
        /**
         * Mixed into some decodeMessage arguments through bit masks; it is not final, so changing
         * it would alter those messages for every builder.
         */
        private static int messageKey = 237;
        /**
         * Created once per builder; build() returns this same object rather than a copy, so
         * setters called after build() still change the returned config.
         */
        private MVisaConfig mVisaConfig;

        public Builder(Context context) {
            // Checked up front because the MVisaConfig constructor needs the Context for resources
            // and preferences and would otherwise fail on null with a less specific exception.
            if (context == null) {
                throw new InputInvalidException(decodeMessage((byte) 35, (byte) ENCODED_MESSAGES[492], (short) 485));
            }
            // Stored preferences are loaded here, so setter calls override them for this instance
            // only; nothing in this class writes values back to SharedPreferences.
            mVisaConfig = new MVisaConfig(context);
        }

        /**
         * Boolean setters need no validation and only assign the flag.
         */
        private Builder isTLVValidtationRequiredForP2M(boolean isTLVValidationRequiredForP2M) {
            mVisaConfig.isTLVValidationRequiredForP2M = isTLVValidationRequiredForP2M;
            return this;
        }

        private Builder isTLVValidationRequiredForP2P(boolean isTLVValidationRequiredForP2P) {
            mVisaConfig.isTLVValidationRequiredForP2P = isTLVValidationRequiredForP2P;
            return this;
        }

        private Builder isTLVValidationRequiredForPayAgent(boolean isTLVValidationRequiredForPayAgent) {
            mVisaConfig.isTLVValidationRequiredForPayAgent = isTLVValidationRequiredForPayAgent;
            return this;
        }

        /**
         * Overrides the stored preference for this config only.
         */
        public Builder isNfcOptionOn(boolean isNfcOptionOn) {
            mVisaConfig.isNfcOptionOn = isNfcOptionOn;
            return this;
        }


        public Builder showCurrencySelection(boolean showCurrencySelection) {
            mVisaConfig.showCurrencySelection = showCurrencySelection;
            return this;
        }

        /**
         * null is accepted and simply clears the drawable.
         */
        public Builder issuerBackButton(Drawable buttonBack) {
            mVisaConfig.issuerBackButton = buttonBack;
            return this;
        }

        private Builder payMerchantTimeOutInSeconds(int payMerchantTimeOutInSeconds) {
            // Only negative values are rejected; 0 is stored as given. All four timeout setters
            // pass identical decodeMessage arguments, so they report the same text.
            if (payMerchantTimeOutInSeconds < 0) {
                throw new InputInvalidException(decodeMessage((byte) 52, (byte) (52 >>> 1), (short) 34));
            }
            mVisaConfig.payMerchantTimeOutInSeconds = payMerchantTimeOutInSeconds;
            return this;
        }

        private Builder payEcomMerchantTimeOutInSeconds(int payMerchantAppTimeOutInSeconds) {
            if (payMerchantAppTimeOutInSeconds < 0) {
                throw new InputInvalidException(decodeMessage((byte) 52, (byte) (52 >>> 1), (short) 34));
            }
            mVisaConfig.payMerchantTimeOutInSeconds = payMerchantAppTimeOutInSeconds;
            return this;
        }


        private Builder payFriendTimeOutInSeconds(int payFriendTimeOutInSeconds) {
            if (payFriendTimeOutInSeconds < 0) {
                throw new InputInvalidException(decodeMessage((byte) 52, (byte) (52 >>> 1), (short) 34));
            }
            mVisaConfig.payFriendTimeOutInSeconds = payFriendTimeOutInSeconds;
            return this;
        }

        private Builder payAgentTimeOutInSeconds(int payAgentTimeOutInSeconds) {
            if (payAgentTimeOutInSeconds < 0) {
                throw new InputInvalidException(decodeMessage((byte) 52, (byte) (52 >>> 1), (short) 34));
            }
            mVisaConfig.payAgentTimeOutInSeconds = payAgentTimeOutInSeconds;
            return this;
        }

        /**
         * Checks emptiness with MVisaUtil.isEmpty, then calls Color.parseColor only as a validator
         * and discards its result; the field is set only after both checks pass.
         */
        public Builder backgroundColor(String backgroundColor) {
            try {
                if (!MVisaUtil.isEmpty(backgroundColor)) {
                    // parseColor throws IllegalArgumentException for text it cannot read, which
                    // jumps to the catch before the assignment, leaving the previous color in
                    // place.
                    Color.parseColor(backgroundColor);
                    mVisaConfig.backgroundColor = backgroundColor;
                } else {
                    throw new InputInvalidException(decodeMessage((byte) ENCODED_MESSAGES[8], (byte) (messageKey & 0x30), (short) 525));
                }
            } catch (IllegalArgumentException e) {
                // The rethrown message is the parser's own message with a decoded suffix appended.
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[25], (short) ENCODED_MESSAGES[18]));
            }

            return this;
        }

        /**
         * Same validation sequence as backgroundColor, with its own decodeMessage arguments for
         * both failure messages.
         */
        public Builder fontColor(String fontColor) {
            try {
                if (!MVisaUtil.isEmpty(fontColor)) {
                    Color.parseColor(fontColor);
                    mVisaConfig.fontColor = fontColor;
                } else {
                    throw new InputInvalidException(decodeMessage((byte) -ENCODED_MESSAGES[23], (byte) (ENCODED_MESSAGES[142] - 1), (short) 559));
                }
            } catch (IllegalArgumentException e) {
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[18], (short) (ENCODED_MESSAGES[18] | 0xdf)));
            }

            return this;
        }

        /**
         * Same validation sequence; the empty-input message and the parse-failure suffix each come
         * from separate decodeMessage calls.
         */
        public Builder actionButtonColor(String buttonColor) {
            try {
                if (!MVisaUtil.isEmpty(buttonColor)) {
                    Color.parseColor(buttonColor);
                    mVisaConfig.actionButtonColor = buttonColor;
                } else {
                    throw new InputInvalidException(decodeMessage((byte) ENCODED_MESSAGES[21], (byte) 35, (short) 331));
                }
            } catch (IllegalArgumentException e) {
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[98], (short) (ENCODED_MESSAGES[98] | 0x182)));
            }
            return this;
        }

        public Builder actionButtonActiveColor(String buttonActiveColor) {
            try {
                if (!MVisaUtil.isEmpty(buttonActiveColor)) {
                    Color.parseColor(buttonActiveColor);
                    mVisaConfig.actionButtonActiveColor = buttonActiveColor;
                } else {
                    throw new InputInvalidException(decodeMessage((byte) ENCODED_MESSAGES[21], (byte) (ENCODED_MESSAGES[101] - 1), (short) 131));
                }
            } catch (IllegalArgumentException e) {
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[92], (short) (ENCODED_MESSAGES[92] | 0xe7)));
            }
            return this;
        }

        public Builder actionButtonFontColor(String buttonFontColor) {
            try {
                if (!MVisaUtil.isEmpty(buttonFontColor)) {
                    Color.parseColor(buttonFontColor);
                    mVisaConfig.actionButtonFontColor = buttonFontColor;
                } else {
                    throw new InputInvalidException(decodeMessage((byte) ENCODED_MESSAGES[21], (byte) (messageKey & 0x3a), (short) 215));
                }
            } catch (IllegalArgumentException e) {
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[276], (short) 153));
            }
            return this;
        }

        public Builder textFieldStatusColor(String colorStringTextFieldStatus) {
            try {
                if (!MVisaUtil.isEmpty(colorStringTextFieldStatus)) {
                    Color.parseColor(colorStringTextFieldStatus);
                    mVisaConfig.textFieldStatusColor = colorStringTextFieldStatus;
                } else {
                    // The offset argument here is ENCODED_MESSAGES[492] minus one, and the
                    // constructor's message takes its length from the same entry, so editing that
                    // entry shifts this message's start and resizes that one.
                    throw new InputInvalidException(decodeMessage((byte) 52, (byte) 39, (short) (ENCODED_MESSAGES[492] - 1)));
                }
            } catch (IllegalArgumentException e) {
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[25], (short) (ENCODED_MESSAGES[25] | 0xa1)));
            }

            return this;
        }

        public Builder textFieldCursorColor(String colorStringTextFieldCursor) {
            try {
                if (!MVisaUtil.isEmpty(colorStringTextFieldCursor)) {
                    Color.parseColor(colorStringTextFieldCursor);
                    mVisaConfig.textFieldCursorColor = colorStringTextFieldCursor;
                } else {
                    throw new InputInvalidException(decodeMessage((byte) 52, (byte) 39, (short) 378));
                }
            } catch (IllegalArgumentException e) {
                // Same arguments as the status-color catch, so both setters append the same
                // suffix.
                throw new InputInvalidException(e.getMessage() + decodeMessage((byte) ENCODED_MESSAGES[18], (byte) ENCODED_MESSAGES[25], (short) (ENCODED_MESSAGES[25] | 0xa1)));
            }

            return this;
        }



        /**
         * Requires a non-null, non-empty list; the list is stored by reference, replacing the
         * default empty list.
         */
        public Builder networkLogoList(List<Drawable> networkLogoList) {
            if (networkLogoList != null && networkLogoList.size() > 0) {
                mVisaConfig.networkLogoList = networkLogoList;
            } else {
                throw new InputInvalidException(decodeMessage((byte) ENCODED_MESSAGES[29], (byte) (messageKey & 0x33), (short) 288));
            }

            return this;
        }

        /**
         * Performs no further checks; all validation happens in the setters.
         */
        public MVisaConfig build() {
            return mVisaConfig;
        }

        // Rebuilds an encoded string from ENCODED_MESSAGES, reading from index (562 - offsetKey) onwards
        private static String decodeMessage(byte valueKey, short lengthKey, short offsetKey) {
            // The first output byte is valueKey + 32, and lengthKey + 9 bytes are produced; e.g.
            // the timeout setters pass 52 >>> 1 = 26 as lengthKey, giving 35 bytes.
            int value = valueKey + 32;
            int length = lengthKey + 9;
            byte[] data = ENCODED_MESSAGES;
            // index is pre-incremented, so the first delta read is ENCODED_MESSAGES[563 -
            // offsetKey]; a message of n bytes reads deltas through index 561 - offsetKey + n,
            // which must stay inside the array.
            int index = 562 - offsetKey;
            byte[] out = new byte[length];
            int position = -1;
            // lengthKey must be at least -8 so at least one byte is written; -9 gives a
            // zero-length array whose first write throws, and lower values throw
            // NegativeArraySizeException.
            int last = length - 1;
            while (true) {
                index++;
                position++;
                out[position] = (byte) value;
                if (position == last) {
                    // Same String(byte[], 0) mapping as decodeKey: each byte becomes the char b &
                    // 0xff.
                    return new String(out, 0).intern();
                }
                byte delta = data[index];
                // Each next byte is the previous value plus the delta plus 1; e.g. from 84 a delta
                // of -2 gives 83.
                value = value + delta + 1;
            }
        }
    }

}
