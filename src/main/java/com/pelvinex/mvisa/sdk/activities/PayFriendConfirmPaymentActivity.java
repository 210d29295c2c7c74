/*
 * Shows a confirmation screen for paying a friend. It reads a payment request and an optional
 * recipient record from the launching intent, shows the chosen sender card and the payee, and lets
 * the user type an amount. The chosen card index is kept both in selectedCardIndex and in a
 * shared-preferences entry: applyRequest seeds it, the card-picker result updates it, showCard
 * reads it to pick logos, and pay and onDestroy clear it. Amount entry enables the pay button
 * through the FieldListener callbacks, and pay fills a response and passes it to
 * sendPayFriendResponse. Every intent extra name and preference key is rebuilt at run time by
 * decodeString from a byte table.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.MVisaAmountField;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendTLV;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

/**
 * Implements FieldListener so the amount field reports typed text to onTextEntered and field
 * errors to onError.
 */
public class PayFriendConfirmPaymentActivity extends BasePayFriendActivity implements FieldListener {

    private PayFriendRequest payFriendRequest;
    private RelativeLayout headerLayout;
    private ImageButton backButton;

    private VCardArt cardArt;
    private TextView payeeNameView, payeeNumberView, cardLabel, changeCardLabel;
    private VProgressButton payButton;
    /**
     * paymentInProgress is set once pay starts and blocks both the header back button and system
     * back; cancelled marks a header-back exit so finish does not report RESULT_OK.
     */
    private boolean paymentInProgress, cancelled;

    /**
     * Optional recipient record from the intent; when it is null the payee views stay unset and
     * pay sends no payee name or number.
     */
    private PayFriendTLV recipientTlv;

    private MVisaAmountField amountField;
    private NumberFormat currencyFormat;
    /**
     * Last amount parsed from the field; it stays 0 until a non-blank entry is parsed.
     */
    private double amount;
    private String currencyCode;
    /**
     * Separators of the default locale, used to normalise both typed text and formatted amounts.
     */
    private char groupingSeparator, decimalSeparator;

    private SharedPreferences preferences;
    private int defaultCardIndex;
    /**
     * Index into cardDetailsList of the card currently shown, mirrored in preferences under a
     * table-built key.
     */
    private int selectedCardIndex;
    private ArrayList<CardDetails> cardDetailsList;
    /**
     * Per-card drawables from SessionStore, indexed like cardDetailsList; any list may be null or
     * empty, and showCard then falls back.
     */
    private ArrayList<Drawable> imageLayers;
    private ArrayList<Drawable> primaryLogos;
    private ArrayList<Drawable> networkLogos;

    /**
     * Source bytes for decodeString; each string is read as a run of consecutive entries starting
     * at an offset.
     */
    private static final byte[] STRING_TABLE = {3, -67, 90, -3, 0, -3, -23, 14, 21, -23, -3, -34, 38, 0, -47, 44, -4, -2, -6, -16, -18, 21, -54, 41, -12, -7, 6, -13, -19, 21, 7, -5, 14, -17, -27, 26, 7, -2, -18, 21, -54, 41, -12, -7, 6, -13, -21, 16, 9, 1, -19, 11, -2, -4, 1, -13, 8, -14, 3, -4, 11, -3, -3, -17, 4, -10, -5, 14, -18, -4, -36, 27, 14, -17, 9, -5, -66, 69, -16, 7, -21, -54, 60, 6, -16, 7, -21, -54, 59, 0, -15, -5, 8, -16, 14, -1, -16, -2, 10, 16, 7, -21, -68, 11, -3, -3, -5, 14, -17, -35, 30, 12, -22, 5, 0, 4, -18, 21, -54, 41, -12, -7, 6, -13, -21, 16, 11, -6, -4, -4, 2, -17};

