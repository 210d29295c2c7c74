/*
 * Runs the confirm-payment step of paying a friend: it reads a PayFriendRequest from the launching
 * intent, shows the sender card and the recipient, takes an amount, and builds a PayFriendResponse
 * when the user pays. onCreate binds views, picks the sender card, sets the amount format from the
 * request currency, and lays out the recipient section by the request's alias pay type (Alias,
 * None or CardFallback). The amount, payee name and card number fields report through
 * FieldListener callbacks that update the amount and two invalid flags, and these together decide
 * whether the pay button is enabled. The selected sender card index lives in a private
 * SharedPreferences entry that applyRequest and onActivityResult write, showCard reads and
 * onDestroy removes. Intent extra keys, the preference file name and key, and separator strings
 * all come from decodeString over a static byte table.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.MVisaAmountField;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

/**
 * AliasConfirmPayment represents the UI part of the confirm payment screen.
 * It shows the recipient and the sender card, takes the amount and
 * hands a PayFriendResponse on when the user pays.
 */

public class AliasConfirmPayment extends BasePayFriendActivity implements FieldListener {

    /**
     * Read from the launching intent in onCreate and used by almost every later method, so they
     * assume it is non-null even where some of them check.
     */
    private PayFriendRequest request;
    private MVisaAmountField amountField;
    private AppCompatImageView warningIcon;

    private MVisaListField payeeNameField;
    private MVisaListField cardNumberField;
    private TextView payeeNameView;
    private TextView payeeNumberView;
    private RelativeLayout panFallbackLayout;
    private VProgressButton payButton;
    private RelativeLayout aliasLayout;
    private LinearLayout friendShownAlias;
    private RelativeLayout header;
    /**
     * Set only by the header back button, so that finish() closes the screen without setting
     * RESULT_OK.
     */
    private boolean backPressed;
    /**
     * Set once pay() starts; from then on both the header back button and the system back key are
     * ignored.
     */
    private boolean payInProgress;
    private View dimOverlay;
    private View shownAsView;
    private LinearLayout recipientInfoLayout;
    private TextView recipientInfoView;
    private TextView infoAliasView;
    /**
     * Private preference file that holds the selected sender card index for the life of this
     * screen.
     */
    private SharedPreferences preferences;
    /**
     * Index of the sender card the request marks as default; it is used as the fallback when no
     * stored index or result index exists.
     */
    private int defaultCardIndex;
    /**
     * Index of the sender card in use; it is sent to the change card screen and copied into the
     * response.
     */
    private int selectedCardIndex;
    private String currencyCode;
    /**
     * Locale separators from the default NumberFormat, used to strip grouping marks and to swap
     * the decimal mark both when the amount is parsed and when it is sent.
     */
    private char groupingSeparator;
    private char decimalSeparator;
    /**
     * Replaced in configureCurrency by an instance with fixed fraction digits, so every formatted
     * amount shows exactly fractionDigits decimals.
     */
    private NumberFormat amountFormat;
    private int fractionDigits;
    /**
     * Last amount parsed in onTextEntered; the card number and payee name listeners read it to
     * decide whether a valid amount exists.
     */
    private double amount;

    // variables for VCardArt
    private ArrayList<Drawable> cardImages;
    /**
     * Session-wide logo lists indexed in parallel with the sender card list; showCard picks from
     * them by the stored card index.
     */
    private ArrayList<Drawable> cardLogos;
    private ArrayList<Drawable> networkLogos;
    private TextView lastFourView;
    private TextView cardChangeView;
    private TextView bankNameView;
    private VCardArt cardArt;
    private ArrayList<CardDetails> cardDetailsList;
    private AppCompatCheckBox favouriteCheckBox;
    private LinearLayout favouriteLayout;
    /**
     * Both start true, so a CardFallback payment cannot be enabled until each field has reported
     * text; populateRecipient clears payeeNameInvalid when it prefills the name.
     */
    private boolean cardNumberInvalid = true;
    private boolean payeeNameInvalid = true;
    private ImageButton backButton;

