/*
 * Shows a payment confirmation screen for a scanned merchant or card payment and turns the user's
 * choices into a PayMerchantResponse for the host app. onCreate reads the parsed QR record and TLV
 * map from SessionStore and the card list from the PayMerchantRequest extra. It then runs
 * bindViews, bindListeners, applyThemeColors, initCardSelection, setupCurrencyFormat,
 * bindPaymentDetails and setupAdditionalFields in that order, because each later step reads fields
 * an earlier one set: currency before the number format, and amountFormat before any amount text.
 * After that, the amount field (onTextEntered), the tip field's listener, the tip buttons
 * (tipCalculator) and currency changes all update the shared baseAmount, additionalAmount, rate,
 * tipFraction and fractionDigits and redraw the total and the pay button. pay checks the fields,
 * fills the response and locks the screen until the host completes the payment.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.CustomScrollViewWithListener;
import com.pelvinex.mvisa.controls.views.MVisaAmountField;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import com.pelvinex.mvisa.QRCodeTag;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.controls.models.RecentCurrency;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.util.MVisaUtil;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered as the amount field's currency notifier in bindViews and as its field listener in
 * bindListeners, so notifyCurrencyChange, nothingSelected, onTextEntered and onError react to that
 * one field; the tip field and the additional fields get their own anonymous listeners.
 */
public class ConfirmPaymentActivity extends BasePayMerchantActivity implements NotifyCurrencyChange, FieldListener {

    /**
     * Tip as a multiplier taken from the QR percent, for example 15 becomes 0.15; -1.0 means no
     * percentage tip. It is boxed, and the comparisons with -1 unbox it.
     */
    private Double tipFraction=-1.0;
    /**
     * Tip multiplier picked with a tip button (0.05, 0.1, 0.15 or 0.2), or -1 when none is picked
     * or a typed tip overrode it; onTextEntered uses it only when tipFraction is -1.
     */
    private double rate=-1;
    /**
     * Amount before any tip, either the rounded QR total or the last value typed into the amount
     * field; zero keeps the pay button disabled.
     */
    private Double baseAmount = 0.0;

    private CustomScrollViewWithListener scrollView;
    private View rootView;
    private MVisaListField addTipField;

    /**
     * Intent flag that, together with a merchant name and no deep link, selects the first display
     * branch in bindPaymentDetails.
     */
    private boolean flagSet;
    /**
     * Despite its name this holds the whole payable sum, baseAmount plus the formatted additional
     * amount, and it is what the pay button and total view show.
     */
    private Double lastTip;
    /**
     * Both arrays are indexed like additionalDataValues in setupAdditionalFields, and
     * submitPayment maps a field back to its response setter through its label's position here.
     */
    private String[] additionalDataLabels;
    private String[] additionalFieldErrorLabels;

    // Encoded string table read by decryptString
    private static final byte[] obfuscatedBytes = {57, 14, 125, -100, 14, -7, 1, 4, 23, -8, -18, 35, 16, 7, 37, -4, 16, 5, 8, 7, 15, 10, 58, 16, -44, 49, 3, -2, 24, -39, 50, 3, 4, -22, 7, -9, 50, -5, 7, 8, -7, 13, 9, -1, -17, 45, -2, -5, 9, 19, -9, 25, 2, 1, 11, -9, 19, 1, 2, 11, -7, 17, -29, 33, 18, 5, 11, 8, -2, -2, 19, -35, 33, 19, -7, 1, 13, 5, 10, -4, 17, -5, 12, 5, 4, 7, 20, 6, 6, 5, 8, 14, 2, 17, 3, 12, -1, -4, -27, 50, 3, 9, 9, 7, 1, 9, -7, -22, 33, 17, 3, -2, 24, -39, 44, -5, 12, 12, -1, 13, 9, 6, -29, 33, -7, 7, 5, 19, -7, 15, -5, 8, -22, 33, -9, 25, 2, -40, 41, 2, 13, -2, -27, 56, 3, 7, 2, 9, -41, 50, 3, 9, 9, 15, 5, 12, -43, 50, 3, 9, 9, -8, 13, -1, 4, 23, -9, 5, -27, 36, 23, -8, -9, 20, 7, -40, 41, 2, 13, -2, -11, 39, -13, 25, 7, 4, -42, 50, 3, 9, 9, 18, 4, -57, 78, -7, 16, -12, -45, 69, 15, -7, 16, -12, -45, 68, 9, -6, 4, 17, -7, 23, 8, -7, 7, 19, 9, 16, -18, 17, 14, 11, -37, 45, -2, -5, 9, 19, -9, 30, -38, 30, 19, -9, 11, -1, 19, 12, -28, 25, 18, 10, -10, 20, 7, 11, 3, 4, 5, 10, -8, 4, 23, -8, -26, 39, 21, -13, 14, 9, 13, 30, 19, -9, 11, -1, 19, 12, -78, 47, 1};

    static {
        flagBits = 227;
        cursor = 0;
        flowStateB = 1;
    }

    private static int flagBits;
    // Control-flow counters, stepped while the currency's decimal places are resolved
    private static int cursor;
    private static int flowStateB;

    /**
     * Created in bindViews and filled only in submitPayment just before it is sent.
     */
    private PayMerchantResponse payMerchantResponse;
    private boolean fromDeepLink;
    /**
     * Decimal places for the current currency; setupCurrencyFormat and getRoundingScale both
     * assign it, and buildDecimalPattern reads it to size its text.
     */
    private int fractionDigits;
    private RelativeLayout headerLayout;
    private ImageButton backButton;
    /**
     * Stroke-only border put back on a tip button when it stops being the selected one.
     */
    private GradientDrawable buttonBorder;
    private MVisaAmountField amountField;
    private TextView additionalAmountCurrencyView;

    /**
     * The tip or additional amount, from the QR, a percentage, a tip button or the tip field;
     * getTotalAmount and setTotalAmount read and write this field, not a total.
     */
    private Double additionalAmount = 0.0;
    /**
     * The tip button pressed last, or null when none is highlighted; getConfirmButton returns this
     * field.
     */
    private Button selectedTipButton;
    private LinearLayout additionalFieldsContainer;
    /**
     * Next insert position in additionalFields, so add(additionalFieldCount++, field) appends.
     */
    private int additionalFieldCount = 0;

    private Currency currency;
    private String primaryColor;
    private String accentColor;

    /**
     * Every field here is checked for errors and read into the response by submitPayment.
     */
    private ArrayList<MVisaListField> additionalFields = new ArrayList<>();
    /**
     * Taken from the default-locale NumberFormat, the same kind of instance amountFormat is, so
     * formatted amounts can be stripped of grouping and re-parsed.
     */
    private char groupingSeparator;

    /**
     * These static accessors let the anonymous listeners below read and set private fields; each
     * setter returns the value it stored.
     */
    public static Double getTotalAmount(ConfirmPaymentActivity activity) {
        return activity.additionalAmount;
    }

    public static NumberFormat getNumberFormat(ConfirmPaymentActivity activity) {
        return activity.amountFormat;
    }

    public static char getGroupingSeparator(ConfirmPaymentActivity activity) {
        return activity.groupingSeparator;
    }

    public static VCardArt getCardArt(ConfirmPaymentActivity activity) {
        return activity.cardArt;
    }

    public static Double setTotalAmount(ConfirmPaymentActivity activity, Double value) {
        activity.additionalAmount = value;
        return value;
    }

    private char decimalSeparator;
    /**
     * True while the card art is shrunk; the scroll listener uses it so decrease and increase
     * alternate and each runs once per change.
     */
    private boolean animating = false;
    private FrameLayout cardLayout;
    private RelativeLayout cardDetailsView, collapsedCardDetails;
    private VProgressButton payButton;

    private TextView cardChangeView, cardLabelView, cardTypeView, merchantNameView;

    /**
     * Used by the back button so finish() skips setting RESULT_OK.
     */
    public static boolean setHeaderShown(ConfirmPaymentActivity activity, boolean headerShown) {
        activity.headerShown = headerShown;
        return headerShown;
    }

    private boolean headerShown;
    /**
     * Returns baseAmount, the amount before tip.
     */
    public static Double getPreviousAmount(ConfirmPaymentActivity activity) {
        return activity.baseAmount;
    }

    /**
     * Returns the buildDecimalPattern text, which the tip listener parses when its field is empty;
     * it has nothing to do with the card.
     */
    public static String getCardLabel(ConfirmPaymentActivity activity) {
        return activity.buildDecimalPattern();
    }

    /**
     * Returns selectedTipButton, the tip button pressed last.
     */
    public static Button getConfirmButton(ConfirmPaymentActivity activity) {
        return activity.selectedTipButton;
    }

    /**
     * A static overload taking the activity, separate from the platform's instance isFinishing();
     * it returns backLocked.
     */
    public static boolean isFinishing(ConfirmPaymentActivity activity) {
        return activity.backLocked;
    }

    public static char getDecimalSeparator(ConfirmPaymentActivity activity) {
        return activity.decimalSeparator;
    }

