package com.pelvinex.mvisa.sdk.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelvinex.mvisa.QRCodeTag;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.MVisaAmountField;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.util.MVisaUtil;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Confirmation screen for a merchant payment. It fills in the payee, tip and total views from the
 * parsed TransactionRecord, and it also acts as the listener for currency changes and field input.
 */
public class ConfirmPaymentActivity extends BasePayMerchantActivity implements NotifyCurrencyChange, FieldListener {

    // Step counters shared by the members of this class
    private static int cursor = 0;
    private static int flowStateB = 1;
    private FrameLayout cardLayout;
    private TextView cardHintView;
    private TransactionRecord paymentData;
    private String currencyCode, additionalText, aliasValue;
    private TextView merchantNameView, totalAmountView;
    private VCardArt cardArt;
    private ImageButton cardSelectButton;
    private boolean animating;
    private RelativeLayout collapsedCardDetails, cardDetailsView, additionalAmountLayout;
    private VProgressButton payButton;
    private int defaultCardIndex, selectedCardIndex;
    private PayMerchantRequest paymentRequest;
    private boolean expandedState;
    private boolean fromDeepLink;
    private ArrayList<CardDetails> cardDetailsList;
    private char groupingSeparator, decimalSeparator;
    private Double lastTip, additionalAmount, baseAmount2, baseAmount;
    private NumberFormat amountFormat;
    private ArrayList<Drawable> cardArtDrawables, bannerDrawables, backgroundDrawables;
    private HashMap<String,Object> mVisaTlvMap;
    private boolean flagSet;
    private MVisaAmountField amountField;
    private MVisaListField addTipField;