    /**
     * Static byte table read only by decodeString and by the argument expressions passed to it.
     */
    private static final byte[] encodedBytes = new byte[]{
            127,-83,-9,-63,-5,16,5,-14,17,27,-26,-7,2,18,-21,54,-41,12,7,-6,13,21,-16,-9,-1,19,-11,2,8,-4,4,-1,13,-8,14,-3,4,-11,3,
            3,-3,10,17,-4,10,5,-14,18,4,36,-27,-14,17,-9,5,66,-69,16,-7,21,54,-60,-6,16,-7,21,54,-59,0,15,5,-8,16,-14,1,16,2,-10,-16,-7,
            21,68,-11,3,3,5,-14,17,35,-30,-12,22,-5,0,-4,18,-21,54,-41,12,7,-6,13,21,-16,-11,6,4,4,-2,17};
    private static int xorMask = 237;

    /**
     * This method calls below methods
     * applyRequest - To apply request parameters on Primary/Source card carrier
     * configureCurrency - To set up the amount format for the request currency
     * setupListeners - To maintain onClick listeners
     * setupHeaderAndAliasState - To maintain some UI part of layout
     * populateRecipient - To show Primary or Alias payee info
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: bindViews sets preferences and the views that
        // applyRequest uses, and applyRequest sets currencyCode, which configureCurrency needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvisa_sdk_activity_pay_friend_confirm_payment);
        bindViews();
        // getParcelableExtra gives null if the extra is missing, and applyRequest would then fail
        // on its first call to the request.
        request = getIntent().getParcelableExtra(decodeString(encodedBytes[69], (byte) 80, encodedBytes[28]));
        applyRequest(request);
        configureCurrency();
        setupListeners();
        setupHeaderAndAliasState();
        populateRecipient();
    }
    /**
     * This method binds UI elements
     */

    private void bindViews() {
        // Casting to DecimalFormat assumes the default locale's NumberFormat is a DecimalFormat,
        // which holds for the standard JDK and Android locales.
        DecimalFormatSymbols symbols = ((DecimalFormat)NumberFormat.getInstance()).getDecimalFormatSymbols();
        groupingSeparator = symbols.getGroupingSeparator();
        decimalSeparator = symbols.getDecimalSeparator();
        amountFormat = NumberFormat.getNumberInstance();
        header = findViewById(R.id.confirmPaymentActivityHeader);
        panFallbackLayout = findViewById(R.id.pan_fallback_layout);
        aliasLayout = findViewById(R.id.aliasLayout);
        favouriteLayout = findViewById(R.id.favourite_layout);
        recipientInfoLayout = findViewById(R.id.recipient_info_layout);
        friendShownAlias = findViewById(R.id.friend_shown_alias);
        dimOverlay = findViewById(R.id.dim_overlay);
        shownAsView = findViewById(R.id.shownAsView);
        backButton = header.findViewById(R.id.headerBackButton);
        cardArt = findViewById(R.id.card_art);
        lastFourView = findViewById(R.id.lastFour);
        cardChangeView = findViewById(R.id.card_change);
        bankNameView = findViewById(R.id.bank_name);
        recipientInfoView = findViewById(R.id.recipient_info_tv);
        infoAliasView = findViewById(R.id.info_tv_alias);
        payeeNameField = findViewById(R.id.payee_name_mvlf);
        cardNumberField = findViewById(R.id.card_number_mvlf);
        payeeNameView = findViewById(R.id.payee_name);
        payeeNumberView = findViewById(R.id.payee_number);
        payButton = findViewById(R.id.pay_button);
        amountField = findViewById(R.id.etAmountEt);
        // Must run after the amount, payee name and card number fields are bound above, because it
        // styles all three.
        applyThemeColors();
        favouriteCheckBox = findViewById(R.id.add_fav_cb);
        warningIcon = findViewById(R.id.warning_icon_alias);
        // These lists come from the shared SessionStore, and the lists may be null or empty;
        // showCard handles both cases.
        cardImages = SessionStore.getInstance().getFriendImages();
        cardLogos = SessionStore.getInstance().getMerchantImages();
        networkLogos = SessionStore.getInstance().getAgentImages();
        // Must be set before applyRequest runs, because applyRequest reads and writes the stored
        // card index through it.
        preferences = getApplicationContext().getSharedPreferences(decodeString((byte) 25, (byte) (encodedBytes[81] - 1), (byte) 48), MODE_PRIVATE);
    }
    /**
     * This method applies the configured status and cursor colors to the input fields
     */