    /**
     * Sets rate, the button tip multiplier; the tip listener passes -1 to cancel a button tip.
     */
    public static double setTipPercent(ConfirmPaymentActivity activity, double value) {
        activity.rate = value;
        return value;
    }

    public static boolean setAnimating(ConfirmPaymentActivity activity, boolean animating) {
        activity.animating = animating;
        return animating;
    }

    /**
     * Card list from the request; selectedCardIndex and the stored preference index both point
     * into it.
     */
    private ArrayList<CardDetails> cardDetailsList;
    public static VProgressButton getPayButton(ConfirmPaymentActivity activity) {
        return activity.payButton;
    }

    /**
     * TLV map from the session config, passed unchanged into the response.
     */
    private HashMap<String, Object> mVisaTlvMap;

    public static boolean isAnimating(ConfirmPaymentActivity activity) {
        return activity.animating;
    }

    public static GradientDrawable getButtonBorder(ConfirmPaymentActivity activity) {
        return activity.buttonBorder;
    }

    public static TextView getTotalAmountView(ConfirmPaymentActivity activity) {
        return activity.amountView;
    }

    private TextView amountView;

    /**
     * Image lists from SessionStore, indexed in showCardDetails by the stored card index, so their
     * order must match the card list.
     */
    private ArrayList<Drawable> cardArtDrawables;


    public static String getCurrencyCode(ConfirmPaymentActivity activity) {
        return activity.currencyCode;
    }

    private ArrayList<Drawable> primaryLogos;
    /**
     * Set true once a payment is submitted; from then on the system back key and the header back
     * button are ignored.
     */
    private boolean backLocked;
    /**
     * currencyCode is the alphabetic code used with Currency.getInstance and in every label; a
     * dropdown change replaces it.
     */
    private String agreementId, additionalText, aliasValue, currencyCode;
    /**
     * Keeps the code chosen in initCardSelection; notifyCurrencyChange changes only currencyCode,
     * so pay can pass both to RecentCurrency.
     */
    private String currencyIsoCode;
    /**
     * Default-locale number format fixed to exactly fractionDigits decimals with HALF_UP rounding,
     * for example 1234.5 shows as 1,234.50 in an English locale with two digits.
     */
    private NumberFormat amountFormat;

    private VCardArt cardArt;
    private ArrayList<Drawable> networkLogos;

    /**
     * The default index comes from the request; the selected one comes from shared preferences or
     * from ChangeCardActivity, and matching them shows the selected-card badge.
     */
    private int defaultCardIndex, selectedCardIndex;

    private PayMerchantRequest paymentRequest;

    /**
     * False only when the currency dropdown is enabled for a payment without a merchant name; pay
     * then records the chosen currency as recent.
     */
    private boolean expandedState;
    /**
     * Parsed QR record from the session config; nearly every display and response value comes from
     * it.
     */
    private TransactionRecord paymentData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Image lists are read before any card is shown, because initCardSelection calls
        // showCardDetails, which indexes them.
        super.onCreate(savedInstanceState);
        cardArtDrawables = SessionStore.getInstance().getFriendImages();
        primaryLogos = SessionStore.getInstance().getMerchantImages();
        networkLogos = SessionStore.getInstance().getAgentImages();
        Intent intent = getIntent();
        // Both flags default to false when the extra is absent.
        fromDeepLink = intent.getExtras().getBoolean(decryptString((byte) obfuscatedBytes[49], (short) 152, (byte) obfuscatedBytes[61]), false);
        flagSet = intent.getExtras().getBoolean(decryptString((byte) obfuscatedBytes[54], (short) 238, (byte) obfuscatedBytes[42]), false);
        aliasValue = intent.getExtras().getString(decryptString((byte) (obfuscatedBytes[6] - 1), (short) (obfuscatedBytes[6] | 211), (byte) -obfuscatedBytes[33]));
        // The request supplies the fallback currency code, the default card index and the card
        // list.
        paymentRequest = intent.getParcelableExtra(decryptString((byte) obfuscatedBytes[7], (short) obfuscatedBytes[63], (byte) obfuscatedBytes[18]));
        paymentData = SessionStore.getInstance().getConfig().getHeader();
        mVisaTlvMap = SessionStore.getInstance().getConfig().getAttributes();
        setContentView(R.layout.mvisa_sdk_activity_confirm_payment);
        rootView = findViewById(R.id.activity_confirm_payment);

        // The label arrays must have at least eight entries, because setupAdditionalFields indexes
        // them up to seven.
        additionalDataLabels = getResources().getStringArray(R.array.additional_data_field_labels);
        additionalFieldErrorLabels = getResources().getStringArray(R.array.additional_field_error_labels);

        bindViews();

        bindListeners();

        applyThemeColors();