    /**
     * Fills every payee and amount view from paymentData. There are three payee branches: a named
     * merchant whose name is shown directly, no merchant name at all (the payee is identified by a
     * card or PAN value), and a named merchant shown through the language template or deep-link
     * data.
     */
    private void bindPaymentDetails() {
        String merchantName = paymentData.getMerchantName();
        // The pay button starts disabled. It is enabled below only when the QR data carries a
        // fixed total. Otherwise the tip listener decides whether it can be pressed.
        payButton.setEnabled(false);
        ((TextView) findViewById(R.id.additional_amount)).setText(amountFormat.format(Double.parseDouble(buildDecimalPattern())));
        boolean showMerchant = false;
        // The merchant name is shown directly only when flagSet is on, a name exists and the
        // screen was not opened from a deep link. Deep-link launches fall through to the last
        // branch.
        if (flagSet && merchantName != null) {
            cursor = (flowStateB + 59) % 128;
            showMerchant = !fromDeepLink;
        }
        boolean skipStep = false;
        if (showMerchant) {
            ((TextView) findViewById(R.id.merchant_initials)).setText(MVisaUtil.getInitials(merchantName));
            merchantNameView.setText(merchantName);
            if (paymentData.getMerchantCity() != null) {
                ((TextView) findViewById(R.id.city_name)).setText(paymentData.getMerchantCity());
                flowStateB = (cursor + 67) % 128;
            } else {
                ((TextView) findViewById(R.id.city_name)).setText(aliasValue);
                cursor = (flowStateB + 95) % 128;
            }
            ((TextView) findViewById(R.id.terms_view))
                    .setText(String.format(getString(R.string.mvisa_sdk_terms_agreement), merchantName));
            expandedState = true;
            if (paymentData.getTipIndicator() != null) {
                TextView amount1 = (TextView) findViewById(R.id.additional_amount_percentage);
                // A fixed additional amount in the QR data replaces the percentage label with the
                // amount itself.
                if (paymentData.getAdditionalAmount() != null) {
                    amount1.setVisibility(View.GONE);
                    additionalAmount = Double.parseDouble(paymentData.getAdditionalAmount());
                    additionalText = amountFormat.format(additionalAmount);
                    ((TextView) findViewById(R.id.additional_amount)).setText(additionalText);
                    byte separatorOffset = (byte) (obfuscatedBytes[199] + 1);
                    // The formatted text is turned back into a number: grouping separators are
                    // removed and the locale decimal separator is replaced before
                    // Double.parseDouble reads it. Parsing the formatted text, not
                    // additionalAmount, makes the total use the same rounded value the user sees.
                    // For example, with a base of 10.00 and a tip shown as "1.50", lastTip is
                    // 11.50.
                    lastTip = baseAmount + Double.parseDouble(additionalText.replace(String.valueOf(groupingSeparator), "")
                            .replace(String.valueOf(decimalSeparator),
                                    decryptString(separatorOffset, (short) (separatorOffset | 0xb9), obfuscatedBytes[51])));
                    String totalAmount = amountFormat.format(lastTip);
                    totalAmountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51]) + totalAmount);
                } else if (paymentData.getTipPercent() != null) {
                    baseAmount2 = Double.parseDouble(paymentData.getTipPercent());
                    String percentText = String.format(decryptString((byte) (obfuscatedBytes[194] + 1), (short) 241,
                            (byte) -obfuscatedBytes[33]), baseAmount2);
                    byte percentOffset = (byte) (obfuscatedBytes[194] + 1);
                    amount1.setText(percentText + decryptString(percentOffset, (short) (percentOffset | 0xb0), obfuscatedBytes[28]));
                    // The tip percent is kept as a fraction so it can be multiplied into the base
                    // later. For example, "15" becomes 0.15.
                    baseAmount2 = baseAmount2 / 100.0;
                } else {
                    amount1.setVisibility(View.GONE);
                }
                flowStateB = (cursor + 67) % 128;
                skipStep = flowStateB % 2 == 0;
            }
        } else if (merchantName == null) {
            cursor = (flowStateB + 73) % 128;
            boolean directPan = false;
            // When currency selection is allowed, the amount field gets a currency drop-down whose
            // colours come from shared preferences. Color.parseColor throws if the stored value is
            // missing or not a colour string.
            if (showCurrencySelection) {
                amountField.enableDropDown();
                expandedState = false;
                amountField.setTitleColorForCurrencyDialog(Color.parseColor(sharedPreferences.getString(
                        decryptString(obfuscatedBytes[64], (short) 172, obfuscatedBytes[54]), "")));
                amountField.setFontColorForCurrencyDialog(Color.parseColor(sharedPreferences.getString(
                        decryptString(obfuscatedBytes[1], (short) 108, obfuscatedBytes[61]), "")));
            } else {
                expandedState = true;
                cursor = (flowStateB + 93) % 128;
                directPan = cursor % 2 != 0;
            }
            findViewById(R.id.merchant_initials_image).setVisibility(View.GONE);
            final ImageView networkLogo = (ImageView) findViewById(R.id.network_logo);
            networkLogo.setVisibility(View.VISIBLE);
            String cardNetwork = paymentData.getCardNetwork();
            // The displayed number comes from the first non-null value in this order:
            // getCardNetwork, then the masked PAN, then the card number.
            if (cardNetwork != null) {
                boolean countAgain = true;
                if (!directPan) {
                    flowStateB = (cursor + 87) % 128;
                    countAgain = flowStateB % 2 != 0;
                }
                merchantNameView.setText(MVisaUtil.formatPan(cardNetwork));
                if (countAgain) {
                    flowStateB = (cursor + 69) % 128;
                }
            } else if (paymentData.getMaskedPan() != null) {
                cursor = (flowStateB + 59) % 128;
                cardNetwork = paymentData.getMaskedPan();
                merchantNameView.setText(MVisaUtil.formatPan(cardNetwork));
            } else {
                cardNetwork = paymentData.getCardNumber();
                merchantNameView.setText(MVisaUtil.formatPan(cardNetwork));
            }
            // The first digit of the shown number picks the label and logo. A '4' keeps the
            // current logo with the valid-merchant text, a '5' shows the Mastercard label and
            // logo, and a '6' shows the RuPay label and logo. Any other digit gets the default
            // logo and hides the terms text. charAt(0) throws if the value is empty, and the call
            // fails if all three sources were null.
            switch (cardNetwork.charAt(0)) {
                case '4': {
                    final TextView cityNameText = (TextView) findViewById(R.id.city_name);
                    cityNameText.setText(getString(R.string.mvisa_sdk_valid_merchantid_text));
                    break;
                }
                case '5': {
                    final TextView cityNameText = (TextView) findViewById(R.id.city_name);
                    cityNameText.setText(String.format(getString(R.string.merchant_label), getString(R.string.mastercard)));
                    networkLogo.setImageResource(R.drawable.mvisa_sdk_network_logo_mastercard);
                    break;
                }
                case '6': {
                    final TextView cityNameText = (TextView) findViewById(R.id.city_name);
                    cityNameText.setText(String.format(getString(R.string.merchant_label), getString(R.string.rupay)));
                    networkLogo.setImageResource(R.drawable.mvisa_sdk_network_logo_rupay);
                    cursor = (flowStateB + 65) % 128;
                    break;
                }
                default: {
                    ((TextView) findViewById(R.id.city_name)).setText(decryptString(obfuscatedBytes[181],
                            (short) (obfuscatedBytes[6] - 1), obfuscatedBytes[20]));
                    networkLogo.setImageResource(R.drawable.mvisa_sdk_network_logo_default);
                    findViewById(R.id.terms_view).setVisibility(View.GONE);
                    cursor = (flowStateB + 35) % 128;
                    break;
                }
            }
            // The terms view is always given the no-name agreement text here, including in the
            // default case where it was just hidden.
            final TextView termsAgreementNoName = (TextView) findViewById(R.id.terms_view);
            termsAgreementNoName.setText(getString(R.string.mvisa_sdk_terms_agreement_no_name));
        } else {
            expandedState = true;
            final TextView cityNameText = (TextView) findViewById(R.id.city_name);
            String displayName;
            // A deep link that carries merchant info shows the merchant name and city as given,
            // without checking the language template.
            if (paymentData.getMerchantInfo() != null && fromDeepLink) {
                flowStateB = (cursor + 109) % 128;
                displayName = paymentData.getMerchantName();
                merchantNameView.setText(paymentData.getMerchantName());
                cityNameText.setText(paymentData.getMerchantCity());
                if (flowStateB % 2 != 0) {
                    cursor = (flowStateB + 13) % 128;
                }
            } else {
                // The language template can hold the merchant name and city in another language.
                // The alternate values are used only when the template's preference and the device
                // language satisfy the comparisons below. When the alternate city is absent, the
                // primary city is shown.
                Map languageTemplate = paymentData.getLanguageTemplate();
                if (languageTemplate != null) {
                    // A template without the language preference entry makes the equalsIgnoreCase
                    // calls below throw.
                    String languagePreference = (String) languageTemplate.get(QRCodeTag.SubTag.LANGUAGE_PREFERENCE.tagName);
                    String language = Locale.getDefault().getLanguage();
                    String alternateName = (String) languageTemplate.get(QRCodeTag.SubTag.MERCHANT_NAME_ALTERNATE_LANGUAGE.tagName);
                    String alternateCity = (String) languageTemplate.get(QRCodeTag.SubTag.MERCHANT_CITY_ALTERNATE_LANGUAGE.tagName);
                    byte languageOffset = obfuscatedBytes[54];
                    // Decide whether the alternate-language merchant details are shown
                    boolean useAlternate;
                    if (language.equalsIgnoreCase(decryptString(languageOffset, (short) (languageOffset | 0xc4), obfuscatedBytes[28]))) {
                        useAlternate = false;
                        if (languagePreference.equalsIgnoreCase(decryptString(obfuscatedBytes[54], (short) 208, obfuscatedBytes[28]))) {
                            cursor = (flowStateB + 61) % 128;
                            useAlternate = language.equalsIgnoreCase(
                                    decryptString(languageOffset, (short) (languageOffset | 0xc4), obfuscatedBytes[28]));
                        }
                    } else {
                        flowStateB = (cursor + 45) % 128;
                        if (languagePreference.equalsIgnoreCase(language)) {
                            useAlternate = true;
                        } else {
                            flowStateB = (cursor + 33) % 128;
                            useAlternate = false;
                            if (languagePreference.equalsIgnoreCase(decryptString(obfuscatedBytes[54], (short) 208, obfuscatedBytes[28]))) {
                                if (flowStateB % 2 != 0) {
                                    cursor = (flowStateB + 61) % 128;
                                }
                                useAlternate = language.equalsIgnoreCase(
                                        decryptString(languageOffset, (short) (languageOffset | 0xc4), obfuscatedBytes[28]));
                            }
                        }
                    }
                    if (useAlternate) {
                        merchantNameView.setText(alternateName);
                        if (alternateCity != null) {
                            cursor = (flowStateB + 81) % 128;
                            cityNameText.setText(alternateCity);
                        } else {
                            cityNameText.setText(paymentData.getMerchantCity());
                        }
                        displayName = alternateName;
                    } else {
                        merchantNameView.setText(merchantName);
                        cityNameText.setText(paymentData.getMerchantCity());
                        displayName = merchantName;
                    }
                } else {
                    merchantNameView.setText(merchantName);
                    cityNameText.setText(paymentData.getMerchantCity());
                    cursor = (flowStateB + 19) % 128;
                    displayName = merchantName;
                }
            }
            ((TextView) findViewById(R.id.merchant_initials)).setText(MVisaUtil.getInitials(displayName));
            ((TextView) findViewById(R.id.terms_view))
                    .setText(String.format(getString(R.string.mvisa_sdk_terms_agreement), displayName));
            if (paymentData.getTipIndicator() != null) {
                flowStateB = (cursor + 91) % 128;
                TextView additionalAmount1 = (TextView) findViewById(R.id.additional_amount_percentage);
                if (paymentData.getAdditionalAmount() != null) {
                    additionalAmount1.setVisibility(View.GONE);
                    additionalAmount = Double.parseDouble(paymentData.getAdditionalAmount());
                    additionalText = amountFormat.format(additionalAmount);
                    ((TextView) findViewById(R.id.additional_amount)).setText(additionalText);
                    byte separatorOffset = (byte) (obfuscatedBytes[199] + 1);
                    lastTip = baseAmount + Double.parseDouble(additionalText.replace(String.valueOf(groupingSeparator), "")
                            .replace(String.valueOf(decimalSeparator),
                                    decryptString(separatorOffset, (short) (separatorOffset | 0xb9), obfuscatedBytes[51])));
                    String totalAmount = amountFormat.format(lastTip);
                    totalAmountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51]) + totalAmount);
                } else if (paymentData.getTipPercent() != null) {
                    baseAmount2 = Double.parseDouble(paymentData.getTipPercent());
                    String percentText = String.format(decryptString((byte) (obfuscatedBytes[194] + 1), (short) 241,
                            (byte) -obfuscatedBytes[33]), baseAmount2);
                    byte percentOffset = (byte) (obfuscatedBytes[194] + 1);
                    additionalAmount1.setText(percentText + decryptString(percentOffset, (short) (percentOffset | 0xb0), obfuscatedBytes[28]));
                    baseAmount2 = baseAmount2 / 100.0;
                } else {
                    additionalAmount1.setVisibility(View.GONE);
                    cursor = (flowStateB + 21) % 128;
                }
            }
            // A fixed total from the QR data locks the amount field and its currency, enables
            // paying, and computes the final total at once.
            if (paymentData.getTotalAmount() != null) {
                payButton.setEnabled(true);
                baseAmount = Double.parseDouble(paymentData.getTotalAmount());
                final double d1 = getRoundingScale();
                // The amount is rounded to the scale from getRoundingScale. For example, with a
                // scale of 100, 12.345 becomes round(1234.5) / 100 = 12.35.
                baseAmount = Math.round(baseAmount * d1) / d1;
                amountField.setEnabled(false);
                amountField.setText(amountFormat.format(baseAmount));
                amountField.setCurrencyLockState();
                // -1.0 in baseAmount2 means no percentage tip is set. Otherwise the tip is base
                // times fraction, rounded to the same scale. For example, 50.00 × 0.15 = 7.50.
                if (baseAmount2 != -1.0) {
                    additionalAmount = baseAmount * baseAmount2;
                    additionalAmount = Math.round(additionalAmount * d1) / d1;
                    ((TextView) findViewById(R.id.additional_amount)).setText(amountFormat.format(additionalAmount));
                }
                // The tip is re-read from its formatted text, as above, so the pay button and the
                // total show exactly the sum of the two displayed values.
                additionalText = amountFormat.format(additionalAmount);
                byte separatorOffset = (byte) (obfuscatedBytes[199] + 1);
                lastTip = baseAmount + Double.parseDouble(additionalText.replace(String.valueOf(groupingSeparator), "")
                        .replace(String.valueOf(decimalSeparator),
                                decryptString(separatorOffset, (short) (separatorOffset | 0xb9), obfuscatedBytes[51])));
                payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, amountFormat.format(lastTip)));
                totalAmountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51]) + amountFormat.format(lastTip));
            }
        }

        // Payments without a merchant name always get an editable tip field. Named merchants get
        // one only when the tip indicator equals the decoded value compared here.
        boolean showTipField;
        if (merchantName == null) {
            showTipField = true;
        } else {
            if (!skipStep) {
                flowStateB = (cursor + 53) % 128;
            }
            showTipField = paymentData.getTipIndicator() != null
                    && paymentData.getTipIndicator().equals(decryptString(obfuscatedBytes[205], (short) 176, obfuscatedBytes[28]));
        }

        boolean skipTotalStep = false;
        // The editable tip field replaces the percentage label and starts at the value built by
        // buildDecimalPattern. Each entry recomputes the tip, the total and the pay button.
        if (showTipField) {
            ((TextView) findViewById(R.id.additional_amount_percentage)).setVisibility(View.GONE);
            addTipField.setVisibility(View.VISIBLE);
            addTipField.setTipLayout(true);
            MVisaListField mVisaListField = addTipField;
            mVisaListField.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51])
                    + amountFormat.format(Double.parseDouble(buildDecimalPattern())));
            addTipField.addTextChangedListener(additionalFieldWatcher);
            addTipField.setFieldListener(new FieldListener() {
                private static final byte[] keyBytes = {34, -128, 20, 113};
                private static int seedValue = 179;
                private static int cursor = 0;
                private static int flowStateB = 1;

                @Override
                public void onTextEntered(String enteredText) {
                    ConfirmPaymentActivity activity = ConfirmPaymentActivity.this;
                    String string2 = ConfirmPaymentActivity.getCardLabel(activity);
                    if (enteredText != null) {
                        flowStateB = (cursor + 3) % 128;
                    }
                    // Blank or whitespace-only input falls back to the value from getCardLabel as
                    // the tip. Non-blank input has its locale separators normalised before
                    // parsing, as in the activity.
                    if (enteredText != null && !enteredText.trim().isEmpty()) {
                        byte start = (byte) (seedValue & 5);
                        byte count = (byte) (start - 1);
                        ConfirmPaymentActivity.setTotalAmount(activity, Double.valueOf(Double.parseDouble(enteredText
                                .replace(String.valueOf(ConfirmPaymentActivity.getGroupingSeparator(activity)), "")
                                .replace(String.valueOf(ConfirmPaymentActivity.getDecimalSeparator(activity)),
                                        decodeString(start, count, count).intern()))));
                    } else {
                        ConfirmPaymentActivity.setTotalAmount(activity, Double.valueOf(Double.parseDouble(string2)));
                    }
                    // The total shown is the previous amount plus the entered tip. The same sum
                    // drives the pay button below.
                    ConfirmPaymentActivity.getTotalAmountView(activity).setText(ConfirmPaymentActivity.getCurrencyCode(activity)
                            + decodeString((short) 0, 0, (byte) 0).intern()
                            + ConfirmPaymentActivity.getNumberFormat(activity).format(
                                    ConfirmPaymentActivity.getPreviousAmount(activity).doubleValue()
                                    + ConfirmPaymentActivity.getTotalAmount(activity).doubleValue()));
                    ((TextView) activity.findViewById(R.id.additional_amount))
                            .setText(ConfirmPaymentActivity.getNumberFormat(activity).format(ConfirmPaymentActivity.getTotalAmount(activity)));
                    // A zero total resets the button to the plain pay label and disables it, so a
                    // zero payment cannot be submitted.
                    if (ConfirmPaymentActivity.getPreviousAmount(activity).doubleValue()
                            + ConfirmPaymentActivity.getTotalAmount(activity).doubleValue() == 0.0) {
                        flowStateB = (cursor + 105) % 128;
                        ConfirmPaymentActivity.getPayButton(activity).setText(activity.getString(R.string.mvisa_sdk_pay));
                        ConfirmPaymentActivity.getPayButton(activity).setEnabled(false);
                        cursor = (flowStateB + 23) % 128;
                    } else {
                        // If the previous amount is zero, the button stays disabled even though it
                        // shows the amount, so a tip alone cannot be paid.
                        if (ConfirmPaymentActivity.getPreviousAmount(activity).doubleValue() == 0.0) {
                            ConfirmPaymentActivity.getPayButton(activity).setEnabled(false);
                            flowStateB = (cursor + 115) % 128;
                        }
                        ConfirmPaymentActivity.getPayButton(activity).setText(String.format(
                                activity.getString(R.string.mvisa_sdk_pay_amount),
                                ConfirmPaymentActivity.getCurrencyCode(activity),
                                ConfirmPaymentActivity.getNumberFormat(activity).format(
                                        ConfirmPaymentActivity.getPreviousAmount(activity).doubleValue()
                                        + ConfirmPaymentActivity.getTotalAmount(activity).doubleValue())));
                        flowStateB = (cursor + 85) % 128;
                    }
                    // Without a confirm button, the percentage reset and the restyling below are
                    // skipped.
                    if (ConfirmPaymentActivity.getConfirmButton(activity) == null) {
                        return;
                    }
                    // Typing a tip clears the stored percentage, so a later base change no longer
                    // recalculates the tip from the percentage.
                    ConfirmPaymentActivity.setTipPercent(activity, -1.0);
                    ConfirmPaymentActivity.getConfirmButton(activity).setBackgroundColor(0);
                    ConfirmPaymentActivity.getConfirmButton(activity)
                            .setTextColor(activity.getResources().getColor(R.color.mvisa_sdk_text_color));
                    ConfirmPaymentActivity.getConfirmButton(activity).setBackground(ConfirmPaymentActivity.getButtonBorder(activity));
                }

                private static String decodeString(short start, int offset, byte halfLength) {
                    byte[] table = keyBytes;
                    int index = 3 - offset * 2;
                    int value = start * 14 + 32;
                    int length = halfLength * 2 + 1;
                    byte[] chars = new byte[length];
                    int last = length - 1;
                    int position = 0;
                    if (table == null) {
                        flowStateB = (cursor + 53) % 128;
                        value += -last;
                    }
                    while (true) {
                        index++;
                        chars[position] = (byte) value;
                        int next = position + 1;
                        if (position == last) {
                            return new String(chars, 0);
                        }
                        byte step = table[index];
                        cursor = (flowStateB + 13) % 128;
                        value += -step;
                        position = next;
                    }
                }

                @Override
                public void onError(String string2) {
                }
            });
            flowStateB = (cursor + 93) % 128;
            skipTotalStep = flowStateB % 2 == 0;
        }

        // A fixed total was already shown in the merchant branch, so the placeholder total below
        // is skipped.
        if (paymentData.getTotalAmount() != null) {
            return;
        }
        if (!skipTotalStep) {
            cursor = (flowStateB + 39) % 128;
        }
        // With neither a total nor an additional amount, the total view shows the currency code
        // and the buildDecimalPattern value until the user enters an amount.
        if (paymentData.getAdditionalAmount() == null) {
            String decPattern = buildDecimalPattern();
            totalAmountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51])
                    + amountFormat.format(Double.parseDouble(decPattern)));
        }
    }
}