    private void applyThemeColors() {
        MVisaConfig config = new MVisaConfig.Builder(getApplicationContext()).build();
        amountField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(),config.getTextFieldCursorColor());
        payeeNameField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(),config.getTextFieldCursorColor());
        cardNumberField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(), config.getTextFieldCursorColor());
    }

    /**
     * This method configures the amount format for the request currency with its number of decimals
     */

    private void configureCurrency() {
        amountField.setCurrency(currencyCode);
        // Replaces the number instance made in bindViews with the locale default instance tied to
        // the request currency.
        amountFormat = NumberFormat.getInstance();
        amountFormat.setCurrency(Currency.getInstance(currencyCode));
        /* set 3 fraction digits for one listed currency & 2 fraction digits for the other listed ones */
        if (decodeString(encodedBytes[12], (byte) 48, (byte) (encodedBytes[91] + 1)).equals(currencyCode)) {
            fractionDigits = 2;
        } else if (decodeString(encodedBytes[12], (byte) 52, encodedBytes[88]).equals(currencyCode)) {
            fractionDigits = 2;
        } else if (decodeString(encodedBytes[12], (byte) -encodedBytes[16], encodedBytes[24]).equals(currencyCode)) {
            fractionDigits = 3;
        }
        // Called for its side effect: it assigns fractionDigits, which the next two lines apply to
        // amountFormat.
        getCurrencyScale(Currency.getInstance(currencyCode));
        // Equal minimum and maximum make the digits fixed: with 2 digits, 1 formats as "1.00" and
        // 12.346 rounds HALF_UP to "12.35" in a locale that uses '.' and ','.
        amountFormat.setMinimumFractionDigits(fractionDigits);
        amountFormat.setMaximumFractionDigits(fractionDigits);
        amountFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * This method sets the fraction digits for the currency and returns 10 to their power
     * @param currency -> currency
     */

    private double getCurrencyScale(Currency currency) {
        if (decodeString(encodedBytes[12], (byte) 48, (byte) (encodedBytes[91] + 1)).equals(currency)) {
            fractionDigits = 2;
        } else if (decodeString(encodedBytes[12], (byte) 52, encodedBytes[88]).equals(currency)) {
            fractionDigits = 2;
        } else if (decodeString(encodedBytes[12], (byte) -encodedBytes[16], encodedBytes[24]).equals(currency)) {
            fractionDigits = 3;
        } else {
            // Falls back to the ISO default from java.util.Currency, for example 2 for most
            // currencies and 0 for the Japanese yen.
            fractionDigits = currency.getDefaultFractionDigits();
        }
        // Returns 10 to the power of the digit count, so 2 digits give 100.0 and 3 give 1000.0.
        double scale = Math.pow(10.0, fractionDigits);
        if (scale == 0.0) {
            scale = 1.0;
        }
        return scale;
    }

    /**
     * This method sets up the header and the confirm payment screen.
     * Uses the back arrow image and sets the background and text colors.
     * For an alias whose contact name differs from the recipient name the "shown as" info is displayed.
     * For card fallback the card number field is shown.
     * A new user gets the favourite check box.
     */

    private void setupHeaderAndAliasState() {
        // Uses a stored bitmap as the back arrow icon when BitmapStore has one, and otherwise
        // keeps the icon from the layout.
        if (BitmapStore.loadBitmap(getApplicationContext())!= null){
            Bitmap bitmap = BitmapStore.loadBitmap(getApplicationContext());
            Drawable logo = new BitmapDrawable(getResources(), bitmap);
            backButton.setImageDrawable(logo);
        }
        // backGroundColor, textColor, buttonFontColor, actionButtonColor and buttonActiveColor are
        // inherited fields that theme the header, card frame and pay button.
        findViewById(R.id.card_frame).setBackgroundColor(backGroundColor);
        TextView titleText = header.findViewById(R.id.headerTitle);
        titleText.setTextColor(textColor);
        header.setBackgroundColor(backGroundColor);
        payButton.setTextColor(buttonFontColor);
        payButton.setBackgroundColor(actionButtonColor,buttonActiveColor);
        // Pay starts disabled; only onTextEntered and the two field listeners enable it once the
        // needed input is present.
        payButton.setEnabled(false);
        if (request.getType().equals(PayFriendRequest.AliasPayType.Alias.name())) {
            // getNameOnContactList must be non-null here, or equals throws; a null recipient name
            // simply counts as different.
            if (!request.getNameOnContactList().equals(request.getRecipientName())) {
                shownAsView.setVisibility(View.VISIBLE);
                friendShownAlias.setVisibility(View.VISIBLE);
                warningIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.warning_yellow), PorterDuff.Mode.SRC_ATOP);
                recipientInfoView.setText(Html.fromHtml(getString(R.string.mvisa_sdk_recipient_name_verify)));
                String shownAsText = getString(R.string.mvisa_sdk_info_shown_as, request.getNameOnContactList());
                infoAliasView.setText(Html.fromHtml(shownAsText));
                recipientInfoLayout.setVisibility(View.VISIBLE);
                // The dim overlay sits over the screen, and a tap on it hides both the overlay and
                // the recipient info, which can be reopened through friendShownAlias.
                dimOverlay.setVisibility(View.VISIBLE);
                dimOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimOverlay.setVisibility(View.GONE);
                        recipientInfoLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else if (request.getType().equals(PayFriendRequest.AliasPayType.CardFallback.name())) {
            // For CardFallback the alias section is swapped for a card number field, whose text
            // later becomes the payee card number in pay().
            panFallbackLayout.setVisibility(View.VISIBLE);
            aliasLayout.setVisibility(View.GONE);
            cardNumberField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_visa_no));
            cardNumberField.isMandatory(19);
            cardNumberField.setVisaNumber(true);
            cardNumberField.setPrimaryLabel(getString(R.string.mvisa_sdk_card_number));
        }
        // Only new recipients get the favourite check box, and pay() reads it only in that case.
        if (request.getNewUser()) {
            favouriteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method sets up the content of view by specified UI elements with respect to alias
     */

    private void populateRecipient() {
        if (request != null) {
            // Only Alias and None continue to the display code below; CardFallback prefills and
            // validates the payee name, and any other type leaves the name field empty and
            // invalid.
            if (!request.getType().equals(PayFriendRequest.AliasPayType.Alias.name())) {
                if (!request.getType().equals(PayFriendRequest.AliasPayType.None.name())) {
                    if (!request.getType().equals(PayFriendRequest.AliasPayType.CardFallback.name())) {
                        payeeNameField.setImePayeeName();
                        payeeNameField.isMandatory(0);
                        payeeNameField.setErrorLabel(getResources().getString(R.string.mvisa_sdk_invalid_payee));
                        return;
                    }
                    payeeNameField.setText(request.getRecipientName());
                    // The name came from the request, so it counts as valid without a
                    // FieldListener callback.
                    payeeNameInvalid = false;
                    payeeNameField.setImePayeeName();
                    payeeNameField.isMandatory(0);
                    payeeNameField.setErrorLabel(getResources().getString(R.string.mvisa_sdk_invalid_payee));
                    return;
                }
            }
            payeeNameView.setText(request.getRecipientName());
            // An empty or missing mobile number skips to the PAN display below, so Alias and None
            // both end there without one.
            String mobileNumber = "";
            if (request.getRecipientMobileNo() != null) {
                if (!request.getRecipientMobileNo().isEmpty()) {
                    try {
                        // Removes the separator string, then regroups the first ten characters as
                        // 2-4-4. For example, "0123456789" becomes "01", separator, "2345",
                        // separator, "6789", and characters past the tenth are dropped.
                        mobileNumber = request.getRecipientMobileNo().replace(decodeString(encodedBytes[68], encodedBytes[68], encodedBytes[74]), "").trim();
                        mobileNumber = mobileNumber.substring(0, 2) + decodeString(encodedBytes[68], encodedBytes[68], encodedBytes[74]) + mobileNumber.substring(2, 6)
                                + decodeString(encodedBytes[68], encodedBytes[68], encodedBytes[74]) + mobileNumber.substring(6, 10);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        mobileNumber = request.getRecipientMobileNo();
                    }
                    // The bank line is shown only for a non-empty bank name; both paths set the
                    // number and the initials badge from the recipient name.
                    if (request.getRecipientBank() != null) {
                        if (!request.getRecipientBank().isEmpty()) {
                            bankNameView.setVisibility(View.VISIBLE);
                            bankNameView.setText(request.getRecipientBank());
                            payeeNumberView.setText(mobileNumber);
                            ((TextView) (findViewById(R.id.merchant_initials))).setText(MVisaUtil.getInitials(request.getRecipientName()));
                            return;
                        }
                    }
                    payeeNumberView.setText(mobileNumber);
                    ((TextView) (findViewById(R.id.merchant_initials))).setText(MVisaUtil.getInitials(request.getRecipientName()));
                    return;
                }
            }
            String referenceId;
            // A 4-character PAN is shown whole after the prefix. Any other one shows its last four
            // characters, so a full 16-digit PAN shows its last four digits.
            if (request.getRecipientPan().length() == 4) {
                referenceId = new StringBuilder().append(decodeString(encodedBytes[18], encodedBytes[15], (byte) (xorMask & 0x15b))).append(request.getRecipientPan()).toString();
            } else {
                referenceId = decodeString(encodedBytes[18], encodedBytes[15], (byte) (xorMask & 0x15b)) + request.getRecipientPan().substring(Math.max(0, request.getRecipientPan().length() - 4));
            }
            // Same bank handling as the mobile path, with the masked PAN reference shown in place
            // of the number.
            if (request.getRecipientBank() != null) {
                if (!request.getRecipientBank().isEmpty()) {
                    bankNameView.setVisibility(View.VISIBLE);
                    bankNameView.setText(request.getRecipientBank());
                    payeeNumberView.setText(referenceId);
                    ((TextView) (findViewById(R.id.merchant_initials))).setText(MVisaUtil.getInitials(request.getRecipientName()));
                    return;
                }
            }
            payeeNumberView.setText(referenceId);
            ((TextView) (findViewById(R.id.merchant_initials))).setText(MVisaUtil.getInitials(request.getRecipientName()));
        }
    }

    /**
     * This method sets the card found from request
     * Call showCard with selected index
     * @param request -> request passing
     * If the sender has fewer than 2 cards, change card is hidden
     */

    private void applyRequest(PayFriendRequest request) {
        // Maps the request's currency code through CurrencyEnum into the code that
        // java.util.Currency and the amount field expect.
        currencyCode = CurrencyEnum.getCurrencyCode(request.getCurrencyCode());
        defaultCardIndex = request.getDefaultSenderCardIndex();
        cardDetailsList = request.getCardDetails();
        // The index is written only if absent, and onDestroy removes it, so a card picked on the
        // change card screen is kept while this screen lives.
        if(!preferences.contains(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)))) {
            preferences.edit().putInt(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), defaultCardIndex).apply();
        }
        selectedCardIndex = preferences.getInt(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), defaultCardIndex);
        // The selected card marker is shown only while the card in use is the request's default
        // card.
        if (selectedCardIndex != defaultCardIndex){
            findViewById(R.id.selected_card).setVisibility(View.GONE);
        }else {
            findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
        }
        // The stored index must be within cardDetailsList; an empty list or an out-of-range index
        // throws here.
        showCard(cardDetailsList.get(selectedCardIndex));
        // With fewer than two cards the change link is hidden but keeps its space, and changeCard
        // itself also refuses to open.
        if (!(cardDetailsList.size() >= 2)) {
            cardChangeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This method setup the onClick event like back, change card
     * Card clicked listener
     * amount field listener
     * card number listener
     * payee name listener
     * Alias "shown as" listener
     */

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored once a payment has started; otherwise backPressed stops finish() from
                // reporting RESULT_OK.
                if (!payInProgress) {
                    backPressed = true;
                    AliasConfirmPayment.this.finish();
                }
            }
        });
        cardChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCard(cardArt);
            }
        });
        cardArt.setOnCardArtClickedListener(new VCardArt.OnCardArtClickedListener() {
            @Override
            public void onCardArtClicked() {
                changeCard(cardArt);
            }
        });

        // This activity handles amount input through its own onTextEntered and onError;
        // additionalFieldWatcher is a watcher from the base class.
        amountField.setListener(this);
        amountField.addTextChangedListener(additionalFieldWatcher);
        cardNumberField.setFieldListener(new FieldListener() {

            @Override
            public void onTextEntered(String text) {
                // Non-empty text marks the card number valid; pay is enabled only if an amount
                // above zero was parsed and the payee name is also valid.
                if ((text != null) && (!text.isEmpty())) {
                    cardNumberInvalid = false;
                    if (amount > 0 && !payeeNameInvalid)
                        payButton.setEnabled(true);
                }
            }

            @Override
            public void onError(String text) {
                // Any error re-marks the field invalid and disables pay until valid text arrives
                // again.
                cardNumberInvalid = true;
                payButton.setEnabled(false);
            }
        });

        payeeNameField.setFieldListener(new FieldListener() {

            @Override
            public void onTextEntered(String text) {
                // Mirrors the card number listener: both flags and a positive amount are needed
                // before pay is enabled from here.
                if ((text != null) && (!text.isEmpty())) {
                    payeeNameInvalid = false;
                    if (amount > 0 && !cardNumberInvalid)
                        payButton.setEnabled(true);
                }
            }

            @Override
            public void onError(String text) {
                payeeNameInvalid = true;
                payButton.setEnabled(false);
            }
        });

        // Reopens the same recipient name warning and dim overlay that setupHeaderAndAliasState
        // shows on entry.
        friendShownAlias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownAsView.setVisibility(View.VISIBLE);
                friendShownAlias.setVisibility(View.VISIBLE);
                warningIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.warning_yellow), PorterDuff.Mode.SRC_ATOP);
                recipientInfoView.setText(Html.fromHtml(getString(R.string.mvisa_sdk_recipient_name_verify)));
                String shownAsText = getString(R.string.mvisa_sdk_info_shown_as, request.getNameOnContactList());
                infoAliasView.setText(Html.fromHtml(shownAsText));
                recipientInfoLayout.setVisibility(View.VISIBLE);
                dimOverlay.setVisibility(View.VISIBLE);
                dimOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimOverlay.setVisibility(View.GONE);
                        recipientInfoLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * This method shows the name, number and card art of the given sender card
     * @param cardDetails -> card details
     */

    private void showCard(CardDetails cardDetails) {
        // Builds the label from the card name, a space, the network name, a separator string and
        // the last four digits.
        String displayName = (cardDetails.getCardName()) + getString(R.string.space_separator) +(cardDetails.getNetworkName()) + decodeString(encodedBytes[38], encodedBytes[68], (byte) (encodedBytes[68] | 0x20)) + (cardDetails.getCardNumberLastFour());
        lastFourView.setText(displayName);
        Drawable networkLogo = getResources().getDrawable(R.drawable.v_cc_network_logo);
        // The logos stay null, and the network logo stays the packaged default, when the matching
        // session list is null or empty.
        Drawable primaryLogo = null,imageLayer = null;
        if (cardLogos!= null){
            if(!(cardLogos.size() == 0)){
                // The logo index comes from the stored preference, not from the cardDetails
                // argument, so callers must store the index before calling, as onActivityResult
                // does.
                primaryLogo=cardLogos.get(preferences.getInt(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), request.getDefaultSenderCardIndex()));
            }
        }
        if(cardImages != null){
            if(!(cardImages.size()==0)){
                imageLayer=cardImages.get(preferences.getInt(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), request.getDefaultSenderCardIndex()));
            }
        }
        if(networkLogos!=null)
            if(networkLogos.size() != 0){
                networkLogo=networkLogos.get(preferences.getInt(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), request.getDefaultSenderCardIndex()));
            }
        VCardArtMetaData.Builder builder= new VCardArtMetaData.Builder();
        VCardArtMetaData cardArtMetaData = builder
                .primaryLogo(primaryLogo)
                .networkLogo(networkLogo)
                .defaultBgColor(cardDetails.getCardArtColor())
                .imageLayerResourceId(imageLayer)
                .build();
        cardArt.setCardLayer(cardArtMetaData);
        // Re-measures the card art view after its layers change.
        cardArt.requestLayout();
    }

    /**
     * This method opens the change card screen when the sender has 2 or more cards
     * @param view - the clicked view
     */

    public void changeCard(View view) {
        // With one card or none this does nothing, which covers taps on the card art as well.
        if (cardDetailsList.size() >= 2) {
            Intent intent = new Intent(getApplicationContext(), PayFriendChangeCardActivity.class);
            CardDetailsList bean = new CardDetailsList();
            bean.setCardDetails(request.getCardDetails());
            // The bean carries the request's default index, and the index currently in use travels
            // as a separate extra.
            bean.setSelectedIndex(request.getDefaultSenderCardIndex());
            intent.putExtra(decodeString(encodedBytes[18], (byte) (encodedBytes[81] - 1), encodedBytes[74]), bean);
            intent.putExtra(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), selectedCardIndex);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * This method builds the PayFriendResponse from the entered data
     * and hands it on together with the selected alias pay type
     * @param view - the clicked view
     */

    public void pay(View view) {
        PayFriendResponse response=null;
        // A response passed in the launching intent is reused as is, keeping its payee fields;
        // otherwise a new one is built with payee index -1.
        if (getIntent().hasExtra(decodeString(encodedBytes[5], (byte) (encodedBytes[5] | 0x40), (byte) (encodedBytes[5] | 0x40 | 0xa)))) {
            response = getIntent().getParcelableExtra(decodeString(encodedBytes[5], (byte) (encodedBytes[5] | 0x40), (byte) (encodedBytes[5] | 0x40 | 0xa)));
        } else {
            response = new PayFriendResponse();
            if(request.getNewUser()){
                response.setNewUser(true);
                response.setPayeeIndex(-1);
                // The favourite flag follows the check box only for new recipients, and it is
                // false for everyone else.
                if(favouriteCheckBox.isChecked()){
                    response.setShouldAddNewUserToPayeeList(true);
                }
                else{
                    response.setShouldAddNewUserToPayeeList(false);
                }
            } else {
                response.setPayeeIndex(-1);
                response.setShouldAddNewUserToPayeeList(false);
            }
        }
        // Formats with the fixed fraction digits and strips grouping, then swaps the locale
        // decimal mark. For example, 1234.5 with 2 digits formats as "1,234.50" in an English
        // locale and becomes "1234.50" before the swap.
        String convertedAmount=amountFormat.format(amount).replace(String.valueOf(groupingSeparator),"");
        response.setTransactionAmount(convertedAmount.replace(String.valueOf(decimalSeparator),decodeString(encodedBytes[68], encodedBytes[34], encodedBytes[74])));
        // From here back navigation is ignored and tapping the card art no longer opens the change
        // card screen.
        payInProgress = true;
        payButton.handleLoadingIndicator(true);
        cardArt.setOnCardArtClickedListener(null);
        response.setSenderCardIndex(selectedCardIndex);
        if(request!=null){
            // A typed payee name wins; an unset field falls back to the recipient name from the
            // request.
            if(!MVisaUtil.isSet(payeeNameField.getText())){
                response.setPayeeName(request.getRecipientName());
            }
            else{
                response.setPayeeName(payeeNameField.getText());
            }
            // Alias sends the recipient mobile number, None sends the request PAN, and any other
            // type sends the typed card number, each with the separator string removed.
            if(request.getType().equals(PayFriendRequest.AliasPayType.Alias.name())){
                response.setPayeeMobileNumber(request.getRecipientMobileNo());
            }
            else if(request.getType().equals(PayFriendRequest.AliasPayType.None.name())){
                response.setPayeeCardNumber(request.getRecipientPan().replace(decodeString(encodedBytes[68], encodedBytes[68], encodedBytes[74]), "").trim());
            }
            else{
                response.setPayeeCardNumber(cardNumberField.getText().replace(decodeString(encodedBytes[68], encodedBytes[68], encodedBytes[74]), "").trim());
            }
        }
        response.setAliasPayType(request.getType());
        // The response goes to the base class, with the alias pay type copied from the request.
        sendPayFriendResponse(response);
    }

    /**
     * Takes over the card picked on the change card screen and closes this screen on RESULT_OK
     * @param requestCode -> request code of the started screen
     * @param resultCode -> result code of the started screen
     * @param data -> result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // -2: a card was picked on the change card screen
            if (resultCode == -2) {
                // Falls back to the default index when the result carries no index.
                selectedCardIndex = data.getIntExtra(decodeString(encodedBytes[18], (byte) 80, (byte) 25), defaultCardIndex);
                // Stored before showCard runs, because showCard picks the logos by the stored
                // index.
                preferences.edit().putInt(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37)), selectedCardIndex).apply();
                if (selectedCardIndex != defaultCardIndex){
                    findViewById(R.id.selected_card).setVisibility(View.GONE);
                    // Both branches show the returned card; they differ only in whether the
                    // default card marker is visible.
                    showCard((CardDetails) data.getParcelableExtra(decodeString(encodedBytes[41], (byte) (encodedBytes[81] - 1), (byte) 80)));
                }
                else {
                    findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
                    showCard((CardDetails) data.getParcelableExtra(decodeString(encodedBytes[41], (byte) (encodedBytes[81] - 1), (byte) 80)));
                }
            }
        }
        // A card pick (-2) returns here, but an OK result from the started screen also closes this
        // one with RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key is ignored while a payment is in progress.
        if (!payInProgress) super.onBackPressed();
    }

    @Override
    public void finish() {
        // Closing in any way except the header back button reports RESULT_OK, unless the inherited
        // onBackPressed flag is set.
        if (!backPressed) {
            if(!onBackPressed){
                setResult(RESULT_OK);
                onBackPressed = false;
            }
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the key makes the next opening of this screen start again from the request's
        // default card.
        preferences.edit().remove(decodeString((byte) -encodedBytes[26], (byte) -encodedBytes[1], (byte) (xorMask & 0x37))).apply();
    }

    @Override
    public void onError(String error) {
        // Any amount error disables pay without clearing the last parsed amount.
        payButton.setEnabled(false);
    }

    @Override
    public void onTextEntered(String text) {
        if (text != null) {
            if (!text.trim().isEmpty()) {
                // Strips grouping marks and swaps the decimal mark before parsing. For example,
                // "1,234.50" becomes "1234.50" in an English locale; text that still does not
                // parse makes parseDouble throw.
                String convertedAmount = text.replace(String.valueOf(groupingSeparator), "");
                amount = Double.parseDouble(convertedAmount.replace(String.valueOf(decimalSeparator), decodeString(encodedBytes[68], encodedBytes[34], encodedBytes[74])));
                // A zero amount keeps pay disabled and shows the plain label without an amount.
                if (amount == 0) {
                    payButton.setEnabled(false);
                    payButton.setText(getString(R.string.mvisa_sdk_pay));
                    return;
                }
                // Alias and None types need only a non-zero amount, because their recipient comes
                // from the request.
                if (!request.getType().equals(PayFriendRequest.AliasPayType.CardFallback.name())) {
                    payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, amountFormat.format(amount)));
                    payButton.setEnabled(true);
                    return;
                }
                // CardFallback also needs both typed fields set and marked valid by their
                // listeners.
                if (MVisaUtil.isSet(payeeNameField.getText()) && MVisaUtil.isSet(cardNumberField.getText())
                        && !cardNumberInvalid && !payeeNameInvalid) {
                    payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, amountFormat.format(amount)));
                    payButton.setEnabled(true);
                    return;
                }
                // The label still shows the amount, but pay stays disabled until the card number
                // and payee name are valid.
                payButton.setEnabled(false);
                payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, "" + amountFormat.format(amount)));
                return;
            }
        }
        // Null or blank input resets the label and disables pay, but leaves the last parsed amount
        // in place.
        payButton.setText(getString(R.string.mvisa_sdk_pay));
        payButton.setEnabled(false);
    }

    /**
     * Builds a string of lastIndex + 1 characters. The first character code is seed + 32, and each
     * next code adds 3 minus the next table byte, starting at encodedBytes[position + 5].
     */
    private static String decodeString(byte lastIndex, byte seed, byte position){
        byte[] decodingResult=encodedBytes;
        // The pre-increment in the loop means the first byte read is at position + 5, not position
        // + 4.
        int offset=position+4;
        int xorSeed=seed+32;
        int bytesLength=1+lastIndex;
        byte[] resultData=new byte[bytesLength];
        int counter=bytesLength-1;
        int loopCounter=0;
        while (true) {
            // The casts to byte keep only the low 8 bits of each running code.
            resultData[loopCounter]=(byte)xorSeed;
            if (loopCounter==counter) {
                // The two-argument String constructor uses 0 as the high byte, so each byte
                // becomes a character from 0 to 255; intern returns the shared canonical instance.
                return new String(resultData,0).intern();
            }
            loopCounter++;
            xorSeed+=-decodingResult[++offset]+3;
        }
    }
}