    /**
     * Only used halved with >>> 1, which gives 80.
     */
    private static int decodeBase = 160;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvisa_sdk_activity_pay_friend_confirm_payment);
        // initViews must run first because it assigns preferences, which applyRequest reads and
        // writes.
        initViews();
        Intent intent = getIntent();
        payFriendRequest = intent.getParcelableExtra(decodeString((byte) (-STRING_TABLE[90]), (byte) (decodeBase >>> 1), (byte) (((byte) (decodeBase >>> 1)) - 2)));
        recipientTlv = intent.getParcelableExtra(decodeString((byte) (STRING_TABLE[51]), (byte) (decodeBase >>> 1), (byte) 96));

        // applyRequest sets currencyCode, so it must run before setupAmountFormat passes that code
        // to Currency.getInstance.
        applyRequest(payFriendRequest);
        setupAmountFormat();
        setListeners();
        applyTheme();
        bindRecipient();

    }

    private void initViews() {
        // Casts the default-locale NumberFormat to DecimalFormat to read its separators; a
        // US-English locale yields ',' for grouping and '.' for decimals.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        groupingSeparator = dfs.getGroupingSeparator();
        decimalSeparator = dfs.getDecimalSeparator();

        headerLayout = (RelativeLayout) findViewById(R.id.confirmPaymentActivityHeader);
        backButton = (ImageButton) headerLayout.findViewById(R.id.headerBackButton);
        cardArt = (VCardArt) findViewById(R.id.card_art);
        cardLabel = (TextView) findViewById(R.id.lastFour);
        changeCardLabel = (TextView) findViewById(R.id.card_change);
        payeeNameView = (TextView) findViewById(R.id.payee_name);
        payeeNumberView = (TextView) findViewById(R.id.payee_number);
        payButton = (VProgressButton) findViewById(R.id.pay_button);
        amountField = (MVisaAmountField) findViewById(R.id.etAmountEt);
        applyAmountTheme();
        imageLayers = SessionStore.getInstance().getFriendImages();
        primaryLogos = SessionStore.getInstance().getMerchantImages();
        networkLogos = SessionStore.getInstance().getAgentImages();
        // Mode 0 is Context.MODE_PRIVATE; onDestroy opens the same file by the same table-built
        // name.
        preferences = getApplicationContext().getSharedPreferences(decodeString((byte) (STRING_TABLE[35] - 1), (byte) (-STRING_TABLE[1]), (byte) (STRING_TABLE[23] + 1)), 0);
    }

    private void applyAmountTheme() {
        MVisaConfig mVisaConfig = new MVisaConfig.Builder(getApplicationContext()).build();
        amountField.setThemeColorAndCursorColor(mVisaConfig.getTextFieldStatusColor(), mVisaConfig.getTextFieldCursorColor());
    }

    private void setupAmountFormat() {
        amountField.setCurrency(currencyCode);
        currencyFormat = NumberFormat.getInstance();
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        currencyFormat.setCurrency(Currency.getInstance(currencyCode));
        // With at least two fraction digits, 12 formats as 12.00 under a US-English locale.
        currencyFormat.setMinimumFractionDigits(2);
    }

    private void applyTheme() {
        // The back icon is replaced only when BitmapStore returns a stored bitmap; otherwise the
        // layout's icon stays.
        if (BitmapStore.loadBitmap(getApplicationContext()) != null) {
            Bitmap backButtonImage = BitmapStore.loadBitmap(getApplicationContext());
            BitmapDrawable backButtonDrawable = new BitmapDrawable(getResources(), backButtonImage);
            backButton.setImageDrawable(backButtonDrawable);
        }
        findViewById(R.id.card_frame).setBackgroundColor(backGroundColor);
        TextView headerTitle = (TextView) headerLayout.findViewById(R.id.headerTitle);
        headerTitle.setTextColor(textColor);
        headerLayout.setBackgroundColor(backGroundColor);
        payButton.setTextColor(buttonFontColor);
        payButton.setBackgroundColor(actionButtonColor, buttonActiveColor);
        // Pay stays disabled until onTextEntered sees a non-zero amount.
        payButton.setEnabled(false);
    }

    private void bindRecipient() {
        if (null == recipientTlv) {
            return;
        }
        payeeNameView.setText(recipientTlv.getRecipientName());

        // A four-character PAN is shown as is. Any other value is cut to its last four characters,
        // so a full 16-digit PAN shows its last four.
        if (recipientTlv.getRecipientPan().length() == 4) {
            // Both branches put the same table-built prefix before the digits.
            payeeNumberView.setText(decodeString((byte) (STRING_TABLE[30]), (byte) (-STRING_TABLE[22]), (byte) (-STRING_TABLE[33])) + recipientTlv.getRecipientPan());

            ((TextView) findViewById(R.id.merchant_initials))
                    .setText(MVisaUtil.getInitials(recipientTlv.getRecipientName()));
            return;
        } else {
            // Math.max(0, ...) keeps a PAN shorter than four characters whole instead of letting
            // substring throw.
            payeeNumberView.setText(decodeString((byte) (STRING_TABLE[30]), (byte) (-STRING_TABLE[22]), (byte) (-STRING_TABLE[33]))
                    + recipientTlv.getRecipientPan().substring(Math.max(0, recipientTlv.getRecipientPan().length() - 4)));
        }

        ((TextView) findViewById(R.id.merchant_initials)).setText(MVisaUtil.getInitials(recipientTlv.getRecipientName()));

    }

    private void applyRequest(PayFriendRequest request) {
        currencyCode = CurrencyEnum.getCurrencyCode(request.getCurrencyCode());
        defaultCardIndex = request.getDefaultSenderCardIndex();
        cardDetailsList = request.getCardDetails();

        // The index is stored only when the key is absent, so an index already stored is kept.
        if (!preferences.contains(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53))) {
            preferences.edit().putInt(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), defaultCardIndex).apply();
        }
        selectedCardIndex = preferences.getInt(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), defaultCardIndex);
        // The selected_card indicator is visible only while the default card is the chosen one.
        if (selectedCardIndex != defaultCardIndex) {
            findViewById(R.id.selected_card).setVisibility(View.GONE);
        } else {
            findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
        }
        // get throws IndexOutOfBoundsException if the stored index lies outside the card list.
        showCard(cardDetailsList.get(selectedCardIndex));
        // With two or more cards the change label stays; otherwise it becomes INVISIBLE, which
        // keeps its layout space.
        if (cardDetailsList.size() >= 2) {
            return;
        }
        changeCardLabel.setVisibility(View.INVISIBLE);

    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while a payment runs; otherwise cancelled makes finish skip
                // RESULT_OK.
                if (!paymentInProgress) {
                    cancelled = true;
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
        changeCardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCard(cardArt);
            }
        });
        amountField.setListener(this);
        amountField.addTextChangedListener(additionalFieldWatcher);

    }

    private void showCard(CardDetails cardDetails) {
        // The label reads card name, a space resource, network name, a table-built separator, then
        // the last four digits.
        cardLabel.setText(cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName() + decodeString((byte) (STRING_TABLE[0]), (byte) (STRING_TABLE[4]),
                        (byte) (STRING_TABLE[4] | 56)) + cardDetails.getCardNumberLastFour());

        Drawable VNetworkLogo = getResources().getDrawable(R.drawable.v_cc_network_logo);
        Drawable issuerLogo = null;

        // The logo lists are indexed by the stored preference index, not by the cardDetails
        // argument, falling back to the request's default index. A null or empty list leaves the
        // issuer logo and card image null and keeps the built-in network logo.
        if (primaryLogos != null && (primaryLogos.size() != 0)) {
            issuerLogo = primaryLogos.get(preferences.getInt(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), payFriendRequest.getDefaultSenderCardIndex()));
        }
        if (networkLogos != null && (networkLogos.size() != 0)) {
            VNetworkLogo = networkLogos.get(preferences.getInt(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), payFriendRequest.getDefaultSenderCardIndex()));
        }
        Drawable cardArtImage = null;
        if (imageLayers != null && (imageLayers.size() != 0)) {
            cardArtImage = imageLayers.get(preferences.getInt(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), payFriendRequest.getDefaultSenderCardIndex()));
        }

        VCardArtMetaData data = new VCardArtMetaData.Builder()
                .primaryLogo(issuerLogo)
                .networkLogo(VNetworkLogo)
                .defaultBgColor(cardDetails.getCardArtColor())
                .imageLayerResourceId(cardArtImage)
                .build();

        cardArt.setCardLayer(data);
        cardArt.requestLayout();

    }


    public void changeCard(View view) {
        // Does nothing with fewer than two cards, matching the hidden change label.
        if (cardDetailsList.size() >= 2) {
            Intent intent = new Intent(getApplicationContext(),
                    PayFriendChangeCardActivity.class);

            CardDetailsList cardDetailsList = new CardDetailsList();
            cardDetailsList.setCardDetails(payFriendRequest.getCardDetails());
            // The list carries the request's default index as its selected index, while the
            // current pick is sent separately as an int extra.
            cardDetailsList.setSelectedIndex(payFriendRequest.getDefaultSenderCardIndex());
            intent.putExtra(
                    decodeString((byte) (STRING_TABLE[30]), (byte) (-STRING_TABLE[1]), (byte) 85),
                    cardDetailsList);
            intent.putExtra(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), selectedCardIndex);
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(intent, 1);
        }
    }

    public void pay(View view) {
        PayFriendResponse payFriendResponse;

        // Without the existing-response extra, a fresh response is built for a new payee with
        // payee index -1. The optional boolean extra, defaulting to false, decides whether that
        // payee is added to the payee list.
        if (!getIntent().hasExtra(decodeString((byte) (STRING_TABLE[47]), (byte) (STRING_TABLE[47] | 64), (byte) (STRING_TABLE[4])))) {
            payFriendResponse = new PayFriendResponse();
            payFriendResponse.setNewUser(true);
            payFriendResponse.setPayeeIndex(-1);
            if (getIntent().hasExtra(decodeString((byte) (STRING_TABLE[47]), (byte) 65, (byte) 112))) {
                payFriendResponse.setShouldAddNewUserToPayeeList(getIntent().getBooleanExtra(decodeString((byte) (STRING_TABLE[47]), (byte) 65, (byte) 112), false));
            }

        } else {
            payFriendResponse = getIntent().getParcelableExtra(decodeString((byte) (STRING_TABLE[47]), (byte) (STRING_TABLE[47] | 64), (byte) (STRING_TABLE[4])));
        }
        // The amount is formatted, grouping is stripped and the decimal separator is swapped; for
        // example 1234.5 under a US-English locale formats as 1,234.50, then becomes 1234.50
        // before the swap.
        payFriendResponse.setTransactionAmount(currencyFormat.format(amount).replace(String.valueOf(groupingSeparator), "")
                .replace(String.valueOf(decimalSeparator), decodeString((byte) (STRING_TABLE[4]), (byte) (STRING_TABLE[7]), (byte) (112))));

        // From here system back, header back and card-art taps are locked, and the button shows
        // its loading indicator.
        paymentInProgress = true;
        payButton.handleLoadingIndicator(true);
        cardArt.setOnCardArtClickedListener(null);
        payFriendResponse.setSenderCardIndex(selectedCardIndex);
        // Both branches send the response and then clear the stored index, so a later applyRequest
        // seeds it again from the default index.
        if (null == recipientTlv) {
            sendPayFriendResponse(payFriendResponse);
            preferences.edit().remove(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53)).apply();
            return;
        }
        payFriendResponse.setPayeeName(recipientTlv.getRecipientName());
        payFriendResponse.setPayeeCardNumber(recipientTlv.getRecipientPan());
        sendPayFriendResponse(payFriendResponse);
        preferences.edit().remove(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53)).apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // The card picker reports a new selection with result code -2
            if (resultCode == -2) {
                // Falls back to defaultCardIndex when the extra is absent; the index is persisted
                // because showCard reads the preference to pick matching logos.
                selectedCardIndex = data.getIntExtra(decodeString((byte) (STRING_TABLE[30]), (byte) (decodeBase >>> 1), (byte) 63), defaultCardIndex);
                preferences.edit().putInt(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53), selectedCardIndex).apply();
                if (selectedCardIndex != defaultCardIndex) {
                    findViewById(R.id.selected_card).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
                }
                // The card shown comes from the result's parcelable rather than from
                // cardDetailsList.
                showCard((CardDetails) data.getParcelableExtra(decodeString((byte) (STRING_TABLE[98]), (byte) (-STRING_TABLE[1]), (byte) (STRING_TABLE[98]))));
            }
        }
        // This check ignores the request code: any RESULT_OK (-1) result closes this screen with
        // RESULT_OK as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // System back is swallowed while a payment runs.
        if (!paymentInProgress) {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the stored card index, so the selection does not outlive this activity.
        getApplicationContext().getSharedPreferences(decodeString((byte) (STRING_TABLE[35] - 1), (byte) (-STRING_TABLE[1]), (byte) (STRING_TABLE[23] + 1)), 0).edit().remove(decodeString((byte) (STRING_TABLE[51]), (byte) 83, (byte) 53)).apply();
    }

    @Override
    public void finish() {
        // RESULT_OK is set unless the header back button cancelled or the inherited onBackPressed
        // flag is set.
        if (!cancelled && !onBackPressed) {
            setResult(RESULT_OK);
            onBackPressed = false;
        }
        super.finish();
    }

    @Override
    public void onError(String error) {
        // A field error only disables pay; the button label keeps its last text.
        payButton.setEnabled(false);
    }

    @Override
    public void onTextEntered(String text) {
        if (text != null) {
            if (!text.trim().isEmpty()) {
                // Grouping is stripped and the decimal separator swapped before
                // Double.parseDouble; text that still fails to parse throws NumberFormatException.
                amount = Double.parseDouble(text.replace(String.valueOf(groupingSeparator), "")
                        .replace(String.valueOf(decimalSeparator), decodeString((byte) (STRING_TABLE[4]), (byte) (STRING_TABLE[7]), (byte) (112))));
                // Zero keeps pay disabled, the same as blank or null text; for example, 0.00
                // parses to 0.
                if (amount != 0d) {
                    payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, currencyFormat.format(amount)));
                    payButton.setEnabled(true);
                } else {
                    payButton.setText(getString(R.string.mvisa_sdk_pay));
                    payButton.setEnabled(false);
                }
            } else {
                payButton.setText(getString(R.string.mvisa_sdk_pay));
                payButton.setEnabled(false);
            }
        } else {
            payButton.setText(getString(R.string.mvisa_sdk_pay));
            payButton.setEnabled(false);
        }
    }

    // Rebuilds a string from the table: each next char is the previous one plus the next table byte plus 3.
    private static String decodeString(short lastIndex, byte first, byte position) {
        byte[] table = STRING_TABLE;
        // The first output byte is first + 32, truncated to a byte.
        int value = first + 32;
        // Reading starts at 116 - position, so position 112 starts at table index 4 and position
        // 96 at index 20.
        int index = 116 - position;
        // lastIndex + 1 bytes are written, so lastIndex is the last output position, not a length.
        byte[] out = new byte[lastIndex + 1];
        int i = 0;
        while (true) {
            out[i] = (byte) value;
            if (i == lastIndex) {
                break;
            }
            // Each table byte read adds a step of its value plus 3 to the running value.
            value = value + table[index] + 3;
            index++;
            i++;
        }
        // The String constructor with hibyte 0 maps each byte to the char with the same low eight
        // bits, so negative bytes become chars 128 to 255; intern returns the shared instance.
        return new String(out, 0).intern();
    }
}
