/*
 * Runs the payment confirmation screen. It takes a PayMerchantAppRequest from the launching intent
 * and the merchant header and attributes from SessionStore, then fills in the merchant header,
 * amount, fee or tip, extra data fields and the selected card art. onCreate fixes the order of
 * setup: views first, then listeners and colours, then loadRequest (which sets currencyCode and
 * the card), then setupCurrency, updateMerchantInfo and populateAdditionalFields. The user edits
 * the amount, tip or fields, and each edit updates the shared baseAmount and additionalAmount, the
 * total text and the pay button. pay calls submitPaymentData, which checks the fields in display
 * order, copies the merchant data into one reused PayMerchantResponse and calls sendPayment.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.CustomScrollViewWithListener;
import com.pelvinex.mvisa.controls.views.MVisaAmountField;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAppRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is itself the FieldListener of the amount field, which setListeners registers, so
 * onTextEntered and onError receive base-amount input; the tip field gets its own anonymous
 * listener instead.
 */
public class ConfirmPaymentAppActivity extends BasePayMerchantAppActivity implements FieldListener {
    /**
     * decryptString builds every string it returns from this table: intent extra keys, preference
     * keys, map keys, separators and comparison values. Editing any entry changes those strings,
     * and some call sites also read entries from it to compute their length and offset arguments.
     */
    private static final byte[] lookupBytes = {53, -21, -91, -126, -14, 7, 5, -19, 1, -20, 14, -12, -4, 15, -40, 7, -7, -5,
            -19, 7, -15, 5, -8, -1, -4, -23, 8, 18, -35, -16, -7, -37, 4, -16, -5, -8, -7, -8, 7, -13, -9, 1, 17, -45,
            2, 5, -9, -19, -1, -11, 9, -19, -1, -2, -11, 7, -17, 29, -33, -12, -17, -11, 50, -49, -14, 9, -19, -2, 7,
            -25, 9, 19, -27, -19, 1, -20, 14, -12, -4, -18, -5, -11, -8, 2, 2, -19, 35, -33, -1, -13, -5, -10, 4, -17,
            5, -12, -5, -4, -7, -20, -6, -6, -7, -1, -9, 7, 22, -33, -12, 1, -13, -9, -6, 29, -33, 7, -7, -5, -19, 7,
            -15, 5, -8, 22, -33, 2, -19, 9, -11, 1, -19, -12, 32, -25, -18, 2, 30, -49, -14, 9, -19, -2, 7, -25, 9, 19,
            -27, -19, 1, -20, 14, -12, -4, 8, -13, 1, -4, -23, 9, -5, 27, -36, -23, 8, -18, -4, 57, -78, 7, -16, 12, 45,
            -69, -15, 7, -16, 12, 45, -68, -9, 6, -4, -17, 7, -23, -8, 7, -7, -19, -9, -16, 18, -17, -14, -11, 37, -45,
            2, 5, -9, -19, 9, -30, 38, -30, -19, 9, -11, 1, -19, -12, 28, -25, -18, -10, 10, -20, -7, -11, -3, -4, -5,
            -10, 8, -4, -23, 8, 26, -39, -21, 13, -14, -9, -13, -30, -19, 9, -11, 1, -19, -12, 78, -47, -1};
    /**
     * Read only by decryptTipString. With four entries, any call that reaches a table read must
     * keep its index between 0 and 3.
     */
    private static final byte[] tipLookupBytes = {1, -6, -65, -11};
    /**
     * Masked with constants at many call sites to produce decryptString arguments. It is static
     * and not final, so assigning it would change every key derived from it.
     */
    private static int decodeSeed = 220;

    private ImageButton backButton;
    private VCardArt cardArt;
    /**
     * An outlined background, built in initViews, that is put back on a tip button when another
     * button is chosen or a tip is typed.
     */
    private GradientDrawable tipButtonDrawable;

    private MVisaAmountField amountField;
    /**
     * The tip percentage button pressed last. It is null until the first press and is used to
     * restore that button's look before another one is highlighted.
     */
    private Button selectedTipButton;
    private String currencyCode;
    /**
     * Created in setupCurrency with at least fractionDigits decimals. It formats the locked base
     * amount, the percentage label and the amounts sent in the response.
     */
    private NumberFormat amountFormat;
    private VProgressButton payButton;
    private View rootView;
    private TextView merchantNameView;
    private TextView cardTypeText;
    private TextView lastFourText;
    private TextView cardChangeLabel;
    private FrameLayout cardLayout;
    private RelativeLayout cardDetailsLayout;
    private RelativeLayout cardDetailsCollapsed;
    private PayMerchantAppRequest request;
    /**
     * The card index the request marks as default. The selected_card badge shows only while
     * selectedCardIndex equals this value.
     */
    private int defaultCardIndex;
    /**
     * Set from the preference store in loadRequest and from ChangeCardActivity's result, then
     * copied into the response at submission.
     */
    private int selectedCardIndex;
    private ArrayList<CardDetails> cardList;
    /**
     * These three lists come from SessionStore and are indexed by the stored selected-card index
     * in showCardDetails. A null or empty list leaves the matching card art layer at its default.
     */
    private ArrayList<Drawable> primaryLogos;
    private ArrayList<Drawable> imageLayers;
    private ArrayList<Drawable> networkLogos;
    private TransactionRecord merchantInfo;
    /**
     * The config attributes map, passed into the response unchanged.
     */
    private HashMap<String, Object> tlvMap;
    private PayMerchantResponse paymentResponse;
    private TextView totalAmountView;
    private TextView additionalAmountCurrency;
    /**
     * Boxed doubles shared by every amount path. They start at 0.0, so the total is never null
     * before any input.
     */
    private Double baseAmount = 0.0;
    private Double additionalAmount = 0.0;
    /**
     * A value of -1.0 means no percentage fee. Once a percentage is read it holds a fraction, for
     * example 2.5 becomes 0.025, and onTextEntered then prefers it over tipRate.
     */
    private Double additionalPercent = -1.0;
    /**
     * A value of -1.0 means no tip button is active. tipCalculator sets a rate, and typing a tip
     * into the tip field resets it to -1.0.
     */
    private double tipRate = -1.0;
    /**
     * Set just before sendPayment. After that the back key and the header back button do nothing,
     * so the screen cannot close mid-payment.
     */
    private boolean paymentSubmitted;
    /**
     * Records whether the card art is shrunk, so a scroll event runs each animation only once per
     * change and decrease and increase stay paired.
     */
    private boolean headerCollapsed = false;
    /**
     * Set only by the header back button, so finish() skips setting RESULT_OK on that path.
     */
    private boolean exitConfirmed;
    private RelativeLayout headerLayout;
    private MVisaListField tipField;
    private LinearLayout additionalFieldsList;
    /**
     * Counts the fields added so far. It is also the insertion index into additionalFields, which
     * keeps the list dense.
     */
    private int additionalFieldCount = 0;
    /**
     * Holds the fields in the order they were shown. submitPaymentData reads them back by
     * position, so the order here and the order of checks there must match.
     */
    private ArrayList<MVisaListField> additionalFields = new ArrayList<>();
    private CustomScrollViewWithListener scrollView;
    /**
     * Both arrays are index-aligned with the merchantFields array in populateAdditionalFields. The
     * no-name branch reads eight entries from each, so each array needs at least eight items.
     */
    private String[] additionalDataLabels;
    private String[] additionalFieldErrors;

