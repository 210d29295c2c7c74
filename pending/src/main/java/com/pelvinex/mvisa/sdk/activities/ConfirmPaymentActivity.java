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

public class ConfirmPaymentActivity extends BasePayMerchantActivity implements NotifyCurrencyChange, FieldListener {

    private Double baseAmount2=-1.0;
    private double rate=-1;
    private Double baseAmount = 0.0;

    private CustomScrollViewWithListener scrollView;
    private View rootView;
    private MVisaListField addTipField;

    private boolean flagSet;
    private Double lastTip;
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

    private PayMerchantResponse payMerchantResponse;
    private boolean fromDeepLink;
    private int fractionDigits;
    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private GradientDrawable buttonBorder;
    private MVisaAmountField amountField;
    private TextView additionalAmountCurrencyView;

    private Double additionalAmount = 0.0;
    private Button cancelButton;
    private LinearLayout additionalFieldsContainer;
    private int additionalFieldCount = 0;

    private Currency currency;
    private String primaryColor;
    private String accentColor;

    private ArrayList<MVisaListField> additionalFields = new ArrayList<>();
    private char groupingSeparator;

    /**
     * Static accessors let the anonymous listeners and other classes reach the private fields.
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

    /**
     * Returns the value so the assignment can be used inline in an expression.
     */
    public static Double setTotalAmount(ConfirmPaymentActivity activity, Double value) {
        activity.additionalAmount = value;
        return value;
    }

    private char decimalSeparator;
    private boolean animating = false;
    private FrameLayout cardLayout;
    private RelativeLayout cardDetailsView, collapsedCardDetails;
    private VProgressButton payButton;

    private TextView cardChangeView, cardLabelView, cardTypeView, merchantNameView;

    public static boolean setHeaderShown(ConfirmPaymentActivity activity, boolean headerShown) {
        activity.headerShown = headerShown;
        return headerShown;
    }

    private boolean headerShown;
    public static Double getPreviousAmount(ConfirmPaymentActivity activity) {
        return activity.baseAmount;
    }

    public static String getCardLabel(ConfirmPaymentActivity activity) {
        return activity.buildDecimalPattern();
    }

    public static Button getConfirmButton(ConfirmPaymentActivity activity) {
        return activity.cancelButton;
    }

    /**
     * Reports backLocked, not Activity.isFinishing().
     */
    public static boolean isFinishing(ConfirmPaymentActivity activity) {
        return activity.backLocked;
    }

    public static char getDecimalSeparator(ConfirmPaymentActivity activity) {
        return activity.decimalSeparator;
    }

    public static double setTipPercent(ConfirmPaymentActivity activity, double value) {
        activity.rate = value;
        return value;
    }

    public static boolean setAnimating(ConfirmPaymentActivity activity, boolean animating) {
        activity.animating = animating;
        return animating;
    }

    private ArrayList<CardDetails> cardDetailsList;
    public static VProgressButton getPayButton(ConfirmPaymentActivity activity) {
        return activity.payButton;
    }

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

    private ArrayList<Drawable> cardArtDrawables;


    public static String getCurrencyCode(ConfirmPaymentActivity activity) {
        return activity.currencyCode;
    }

    private ArrayList<Drawable> bannerDrawables;
    private boolean backLocked;
    private String agreementId, additionalText, aliasValue, currencyCode;
    private NumberFormat amountFormat;

    private VCardArt cardArt;
    private ArrayList<Drawable> backgroundDrawables;

    private int defaultCardIndex, selectedCardIndex;

    private PayMerchantRequest paymentRequest;

    private boolean expandedState;
    private TransactionRecord paymentData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardArtDrawables = SessionStore.getInstance().getCardArtDrawables();
        bannerDrawables = SessionStore.getInstance().getBannerDrawables();
        backgroundDrawables = SessionStore.getInstance().getBackgroundDrawables();
        Intent intent = getIntent();
        // getExtras() must be non-null here, so this screen expects to be started with extras
        // present.
        fromDeepLink = intent.getExtras().getBoolean(decryptString((byte) obfuscatedBytes[49], (short) 152, (byte) obfuscatedBytes[61]), false);
        flagSet = intent.getExtras().getBoolean(decryptString((byte) obfuscatedBytes[54], (short) 238, (byte) obfuscatedBytes[42]), false);
        aliasValue = intent.getExtras().getString(decryptString((byte) (obfuscatedBytes[6] - 1), (short) (obfuscatedBytes[6] | 211), (byte) -obfuscatedBytes[33]));
        paymentRequest = intent.getParcelableExtra(decryptString((byte) obfuscatedBytes[7], (short) obfuscatedBytes[63], (byte) obfuscatedBytes[18]));
        paymentData = SessionStore.getInstance().getSession().getTransactionRecord();
        mVisaTlvMap = SessionStore.getInstance().getSession().getTlvMap();
        // The layout must be set before bindViews, or every findViewById call returns null.
        setContentView(R.layout.mvisa_sdk_activity_confirm_payment);
        rootView = findViewById(R.id.activity_confirm_payment);

