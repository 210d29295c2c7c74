package com.pelvinex.mvisa.sdk.activities;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfirmPaymentActivity extends BasePayMerchantActivity implements NotifyCurrencyChange, FieldListener {

    private TextView merchantNameView;
    private TextView amountView;
    private TextView cardLabelView;


    private TextView additionalAmountCurrencyView;
    private VProgressButton payButton;
    private MVisaAmountField amountField;
    private MVisaListField addTipField;
    private Button cancelButton;
    private LinearLayout additionalFieldsContainer;
    private FrameLayout cardLayout;
    private RelativeLayout cardDetailsView;
    private VCardArt cardArt;
    private TransactionRecord paymentData;
    private PayMerchantResponse payMerchantResponse;
    private PayMerchantRequest paymentRequest;
    private ArrayList<Drawable> bannerDrawables;
    private ArrayList<Drawable> cardArtDrawables;
    private ArrayList<CardDetails> cardDetailsList;
    private ArrayList<Drawable> backgroundDrawables;
    private ArrayList<MVisaListField> additionalFields;
    private String[] additionalDataLabels;
    private String[] additionalFieldErrorLabels;
    private boolean flagSet;
    private boolean backLocked;
    private boolean fromDeepLink;
    private boolean headerShown;
    private Double baseAmount2;
    private Double additionalAmount;
    private int additionalFieldCount = 0;
    private double rate;
    private String primaryColor;
    private String accentColor;
    private static int cursor = 0;
    private static int flowStateB = 1;

    /**
     * Builds the extra payment fields from paymentData. Three paths are possible: a special
     * account number gives up to eight fields, other additional data gives only expiry and service
     * code fields, and no additional data (or a header already shown outside a deep link) gives
     * all eight fields as empty inputs.
     */
    private void setupAdditionalFields() {

        // Remove the decoded string from the first track value that is present
        if (paymentData.getTrackThree() != null) {
            // Only the first non-null track among three, two and one is stripped. The others keep
            // their text even when they are also present.
            byte key = (byte) 84;
            paymentData.setTrackThree(paymentData.getTrackThree().replace(decryptString(key, (short) (key | 0xab), obfuscatedBytes[51]), ""));
            flowStateB = (cursor + 117) % 128;
        } else if (paymentData.getTrackTwo() != null) {
            int nextOperation = cursor + 107;
            flowStateB = nextOperation % 128;
            byte key = (byte) 84;
            // The track two value is written back through setSecondaryTrack, not a setter named
            // after track two.
            paymentData.setSecondaryTrack(paymentData.getTrackTwo().replace(decryptString(key, (short) (key | 0xab), obfuscatedBytes[51]), ""));
            flowStateB = (cursor + 119) % 128;
        } else if (paymentData.getTrackOne() != null) {
            byte key = (byte) 84;
            paymentData.setTrackOne(paymentData.getTrackOne().replace(decryptString(key, (short) (key | 0xab), obfuscatedBytes[51]), ""));
            cursor = (flowStateB + 19) % 128;
        }


        // Index i lines up with additionalDataLabels[i], additionalFieldErrorLabels[i] and
        // fieldsMandatory[i]. Those label arrays must hold at least eight entries, or the loops
        // below throw.
        final String[] additionalDataValues = {paymentData.getFieldOne(), paymentData.getFieldTwo(), paymentData.getFieldThree(),
                paymentData.getFieldFour(), paymentData.getFieldFive(), paymentData.getFieldSix(),
                paymentData.getFieldSeven(), paymentData.getFieldEight()};

        final boolean[] fieldsMandatory = {paymentData.isFieldOneEqual(), paymentData.isFieldTwoEqual(), paymentData.isFieldThreeEqual(),
                paymentData.isFieldFourEqual(), paymentData.isFieldFiveEqual(), paymentData.isFieldSixEqual(),
                paymentData.isFieldSevenEqual(), paymentData.isFieldEightEqual()};

        LayoutInflater layoutInflater = LayoutInflater.from(ConfirmPaymentActivity.this);

        // With a header shown, this branch runs only for deep links. Otherwise it falls through to
        // the generic eight-field layout at the end.
        if (paymentData.getAdditionalData() != null && (!headerShown || fromDeepLink)) {

            if (paymentData.getAccountNumber() != null) {
                int nextOperation = flowStateB + 81;
                cursor = nextOperation % 128;
                // Only an exact match on the account number takes the per-field path. Any other
                // number, or a null one, continues to the expiry and service code fields.
                if (paymentData.getAccountNumber().equals(decryptString(obfuscatedBytes[205], (short) 176, obfuscatedBytes[28]))) {
                    // The parity checks on nextOperation change only the counters and never which
                    // fields are shown.
                    if (nextOperation % 2 == 0) {
                        flowStateB = (cursor + 125) % 128;
                    }
                    flowStateB = (cursor + 47) % 128;

                    // Fields with a value are shown read-only, mandatory ones are left for the user to fill in
                    for (int i = 0; i < 8; i++) {
                        // A field with no value is skipped unless it is mandatory. A mandatory
                        // field is always shown, with or without a value.
                        if (additionalDataValues[i] == null) {
                            cursor = (flowStateB + 115) % 128;
                            if (!fieldsMandatory[i]) {
                                continue;
                            }
                        }
                        MVisaListField additionalField = (MVisaListField) layoutInflater.inflate(R.layout.mvisa_sdk_additional_field_layout,
                                additionalFieldsContainer, false);
                        additionalField.setPrimaryLabel(additionalDataLabels[i]);
                        additionalField.setErrorLabel(additionalFieldErrorLabels[i]);
                        additionalField.addTextChangedListener(additionalFieldWatcher);
                        additionalField.setThemeColorAndCursorColor(primaryColor, accentColor);
                        // Mandatory wins over a present value: the field stays editable, and the
                        // provided value is not shown.
                        if (fieldsMandatory[i]) {
                            additionalField.isMandatory(0);
                            // Each mandatory field disables Pay again. Any later non-empty text in
                            // any of these fields turns it back on, so one filled field is enough
                            // to enable Pay.
                            payButton.setEnabled(false);

                            additionalField.setFieldListener(new FieldListener() {
                                @Override
                                public void onTextEntered(String text) {
                                    // Empty text leaves the button state as it is. Only onError
                                    // turns it off.
                                    if (text.length() > 0) {
                                        getPayButton(ConfirmPaymentActivity.this
                                        ).setEnabled(true);
                                    }
                                }

                                @Override
                                public void onError(String text) {
                                    getPayButton(ConfirmPaymentActivity.this
                                    ).setEnabled(false);
                                }
                            });

                            flowStateB = (cursor + 81) % 128;
                        } else {
                            additionalField.setEnabled(false);
                            additionalField.setNonEditableText(additionalDataValues[i]);
                        }

                        additionalFieldsContainer.addView(additionalField);
                        // additionalFieldCount grows only for fields actually added, so indices in
                        // additionalFields stay dense and do not match i.
                        additionalFields.add(additionalFieldCount++, additionalField);
                        cursor = (flowStateB + 75) % 128;
                    }
                    // Returning here means the expiry and service code fields are never added on
                    // the account-number path.
                    return;
                }
            }

            String expiredDate = paymentData.getExpiryDate();
            String serviceCode = paymentData.getServiceCode();
            // The expiry date was read into expiredDate above, so the null check here and the use
            // below see the same value.
            if (paymentData.getExpiryDate() != null) {
                cursor = (flowStateB + 57) % 128;
                if (!expiredDate.isEmpty()) {
                    MVisaListField mvisaListField = (MVisaListField) layoutInflater
                            .inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
                    mvisaListField.setPrimaryLabel(getResources()
                            .getStringArray(R.array.additional_data_field_labels)[0]);

                    mvisaListField.setThemeColorAndCursorColor(primaryColor, accentColor);

                    additionalFieldsContainer.addView(mvisaListField);

                    // Without a prefix, the expiry date is shown read-only. With a prefix, the
                    // user must enter it and Pay stays off until they do.
                    if (!paymentData.isPrefixed()) {
                        int nextOperation = flowStateB + 57;
                        cursor = nextOperation % 128;
                        mvisaListField.setEnabled(false);
                        mvisaListField.setNonEditableText(expiredDate);
                        if (nextOperation % 2 == 0) {
                            flowStateB = (cursor + 45) % 128;
                        }
                    } else {
                        // -1 means no mandatory mode was given
                        int mandatoryMode = paymentData.getFirstDigit();
                        // A missing mode (-1) is mapped to 0, the same mode the account-number
                        // path passes.
                        if (mandatoryMode == -1) {
                            cursor = (flowStateB + 113) % 128;
                            mandatoryMode = 0;
                        }
                        mvisaListField.isMandatory(mandatoryMode);
                        payButton.setEnabled(false);

                        mvisaListField.setFieldListener(new FieldListener() {
                            @Override
                            public void onTextEntered(String text) {
                                if (text.length() > 0) {
                                    getPayButton(ConfirmPaymentActivity.this
                                    ).setEnabled(true);
                                }
                            }

                            @Override
                            public void onError(String text) {
                                getPayButton(ConfirmPaymentActivity.this).setEnabled(false);
                            }
                        });

                        flowStateB = (cursor + 101) % 128;
                    }

                    // The expiry field is counted only when it is non-empty, so the service code
                    // field may land at index 0 or 1.
                    additionalFields.add(additionalFieldCount++, mvisaListField);
                }
            }

            // A null or empty service code ends setup with only the expiry field, or none at all.
            if (serviceCode == null) {
                return;
            }
            cursor = (flowStateB + 117) % 128;
            if (serviceCode.isEmpty()) {
                return;
            }
            MVisaListField serviceCodeField = (MVisaListField) layoutInflater.inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
            // Labels come from the additional_data_field_labels resource: index 0 is used for
            // expiry and index 4 for service code.
            serviceCodeField.setPrimaryLabel(getResources().getStringArray(R.array.additional_data_field_labels)[4]);

            serviceCodeField.setThemeColorAndCursorColor(primaryColor, accentColor);

            additionalFieldsContainer.addView(serviceCodeField);
            // This reads paymentData.isFlagSet(), not this activity's own flagSet field.
            if (!paymentData.isFlagSet()) {
                flowStateB = (cursor + 87) % 128;
                serviceCodeField.setEnabled(false);
                serviceCodeField.setNonEditableText(serviceCode);
                cursor = (flowStateB + 121) % 128;
            } else {
                // -1 means no mandatory mode was given
                int mandatoryMode = paymentData.getSecondDigit();
                // As with expiry, -1 becomes mode 0. Unlike expiry, Pay is not disabled here and
                // no field listener is attached.
                if (mandatoryMode == -1) {
                    int nextOperation = flowStateB + 47;
                    cursor = nextOperation % 128;
                    serviceCodeField.isMandatory(0);
                    if (nextOperation % 2 == 0) {
                        flowStateB = (cursor + 79) % 128;
                    }
                } else {
                    flowStateB = (cursor + 69) % 128;
                    serviceCodeField.isMandatory(mandatoryMode);
                    flowStateB = (cursor + 79) % 128;
                }
            }
            additionalFields.add(additionalFieldCount++, serviceCodeField);
            return;
        }

        // set titles and error labels for additional payment fields
        List<String> titlesList = Arrays.asList(additionalDataLabels);
        List<String> errorLabelsList = Arrays.asList(additionalFieldErrorLabels);

        // Setting the count to 8 before the loop assumes additionalFields and the container start
        // empty. A second call would add eight more fields.
        additionalFieldCount = 8;

        cursor = (flowStateB + 101) % 128;

        for (int i = 0; i < additionalFieldCount; i++) {
            MVisaListField additionalField = (MVisaListField) layoutInflater.inflate(
                    R.layout.mvisa_sdk_additional_field_layout, null, false);
            additionalField.setPrimaryLabel(titlesList.get(i));
            additionalField.setErrorLabel(errorLabelsList.get(i));
            additionalField.addTextChangedListener(additionalFieldWatcher);
            additionalField.setThemeColorAndCursorColor(primaryColor, accentColor);

            additionalFieldsContainer.addView(additionalField);
            // Fields are inserted at i, so their order in additionalFields matches their order in
            // the container and the label order.
            additionalFields.add(i, additionalField);
        }

    }


}