        // Must run before setupCurrencyFormat, which reads the currency set here;
        // setupCurrencyFormat must in turn come before bindPaymentDetails, which formats amounts
        // with amountFormat.
        initCardSelection(paymentRequest);
        setupCurrencyFormat();
        bindPaymentDetails();
        setupAdditionalFields();
    }

    /**
     * Looks up the views, wires the amount field to this activity, records the locale separators
     * and the scroll behaviour, and creates the tip border and the empty response.
     */
    private void bindViews() {
        cardArt = (VCardArt) findViewById(R.id.card_art);
        cardLabelView = (TextView) findViewById(R.id.lastFour);
        cardTypeView = (TextView) findViewById(R.id.card_type_tv);
        cardChangeView = (TextView) findViewById(R.id.card_change);
        merchantNameView = (TextView) findViewById(R.id.merchant_name);
        cardLayout = (FrameLayout) findViewById(R.id.card_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.confirmPaymentActivityHeader);
        cardDetailsView = (RelativeLayout) findViewById(R.id.card_details);
        collapsedCardDetails = (RelativeLayout) findViewById(R.id.card_details_collapsed);
        backButton = (ImageButton) headerLayout.findViewById(R.id.headerBackButton);

        payButton = (VProgressButton) findViewById(R.id.pay_button);
        amountField = (MVisaAmountField) findViewById(R.id.etAmountEt);
        amountField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_payment_amount));
        amountField.setNotify(this);
        // The amount field gets the full currency list so its dropdown can offer any currency once
        // enabled.
        amountField.setCurrencyList(CurrencyEnum.getAlphaCodesWithDisplayNames());

        amountView = (TextView) findViewById(R.id.total_amount);
        amountView.setFocusable(false);
        amountView.setClickable(false);

        // Grouping and decimal separators come from the same default locale amountFormat uses; for
        // a locale with dot grouping and comma decimals, 1.234,50 is stripped to 1234 before the
        // decimal part is rejoined with the decoded separator.
        DecimalFormatSymbols otherSymbols = ((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols();
        groupingSeparator = otherSymbols.getGroupingSeparator();
        decimalSeparator = otherSymbols.getDecimalSeparator();

        scrollView = (CustomScrollViewWithListener) findViewById(R.id.scrollView);
        // Shrinks the card art when the content scrolls down past 350 pixels and restores it once
        // back at the top; for example a scroll from 340 to 360 calls decrease, later scrolls do
        // nothing until t returns to 0.
        scrollView.setOnScrollListener(new CustomScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
                // Swipe down
                if (t > oldt && t > 350 && !isAnimating(ConfirmPaymentActivity.this)) {
                    setAnimating(ConfirmPaymentActivity.this, true);
                    decrease(getCardArt(ConfirmPaymentActivity.this));
                }

                // Swipe up
                if (t == 0 && isAnimating(ConfirmPaymentActivity.this)) {
                    setAnimating(ConfirmPaymentActivity.this, false);
                    increase(getCardArt(ConfirmPaymentActivity.this));
                }
            }
        });


        // The tip field stays hidden unless bindPaymentDetails decides to show it.
        addTipField = (MVisaListField) findViewById(R.id.add_tip);
        addTipField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_tip));

        applyFieldTheme();
        additionalAmountCurrencyView = (TextView) findViewById(R.id.additional_amount_currency);
        additionalFieldsContainer = (LinearLayout) findViewById(R.id.additional_fields_list);
        // The border colour is parsed from a decoded string and the width from a dimension
        // resource.
        buttonBorder = new GradientDrawable();
        buttonBorder.setStroke((int) getResources().getDimension(R.dimen.mvisa_sdk_button_border),
                Color.parseColor(decryptString((byte) 81, (short) (81 | 0xa6), (byte) obfuscatedBytes[49])));
        payMerchantResponse = new PayMerchantResponse();
    }

    /**
     * The lint suppression covers reading a colour resource with getString for the final fallback.
     */
    @SuppressLint("ResourceType")
    private void applyFieldTheme() {
        // Mode 0 is MODE_PRIVATE; the preference file name is decoded at runtime.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(decryptString((byte) obfuscatedBytes[61], (short) (obfuscatedBytes[199] + 1), (byte) (obfuscatedBytes[6] - 1)), 0);
        String primaryIndex = decryptString((byte) (obfuscatedBytes[6] - 1), (short) ((byte) (obfuscatedBytes[6] - 1) | 0x59), (byte) obfuscatedBytes[87]);
        String primaryDefault = decryptString((byte) obfuscatedBytes[64], (short) 172, (byte) obfuscatedBytes[54]);
        // Lookup order for each colour: its own key, then a shared fallback key, then the resource
        // default; primary and accent share the same second key.
        primaryColor = sharedPref.getString(primaryIndex, sharedPref.getString(primaryDefault, getApplicationContext().getResources().getString(R.color.mvisa_sdk_default_background_color)));
        accentColor = sharedPref.getString(decryptString((byte) (obfuscatedBytes[6] - 1), (short) (obfuscatedBytes[6] | 127), (byte) obfuscatedBytes[87]), sharedPref.getString(decryptString((byte) obfuscatedBytes[64], (short) 172, (byte) obfuscatedBytes[54]), getApplicationContext().getResources().getString(R.color.mvisa_sdk_default_background_color)));
        amountField.setThemeColorAndCursorColor(primaryColor, accentColor);
        addTipField.setThemeColorAndCursorColor(primaryColor, accentColor);
    }

    /**
     * Shrinks the given view to a quarter of its size and slides it left and down over 250 ms,
     * with fill-after keeping the end state; it also halves the card frame and swaps the full card
     * details for the collapsed ones.
     */
    public void decrease(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        ViewGroup.LayoutParams layoutParams = cardArt.getLayoutParams();

        // Both operands are ints, so the halving truncates before the float conversion: a
        // 1081-pixel root and a 900-pixel card give 90, not 90.5.
        float w = (rootView.getWidth() - layoutParams.width) / 2;

        TranslateAnimation translationAnim = new
                TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, -w + dpToPx(getApplicationContext(), 16),
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, dpToPx(getApplicationContext(), 8));
        translationAnim.setDuration(250);
        translationAnim.setFillAfter(true);

        // No pivot is given, so scaling is around the view's top-left corner.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f);
        animation.setFillAfter(true);
        animation.setDuration(250);

        animationSet.addAnimation(animation);
        animationSet.addAnimation(translationAnim);
        view.startAnimation(animationSet);

        ViewGroup.LayoutParams lp = cardLayout.getLayoutParams();
        // Halving here and doubling in increase return to the same height only because the
        // animating flag makes the two calls alternate.
        lp.height = cardLayout.getHeight() / 2;
        cardLayout.setLayoutParams(lp);

        cardDetailsView.setVisibility(View.GONE);
        collapsedCardDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Converts density-independent pixels to pixels, for example 16 dp on a screen with density
     * 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Reverses decrease: doubles the card frame first, then grows the view from a quarter to full
     * size while it slides back from fixed offsets of 84 dp left and 8 dp down.
     */
    public void increase(View view) {
        ViewGroup.LayoutParams lp = cardLayout.getLayoutParams();
        lp.height = cardLayout.getHeight() * 2;
        cardLayout.setLayoutParams(lp);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        ScaleAnimation animation = new ScaleAnimation(0.25f, 1.0f, 0.25f, 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(250);

        animationSet.addAnimation(animation);

        TranslateAnimation translationAnim = new
                TranslateAnimation(TranslateAnimation.ABSOLUTE, dpToPx(getApplicationContext(), -84),
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, dpToPx(getApplicationContext(), 8),
                TranslateAnimation.ABSOLUTE, 0.0f);
        translationAnim.setDuration(250);
        translationAnim.setFillAfter(true);

        animationSet.addAnimation(translationAnim);
        view.startAnimation(animationSet);

        cardDetailsView.setVisibility(View.VISIBLE);
        collapsedCardDetails.setVisibility(View.GONE);
    }

    /**
     * Wires the back button, taps on the card art and the amount field's listener.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does nothing once a payment is submitted; otherwise headerShown
                // is set so finish() does not report RESULT_OK.
                if (!isFinishing(ConfirmPaymentActivity.this)) {
                    setHeaderShown(ConfirmPaymentActivity.this, true);
                    finish();
                }
            }
        });

        // A tap on the card art opens the card chooser, which changeCard skips when there is only
        // one card.
        cardArt.setOnCardArtClickedListener(new VCardArt.OnCardArtClickedListener() {
            @Override
            public void onCardArtClicked() {
                changeCard(getCardArt(ConfirmPaymentActivity.this));
            }
        });
        amountField.setListener(ConfirmPaymentActivity.this);
    }

    /**
     * Sets colors and resources for the layout
     */
    private void applyThemeColors(){
        // A stored bitmap, when present, replaces the back button icon; it is loaded a second time
        // for use.
        if ( BitmapStore.loadBitmap(getApplicationContext()) != null) {
            Bitmap bitmap = BitmapStore.loadBitmap(getApplicationContext());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            backButton.setImageDrawable(drawable);
        }

        // The colour fields used here are inherited, not set in this class.
        findViewById(R.id.card_frame).setBackgroundColor(backGroundColor);
        ((TextView)headerLayout.findViewById(R.id.headerTitle)).setTextColor(textColor);
        headerLayout.setBackgroundColor(backGroundColor);
        payButton.setTextColor(buttonFontColor);
        payButton.setBackgroundColor(actionButtonColor,buttonActiveColor);
    }


    /**
     * Sets fractionDigits for the current currency and configures amountFormat with it, then
     * pushes the currency code to the amount field, the additional-amount label and the tip field;
     * notifyCurrencyChange calls it again after a change.
     */
    private void setupCurrencyFormat() {
        // currency must already be set, by initCardSelection or notifyCurrencyChange; three
        // specific codes then override the default digits with 2, 2 and 3.
        fractionDigits = currency.getDefaultFractionDigits();

        amountFormat = NumberFormat.getInstance();

        amountFormat.setCurrency(Currency.getInstance(currencyCode));

        if (decryptString((byte) obfuscatedBytes[169], (short) 186, (byte) obfuscatedBytes[8]).equals(currencyCode)
                || decryptString((byte) (flagBits & 0x38), (short) 144, (byte) obfuscatedBytes[8]).equals(currencyCode)) {
            fractionDigits = 2;
            flowStateB = (cursor + 43) % 128;
        } else if (decryptString((byte) -obfuscatedBytes[156], (short) 257, (byte) obfuscatedBytes[8]).equals(currencyCode)) {
            int step = cursor + 115;
            flowStateB = step % 128;
            fractionDigits = 3;
            if (step % 2 != 0) {
                cursor = (flowStateB + 71) % 128;
            }
        }
        // The returned scale is unused here; the call recomputes fractionDigits by the same rules,
        // leaving the value the format below uses.
        getRoundingScale();

        // Equal minimum and maximum fix the decimals, so 7.5 with two digits shows as 7.50 and
        // 7.456 as 7.46.
        amountFormat.setMinimumFractionDigits(fractionDigits);
        amountFormat.setMaximumFractionDigits(fractionDigits);
        amountFormat.setRoundingMode(RoundingMode.HALF_UP);

        amountField.setCurrency(currencyCode);

        additionalAmountCurrencyView.setText(currencyCode);

        addTipField.setCurrencyCode(currencyCode);
    }



    /**
     * Fills in the merchant or card details, fixed or percentage tips, the QR total and the tip
     * field, picking one of three layouts: merchant shown with flagSet and no deep link, no
     * merchant name (card number shown), or any other named merchant.
     */
    private void bindPaymentDetails() {
        String merchantName = paymentData.getMerchantName();
        // The pay button starts disabled; here only a QR total enables it, otherwise later input
        // does.
        payButton.setEnabled(false);
        ((TextView) findViewById(R.id.additional_amount)).setText(amountFormat.format(Double.parseDouble(buildDecimalPattern())));
        boolean showMerchant = false;
        // showMerchant needs flagSet, a merchant name and no deep link.
        if (flagSet && merchantName != null) {
            cursor = (flowStateB + 59) % 128;
            showMerchant = !fromDeepLink;
        }
        boolean skipStep = false;
        if (showMerchant) {
            ((TextView) findViewById(R.id.merchant_initials)).setText(MVisaUtil.getInitials(merchantName));
            merchantNameView.setText(merchantName);
            // When the QR has no city, the alias string from the intent is shown instead.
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
            // A tip indicator allows either a fixed additional amount or a tip percentage; the
            // fixed amount wins when both are present.
            if (paymentData.getTipIndicator() != null) {
                TextView percentageView = (TextView) findViewById(R.id.additional_amount_percentage);
                if (paymentData.getAdditionalAmount() != null) {
                    percentageView.setVisibility(View.GONE);
                    // baseAmount still holds its initial 0.0 in this branch, so the total shown
                    // equals the fixed additional amount until an amount is typed.
                    additionalAmount = Double.parseDouble(paymentData.getAdditionalAmount());
                    additionalText = amountFormat.format(additionalAmount);
                    ((TextView) findViewById(R.id.additional_amount)).setText(additionalText);
                    byte separatorOffset = (byte) (obfuscatedBytes[199] + 1);
                    // The amount is re-parsed from its formatted text so the total uses the
                    // rounded value: 2.456 with two digits formats as 2.46 and adds 2.46.
                    lastTip = baseAmount + Double.parseDouble(additionalText.replace(String.valueOf(groupingSeparator), "")
                            .replace(String.valueOf(decimalSeparator),
                                    decryptString(separatorOffset, (short) (separatorOffset | 0xb9), obfuscatedBytes[51])));
                    String totalAmount = amountFormat.format(lastTip);
                    amountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51]) + totalAmount);
                } else if (paymentData.getTipPercent() != null) {
                    // The percent is shown as text, then turned into a multiplier: "15" shows with
                    // a decoded suffix and leaves tipFraction at 0.15.
                    tipFraction = Double.parseDouble(paymentData.getTipPercent());
                    String percentText = String.format(decryptString((byte) (obfuscatedBytes[194] + 1), (short) 241,
                            (byte) -obfuscatedBytes[33]), tipFraction);
                    byte percentOffset = (byte) (obfuscatedBytes[194] + 1);
                    percentageView.setText(percentText + decryptString(percentOffset, (short) (percentOffset | 0xb0), obfuscatedBytes[28]));
                    tipFraction = tipFraction / 100.0;
                } else {
                    percentageView.setVisibility(View.GONE);
                }
                flowStateB = (cursor + 67) % 128;
                skipStep = flowStateB % 2 == 0;
            }
        } else if (merchantName == null) {
            cursor = (flowStateB + 73) % 128;
            boolean directPan = false;
            // With no merchant name, the currency dropdown is enabled when the inherited
            // showCurrencySelection flag is set, with dialog colours from shared preferences;
            // otherwise the currency stays fixed.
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
            // The initials image is hidden and a network logo shown in its place.
            findViewById(R.id.merchant_initials_image).setVisibility(View.GONE);
            final ImageView networkLogo = (ImageView) findViewById(R.id.network_logo);
            networkLogo.setVisibility(View.VISIBLE);
            // The number shown comes from the first non-null of getCardNetwork, the masked PAN and
            // the card number; charAt(0) below needs that value to be non-null and non-empty.
            String cardNetwork = paymentData.getCardNetwork();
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
            // The first digit picks the network: '4' shows a merchant-id text and keeps the
            // layout's logo, '5' and '6' set a named label and logo, and any other digit uses the
            // default logo and hides the terms.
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
            // The no-name terms text is set after the switch for every digit; for the default case
            // the view stays hidden.
            final TextView termsAgreementNoName = (TextView) findViewById(R.id.terms_view);
            termsAgreementNoName.setText(getString(R.string.mvisa_sdk_terms_agreement_no_name));
        } else {
            // A named merchant outside the first branch: deep links with merchant info use the
            // plain name and city, otherwise the alternate-language template may replace them.
            expandedState = true;
            final TextView cityNameText = (TextView) findViewById(R.id.city_name);
            String displayName;
            if (paymentData.getMerchantInfo() != null && fromDeepLink) {
                flowStateB = (cursor + 109) % 128;
                displayName = paymentData.getMerchantName();
                merchantNameView.setText(paymentData.getMerchantName());
                cityNameText.setText(paymentData.getMerchantCity());
                if (flowStateB % 2 != 0) {
                    cursor = (flowStateB + 13) % 128;
                }
            } else {
                // The template is a map keyed by QR sub-tag names; a missing template falls back
                // to the plain name and city.
                Map languageTemplate = paymentData.getLanguageTemplate();
                if (languageTemplate != null) {
                    String languagePreference = (String) languageTemplate.get(QRCodeTag.SubTag.LANGUAGE_PREFERENCE.tagName);
                    String language = Locale.getDefault().getLanguage();
                    String alternateName = (String) languageTemplate.get(QRCodeTag.SubTag.MERCHANT_NAME_ALTERNATE_LANGUAGE.tagName);
                    String alternateCity = (String) languageTemplate.get(QRCodeTag.SubTag.MERCHANT_CITY_ALTERNATE_LANGUAGE.tagName);
                    byte languageOffset = obfuscatedBytes[54];
                    // Decide whether the alternate-language merchant details are shown
                    boolean useAlternate;
                    // Traced: if the device language matches the first decoded code, alternates
                    // are used when the preference matches the second decoded code; otherwise they
                    // are used only when the preference equals the device language, and the inner
                    // re-check after the second code yields false because the device language
                    // already failed it.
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
                    // An alternate name with no alternate city shows the plain QR city.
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
            // Same tip handling as the first branch; baseAmount is still 0.0 here because the QR
            // total is read below.
            if (paymentData.getTipIndicator() != null) {
                flowStateB = (cursor + 91) % 128;
                TextView percentageView = (TextView) findViewById(R.id.additional_amount_percentage);
                if (paymentData.getAdditionalAmount() != null) {
                    percentageView.setVisibility(View.GONE);
                    additionalAmount = Double.parseDouble(paymentData.getAdditionalAmount());
                    additionalText = amountFormat.format(additionalAmount);
                    ((TextView) findViewById(R.id.additional_amount)).setText(additionalText);
                    byte separatorOffset = (byte) (obfuscatedBytes[199] + 1);
                    lastTip = baseAmount + Double.parseDouble(additionalText.replace(String.valueOf(groupingSeparator), "")
                            .replace(String.valueOf(decimalSeparator),
                                    decryptString(separatorOffset, (short) (separatorOffset | 0xb9), obfuscatedBytes[51])));
                    String totalAmount = amountFormat.format(lastTip);
                    amountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51]) + totalAmount);
                } else if (paymentData.getTipPercent() != null) {
                    tipFraction = Double.parseDouble(paymentData.getTipPercent());
                    String percentText = String.format(decryptString((byte) (obfuscatedBytes[194] + 1), (short) 241,
                            (byte) -obfuscatedBytes[33]), tipFraction);
                    byte percentOffset = (byte) (obfuscatedBytes[194] + 1);
                    percentageView.setText(percentText + decryptString(percentOffset, (short) (percentOffset | 0xb0), obfuscatedBytes[28]));
                    tipFraction = tipFraction / 100.0;
                } else {
                    percentageView.setVisibility(View.GONE);
                    cursor = (flowStateB + 21) % 128;
                }
            }
            // A QR total fixes the amount: pay is enabled, the value rounded and shown, and the
            // field locked against edits and currency changes.
            if (paymentData.getTotalAmount() != null) {
                payButton.setEnabled(true);
                baseAmount = Double.parseDouble(paymentData.getTotalAmount());
                final double roundingScale = getRoundingScale();
                // Rounds to the currency's decimals: 19.999 with scale 100 gives
                // Math.round(1999.9) = 2000, so 20.0.
                baseAmount = Math.round(baseAmount * roundingScale) / roundingScale;
                amountField.setEnabled(false);
                amountField.setText(amountFormat.format(baseAmount));
                amountField.setCurrencyLockState();
                // -1.0 in tipFraction means no percentage tip is set. Otherwise the tip is base
                // times fraction, rounded to the same scale. For example, 50.00 × 0.15 = 7.50.
                if (tipFraction != -1.0) {
                    additionalAmount = baseAmount * tipFraction;
                    additionalAmount = Math.round(additionalAmount * roundingScale) / roundingScale;
                    ((TextView) findViewById(R.id.additional_amount)).setText(amountFormat.format(additionalAmount));
                }
                // additionalAmount here is the QR fixed amount, the percentage result above, or
                // the initial 0.0.
                additionalText = amountFormat.format(additionalAmount);
                byte separatorOffset = (byte) (obfuscatedBytes[199] + 1);
                lastTip = baseAmount + Double.parseDouble(additionalText.replace(String.valueOf(groupingSeparator), "")
                        .replace(String.valueOf(decimalSeparator),
                                decryptString(separatorOffset, (short) (separatorOffset | 0xb9), obfuscatedBytes[51])));
                // Pay label and total both show lastTip, the base plus the rounded additional
                // amount.
                payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, amountFormat.format(lastTip)));
                amountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51]) + amountFormat.format(lastTip));
            }
        }

        // The tip field is shown for every payment without a merchant name; for named merchants
        // only when the tip indicator equals the decoded value.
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
        if (showTipField) {
            ((TextView) findViewById(R.id.additional_amount_percentage)).setVisibility(View.GONE);
            // Showing the tip field hides the percentage text and prefills the field with the
            // currency code and the formatted buildDecimalPattern value.
            addTipField.setVisibility(View.VISIBLE);
            addTipField.setTipLayout(true);
            MVisaListField mVisaListField = addTipField;
            mVisaListField.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51])
                    + amountFormat.format(Double.parseDouble(buildDecimalPattern())));
            addTipField.addTextChangedListener(additionalFieldWatcher);
            // The tip field's own listener: typed text replaces the additional amount, then the
            // total and pay button are redrawn from getPreviousAmount plus getTotalAmount.
            addTipField.setFieldListener(new FieldListener() {
                private final byte[] keyBytes = {34, -128, 20, 113};
                private int seedValue = 179;
                private int cursor = 0;
                private int flowStateB = 1;

                // Empty or blank text resets the additional amount from the buildDecimalPattern
                // text; other text is stripped of grouping and its decimal separator replaced
                // before parsing.
                @Override
                public void onTextEntered(String enteredText) {
                    ConfirmPaymentActivity activity = ConfirmPaymentActivity.this;
                    String zeroAmountText = ConfirmPaymentActivity.getCardLabel(activity);
                    if (enteredText != null) {
                        flowStateB = (cursor + 3) % 128;
                    }
                    if (enteredText != null && !enteredText.trim().isEmpty()) {
                        byte start = (byte) (seedValue & 5);
                        byte count = (byte) (start - 1);
                        ConfirmPaymentActivity.setTotalAmount(activity, Double.valueOf(Double.parseDouble(enteredText
                                .replace(String.valueOf(ConfirmPaymentActivity.getGroupingSeparator(activity)), "")
                                .replace(String.valueOf(ConfirmPaymentActivity.getDecimalSeparator(activity)),
                                        decodeString(start, count, count).intern()))));
                    } else {
                        ConfirmPaymentActivity.setTotalAmount(activity, Double.valueOf(Double.parseDouble(zeroAmountText)));
                    }
                    // Total shown is baseAmount plus the new additional amount, for example 40.00
                    // plus a typed 5 gives 45.00.
                    ConfirmPaymentActivity.getTotalAmountView(activity).setText(ConfirmPaymentActivity.getCurrencyCode(activity)
                            + decodeString((short) 0, 0, (byte) 0).intern()
                            + ConfirmPaymentActivity.getNumberFormat(activity).format(
                                    ConfirmPaymentActivity.getPreviousAmount(activity).doubleValue()
                                    + ConfirmPaymentActivity.getTotalAmount(activity).doubleValue()));
                    ((TextView) activity.findViewById(R.id.additional_amount))
                            .setText(ConfirmPaymentActivity.getNumberFormat(activity).format(ConfirmPaymentActivity.getTotalAmount(activity)));
                    // A zero sum disables pay with the plain label; a zero base with a tip
                    // disables pay but still shows the amount; otherwise only the label changes,
                    // not the enabled state.
                    if (ConfirmPaymentActivity.getPreviousAmount(activity).doubleValue()
                            + ConfirmPaymentActivity.getTotalAmount(activity).doubleValue() == 0.0) {
                        flowStateB = (cursor + 105) % 128;
                        ConfirmPaymentActivity.getPayButton(activity).setText(activity.getString(R.string.mvisa_sdk_pay));
                        ConfirmPaymentActivity.getPayButton(activity).setEnabled(false);
                        cursor = (flowStateB + 23) % 128;
                    } else {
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
                    // When a tip button was highlighted, the typed tip overrides it: rate is reset
                    // to -1 and the button loses its highlight, though selectedTipButton stays
                    // set.
                    if (ConfirmPaymentActivity.getConfirmButton(activity) == null) {
                        return;
                    }
                    ConfirmPaymentActivity.setTipPercent(activity, -1.0);
                    ConfirmPaymentActivity.getConfirmButton(activity).setBackgroundColor(Color.TRANSPARENT);
                    ConfirmPaymentActivity.getConfirmButton(activity)
                            .setTextColor(activity.getResources().getColor(R.color.mvisa_sdk_text_color));
                    ConfirmPaymentActivity.getConfirmButton(activity).setBackground(ConfirmPaymentActivity.getButtonBorder(activity));
                }

                // Builds a string of halfLength * 2 + 1 characters: the first is start * 14 + 32
                // and each next one subtracts the next keyBytes entry, reading upward from index 4
                // - offset * 2.
                private String decodeString(short start, int offset, byte halfLength) {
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
                            // The deprecated high-byte String constructor makes each byte the char
                            // 0x00nn, with no charset decoding.
                            return new String(chars, 0);
                        }
                        byte step = table[index];
                        cursor = (flowStateB + 13) % 128;
                        value += -step;
                        position = next;
                    }
                }

                // Tip errors do not change the pay button here; submitPayment checks the tip
                // field's error state instead.
                @Override
                public void onError(String string2) {
                }
            });
            flowStateB = (cursor + 93) % 128;
            skipTotalStep = flowStateB % 2 == 0;
        }

        // With a QR total the total view was already set above.
        if (paymentData.getTotalAmount() != null) {
            return;
        }
        if (!skipTotalStep) {
            cursor = (flowStateB + 39) % 128;
        }
        // Without a QR total or fixed additional amount, the total shows the currency code and the
        // formatted buildDecimalPattern value.
        if (paymentData.getAdditionalAmount() == null) {
            String decPattern = buildDecimalPattern();
            amountView.setText(currencyCode + decryptString((byte) 84, (short) (84 | 0xab), obfuscatedBytes[51])
                    + amountFormat.format(Double.parseDouble(decPattern)));
        }
    }

    /**
     * Resolves the currency, saves a default card choice when none is stored, shows the stored
     * card and hides the change controls when there is only one card.
     */
    private void initCardSelection(PayMerchantRequest paymentRequestLocal) {
        // The QR currency code wins over the request's; Currency.getInstance throws
        // IllegalArgumentException for a code it does not know.
        if (paymentData.getCurrencyCode() != null) {
            currencyCode = CurrencyEnum.getCurrencyCode(paymentData.getCurrencyCode());
        } else {
            currencyCode = CurrencyEnum.getCurrencyCode(paymentRequestLocal.getCurrencyCode());
        }

        currencyIsoCode = currencyCode;
        currency = Currency.getInstance(currencyIsoCode);

        defaultCardIndex = paymentRequestLocal.getDefaultCardIndex();
        cardDetailsList = paymentRequestLocal.getCardDetails();

        // Store the default card index when no valid selection has been saved yet.
        if (!sharedPreferences.contains(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]))
                || sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), -1) == -1) {
            sharedPreferences.edit().putInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), defaultCardIndex).apply();
        }

        // The stored index must be a valid position in cardDetailsList, because it is used with
        // get below.
        selectedCardIndex = sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), defaultCardIndex);
        if (selectedCardIndex == defaultCardIndex) {
            findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.selected_card).setVisibility(View.GONE);
        }

        showCardDetails(cardDetailsList.get(selectedCardIndex));

        // Two or more cards keep the change link and arrow visible.
        if (cardDetailsList.size() >= 2) {
            return;
        }

        cardChangeView.setVisibility(View.INVISIBLE);
        findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows one card: a caption with name, network and last four digits, a shorter expanded
     * caption, and card art built from the session image lists.
     */
    private void showCardDetails(CardDetails cardDetails) {
        String collapsedCaption = cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName() + decryptString(84, (short) 175, (byte) -obfuscatedBytes[33]) + cardDetails.getCardNumberLastFour();

        cardLabelView.setText(collapsedCaption);

        String expandedCaption = cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName();

        // The expanded caption is cut to 25 characters before the last four digits are appended,
        // so a 30-character name and network keep their first 25.
        if (expandedCaption.length() > 25) {
            cardTypeView.setText(expandedCaption.substring(0, 25) + decryptString(84, (short) 175, (byte) -obfuscatedBytes[33]) + cardDetails.getCardNumberLastFour());
        }
        else {
            cardTypeView.setText(expandedCaption + decryptString(84, (short) 175, (byte) -obfuscatedBytes[33]) + cardDetails.getCardNumberLastFour());
        }

        Drawable cardNetworkLogo = getResources().getDrawable(R.drawable.v_cc_network_logo);

        Drawable imageLayer = null;
        Drawable primaryLogo = null;

        // The images are picked with the stored preference index, not the card passed in, so
        // callers must save the selection before calling.
        if (primaryLogos != null && primaryLogos.size() != 0) {
            primaryLogo = primaryLogos.get(sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), paymentRequest.getDefaultCardIndex()));
        }

        if (cardArtDrawables != null && cardArtDrawables.size() != 0) {
            imageLayer = cardArtDrawables.get(sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), paymentRequest.getDefaultCardIndex()));
        }

        if (networkLogos != null && networkLogos.size() != 0) {
            cardNetworkLogo = networkLogos.get(sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), paymentRequest.getDefaultCardIndex()));
        }

        // A missing image list leaves that layer null, except the network logo, which falls back
        // to the bundled drawable.
        VCardArtMetaData vCardMetaData = new VCardArtMetaData.Builder().primaryLogo(primaryLogo).networkLogo(cardNetworkLogo).defaultBgColor(cardDetails.getCardArtColor()).imageLayerResourceId(imageLayer).build();

        cardArt.setCardLayer(vCardMetaData);
        cardArt.requestLayout();
    }

    /**
     * Opens the card chooser with request code 1; with fewer than two cards it does nothing.
     */
    public void changeCard(View view) {
        if (cardDetailsList.size() < 2) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), ChangeCardActivity.class);
        // The list is sent with the request's default index as its selection, and the current
        // choice goes in a separate extra.
        CardDetailsList cardsList = new CardDetailsList();
        cardsList.setCardDetails(paymentRequest.getCardDetails());
        cardsList.setSelectedIndex(paymentRequest.getDefaultCardIndex());
        intent.putExtra(decryptString(obfuscatedBytes[61], (short) 254, obfuscatedBytes[64]), cardsList);

        intent.putExtra(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), selectedCardIndex);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result -2 from request 1 carries a chosen index and card; the index is saved before
        // showCardDetails, which reads it back for the images.
        if (requestCode == 1 && resultCode == -2) {
            selectedCardIndex = data.getIntExtra(decryptString(obfuscatedBytes[7], (short) 184, obfuscatedBytes[64]),
                    defaultCardIndex);

            sharedPreferences.edit().putInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), selectedCardIndex).apply();

            if (selectedCardIndex == defaultCardIndex) {
                findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.selected_card).setVisibility(View.GONE);
            }

            // The shown card comes from the result's parcelable, while images follow the saved
            // index.
            showCardDetails((CardDetails) data.getParcelableExtra(decryptString(obfuscatedBytes[61], (short) obfuscatedBytes[21], obfuscatedBytes[20])));
        }

        // RESULT_OK is passed on to the caller and this screen closes, whatever the request code.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Handles a tip percentage button: it moves the highlight to the pressed button, sets rate,
     * recomputes the tip from baseAmount and updates the labels, the total, the pay button and the
     * tip field.
     */
    public void tipCalculator(View view) {
        // selectedTipButton holds the previously pressed tip button (assigned at the end of this
        // method), so its highlight is cleared here before the new one is applied.
        if (this.selectedTipButton != null) {
            int next = ConfirmPaymentActivity.flowStateB + 119;
            ConfirmPaymentActivity.cursor = next % 128;
            this.selectedTipButton.setBackgroundColor(Color.TRANSPARENT);
            this.selectedTipButton.setTextColor(this.getResources().getColor(R.color.mvisa_sdk_text_color));
            this.selectedTipButton.setBackground(this.buttonBorder);
        }

        // The view must be a Button, since it is cast without a check.
        Button pressedButton = (Button) view;
        pressedButton.setTextColor(this.getResources().getColor(R.color.v_edit_text_u_line_focus_dark_ui));
        int buttonId = view.getId();
        pressedButton.setBackgroundColor(this.getResources().getColor(R.color.mvisa_sdk_pressed_button_color));
        // 0.05 is kept for any button id other than the three checked below.
        this.rate = 0.05;

        // Pick the tip rate from the pressed percentage button
        if (buttonId == R.id.percent_10) {
            int next = ConfirmPaymentActivity.cursor + 63;
            ConfirmPaymentActivity.flowStateB = next % 128;
            this.rate = 0.1;
            ConfirmPaymentActivity.cursor = (ConfirmPaymentActivity.flowStateB + 25) % 128;
        } else if (buttonId == R.id.percent_15) {
            int next = ConfirmPaymentActivity.flowStateB + 43;
            ConfirmPaymentActivity.cursor = next % 128;
            this.rate = 0.15;
            if (next % 2 != 0) {
                ConfirmPaymentActivity.cursor = (ConfirmPaymentActivity.flowStateB + 33) % 128;
            }
        } else if (buttonId == R.id.percent_20) {
            int next = ConfirmPaymentActivity.flowStateB + 91;
            ConfirmPaymentActivity.cursor = next % 128;
            this.rate = 0.2;
            if (next % 2 != 0) {
                ConfirmPaymentActivity.flowStateB = (ConfirmPaymentActivity.cursor + 107) % 128;
            }
        }

        // With text in the amount field the tip is baseAmount times rate, rounded: 40.00 at 0.15
        // gives 6.00 and a total of 46.00.
        if (this.amountField.getText() != null && !this.amountField.getText().isEmpty()) {
            this.additionalAmount = this.baseAmount * this.rate;
            double roundingScale = this.getRoundingScale();
            this.additionalAmount = Math.round(this.additionalAmount.doubleValue() * roundingScale) / roundingScale;
            String totalAmountText = this.currencyCode + this.getString(R.string.space_separator) + this.amountFormat.format(this.baseAmount.doubleValue() + this.additionalAmount.doubleValue());
            // A zero base disables pay with the plain label; otherwise only the label changes, so
            // this method never enables the button.
            if (this.baseAmount.doubleValue() == 0.0) {
                this.payButton.setEnabled(false);
                this.payButton.setText(this.getString(R.string.mvisa_sdk_pay));
            } else {
                this.payButton.setText(String.format(this.getString(R.string.mvisa_sdk_pay_amount), this.currencyCode, this.amountFormat.format(this.baseAmount.doubleValue() + this.additionalAmount.doubleValue())));
                int next = ConfirmPaymentActivity.cursor + 39;
                ConfirmPaymentActivity.flowStateB = next % 128;
            }

            ((TextView) this.findViewById(R.id.additional_amount)).setText(this.amountFormat.format(this.additionalAmount));
            this.amountView.setText(totalAmountText);
        } else {
            // An empty amount field gives no tip, and the total shows the base alone.
            this.additionalAmount = 0.0;
            ((TextView) this.findViewById(R.id.additional_amount)).setText(this.amountFormat.format(this.additionalAmount));
            this.amountView.setText(this.currencyCode + this.getString(R.string.space_separator) + this.amountFormat.format(this.baseAmount.doubleValue() + this.additionalAmount.doubleValue()));
        }

        byte key = (byte) 84;
        // The tip field is rewritten with the new amount after both branches.
        this.addTipField.setText(this.currencyCode + decryptString(key, (short) (key | 0xab), (byte) obfuscatedBytes[51]) + this.amountFormat.format(this.additionalAmount));
        // Saved last so the next press can clear this button's highlight.
        this.selectedTipButton = pressedButton;
    }

    /**
     * Reports RESULT_OK on close unless the header back button closed the screen or the inherited
     * onBackPressed field is set; onBackPressed here is that boolean field, not the method.
     */
    @Override
    public void finish() {
        if (!this.headerShown && !this.onBackPressed) {
            this.setResult(RESULT_OK);
            this.onBackPressed = false;
        }

        super.finish();
    }

    /**
     * Strips a decoded string from the first track field that is present, then builds the
     * additional data fields: per field when the account number matches, else expiry and service
     * code fields, else eight empty editable fields.
     */
    private void setupAdditionalFields() {

        // Remove the decoded string from the first track value that is present
        if (paymentData.getTrackThree() != null) {
            byte key = (byte) 84;
            paymentData.setTrackThree(paymentData.getTrackThree().replace(decryptString(key, (short) (key | 0xab), obfuscatedBytes[51]), ""));
            flowStateB = (cursor + 117) % 128;
        } else if (paymentData.getTrackTwo() != null) {
            int nextOperation = cursor + 107;
            flowStateB = nextOperation % 128;
            byte key = (byte) 84;
            paymentData.setSecondaryTrack(paymentData.getTrackTwo().replace(decryptString(key, (short) (key | 0xab), obfuscatedBytes[51]), ""));
            flowStateB = (cursor + 119) % 128;
        } else if (paymentData.getTrackOne() != null) {
            byte key = (byte) 84;
            paymentData.setTrackOne(paymentData.getTrackOne().replace(decryptString(key, (short) (key | 0xab), obfuscatedBytes[51]), ""));
            cursor = (flowStateB + 19) % 128;
        }


        // Eight values in label order; the seventh slot is the terminal id.
        final String[] additionalDataValues = {paymentData.getFieldOne(), paymentData.getFieldTwo(), paymentData.getFieldThree(),
                paymentData.getFieldFour(), paymentData.getFieldFive(), paymentData.getFieldSix(),
                paymentData.getTerminalId(), paymentData.getFieldEight()};

        // Matching mandatory flags, one per value above.
        final boolean[] fieldsMandatory = {paymentData.isFieldOneEqual(), paymentData.isFieldTwoEqual(), paymentData.isFieldThreeEqual(),
                paymentData.isFieldFourEqual(), paymentData.isFieldFiveEqual(), paymentData.isFieldSixEqual(),
                paymentData.isFieldSevenEqual(), paymentData.isFieldEightEqual()};

        // Inflation uses this activity as context so the fields pick up its theme.
        LayoutInflater layoutInflater = LayoutInflater.from(ConfirmPaymentActivity.this);

        // Without additional data, or when headerShown is set without a deep link, the code falls
        // through to the eight empty fields below.
        if (paymentData.getAdditionalData() != null && (!headerShown || fromDeepLink)) {

            if (paymentData.getAccountNumber() != null) {
                int nextOperation = flowStateB + 81;
                cursor = nextOperation % 128;
                // Only a match with the decoded value uses the per-field loop; otherwise the
                // expiry and service code path runs.
                if (paymentData.getAccountNumber().equals(decryptString(obfuscatedBytes[205], (short) 176, obfuscatedBytes[28]))) {
                    if (nextOperation % 2 == 0) {
                        flowStateB = (cursor + 125) % 128;
                    }
                    flowStateB = (cursor + 47) % 128;

                    // Fields with a value are shown read-only, mandatory ones are left for the user to fill in
                    for (int i = 0; i < 8; i++) {
                        // A field is skipped only when it has no value and is not mandatory; a
                        // mandatory field is editable even when it has a value.
                        if (additionalDataValues[i] == null) {
                            cursor = (flowStateB + 115) % 128;
                            if (!fieldsMandatory[i]) {
                                continue;
                            }
                        }
                        // Inflating with the container as parent but not attaching gives it the
                        // container's layout params before addView.
                        MVisaListField additionalField = (MVisaListField) layoutInflater.inflate(R.layout.mvisa_sdk_additional_field_layout,
                                additionalFieldsContainer, false);
                        additionalField.setPrimaryLabel(additionalDataLabels[i]);
                        additionalField.setErrorLabel(additionalFieldErrorLabels[i]);
                        additionalField.addTextChangedListener(additionalFieldWatcher);
                        additionalField.setThemeColorAndCursorColor(primaryColor, accentColor);
                        // Each mandatory field disables pay; typing into it re-enables pay and an
                        // error disables it again.
                        if (fieldsMandatory[i]) {
                            additionalField.isMandatory(0);
                            payButton.setEnabled(false);

                            additionalField.setFieldListener(new FieldListener() {
                                @Override
                                public void onTextEntered(String text) {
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
                            // Non-mandatory fields with a value are shown read-only with that
                            // value.
                            additionalField.setEnabled(false);
                            additionalField.setNonEditableText(additionalDataValues[i]);
                        }

                        additionalFieldsContainer.addView(additionalField);
                        additionalFields.add(additionalFieldCount++, additionalField);
                        cursor = (flowStateB + 75) % 128;
                    }
                    // This return skips the expiry and service code path.
                    return;
                }
            }

            // The expiry field takes label 0 and the service code field label 4, so submitPayment
            // sends their text as the bill id and reference id.
            String expiredDate = paymentData.getExpiryDate();
            String serviceCode = paymentData.getServiceCode();
            if (paymentData.getExpiryDate() != null) {
                cursor = (flowStateB + 57) % 128;
                // An empty expiry adds no field.
                if (!expiredDate.isEmpty()) {
                    MVisaListField mvisaListField = (MVisaListField) layoutInflater
                            .inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
                    mvisaListField.setPrimaryLabel(getResources()
                            .getStringArray(R.array.additional_data_field_labels)[0]);

                    mvisaListField.setThemeColorAndCursorColor(primaryColor, accentColor);

                    additionalFieldsContainer.addView(mvisaListField);

                    // Unless the record is flagged as prefixed, the expiry is read-only; otherwise
                    // it is a mandatory input that disables pay until text is entered.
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

                    // Added to additionalFields only when the field was created, so submitPayment
                    // validates it.
                    additionalFields.add(additionalFieldCount++, mvisaListField);
                }
            }

            // A null or empty service code ends here with no field.
            if (serviceCode == null) {
                return;
            }
            cursor = (flowStateB + 117) % 128;
            if (serviceCode.isEmpty()) {
                return;
            }
            MVisaListField serviceCodeField = (MVisaListField) layoutInflater.inflate(R.layout.mvisa_sdk_additional_field_layout, null, false);
            serviceCodeField.setPrimaryLabel(getResources().getStringArray(R.array.additional_data_field_labels)[4]);

            serviceCodeField.setThemeColorAndCursorColor(primaryColor, accentColor);

            additionalFieldsContainer.addView(serviceCodeField);
            // Unless flagged, the service code is read-only; otherwise it takes the second
            // mandatory mode, with -1 becoming 0.
            if (!paymentData.isFlagSet()) {
                flowStateB = (cursor + 87) % 128;
                serviceCodeField.setEnabled(false);
                serviceCodeField.setNonEditableText(serviceCode);
                cursor = (flowStateB + 121) % 128;
            } else {
                // -1 means no mandatory mode was given
                int mandatoryMode = paymentData.getSecondDigit();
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

        // Fixed at 8 so the loop creates every label's field, none mandatory and none prefilled.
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
            // Stored by loop index, so additionalFields matches the label order here.
            additionalFields.add(i, additionalField);
        }

    }

	/**
	 * Shows a message through the shared status helper.
	 */
	private
	void showStatusMessage(String displayMessage)
	{
		MVisaUtil.showGlobalStatusMessage(this, displayMessage);
	}

	/**
	 * Any amount field error disables pay until a valid amount is entered again.
	 */
	@Override
	public
	void onError(String message)
	{
		payButton.setEnabled(false);
	}

	/**
	 * Handles the pay button: with the dropdown enabled it records the currency as recent, then
	 * submits.
	 */
	public
	void pay(View view)
	{
		if ( !expandedState )
		{
			// Built with the code resolved at start and the current code, which differ after a
			// dropdown change.
			RecentCurrency recentCurrency = new RecentCurrency(this, currencyIsoCode, currencyCode);
			recentCurrency.setCurrencyList(CurrencyEnum.getAlphaCodesWithDisplayNames());
			// The ranked entry joins the current code, a decoded separator and the currency's
			// display name.
			recentCurrency.rank(currencyCode + decryptString((byte)84,(short)188,(byte)obfuscatedBytes[8]) + CurrencyEnum.getDisplayName(currencyCode));
		}

		submitPayment();
	}

	/**
	 * Checks the amount and the entered fields, fills payMerchantResponse from the QR data, the
	 * amounts and the entered values, and hands it to the host app; the screen stays locked (back
	 * ignored) while the host completes the payment.
	 */
	private
	void submitPayment()
	{
		// Unboxes baseAmount, so a zero amount stops here with an error on the amount field.
		if ( baseAmount == null || baseAmount == 0 )
		{
			amountField.setError();
			showStatusMessage(getString(R.string.mvisa_sdk_invalid_payment_amount));
			return;
		}
		// The tip field is checked only when visible.
		if ( addTipField.getVisibility() == View.VISIBLE && addTipField.getError() )
		{
			addTipField.setErrorUI();
			showStatusMessage(getString(R.string.mvisa_sdk_invalid_tip));
			return;
		}
		// Stops at the first field in error, marking it and naming its label.
		for ( MVisaListField field : additionalFields )
		{
			if ( field.getError() )
			{
				field.setErrorUI();
				showStatusMessage(String.format(getString(R.string.mvisa_sdk_invalid_field), field.getPrimaryLabel()));
				return;
			}
		}

		// Plain numbers: no grouping, and the decimal separator the amounts are parsed with.
		String point = decryptString((byte) (obfuscatedBytes[199] + 1), (short) ((byte) (obfuscatedBytes[199] + 1) | 0xb9),(byte)obfuscatedBytes[51]);
		// A null additional amount counts as zero.
		double tip = additionalAmount != null ? additionalAmount : 0;
		// The sum is formatted to the currency's decimals, then its grouping is removed and its
		// decimal separator replaced, for example 1,234.50 becomes 1234 followed by the decoded
		// separator and 50.
		payMerchantResponse.setTransactionAmount(amountFormat.format(baseAmount + tip)
				.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), point));
		payMerchantResponse.setAdditionalAmount(amountFormat.format(tip)
				.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), point));
		// The response carries the numeric code, not the alphabetic one.
		payMerchantResponse.setCurrencyCode(CurrencyEnum.getCurrencyNumericCode(currencyCode));

		// Merchant and QR fields are copied unchanged from the parsed record.
		payMerchantResponse.setmVisaMerchantPan(paymentData.getMerchantPanValue());
		payMerchantResponse.setMasterCardPan1(paymentData.getMasterCardPan1());
		payMerchantResponse.setMasterCardPan2(paymentData.getMasterCardPan2());
		payMerchantResponse.setNpciid1(paymentData.getNpciid1());
		payMerchantResponse.setNpciid2(paymentData.getNpciid2());
		payMerchantResponse.setUnionPay1(paymentData.getUnionPay1());
		payMerchantResponse.setUnionPay2(paymentData.getUnionPay2());
		payMerchantResponse.setMerchantName(paymentData.getMerchantName());
		payMerchantResponse.setCityName(paymentData.getCityName());
		payMerchantResponse.setCountryCode(paymentData.getCountryCode());
		payMerchantResponse.setPostalCode(paymentData.getPostalCode());
		payMerchantResponse.setMerchantCategoryCode(paymentData.getMerchantCategoryCode());
		payMerchantResponse.setPayloadFormatIndicator(paymentData.getPayloadFormatIndicator());
		payMerchantResponse.setPointOfInitiation(paymentData.getPointOfInitiation());
		payMerchantResponse.setAdditionalConsumerDataRequest(paymentData.getAdditionalConsumerDataRequest());
		payMerchantResponse.setAdditionalDataFieldTemplate(paymentData.getAdditionalDataTemplate());
		payMerchantResponse.setMerchantInformationLanguageTemplate(paymentData.getMerchantInformationLanguageTemplate());
		payMerchantResponse.setmVisaTlvHashmap(mVisaTlvMap);

		// Each additional field shows one of the additional data objects; its label tells which.
		for ( MVisaListField field : additionalFields )
		{
			String value = field.getText();
			// indexOf returns the first matching label and -1 for an unknown one, which the
			// default case ignores.
			switch ( Arrays.asList(additionalDataLabels).indexOf(field.getPrimaryLabel()) )
			{
				case 0: payMerchantResponse.setBillId(value); break;
				case 1: payMerchantResponse.setMobileNumber(value); break;
				case 2: payMerchantResponse.setStoreId(value); break;
				case 3: payMerchantResponse.setLoyaltyNumber(value); break;
				case 4: payMerchantResponse.setReferenceId(value); break;
				case 5: payMerchantResponse.setConsumerId(value); break;
				case 6: payMerchantResponse.setTerminalId(value); break;
				case 7: payMerchantResponse.setPurpose(value); break;
				default: break;
			}
		}
		// The index sent is the current choice, from preferences or the card chooser.
		payMerchantResponse.setSelectedCardIndex(selectedCardIndex);

		// The lock is set before sending, so back presses are ignored during the host's work.
		backLocked = true;
		payButton.handleLoadingIndicator(true);
		sendPayMerchantResponse(payMerchantResponse);
	}

	/**
	 * Handles amount field input: parses the amount, recomputes a percentage or button tip, and
	 * redraws the tip label, total and pay button.
	 */
	@Override
	public
	void onTextEntered(String amount)
	{
		// A fresh format with only a minimum digit count, so it can show more decimals than
		// amountFormat, up to the locale pattern's maximum.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setCurrency(currency);

		double rounding = getRoundingScale();
		numberFormat.setMinimumFractionDigits(fractionDigits);

		String zeroFormat = buildDecimalPattern();

		// Empty or blank input resets the total text and disables pay without touching baseAmount.
		if ( amount != null && !amount.trim().isEmpty() )
		{
			// Grouping is removed and the decimal separator replaced before parsing, so 1.234,50
			// in a dot-grouping locale reads as 1234 and 50 hundredths.
			baseAmount = Double.parseDouble(
					amount.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decryptString((byte) (obfuscatedBytes[199] + 1), (short) ((byte) (obfuscatedBytes[199] + 1) | 0xb9),(byte)obfuscatedBytes[51]))
							  );

			// A multiplier in tipFraction takes precedence over rate, and -1 in either means
			// unset. The comparison unboxes tipFraction, so it must not be null here.
			if (tipFraction != -1)
			{
				additionalAmount = baseAmount * tipFraction;
				additionalAmount = Math.round(additionalAmount * rounding) / rounding;
				((TextView) findViewById(R.id.additional_amount)).setText(numberFormat.format(additionalAmount));
			}
			else if (rate != -1)
			{
				// For a button tip the tip field text is also updated; a QR percentage updates
				// only the label.
				additionalAmount = baseAmount * rate;
				additionalAmount = Math.round(additionalAmount * rounding) / rounding;
				addTipField.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + numberFormat.format(additionalAmount));
				((TextView) findViewById(R.id.additional_amount)).setText(numberFormat.format(additionalAmount));
			}

			// The total uses the formatted, rounded additional amount, matching what the labels
			// show.
			additionalText = (additionalAmount != null)? amountFormat.format(additionalAmount):amountFormat.format(Double.parseDouble(buildDecimalPattern()));

			lastTip = baseAmount + Double.parseDouble(
					additionalText.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decryptString((byte) (obfuscatedBytes[199] + 1), (short) ((byte) (obfuscatedBytes[199] + 1) | 0xb9),(byte)obfuscatedBytes[51]))
													 );

			amountView.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + numberFormat.format(lastTip));
		}
		else
		{
			amountView.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + zeroFormat);

			payButton.setText(getString(R.string.mvisa_sdk_pay));
			payButton.setEnabled(false);
			return;
		}

		// A zero sum disables pay with the plain label; for example base 0 and tip 0.
		if (baseAmount + additionalAmount == 0)
		{
			payButton.setText(getString(R.string.mvisa_sdk_pay));
			payButton.setEnabled(false);
			return;
		}

		payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, numberFormat.format(lastTip)));

		// A zero base with a non-zero tip shows the amount on the label but keeps pay disabled.
		if (baseAmount == 0)
		{
			payButton.setEnabled(false);
		}
		else
		{
			payButton.setEnabled(true);
		}
	}

	/**
	 * Builds the text used as the zero-amount placeholder: a decoded leading piece followed by one
	 * decoded piece per decimal place, or a single decoded piece when fractionDigits is 0 or less.
	 */
	private
	String buildDecimalPattern()
	{
		String zeroFormat = decryptString((byte)obfuscatedBytes[205],(short)177,(byte)obfuscatedBytes[28]);
		if ( fractionDigits > 0 )
		{
			for ( int i = 0; i < fractionDigits; i++ )
			{
				zeroFormat += decryptString((byte)obfuscatedBytes[205],(short)(obfuscatedBytes[205]|0xbb),(byte)obfuscatedBytes[51]);
			}
		}
		else
		{
			zeroFormat = decryptString((byte)obfuscatedBytes[205],(short)(obfuscatedBytes[205]|0xbb),(byte)obfuscatedBytes[51]);
		}
		return zeroFormat;
	}

	/**
	 * Back is ignored once a payment is submitted.
	 */
	@Override
	public
	void onBackPressed()
	{
		if ( !backLocked )
		{
			super.onBackPressed();
		}
	}

	/**
	 * No action when the currency dialog closes without a choice.
	 */
	@Override
	public
	void nothingSelected()
	{
	}

	/**
	 * Sets fractionDigits with the same rules as setupCurrencyFormat and returns 10 to that power,
	 * used to round amounts with Math.round(x * scale) / scale.
	 */
	private
	double getRoundingScale()
	{
		if (decryptString((byte)obfuscatedBytes[169],(short)186,(byte)obfuscatedBytes[8]).equals(currencyCode))
		{
			fractionDigits = 2;
		}
		else if (decryptString((byte)(flagBits&56),(short)144,(byte)obfuscatedBytes[8]).equals(currencyCode))
		{
			fractionDigits = 2;
		}
		else if (decryptString((byte)-obfuscatedBytes[156],(short)257,(byte)obfuscatedBytes[8]).equals(currencyCode))
		{
			fractionDigits = 3;
		}
		else
		{
			fractionDigits = currency.getDefaultFractionDigits();
		}

		// Two digits give 100.0, three 1000.0 and zero 1.0; Currency.getDefaultFractionDigits
		// returns -1 for pseudo-currencies, giving 0.1.
		double scale = Math.pow(10, fractionDigits);
		if (scale == 0)
		{
			return 1.0;
		}
		return scale;
	}

	/**
	 * Called after a currency change: zeroes the base and the tip and shows a zero total in the
	 * new format.
	 */
	public
	void refreshAmountDisplay()
	{
		baseAmount = Double.valueOf(0);
		resetAdditionalAmount();
		amountView.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + amountFormat.format(baseAmount + additionalAmount));
	}

	/**
	 * Clears every tip source: the amount, rate, tipFraction, the tip field, the label and the
	 * highlighted button, which is also forgotten.
	 */
	public
	void resetAdditionalAmount()
	{
		additionalAmount = 0.0d;
		rate = -1;
		tipFraction = -1d;
		addTipField.clear();
		((TextView) findViewById(R.id.additional_amount)).setText(amountFormat.format(additionalAmount));

		if (selectedTipButton != null)
		{
			selectedTipButton.setBackgroundColor(Color.TRANSPARENT);
			selectedTipButton.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
			selectedTipButton.setBackground(buttonBorder);
			selectedTipButton = null;
		}
	}

	/**
	 * A change to a different code replaces the currency, reconfigures the format and resets the
	 * amounts; choosing the same code does nothing.
	 */
	@Override
	public
	void notifyCurrencyChange(String currencyCode, int position)
	{
		if (!this.currencyCode.equals(currencyCode))
		{
			this.currencyCode = currencyCode;
			this.currency = Currency.getInstance(currencyCode);

			setupCurrencyFormat();
			refreshAmountDisplay();
		}
	}


	// Each character is the previous one plus the next table byte, offset by 6.
	private static String decryptString(final int key,final short keyShort,final byte bytes)
	{
		// The result has 26 - bytes characters, for example 6 when bytes is 20.
		final byte[] decrypted = new byte[26-bytes];
		final int last = decrypted.length - 1;

		// The first character is 116 - key, and table reads start at index 261 - keyShort because
		// start is incremented before each read.
		int start= 260-keyShort;
		int end = 116-key;

		int i = 0;
		while (true)
		{
			decrypted[i] = (byte) end;
			if (i == last)
			{
				// The high-byte constructor maps each byte to one char, and intern returns the
				// canonical instance, so repeated decodes give the same String object.
				return new String(decrypted,0).intern();
			}
			i++;
			start++;
			end = end + obfuscatedBytes[start] - 6;
		}
	}

}