        additionalDataLabels = getResources().getStringArray(R.array.additional_data_field_labels);
        additionalFieldErrorLabels = getResources().getStringArray(R.array.additional_field_error_labels);

        // Views are bound first because the listener, theme and currency steps below all use these
        // fields.
        bindViews();

        bindListeners();

        applyThemeColors();

        // Runs before setupCurrencyFormat, which reads currency and currencyCode.
        initCardSelection(paymentRequest);
        setupCurrencyFormat();
        applyDefaults();
        setupAdditionalFields();
    }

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
        amountField.setCurrencyList(CurrencyEnum.getAlphaCodesWithDisplayNames());

        amountView = (TextView) findViewById(R.id.total_amount);
        amountView.setFocusable(false);
        amountView.setClickable(false);

        // Separators come from the default locale, not from the payment currency.
        DecimalFormatSymbols otherSymbols = ((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols();
        groupingSeparator = otherSymbols.getGroupingSeparator();
        decimalSeparator = otherSymbols.getDecimalSeparator();

        scrollView = (CustomScrollViewWithListener) findViewById(R.id.scrollView);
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


        addTipField = (MVisaListField) findViewById(R.id.add_tip);
        addTipField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_tip));

        // Must run after amountField and addTipField are assigned, since it themes both.
        applyFieldTheme();
        additionalAmountCurrencyView = (TextView) findViewById(R.id.additional_amount_currency);
        additionalFieldsContainer = (LinearLayout) findViewById(R.id.additional_fields_list);
        buttonBorder = new GradientDrawable();
        buttonBorder.setStroke((int) getResources().getDimension(R.dimen.mvisa_sdk_button_border),
                Color.parseColor(decryptString((byte) 81, (short) (81 | 0xa6), (byte) obfuscatedBytes[49])));
        payMerchantResponse = new PayMerchantResponse();
    }

    @SuppressLint("ResourceType")
    private void applyFieldTheme() {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(decryptString((byte) obfuscatedBytes[61], (short) (obfuscatedBytes[199] + 1), (byte) (obfuscatedBytes[6] - 1)), 0);
        String primaryIndex = decryptString((byte) (obfuscatedBytes[6] - 1), (short) ((byte) (obfuscatedBytes[6] - 1) | 0x59), (byte) obfuscatedBytes[87]);
        String primaryDefault = decryptString((byte) obfuscatedBytes[64], (short) 172, (byte) obfuscatedBytes[54]);
        // Falls back from the first key to the shared default key, then to the bundled default
        // background color.
        primaryColor = sharedPref.getString(primaryIndex, sharedPref.getString(primaryDefault, getApplicationContext().getResources().getString(R.color.mvisa_sdk_default_background_color)));
        // The accent color uses the same fallback chain as the primary color, differing only in
        // the first key.
        accentColor = sharedPref.getString(decryptString((byte) (obfuscatedBytes[6] - 1), (short) (obfuscatedBytes[6] | 127), (byte) obfuscatedBytes[87]), sharedPref.getString(decryptString((byte) obfuscatedBytes[64], (short) 172, (byte) obfuscatedBytes[54]), getApplicationContext().getResources().getString(R.color.mvisa_sdk_default_background_color)));
        amountField.setThemeColorAndCursorColor(primaryColor, accentColor);
        addTipField.setThemeColorAndCursorColor(primaryColor, accentColor);
    }

    public void decrease(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        ViewGroup.LayoutParams layoutParams = cardArt.getLayoutParams();

        // Half the horizontal space left beside the card, in px; integer division happens before
        // the float conversion. A 1080 px root and a 600 px card give 240, so the card moves left
        // by 240 px less 16 dp.
        float w = (rootView.getWidth() - layoutParams.width) / 2;

        TranslateAnimation translationAnim = new
                TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, -w + dpToPx(getApplicationContext(), 16),
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, dpToPx(getApplicationContext(), 8));
        translationAnim.setDuration(250);
        translationAnim.setFillAfter(true);

        // Scales the card to a quarter size; fillAfter keeps it there after the 250 ms run ends.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f);
        animation.setFillAfter(true);
        animation.setDuration(250);

        animationSet.addAnimation(animation);
        animationSet.addAnimation(translationAnim);
        view.startAnimation(animationSet);

        ViewGroup.LayoutParams lp = cardLayout.getLayoutParams();
        // Halves the container height; increase doubles it back, so the two calls must stay paired
        // or the height drifts.
        lp.height = cardLayout.getHeight() / 2;
        cardLayout.setLayoutParams(lp);

        cardDetailsView.setVisibility(View.GONE);
        collapsedCardDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Converts density-independent pixels using the current display density; 16 dp at density 2.0
     * gives 32 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public void increase(View view) {
        ViewGroup.LayoutParams lp = cardLayout.getLayoutParams();
        // Restores the height that decrease halved, before the expand animation starts.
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

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While backLocked is set, the back button does nothing, so the screen cannot be
                // left mid-payment.
                if (!isFinishing(ConfirmPaymentActivity.this)) {
                    setHeaderShown(ConfirmPaymentActivity.this, true);
                    finish();
                }
            }
        });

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
        // The back icon is replaced only when a custom bitmap exists; otherwise the layout's icon
        // stays.
        if ( BitmapStore.getBackButtonBitmap(getApplicationContext()) != null) {
            Bitmap bitmap = BitmapStore.getBackButtonBitmap(getApplicationContext());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            backButton.setImageDrawable(drawable);
        }

        findViewById(R.id.card_frame).setBackgroundColor(backGroundColor);
        ((TextView)headerLayout.findViewById(R.id.headerTitle)).setTextColor(textColor);
        headerLayout.setBackgroundColor(backGroundColor);
        payButton.setTextColor(buttonFontColor);
        payButton.setBackgroundColor(actionButtonColor,buttonActiveColor);
    }


    private void setupCurrencyFormat() {
        // The currency's default is the starting value; the checks below may replace it.
        fractionDigits = currency.getDefaultFractionDigits();

        amountFormat = NumberFormat.getInstance();

        // currency and currencyCode must already be set, which is why onCreate calls this after
        // initCardSelection; Currency.getInstance throws on a null or unknown code.
        amountFormat.setCurrency(Currency.getInstance(currencyCode));

        // These codes override the currency's default fraction digits: the first two get 2, the
        // third gets 3; any other code keeps the value from getDefaultFractionDigits().
        if (decryptString((byte) obfuscatedBytes[169], (short) 186, (byte) obfuscatedBytes[8]).equals(currencyCode)
                || decryptString((byte) (flagBits & 0x38), (short) 144, (byte) obfuscatedBytes[8]).equals(currencyCode)) {
            fractionDigits = 2;
            // The counters stay in 0..127 through the modulo 128; the branch outcome does not
            // depend on them.
            flowStateB = (cursor + 43) % 128;
        } else if (decryptString((byte) -obfuscatedBytes[156], (short) 257, (byte) obfuscatedBytes[8]).equals(currencyCode)) {
            int step = cursor + 115;
            flowStateB = step % 128;
            fractionDigits = 3;
            if (step % 2 != 0) {
                cursor = (flowStateB + 71) % 128;
            }
        }
        // Called after fractionDigits is final, so the rounding scale matches the format set
        // below.
        getRoundingScale();

        // Minimum and maximum are equal, so every amount shows exactly fractionDigits decimals,
        // padded or rounded. With 2 digits, 12.345 becomes 12.35 and 7 becomes 7.00 under HALF_UP.
        amountFormat.setMinimumFractionDigits(fractionDigits);
        amountFormat.setMaximumFractionDigits(fractionDigits);
        amountFormat.setRoundingMode(RoundingMode.HALF_UP);

        amountField.setCurrency(currencyCode);

        additionalAmountCurrencyView.setText(currencyCode);

        addTipField.setCurrencyCode(currencyCode);
    }


}