    /**
     * Read from the default-locale number format in initViews. Input text is stripped of
     * groupingSeparator and has decimalSeparator swapped before parsing.
     */
    private char groupingSeparator;
    private char decimalSeparator;
    /**
     * Written by getCurrencyMultiplier, which overrides three decoded currency codes and otherwise
     * uses the currency's default. Every formatter that sets minimum fraction digits and
     * buildDecimalSuffix reads it.
     */
    private int fractionDigits;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first; the fields used below, such as sharedPreferences and the
        // colour values, are read only after this call.
        super.onCreate(savedInstanceState);
        imageLayers = SessionStore.getInstance().getFriendImages();
        primaryLogos = SessionStore.getInstance().getMerchantImages();
        networkLogos = SessionStore.getInstance().getAgentImages();
        Intent intent = getIntent();
        // The request parcel is read under a decoded extra key. changeCard and loadRequest later
        // depend on it being non-null.
        request = (PayMerchantAppRequest) intent.getParcelableExtra(decryptString((byte) (decodeSeed & 0x170),
                (byte) -lookupBytes[49], (short) (decodeSeed & 0x3e7)));
        // merchantInfo feeds almost every later step, so it must be set before loadRequest, which
        // reads its currency code.
        merchantInfo = SessionStore.getInstance().getConfig().getHeader();
        tlvMap = SessionStore.getInstance().getConfig().getAttributes();
        // The layout must be inflated before rootView and the views in initViews can be found.
        setContentView(R.layout.mvisa_sdk_activity_confirm_payment);
        rootView = findViewById(R.id.activity_confirm_payment);
        additionalDataLabels = getResources().getStringArray(R.array.additional_data_field_labels);
        additionalFieldErrors = getResources().getStringArray(R.array.additional_field_error_labels);
        // initViews must come first because setListeners, applyBranding and every later step use
        // the views it assigns.
        initViews();
        setListeners();
        applyBranding();
        // loadRequest sets currencyCode, and setupCurrency and updateMerchantInfo both pass it to
        // Currency.getInstance, so this call must come before them.
        loadRequest(request);
        setupCurrency();
        // Runs after setupCurrency because the percentage label uses amountFormat, which
        // setupCurrency creates.
        updateMerchantInfo();
        // Runs last. It also strips a decoded substring from the first non-null merchant
        // identifier, after updateMerchantInfo has already shown that identifier as the merchant
        // name.
        populateAdditionalFields();
    }

    /**
     * Passes currencyCode to the amount, fee and tip views and creates amountFormat.
     * Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
     * currency.
     */
    private void setupCurrency() {
        amountField.setCurrency(currencyCode);
        additionalAmountCurrency.setText(currencyCode);
        tipField.setCurrencyCode(currencyCode);
        // NumberFormat.getInstance uses the default locale, the same locale initViews read the
        // separators from, so formatted text and parsing agree.
        amountFormat = NumberFormat.getInstance();
        amountFormat.setCurrency(Currency.getInstance(currencyCode));
        // These three decoded codes get fixed fraction digits of 2, 2 and 3. Any other code keeps
        // fractionDigits unchanged until the next call sets it.
        if (decryptString((byte) 48, (byte) lookupBytes[227], (short) 83).equals(currencyCode)) {
            fractionDigits = 2;
        } else if (decryptString((byte) (lookupBytes[0] - 1), (byte) lookupBytes[227], (short) 103).equals(currencyCode)) {
            fractionDigits = 2;
        } else if (decryptString((byte) 41, (byte) lookupBytes[227], (short) lookupBytes[23]).equals(currencyCode)) {
            fractionDigits = 3;
        }
        // The return value is ignored; the call is made so that fractionDigits is set for every
        // currency, including ones that match none of the three codes above.
        getCurrencyMultiplier(Currency.getInstance(currencyCode));
        amountFormat.setMinimumFractionDigits(fractionDigits);
    }

    /**
     * Fills the merchant header, fee, base amount, total and pay button, and sets up the tip field
     * listener. The local formatter f uses the currency's own default fraction digits, while
     * amountFormat uses fractionDigits.
     */
    private void updateMerchantInfo() {
        final NumberFormat f = NumberFormat.getInstance();
        Currency currency = Currency.getInstance(currencyCode);
        f.setCurrency(currency);
        f.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        String merchantName = merchantInfo.getMerchantName();
        // The pay button stays disabled until a base amount is known, either from the payload
        // further down or from typing in onTextEntered.
        payButton.setEnabled(false);
        // Without a merchant name, the header shows a network logo and an identifier instead of
        // the initials image.
        if (merchantName == null) {
            findViewById(R.id.merchant_initials_image).setVisibility(View.GONE);
            ImageView networkLogo = (ImageView) findViewById(R.id.network_logo);
            networkLogo.setVisibility(View.VISIBLE);
            String mLabel = merchantInfo.getPanValue();
            // The identifier shown is the first non-null of getPanValue, getMasterCardPan1 and
            // getNpciid1, and the same value is kept in mLabel for the switch below.
            if (mLabel != null) {
                merchantNameView.setText(merchantInfo.getPanValue());
            } else if (merchantInfo.getMasterCardPan1() != null) {
                mLabel = merchantInfo.getMasterCardPan1();
                merchantNameView.setText(mLabel);
            } else {
                mLabel = merchantInfo.getNpciid1();
                merchantNameView.setText(mLabel);
            }
            // The first character of the identifier picks the network text and logo: '4', '5' and
            // '6' have their own resources, and any other character gets the default logo, a
            // decoded city text and a hidden terms view.
            switch (mLabel.charAt(0)) {
                case '4':
                    TextView cityName = (TextView) findViewById(R.id.city_name);
                    cityName.setText(String.format(getString(R.string.merchant_label), getString(R.string.mVisa)));
                    break;
                case '5':
                    ((TextView) findViewById(R.id.city_name)).setText(String.format(getString(R.string.merchant_label), getString(R.string.mastercard)));
                    networkLogo.setImageResource(R.drawable.mvisa_sdk_network_logo_mastercard);
                    break;
                case '6':
                    ((TextView) findViewById(R.id.city_name)).setText(String.format(getString(R.string.merchant_label), getString(R.string.rupay)));
                    networkLogo.setImageResource(R.drawable.mvisa_sdk_network_logo_rupay);
                    break;
                default:
                    ((TextView) findViewById(R.id.city_name)).setText(decryptString((byte) lookupBytes[171], (byte) lookupBytes[27], (short) 229));
                    networkLogo.setImageResource(R.drawable.mvisa_sdk_network_logo_default);
                    findViewById(R.id.terms_view).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.terms_view)).setText(getString(R.string.mvisa_sdk_terms_agreement_no_name));

        } else {
            // With a merchant name, the name and city can come from a language template. finalName
            // tracks whichever name is shown, so the initials and terms text use the same one.
            TextView cityNameView = (TextView) findViewById(R.id.city_name);
            Map<String, String> merchantInfoMap = merchantInfo.getMerchantInformationLanguageTemplate();
            String finalName = merchantName;

            if (merchantInfoMap != null) {
                // The template map is read with decoded keys: one for the template language, one
                // for the alternate name and one for the alternate city.
                String templateLanguage = merchantInfoMap.get(decryptString((byte) (decodeSeed & 0x16f), (byte) -lookupBytes[49], (short) lookupBytes[8]));
                String currentLanguageDefault = Locale.getDefault().getLanguage();
                byte nameStart = (byte) (lookupBytes[241] - 1);
                byte nameLength = (byte) (lookupBytes[8] - 1);
                finalName = merchantInfoMap.get(decryptString(nameStart, nameLength, (short) (nameLength | 0x78)));
                String alternateCityName = merchantInfoMap.get(decryptString((byte) 67, (byte) lookupBytes[26], (short) (lookupBytes[0] + 1)));
                // True when the device language equals a decoded language code, compared without
                // regard to case.
                boolean isDefaultLanguage = currentLanguageDefault.equalsIgnoreCase(decryptString((byte) 73, (byte) lookupBytes[160], (short) (lookupBytes[171] - 1)));
                // Use the localized template only when its language matches the device language
                if ((!isDefaultLanguage && templateLanguage.equalsIgnoreCase(currentLanguageDefault))
                        || (templateLanguage.equalsIgnoreCase(decryptString((byte) 73, (byte) lookupBytes[160], (short) 43)) && isDefaultLanguage)) {
                    // The template's name is shown. The city also comes from the template when
                    // present and otherwise falls back to the payload city.
                    merchantNameView.setText(finalName);
                    if (alternateCityName != null) {
                        cityNameView.setText(alternateCityName);
                    } else {
                        cityNameView.setText(merchantInfo.getCityName());
                    }
                } else {
                    merchantNameView.setText(merchantName);
                    cityNameView.setText(merchantInfo.getCityName());
                    // finalName goes back to the plain name so the initials and terms do not use a
                    // template name that is not shown.
                    finalName = merchantName;
                }
            } else {
                merchantNameView.setText(merchantName);
                cityNameView.setText(merchantInfo.getCityName());
            }

            ((TextView) findViewById(R.id.merchant_initials)).setText(MVisaUtil.getInitials(finalName));
            // The terms view is shown only when the payload asks for consumer data, and its text
            // then names the shown merchant.
            if (merchantInfo.getAdditionalConsumerDataRequest() != null) {
                ((TextView) findViewById(R.id.terms_view)).setText(String.format(getString(R.string.mvisa_sdk_terms_agreement), finalName));
            } else {
                findViewById(R.id.terms_view).setVisibility(View.GONE);
            }

            // A tip or fee indicator is present. A fixed fee is checked first, then a percentage,
            // and with neither the percentage label is hidden.
            if (merchantInfo.getTipOrConvenienceIndicator() != null) {
                TextView percentageView = (TextView) findViewById(R.id.additional_amount_percentage);
                if (merchantInfo.getConvenienceFeeFixed() != null) {
                    percentageView.setVisibility(View.GONE);
                    // A fixed fee goes straight into additionalAmount and is then added to any
                    // base amount below.
                    additionalAmount = Double.parseDouble(merchantInfo.getConvenienceFeeFixed());
                    ((TextView) findViewById(R.id.additional_amount)).setText(f.format(additionalAmount));
                } else if (merchantInfo.getConvenienceFeePercentage() != null) {
                    // The label shows the raw percentage through amountFormat followed by a
                    // decoded suffix. With two fraction digits, 2.5 shows as 2.50.
                    additionalPercent = Double.parseDouble(merchantInfo.getConvenienceFeePercentage());
                    percentageView.setText(amountFormat.format(additionalPercent)
                            + decryptString((byte) lookupBytes[6], (byte) lookupBytes[160], (short) lookupBytes[27]));
                    // Stored as a fraction so that multiplying by the base gives the fee: 2.5
                    // becomes 0.025, and a base of 200 gives a fee of 5.0.
                    additionalPercent = additionalPercent / 100.0;
                } else {
                    percentageView.setVisibility(View.GONE);
                }
            }

            // A payload that carries a base amount locks the amount field and enables pay straight
            // away.
            if (merchantInfo.getBaseAmount() != null) {
                payButton.setEnabled(true);
                baseAmount = Double.parseDouble(merchantInfo.getBaseAmount());
                double currencyMultiplier = getCurrencyMultiplier(currency);
                // Rounds to the currency's fraction digits. With a multiplier of 100, 12.3456
                // becomes Math.round(1234.56) = 1235, divided by 100 gives 12.35.
                baseAmount = Math.round(baseAmount * currencyMultiplier) / currencyMultiplier;
                amountField.setEnabled(false);
                amountField.setText(amountFormat.format(baseAmount));
                // The percentage fee can only be computed once a base exists; without a base,
                // onTextEntered computes it on each edit.
                if (additionalPercent != -1.0) {
                    additionalAmount = baseAmount * additionalPercent;
                    additionalAmount = Math.round(additionalAmount * currencyMultiplier) / currencyMultiplier;
                    ((TextView) findViewById(R.id.additional_amount)).setText(f.format(additionalAmount));
                }
                payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode,
                        f.format(baseAmount + additionalAmount)));
                // The total reads as the currency code, a decoded separator and the formatted base
                // plus fee; onTextEntered and the tip listener build it the same way.
                totalAmountView.setText(currencyCode + decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8])
                        + f.format(baseAmount + additionalAmount));
            }
        }

        // The editable tip field appears when there is no merchant name or when the tip indicator
        // equals a decoded value; the percentage label is hidden in that case.
        if (merchantName == null || (merchantInfo.getTipOrConvenienceIndicator() != null
                && merchantInfo.getTipOrConvenienceIndicator().equals(decryptString((byte) -lookupBytes[29], (byte) lookupBytes[160], (short) 93)))) {
            ((TextView) findViewById(R.id.additional_amount_percentage)).setVisibility(View.GONE);
            tipField.setVisibility(View.VISIBLE);
            tipField.setTipLayout(true);
            // The tip field uses the same additionalFieldWatcher as the additional data fields.
            tipField.addTextChangedListener(additionalFieldWatcher);
            // Handles a typed tip. It parses the text into additionalAmount and refreshes the
            // total, the fee label and the pay button, and it clears any chosen percentage button.
            tipField.setFieldListener(new FieldListener() {
                @Override
                public void onTextEntered(String tipString) {
                    Currency tipCurrency = Currency.getInstance(currencyCode);
                    f.setCurrency(tipCurrency);
                    // When the tip text is empty, buildDecimalSuffix provides the text that is
                    // parsed instead.
                    String additionalAmountString = buildDecimalSuffix();
                    if (tipString != null && !tipString.trim().isEmpty()) {
                        tipString = tipString.replace(String.valueOf(groupingSeparator), "");
                        byte start = (byte) (tipLookupBytes[0] - 1);
                        byte length = start;
                        tipString = tipString.replace(String.valueOf(decimalSeparator), decryptTipString(start, length, length).intern());
                    } else {
                        tipString = additionalAmountString;
                    }

                    additionalAmount = Double.parseDouble(tipString);
                    byte separatorStart = (byte) tipLookupBytes[0];
                    byte separatorLength = (byte) (separatorStart - 1);
                    totalAmountView.setText(currencyCode + decryptTipString(separatorStart, separatorLength, separatorLength).intern()
                            + f.format(baseAmount + additionalAmount));
                    ((TextView) findViewById(R.id.additional_amount)).setText(f.format(additionalAmount));
                    // A non-zero total shows the amount on the button. A zero base still keeps the
                    // button disabled, because only a tip is present.
                    if (baseAmount + additionalAmount != 0) {
                        if (baseAmount == 0) {
                            payButton.setEnabled(false);
                        }

                        payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, f.format(baseAmount + additionalAmount)));
                    } else {
                        payButton.setText(getString(R.string.mvisa_sdk_pay));
                        payButton.setEnabled(false);
                    }

                    // A typed tip replaces the percentage. tipRate goes back to -1.0 so that later
                    // amount edits in onTextEntered do not overwrite the typed tip, and the
                    // highlighted button is restored to its outline.
                    if (selectedTipButton != null) {
                        tipRate = -1.0;
                        selectedTipButton.setBackgroundColor(Color.TRANSPARENT);
                        selectedTipButton.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
                        selectedTipButton.setBackground(tipButtonDrawable);
                    }

                }

                // Tip errors are not handled here. submitPaymentData checks tipField.getError()
                // instead before sending.
                @Override
                public void onError(String errorMessage) {
                }
            });
        }

        // Without a payload base amount, the total starts as the currency code, the decoded
        // separator and the buildDecimalSuffix text.
        if (merchantInfo.getBaseAmount() == null) {
            String currencyLabel = buildDecimalSuffix();
            totalAmountView.setText(currencyCode + decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8]) + currencyLabel);
        }
    }

    /**
     * Builds the extra data rows in additionalFields for one of three payload kinds.
     * submitPaymentData later walks that list by position, so both methods must agree on which
     * rows exist and in what order.
     */
    private void populateAdditionalFields() {
        // Only the first non-null identifier among the three has the decoded substring removed,
        // and the change is written back into merchantInfo.
        if (merchantInfo.getPanValue() != null) {
            merchantInfo.setPanValue(merchantInfo.getPanValue().replace(decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8]), ""));
        } else if (merchantInfo.getMasterCardPan1() != null) {
            merchantInfo.setMasterCardPan1(merchantInfo.getMasterCardPan1().replace(decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8]), ""));
        } else if (merchantInfo.getNpciid1() != null) {
            merchantInfo.setNpciid1(merchantInfo.getNpciid1().replace(decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8]), ""));
        }

        // Preset values, in the fixed order bill, mobile, store, loyalty, reference, consumer,
        // terminal and purpose. It matches both label arrays and the order of checks in
        // submitPaymentData.
        String[] merchantFields = {
                merchantInfo.getBillNumber(),
                merchantInfo.getMobileNumber(),
                merchantInfo.getStoreId(),
                merchantInfo.getLoyaltyNumber(),
                merchantInfo.getReferenceId(),
                merchantInfo.getConsumerId(),
                merchantInfo.getTerminalId(),
                merchantInfo.getPurpose()
        };
        // The matching "requested" flags, index-aligned with merchantFields.
        boolean[] fieldEquals = {
                merchantInfo.isBillNumberRequested(),
                merchantInfo.isMobileNumberRequested(),
                merchantInfo.isStoreIdRequested(),
                merchantInfo.isLoyaltyNumberRequested(),
                merchantInfo.isReferenceIdRequested(),
                merchantInfo.isConsumerIdRequested(),
                merchantInfo.isTerminalIdRequested(),
                merchantInfo.isPurposeRequested()
        };
        LayoutInflater inflater = LayoutInflater.from(this);

        // The existing comment applies. Eight rows are created, so additionalFields indexes 0 to 7
        // map straight onto the eight checks in submitPaymentData.
        if (merchantInfo.getMerchantName() == null) {
            // Without a merchant name every additional field is editable
            List<String> labelList = Arrays.asList(additionalDataLabels);
            List<String> errorLabelList = Arrays.asList(additionalFieldErrors);

            additionalFieldCount = 8;
            for (int i = 0; i < additionalFieldCount; i++) {
                // The row is inflated with no parent and is attached by addView below.
                MVisaListField field = (MVisaListField) inflater.inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
                field.setPrimaryLabel(labelList.get(i));
                field.setErrorLabel(errorLabelList.get(i));
                field.addTextChangedListener(additionalFieldWatcher);
                additionalFieldsList.addView(field);
                additionalFields.add(i, field);
            }

        } else if (merchantInfo.getPayloadFormatIndicator() != null
                && merchantInfo.getPayloadFormatIndicator().equals(decryptString((byte) -lookupBytes[29], (byte) lookupBytes[160], (short) 93))) {
            for (int i = 0; i < merchantFields.length; i++) {
                if (merchantFields[i] != null || fieldEquals[i]) {
                    MVisaListField field = (MVisaListField) inflater.inflate(R.layout.mvisa_sdk_additional_field_layout, additionalFieldsList, false);
                    field.setPrimaryLabel(additionalDataLabels[i]);
                    field.setErrorLabel(additionalFieldErrors[i]);
                    field.addTextChangedListener(additionalFieldWatcher);
                    // A requested row becomes editable and mandatory, even if a value is also
                    // present. A row that is only preset becomes read-only and shows its value.
                    if (fieldEquals[i]) {
                        field.isMandatory(0);
                    } else {
                        field.setEnabled(false);
                        field.setNonEditableText(merchantFields[i]);
                    }
                    additionalFieldsList.addView(field);
                    // Rows are appended with the running count, so a skipped position leaves no
                    // gap. For example, rows for store and purpose alone land at 0 and 1.
                    additionalFields.add(additionalFieldCount++, field);
                }
            }
        } else {
            // The remaining case shows at most two rows: one for the primary id, labelled with
            // entry 0, and one for the secondary id, labelled with entry 4. A null or empty id
            // adds no row.
            String primaryIdText = merchantInfo.getPrimaryId();
            String secondaryIdText = merchantInfo.getSecondaryId();

            MVisaListField field;
            if (merchantInfo.getPrimaryId() != null) {
                if (!primaryIdText.isEmpty()) {
                    field = (MVisaListField) inflater.inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
                    field.setPrimaryLabel(getResources().getStringArray(R.array.additional_data_field_labels)[0]);
                    additionalFieldsList.addView(field);
                    // A primary id that is not prefixed is shown read-only. A prefixed one is
                    // editable and mandatory, with getFirstDigit passed to isMandatory and -1
                    // replaced by 0.
                    if (!merchantInfo.isPrefixed()) {
                        field.setEnabled(false);
                        field.setNonEditableText(primaryIdText);
                    } else {
                        int digit = merchantInfo.getFirstDigit();
                        if (digit == -1) {
                            field.isMandatory(0);
                        } else {
                            field.isMandatory(digit);
                        }
                    }
                    additionalFields.add(additionalFieldCount++, field);
                }
            }

            if (secondaryIdText != null) {
                if (!secondaryIdText.isEmpty()) {
                    field = (MVisaListField) inflater.inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
                    field.setPrimaryLabel(getResources().getStringArray(R.array.additional_data_field_labels)[4]);
                    additionalFieldsList.addView(field);
                    // The secondary row follows the same rule using isFlagSet and getSecondDigit.
                    if (!merchantInfo.isFlagSet()) {
                        field.setEnabled(false);
                        field.setNonEditableText(secondaryIdText);
                    } else {
                        int digit = merchantInfo.getSecondDigit();
                        if (digit == -1) {
                            field.isMandatory(0);
                        } else {
                            field.isMandatory(digit);
                        }
                    }
                    additionalFields.add(additionalFieldCount++, field);
                }
            }
        }
    }

    /**
     * Checks the fields and fills paymentResponse, then hands it to sendPayment. Any failed check
     * shows a message and returns before sending, and the same response object is reused on the
     * next attempt.
     */
    private void submitPaymentData() {

        // These four values are copied before any check, so they are already set even when a later
        // check returns early.
        paymentResponse.setmVisaMerchantPan(merchantInfo.getMerchantPanValue());
        paymentResponse.setMerchantCategoryCode(merchantInfo.getMerchantCategoryCode());
        paymentResponse.setCurrencyCode(merchantInfo.getCurrencyNumeric());
        paymentResponse.setmVisaTlvHashmap(tlvMap);

        // A zero base amount goes to the else branch at the end, which marks the amount field
        // invalid.
        if (baseAmount != 0.0) {

            // The tip is checked before anything else is copied, so an invalid tip stops
            // submission at once.
            if (tipField.getError()) {
                tipField.setErrorUI();
                showError(getString(R.string.mvisa_sdk_invalid_tip));
                return;
            }

            // The amounts are formatted with amountFormat, the grouping separator is dropped and
            // the decimal separator is replaced by a decoded string. With two digits and a
            // comma-grouped locale, 1234.5 becomes 1,234.50 before the grouping comma is removed.
            paymentResponse.setTransactionAmount(amountFormat.format(baseAmount + additionalAmount).replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decryptString((byte) lookupBytes[10], (byte) lookupBytes[211], (short) lookupBytes[8])));
            paymentResponse.setAdditionalAmount(amountFormat.format(additionalAmount).replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decryptString((byte) lookupBytes[10], (byte) lookupBytes[211], (short) lookupBytes[8])));
            // From here on the merchant payload values are copied into the response one by one,
            // unchanged, whether or not they are null.
            paymentResponse.setCountryCode(merchantInfo.getCountryCode());
            paymentResponse.setMerchantName(merchantInfo.getMerchantName());
            paymentResponse.setCityName(merchantInfo.getCityName());
            paymentResponse.setMasterCardPan1(merchantInfo.getMasterCardPan1());
            paymentResponse.setMasterCardPan2(merchantInfo.getMasterCardPan2());
            paymentResponse.setNpciid1(merchantInfo.getNpciid1());
            paymentResponse.setNpciid2(merchantInfo.getNpciid2());
            paymentResponse.setTag08(merchantInfo.getTag08());
            paymentResponse.setDiscover1(merchantInfo.getDiscover1());
            paymentResponse.setDiscover2(merchantInfo.getDiscover2());
            paymentResponse.setDiscover2(merchantInfo.getDiscover2());
            paymentResponse.setAmex1(merchantInfo.getAmex1());
            paymentResponse.setAmex2(merchantInfo.getAmex2());
            paymentResponse.setJcb1(merchantInfo.getJcb1());
            paymentResponse.setJcb2(merchantInfo.getJcb2());
            paymentResponse.setUnionPay1(merchantInfo.getUnionPay1());
            paymentResponse.setUnionPay2(merchantInfo.getUnionPay2());
            paymentResponse.setTag17(merchantInfo.getTag17());
            paymentResponse.setTag18(merchantInfo.getTag18());
            paymentResponse.setTag19(merchantInfo.getTag19());
            paymentResponse.setTag20(merchantInfo.getTag20());
            paymentResponse.setTag21(merchantInfo.getTag21());
            paymentResponse.setTag22(merchantInfo.getTag22());
            paymentResponse.setTag23(merchantInfo.getTag23());
            paymentResponse.setTag24(merchantInfo.getTag24());
            paymentResponse.setTag25(merchantInfo.getTag25());
            paymentResponse.setTag26(merchantInfo.getTag26());
            paymentResponse.setTag27(merchantInfo.getTag27());
            paymentResponse.setTag28(merchantInfo.getTag28());
            paymentResponse.setTag29(merchantInfo.getTag29());
            paymentResponse.setTag30(merchantInfo.getTag30());
            paymentResponse.setTag31(merchantInfo.getTag31());
            paymentResponse.setTag32(merchantInfo.getTag32());
            paymentResponse.setTag33(merchantInfo.getTag33());
            paymentResponse.setTag34(merchantInfo.getTag34());
            paymentResponse.setTag35(merchantInfo.getTag35());
            paymentResponse.setTag36(merchantInfo.getTag36());
            paymentResponse.setTag37(merchantInfo.getTag37());
            paymentResponse.setTag38(merchantInfo.getTag38());
            paymentResponse.setTag39(merchantInfo.getTag39());
            paymentResponse.setTag40(merchantInfo.getTag40());
            paymentResponse.setTag41(merchantInfo.getTag41());
            paymentResponse.setTag42(merchantInfo.getTag42());
            paymentResponse.setTag43(merchantInfo.getTag43());
            paymentResponse.setTag44(merchantInfo.getTag44());
            paymentResponse.setTag45(merchantInfo.getTag45());
            paymentResponse.setTag46(merchantInfo.getTag46());
            paymentResponse.setTag47(merchantInfo.getTag47());
            paymentResponse.setTag48(merchantInfo.getTag48());
            paymentResponse.setTag49(merchantInfo.getTag49());
            paymentResponse.setTag50(merchantInfo.getTag50());
            paymentResponse.setTag51(merchantInfo.getTag51());
            paymentResponse.setAdditionalDataFieldTemplate(merchantInfo.getAdditionalDataTemplate());
            paymentResponse.setMerchantInformationLanguageTemplate(merchantInfo.getMerchantInformationLanguageTemplate());
            paymentResponse.setTag65(merchantInfo.getTag65());
            paymentResponse.setTag66(merchantInfo.getTag66());
            paymentResponse.setTag67(merchantInfo.getTag67());
            paymentResponse.setTag68(merchantInfo.getTag68());
            paymentResponse.setTag69(merchantInfo.getTag69());
            paymentResponse.setTag70(merchantInfo.getTag70());
            paymentResponse.setTag71(merchantInfo.getTag71());
            paymentResponse.setTag72(merchantInfo.getTag72());
            paymentResponse.setTag73(merchantInfo.getTag73());
            paymentResponse.setTag74(merchantInfo.getTag74());
            paymentResponse.setTag75(merchantInfo.getTag75());
            paymentResponse.setTag76(merchantInfo.getTag76());
            paymentResponse.setTag77(merchantInfo.getTag77());
            paymentResponse.setTag78(merchantInfo.getTag78());
            paymentResponse.setTag79(merchantInfo.getTag79());
            paymentResponse.setTag80(merchantInfo.getTag80());
            paymentResponse.setTag81(merchantInfo.getTag81());
            paymentResponse.setTag82(merchantInfo.getTag82());
            paymentResponse.setTag83(merchantInfo.getTag83());
            paymentResponse.setTag84(merchantInfo.getTag84());
            paymentResponse.setTag85(merchantInfo.getTag85());
            paymentResponse.setTag86(merchantInfo.getTag86());
            paymentResponse.setTag87(merchantInfo.getTag87());
            paymentResponse.setTag88(merchantInfo.getTag88());
            paymentResponse.setTag89(merchantInfo.getTag89());
            paymentResponse.setTag90(merchantInfo.getTag90());
            paymentResponse.setTag91(merchantInfo.getTag91());
            paymentResponse.setTag92(merchantInfo.getTag92());
            paymentResponse.setTag93(merchantInfo.getTag93());
            paymentResponse.setTag94(merchantInfo.getTag94());
            paymentResponse.setTag95(merchantInfo.getTag95());
            paymentResponse.setTag96(merchantInfo.getTag96());
            paymentResponse.setTag97(merchantInfo.getTag97());
            paymentResponse.setTag98(merchantInfo.getTag98());
            paymentResponse.setTag99(merchantInfo.getTag99());

            // A payload format indicator brings four more payload values. Without one, a named
            // merchant's ids are taken from the two rows populateAdditionalFields may have added.
            if (merchantInfo.getPayloadFormatIndicator() != null) {
                paymentResponse.setPayloadFormatIndicator(merchantInfo.getPayloadFormatIndicator());
                paymentResponse.setPointOfInitiation(merchantInfo.getPointOfInitiation());
                paymentResponse.setPostalCode(merchantInfo.getPostalCode());
                paymentResponse.setAdditionalConsumerDataRequest(merchantInfo.getAdditionalConsumerDataRequest());
                paymentResponse.setAddDataMasterCard1(merchantInfo.getAddDataMasterCard1());
                paymentResponse.setAddDataMasterCard2(merchantInfo.getAddDataMasterCard2());
                paymentResponse.setAddDataNpci1(merchantInfo.getAddDataNpci1());
                paymentResponse.setAddDataNpci2(merchantInfo.getAddDataNpci2());
            } else if (merchantInfo.getMerchantName() != null) {
                int secondaryIndex;
                // When the primary id is prefixed, its editable row is at index 0, so the
                // secondary row, if any, is at index 1.
                if (merchantInfo.isPrefixed()) {
                    MVisaListField field0 = additionalFields.get(0);
                    if (field0.getError()) {
                        field0.setErrorUI();
                        showError(String.format(getString(R.string.mvisa_sdk_invalid_field), field0.getPrimaryLabel()));
                        return;
                    } else {
                        paymentResponse.setPrimaryId(additionalFields.get(0).getText());
                    }
                    secondaryIndex = 1;
                } else {
                    // Otherwise the payload's primary id is sent as is, and the secondary row is
                    // looked up at index 0.
                    paymentResponse.setPrimaryId(merchantInfo.getPrimaryId());
                    secondaryIndex = 0;
                }

                if (!merchantInfo.isFlagSet()) {
                    paymentResponse.setSecondaryId(merchantInfo.getSecondaryId());
                } else {
                    MVisaListField field1 = additionalFields.get(secondaryIndex);
                    if (field1.getError()) {
                        field1.setErrorUI();
                        showError(String.format(getString(R.string.mvisa_sdk_invalid_field), field1.getPrimaryLabel()));
                        return;
                    } else {
                        paymentResponse.setSecondaryId(additionalFields.get(secondaryIndex).getText());
                    }
                }
            }

            // This runs for the decoded payload indicator or a nameless merchant, the same two
            // cases in which populateAdditionalFields built rows from merchantFields.
            if ((merchantInfo.getPayloadFormatIndicator() != null
                    && merchantInfo.getPayloadFormatIndicator().equals(decryptString((byte) -lookupBytes[29], (byte) lookupBytes[160], (short) 93)))
                    || merchantInfo.getMerchantName() == null) {
                // The template map is created when the payload had none, so the puts below always
                // have a map to write into.
                if (paymentResponse.getAdditionalDataFieldTemplate() == null) {
                    paymentResponse.setAdditionalDataFieldTemplate(new HashMap<String, String>());
                }
                // Each field was added to the list in this order when it was shown
                int i = 0;
                // Each condition repeats the inclusion test from populateAdditionalFields (value
                // present or requested), plus the nameless case where all eight rows exist, so i
                // stays on the row matching each check.
                if (merchantInfo.isBillNumberRequested() || merchantInfo.getBillNumber() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField field0 = additionalFields.get(0);
                    if (field0.getError()) {
                        field0.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_bill_number));
                        return;
                    } else {
                        paymentResponse.setBillId(field0.getText());
                        // Each accepted row is stored both in its own response property and in the
                        // template map under a decoded key; a retry overwrites the same keys.
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) 66, (byte) -lookupBytes[25], (short) 105), field0.getText());
                    }
                    i = 1;
                }
                if (merchantInfo.isMobileNumberRequested() || merchantInfo.getMobileNumber() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField mobileNumberField = additionalFields.get(i);
                    if (mobileNumberField.getError()) {
                        mobileNumberField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_mobile_number));
                        return;
                    } else {
                        paymentResponse.setMobileNumber(mobileNumberField.getText());
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) (lookupBytes[241] - 1), (byte) lookupBytes[42], (short) lookupBytes[132]), mobileNumberField.getText());
                    }
                    i++;
                }
                if (merchantInfo.isStoreIdRequested() || merchantInfo.getStoreId() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField storeNumberField = additionalFields.get(i);
                    if (storeNumberField.getError()) {
                        storeNumberField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_store_id));
                        return;
                    } else {
                        paymentResponse.setStoreId(storeNumberField.getText());
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) 83, (byte) lookupBytes[106], (short) 97), storeNumberField.getText());
                    }
                    i++;
                }
                if (merchantInfo.isLoyaltyNumberRequested() || merchantInfo.getLoyaltyNumber() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField loyaltyNumberField = additionalFields.get(i);
                    if (loyaltyNumberField.getError()) {
                        loyaltyNumberField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_loyalty_id));
                        return;
                    } else {
                        paymentResponse.setLoyaltyNumber(loyaltyNumberField.getText());
                        byte keyLength = (byte) -lookupBytes[29];
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) (decodeSeed & 0x16f), keyLength, (short) (keyLength | 0xa8)), loyaltyNumberField.getText());
                    }
                    i++;
                }
                if (merchantInfo.isReferenceIdRequested() || merchantInfo.getReferenceId() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField referenceIDField = additionalFields.get(i);
                    if (referenceIDField.getError()) {
                        referenceIDField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_ref_id));
                        return;
                    } else {
                        paymentResponse.setReferenceId(referenceIDField.getText());
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) 82, (byte) lookupBytes[27], (short) (decodeSeed >>> 1)), referenceIDField.getText());
                    }
                    i++;
                }
                if (merchantInfo.isConsumerIdRequested() || merchantInfo.getConsumerId() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField consumerIDField = additionalFields.get(i);
                    if (consumerIDField.getError()) {
                        consumerIDField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_consumer_id));
                        return;
                    } else {
                        paymentResponse.setConsumerId(consumerIDField.getText());
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) 67, (byte) lookupBytes[71], (short) 74), consumerIDField.getText());
                    }
                    i++;
                }
                if (merchantInfo.isTerminalIdRequested() || merchantInfo.getTerminalId() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField terminaIDField = additionalFields.get(i);
                    if (terminaIDField.getError()) {
                        terminaIDField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_terminal_id));
                        return;
                    } else {
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) (decodeSeed & 0x177), (byte) lookupBytes[71], (short) lookupBytes[171]), terminaIDField.getText());
                        paymentResponse.setTerminalId(terminaIDField.getText());
                    }
                    i++;
                }
                if (merchantInfo.isPurposeRequested() || merchantInfo.getPurpose() != null || merchantInfo.getMerchantName() == null) {
                    MVisaListField purposeField = additionalFields.get(i);
                    if (purposeField.getError()) {
                        purposeField.setErrorUI();
                        showError(getString(R.string.mvisa_sdk_invalid_purpose));
                        return;
                    } else {
                        paymentResponse.getAdditionalDataFieldTemplate().put(decryptString((byte) (decodeSeed & 0x170), (byte) lookupBytes[106], (short) 213), purposeField.getText());
                        paymentResponse.setPurpose(purposeField.getText());
                    }
                }
            }

            // After all checks pass, the screen is locked: root clicks and card changes are turned
            // off and the button shows a loading state.
            paymentResponse.setSelectedCardIndex(selectedCardIndex);
            rootView.setClickable(false);
            cardArt.setOnCardArtClickedListener(null);
            payButton.handleLoadingIndicator(true);
            // Set before sendPayment, so the back key and the header button are already blocked
            // while the base class handles the payment.
            paymentSubmitted = true;
            sendPayment(paymentResponse);

        }
        else {
            // Reached only when baseAmount is 0.0, whether it was never typed or typed as zero.
            amountField.setError();
            showError(getString(R.string.mvisa_sdk_invalid_payment_amount));
        }
    }

    /**
     * Every message here goes through MVisaUtil.showGlobalStatusMessage with this activity as the
     * context.
     */
    private void showError(String message) {
        MVisaUtil.showGlobalStatusMessage(this, message);
    }

    /**
     * The View argument is not used; any trigger runs the full check and send path.
     */
    public void pay(View view) {
        submitPaymentData();
    }

    /**
     * Called with the amount field text. It parses the base amount, recomputes the fee or tip from
     * it and updates the total and pay button.
     */
    @Override
    public void onTextEntered(String s) {
        NumberFormat f = NumberFormat.getInstance();
        Currency currency = Currency.getInstance(currencyCode);
        f.setCurrency(currency);
        // getCurrencyMultiplier sets fractionDigits, so it must run before the next line reads it.
        double currencyMultiplier = getCurrencyMultiplier(currency);
        f.setMinimumFractionDigits(fractionDigits);

        String suffix = buildDecimalSuffix();
        // An empty entry resets the total to the buildDecimalSuffix text and disables pay, but
        // leaves baseAmount at its previous value.
        if (s != null && !s.trim().isEmpty()) {
            s = s.replace(String.valueOf(groupingSeparator), "");
            s = s.replace(String.valueOf(decimalSeparator), decryptString((byte) lookupBytes[10], (byte) lookupBytes[211], (short) lookupBytes[8]));
            baseAmount = Double.parseDouble(s);
        } else {
            totalAmountView.setText(currencyCode + decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8]) + suffix);
            payButton.setText(getString(R.string.mvisa_sdk_pay));
            payButton.setEnabled(false);
            return;
        }
        // A percentage fee takes priority over a tip button rate. With base 40 and tipRate 0.15,
        // the tip becomes 6.0, and the tip field shows it read-only.
        if (additionalPercent != -1.0) {
            additionalAmount = baseAmount * additionalPercent;
            additionalAmount = Math.round(additionalAmount * currencyMultiplier) / currencyMultiplier;
            ((TextView) findViewById(R.id.additional_amount)).setText(f.format(additionalAmount));
        } else if (tipRate != -1.0) {
            additionalAmount = baseAmount * tipRate;
            additionalAmount = Math.round(additionalAmount * currencyMultiplier) / currencyMultiplier;
            tipField.setNonEditableText(f.format(additionalAmount));
        }
        totalAmountView.setText(currencyCode + decryptString((byte) (lookupBytes[8] - 1), (byte) lookupBytes[211], (short) lookupBytes[8]) + f.format(baseAmount + additionalAmount));
        // A zero total resets the button text and disables it.
        if ((baseAmount + additionalAmount) == 0) {
            payButton.setText(getString(R.string.mvisa_sdk_pay));
            payButton.setEnabled(false);
            return;
        }
        payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, f.format(baseAmount + additionalAmount)));
        // A non-zero total with a zero base, a fee-only case, shows the amount but keeps pay
        // disabled.
        payButton.setEnabled((baseAmount != 0) ? true : false);
    }

    /**
     * Builds the text shown for an empty amount: a decoded prefix followed by one decoded
     * character for each fraction digit. With 0 digits the result is that single decoded character
     * alone.
     */
    private String buildDecimalSuffix() {
        String suffix = decryptString((byte) -lookupBytes[29], (byte) lookupBytes[160], (short) (decodeSeed & 0x17f));
        if (fractionDigits > 0) {
            for (int i = 0; i < fractionDigits; i++) {
                suffix = suffix + decryptString((byte) -lookupBytes[29], (byte) lookupBytes[211], (short) lookupBytes[8]);
            }
        } else {
            suffix = decryptString((byte) -lookupBytes[29], (byte) lookupBytes[211], (short) lookupBytes[8]);
        }
        return suffix;
    }

    @Override
    public void onBackPressed() {
        // After submission the back key is ignored, so the payment cannot be left half done.
        if (!paymentSubmitted) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the stored selected card index, with an asynchronous apply, from a decoded
        // preferences file. When the key is absent, loadRequest later seeds it with the default
        // index.
        super.onDestroy();
        // Remove the selected card index.
        byte prefsLength = (byte) -lookupBytes[219];
        getApplicationContext().getSharedPreferences(decryptString((byte) 67, prefsLength, (short) (prefsLength | 0x9c)), Context.MODE_PRIVATE).edit()
                .remove(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7))).apply();
    }

    @Override
    public void onError(String errorMessage) {
        // An invalid amount disables pay; the next valid onTextEntered call enables it again.
        payButton.setEnabled(false);
    }

    /**
     * Returns 10 raised to the fraction digits and, as a side effect, updates fractionDigits: 2
     * gives 100, 3 gives 1000 and 0 gives 1. Three decoded codes have fixed digits, and every
     * other currency uses getDefaultFractionDigits.
     */
    private double getCurrencyMultiplier(Currency currency) {
        if (decryptString((byte) 48, (byte) lookupBytes[227], (short) 83).equals(currencyCode)) {
            fractionDigits = 2;
        } else if (decryptString((byte) (lookupBytes[0] - 1), (byte) lookupBytes[227], (short) 103).equals(currencyCode)) {
            fractionDigits = 2;
        } else if (decryptString((byte) 41, (byte) lookupBytes[227], (short) lookupBytes[23]).equals(currencyCode)) {
            fractionDigits = 3;
        } else {
            fractionDigits = currency.getDefaultFractionDigits();
        }
        double currencyMultiplier = Math.pow(10.0, fractionDigits);
        if (currencyMultiplier == 0.0) {
            currencyMultiplier = 1.0;
        }
        return currencyMultiplier;
    }

    /**
     * Uses a stored back-button bitmap when BitmapStore has one. The header, card frame and pay
     * button then take the colour fields set by the base class.
     */
    private void applyBranding() {

        if (BitmapStore.loadBitmap(getApplicationContext()) != null) {
            Bitmap backButtonBitmap = BitmapStore.loadBitmap(getApplicationContext());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), backButtonBitmap);

            backButton.setImageDrawable(bitmapDrawable);

        }
        findViewById(R.id.card_frame).setBackgroundColor(backGroundColor);
        ((TextView) headerLayout.findViewById(R.id.headerTitle)).setTextColor(textColor);
        headerLayout.setBackgroundColor(backGroundColor);
        payButton.setTextColor(buttonFontColor);
        payButton.setBackgroundColor(actionButtonColor, buttonActiveColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one changeCard uses. Result code -2 carries the new card index and
        // CardDetails under decoded extra keys.
        if (requestCode == 1) {
            if (resultCode == -2) {
                byte indexLength = (byte) -lookupBytes[1];
                selectedCardIndex = data.getIntExtra(decryptString((byte) (decodeSeed & 0x170), indexLength, (short) (indexLength | 0x40)), defaultCardIndex);
                // The index is stored before showCardDetails runs, because showCardDetails picks
                // its logos by the stored index rather than by its argument.
                this.sharedPreferences.edit().putInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), selectedCardIndex).apply();
                if (selectedCardIndex != defaultCardIndex) {
                    findViewById(R.id.selected_card).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
                }
                byte cardLength = (byte) lookupBytes[27];
                showCardDetails((CardDetails) data.getParcelableExtra(decryptString((byte) 67, cardLength, (short) (cardLength | 0xc9))));
            }
        }

        // Activity.RESULT_OK is -1, so the -2 card result stops here. A RESULT_OK from any request
        // closes this screen with RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * The back button closes the screen only before submission and marks the exit so finish() does
     * not report success. Tapping the card art opens the card chooser.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paymentSubmitted) {
                    exitConfirmed = true;
                    finish();
                }
            }
        });
        cardArt.setOnCardArtClickedListener(new VCardArt.OnCardArtClickedListener() {
            @Override
            public void onCardArtClicked() {
                changeCard(cardArt);
            }
        });
        amountField.setListener(this);
    }

    /**
     * Assigns every view field, reads the locale separators, sets the collapse-on-scroll behaviour
     * and creates the tip outline and the response object. onCreate calls it before any other
     * method that uses these fields.
     */
    private void initViews() {
        cardArt = (VCardArt) findViewById(R.id.card_art);
        lastFourText = (TextView) findViewById(R.id.lastFour);
        cardTypeText = (TextView) findViewById(R.id.card_type_tv);
        cardChangeLabel = (TextView) findViewById(R.id.card_change);
        merchantNameView = (TextView) findViewById(R.id.merchant_name);
        cardLayout = (FrameLayout) findViewById(R.id.card_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.confirmPaymentActivityHeader);
        cardDetailsLayout = (RelativeLayout) findViewById(R.id.card_details);
        cardDetailsCollapsed = (RelativeLayout) findViewById(R.id.card_details_collapsed);
        backButton = (ImageButton) headerLayout.findViewById(R.id.headerBackButton);
        payButton = (VProgressButton) findViewById(R.id.pay_button);
        amountField = (MVisaAmountField) findViewById(R.id.etAmountEt);
        amountField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_payment_amount));
        amountField.setCurrencyLockState();
        totalAmountView = (TextView) findViewById(R.id.total_amount);
        totalAmountView.setFocusable(false);
        totalAmountView.setClickable(false);
        // The separators come from the default-locale format, the same one later formatters use,
        // so text produced by format can be turned back into a number.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        groupingSeparator = symbols.getGroupingSeparator();
        decimalSeparator = symbols.getDecimalSeparator();
        scrollView = (CustomScrollViewWithListener) findViewById(R.id.scrollView);

        scrollView.setOnScrollListener(new CustomScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
                // Scrolling down past 350 pixels shrinks the card once, and only reaching the very
                // top grows it back; headerCollapsed stops each animation from repeating.
                if (t > oldt && t > 350) {
                    if (!headerCollapsed) {
                        headerCollapsed = true;
                        ConfirmPaymentAppActivity.this.decrease(cardArt);
                    }
                }

                if (t == 0) {
                    if (headerCollapsed) {
                        headerCollapsed = false;
                        ConfirmPaymentAppActivity.this.increase(cardArt);

                    }
                }

            }
        });

        tipField = (MVisaListField) findViewById(R.id.add_tip);
        tipField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_tip));
        // Must run after amountField and tipField are assigned, because it themes both of them.
        applyThemeColors();
        additionalAmountCurrency = (TextView) findViewById(R.id.additional_amount_currency);
        additionalFieldsList = (LinearLayout) findViewById(R.id.additional_fields_list);
        tipButtonDrawable = new GradientDrawable();
        // The stroke width comes from a dimension resource, and the stroke colour is parsed by
        // Color.parseColor from a decoded string.
        tipButtonDrawable.setStroke((int) getResources().getDimension(R.dimen.mvisa_sdk_button_border),
                Color.parseColor(decryptString((byte) -lookupBytes[219], (byte) lookupBytes[106], (short) lookupBytes[227])));
        // This single response object is reused for every submission attempt.
        paymentResponse = new PayMerchantResponse();

    }

    private void applyThemeColors() {

        // A config built from the application context supplies the field status and cursor colours
        // for both input fields.
        MVisaConfig config = new MVisaConfig.Builder(getApplicationContext()).build();
        amountField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(), config.getTextFieldCursorColor());
        tipField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(), config.getTextFieldCursorColor());
    }


    //Fill the layout member variables with values from the given CardDetails
    private void showCardDetails(CardDetails cardDetails) {
        // This line is the card name, a space resource, the network name, a decoded separator and
        // the last four digits.
        lastFourText.setText(cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName() + decryptString((byte) (lookupBytes[8] - 1), (byte) -lookupBytes[69], (short) 94) + cardDetails.getCardNumberLastFour());

        String cardtype = cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName();
        // The label is cut at 25 characters: a 30-character name and network string keeps its
        // first 25 characters before the decoded separator and last four digits.
        if (cardtype.length() > 25) {

            String cardselectedTypeLabelText = cardtype.substring(0, 25);
            cardTypeText.setText(cardselectedTypeLabelText + decryptString((byte) (lookupBytes[8] - 1), (byte) -lookupBytes[69], (short) 94) + cardDetails.getCardNumberLastFour());
        } else {
            cardTypeText.setText(cardtype + decryptString((byte) (lookupBytes[8] - 1), (byte) -lookupBytes[69], (short) 94) + cardDetails.getCardNumberLastFour());
        }

        // The bundled network logo is used when networkLogos is null or empty.
        Drawable networkLogo = getResources().getDrawable(R.drawable.v_cc_network_logo);
        Drawable primaryLogo = null;
        if (primaryLogos != null && primaryLogos.size() != 0) {
            // Each list is indexed by the stored preference index, which falls back to the
            // request's default index. The caller must store the index before calling, as
            // loadRequest and onActivityResult both do.
            primaryLogo = primaryLogos.get(this.sharedPreferences.getInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), request.getDefaultCardIndex()));
        }

        Drawable imageLayer = null;
        if (imageLayers != null && imageLayers.size() != 0) {
            imageLayer = imageLayers.get(this.sharedPreferences.getInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), request.getDefaultCardIndex()));
        }

        if (networkLogos != null) {
            if (networkLogos.size() != 0) {
                networkLogo = networkLogos.get(this.sharedPreferences.getInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), request.getDefaultCardIndex()));
            }
        }

        // Missing logos or image layers are passed as null, and the card's own colour is the
        // background.
        VCardArtMetaData cardArtData = new VCardArtMetaData.Builder()
                .primaryLogo(primaryLogo)
                .networkLogo(networkLogo)
                .defaultBgColor(cardDetails.getCardArtColor())
                .imageLayerResourceId(imageLayer)
                .build();

        cardArt.setCardLayer(cardArtData);
        cardArt.requestLayout();
    }

    /**
     * Shrinks the card art to a quarter and moves it toward the left edge, then halves the card
     * layout height and shows the collapsed details.
     */
    public void decrease(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        ViewGroup.LayoutParams cardArtLayoutParams = cardArt.getLayoutParams();

        // Integer division gives half the free width: a root 1081 pixels wide and a card 600
        // pixels wide give (1081 - 600) / 2 = 240, so the card moves 240 pixels left less 16 dp.
        float dx = ((rootView.getWidth() - cardArtLayoutParams.width) / 2);
        Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, (float) 0, Animation.ABSOLUTE, -dx + (float) dpToPx(getApplicationContext(), 16), Animation.ABSOLUTE, (float) 0, Animation.ABSOLUTE, (float) dpToPx(getApplicationContext(), 8));
        translateAnimation.setDuration(250);
        translateAnimation.setFillAfter(true);

        //Make it 1/4th by scaling
        Animation scaleAnimation = new ScaleAnimation(1f, 1f / 4, 1f, 1f / 4);

        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(250);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);

        // reduce the parent layout  height

        ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
        // Halves the current height; increase doubles it back, which holds only while the two
        // calls alternate.
        params.height = cardLayout.getHeight() / 2;
        cardLayout.setLayoutParams(params);
        cardDetailsLayout.setVisibility(View.GONE);
        cardDetailsCollapsed.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses decrease. The height is doubled first, then the card scales from a quarter back to
     * full size from a fixed offset of -84 dp and 8 dp.
     */
    public void increase(View view) {
        //first get params
        ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
        params.height = cardLayout.getHeight() * 2;
        cardLayout.setLayoutParams(params);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        Animation scaleAnimation = new ScaleAnimation(1 / 4f, 1f, 1 / 4f, 1f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(250);
        animationSet.addAnimation(scaleAnimation);

        Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, (float) dpToPx(getApplicationContext(), -84), Animation.ABSOLUTE, (float) 0, Animation.ABSOLUTE, (float) dpToPx(getApplicationContext(), 8), Animation.ABSOLUTE, (float) 0);
        translateAnimation.setDuration(250);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);

        cardDetailsLayout.setVisibility(View.VISIBLE);
        cardDetailsCollapsed.setVisibility(View.GONE);


    }

    /**
     * Opens ChangeCardActivity with request code 1, which onActivityResult checks.
     */
    public void changeCard(View view) {
        // Do not allow the card to be changed if only one is registered.
        if (cardList.size() < 2) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), ChangeCardActivity.class);
        CardDetailsList cardDetailsList = new CardDetailsList();
        // The list carries the request's default index as its selected index; the current
        // selection is sent separately under a decoded key.
        cardDetailsList.setCardDetails(request.getCardDetails());
        cardDetailsList.setSelectedIndex(request.getDefaultCardIndex());
        intent.putExtra(decryptString((byte) 67, (byte) -lookupBytes[1], (short) lookupBytes[71]), cardDetailsList);
        intent.putExtra(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), selectedCardIndex);
        startActivityForResult(intent, 1);
    }

    /**
     * Sets currencyCode from the payload's numeric code, stores the card list and restores the
     * selected card, so it must run before setupCurrency.
     */
    private void loadRequest(PayMerchantAppRequest request) {
        currencyCode = CurrencyEnum.getCurrencyCode(merchantInfo.getCurrencyNumeric());
        defaultCardIndex = request.getDefaultCardIndex();
        cardList = request.getCardDetails();

        // The default index is written when the key is absent or holds -1, so the read below
        // always finds a value.
        if (!sharedPreferences.contains(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)))
                || sharedPreferences.getInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), -1) == -1) {
            sharedPreferences.edit().putInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), defaultCardIndex).apply();
        }

        selectedCardIndex = sharedPreferences.getInt(decryptString((byte) 83, (byte) lookupBytes[42], (short) (decodeSeed & 0x3b7)), defaultCardIndex);
        if (selectedCardIndex != defaultCardIndex) {
            findViewById(R.id.selected_card).setVisibility(View.GONE);
        } else {
            findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
        }
        // The stored index is used directly as a position in cardList.
        showCardDetails(cardList.get(selectedCardIndex));
        // With fewer than two cards the change label is hidden but keeps its space, matching
        // changeCard's own check.
        if (cardList.size() >= 2) {
            return;
        }

        cardChangeLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics: at a density of 2.0,
     * 16 dp gives 32 pixels.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Highlights the pressed tip button and sets tipRate: 0.10, 0.15 or 0.20 for the three matched
     * ids, and 0.05 for any other view.
     */
    public void tipCalculator(View view) {
        if (selectedTipButton != null) {
            selectedTipButton.setBackgroundColor(Color.TRANSPARENT);
            selectedTipButton.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
            selectedTipButton.setBackground(tipButtonDrawable);


        }

        Button selectedButton = (Button) view;
        selectedButton.setTextColor(getResources().getColor(R.color.v_edit_text_u_line_focus_dark_ui));
        int id = view.getId();
        selectedButton.setBackgroundColor(getResources().getColor(R.color.mvisa_sdk_pressed_button_color));

        tipRate = 0.05;
        if (id == R.id.percent_10) {
            tipRate = 0.10;
        } else if (id == R.id.percent_15) {
            tipRate = 0.15;
        } else if (id == R.id.percent_20) {
            tipRate = 0.20;
        }

        // With amount text present, the tip is applied now. Base 40 at 0.10 gives a tip of 4.0.
        // Without amount text, only tipRate is stored, and onTextEntered applies it later.
        if (amountField.getText() != null && !amountField.getText().isEmpty()) {
            additionalAmount = baseAmount * tipRate;
            Currency currency = Currency.getInstance(ConfirmPaymentAppActivity.this.currencyCode);
            double currencyMultiplier = getCurrencyMultiplier(currency);
            additionalAmount = Math.round(additionalAmount * currencyMultiplier) / currencyMultiplier;
            NumberFormat f = NumberFormat.getInstance();
            f.setCurrency(currency);
            f.setMinimumFractionDigits(fractionDigits);
            tipField.setNonEditableText(f.format(additionalAmount));
            //update total amount
            String totalAmountText = currencyCode + getString(R.string.space_separator) + f.format(baseAmount + additionalAmount);
            if (baseAmount == 0) {
                payButton.setEnabled(false);
                payButton.setText(getString(R.string.mvisa_sdk_pay));
            } else {
                payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, f.format(baseAmount + additionalAmount)));
            }
            ((TextView) findViewById(R.id.additional_amount)).setText(f.format(additionalAmount));
            totalAmountView.setText(totalAmountText);



        }
        //Mark the latest selected button;
        selectedTipButton = selectedButton;
    }

    @Override
    public void finish() {
        // Reports RESULT_OK unless the header back button set exitConfirmed or the base
        // class's onBackPressed flag is set.
        if (!exitConfirmed && !onBackPressed) {
            // onActivityResult sets RESULT_OK before finishing as well, so a normal close and a
            // forwarded close report the same result.
            setResult(RESULT_OK);
            onBackPressed = false;
        }
        super.finish();
    }

    // Decodes an obfuscated string from lookupBytes.
    private static String decryptString(int start, int lengthOffset, short offset) {
        int index = offset + 4;
        int value = start + 32;
        int length = 29 - lengthOffset;
        byte[] table = lookupBytes;
        // A lengthOffset of 29 gives an empty array, and the first write would then throw
        // ArrayIndexOutOfBoundsException.
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        if (table == null) {
            value = last + -index - 6;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each character
                // is its byte read as 0 to 255. Interning lets repeated calls return the same
                // instance.
                return new String(out, 0).intern();
            }
            pos++;
            value = value + -table[index] - 6;
        }
    }

    // Decodes an obfuscated string from tipLookupBytes.
    private static String decryptTipString(int start, byte lengthSeed, byte offsetSeed) {
        // Returns lengthSeed times 4 plus 1 characters. The first character is 46 minus 14 times
        // start, and each later one adds tipLookupBytes[4 - 3 times offsetSeed + k]. A lengthSeed
        // of 0 returns one character and reads no table entry.
        int length = lengthSeed * 4 + 1;
        int index = 3 - offsetSeed * 3;
        int value = 46 - start * 14;
        byte[] table = tipLookupBytes;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (table == null) {
            value = index + last;
        }
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The result is not interned here, so the callers call intern themselves.
                return new String(out, 0);
            }
            value = value + table[index];
        }
    }
}
