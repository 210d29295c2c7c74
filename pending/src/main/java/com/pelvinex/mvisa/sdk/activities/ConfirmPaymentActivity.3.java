package com.pelvinex.mvisa.sdk.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import java.util.ArrayList;
import java.util.Currency;

public class ConfirmPaymentActivity extends BasePayMerchantActivity implements
        NotifyCurrencyChange, FieldListener
        {
    // Control-flow counters shared with the rest of the class.
    private static int flowStateA = 0;
    private static int flowStateB = 1;

    private int defaultCardIndex;

    private int selectedCardIndex;

    private TransactionRecord paymentData;

    private String currencyCode;
    private Currency currency;

    private VCardArt cardArt;

    private ArrayList<Drawable> backgroundDrawables;

    private ArrayList<Drawable> cardArtDrawables;

    private ArrayList<Drawable> bannerDrawables;

    private TextView cardLabelView;

    private TextView cardHintView;

    private TextView cardTypeView;

    private String currencyIsoCode;

    private PayMerchantRequest paymentRequest;

    private ArrayList<CardDetails> cardDetailsList;

    /**
     * The transaction record's currency takes precedence over the request's; paymentData must be
     * set before this runs.
     */
    private void initCardSelection(PayMerchantRequest paymentRequestLocal) {
        if (paymentData.getCurrencyCode() != null) {
            currencyCode = CurrencyEnum.getCurrencyCode(paymentData.getCurrencyCode());
        } else {
            currencyCode = CurrencyEnum.getCurrencyCode(paymentRequestLocal.getCurrencyCode());
        }

        currencyIsoCode = currencyCode;
        // Currency.getInstance throws IllegalArgumentException for a code it does not recognise,
        // so the mapped code must be a valid ISO 4217 code.
        currency = Currency.getInstance(currencyIsoCode);

        defaultCardIndex = paymentRequestLocal.getDefaultCardIndex();
        cardDetailsList = paymentRequestLocal.getCardDetails();

        // Store the default card index when no valid selection has been saved yet.
        if (!sharedPreferences.contains(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]))
                || sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), -1) == -1) {
            sharedPreferences.edit().putInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), defaultCardIndex).apply();
        }

        // The saved index is used as-is to index cardDetailsList, so it must be less than the list
        // size or get() throws.
        selectedCardIndex = sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), defaultCardIndex);
        if (selectedCardIndex == defaultCardIndex) {
            findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.selected_card).setVisibility(View.GONE);
        }

        // With a single card, the hint and right arrow are hidden below; with two or more, the
        // method returns before hiding them.
        showCardDetails(cardDetailsList.get(selectedCardIndex));

        if (cardDetailsList.size() >= 2) {
            return;
        }

        cardHintView.setVisibility(View.INVISIBLE);
        findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
    }

    private void showCardDetails(CardDetails cardDetails) {
        String collapsedCaption = cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName() + decryptString(84, (short) 175, (byte) -obfuscatedBytes[33]) + cardDetails.getCardNumberLastFour();

        cardLabelView.setText(collapsedCaption);

        String expandedCaption = cardDetails.getCardName() + getString(R.string.space_separator) + cardDetails.getNetworkName();

        // Only the name and network part is capped at 25 characters before the last four digits
        // are appended; for example, a 30-character name keeps its first 25.
        if (expandedCaption.length() > 25) {
            cardTypeView.setText(expandedCaption.substring(0, 25) + decryptString(84, (short) 175, (byte) -obfuscatedBytes[33]) + cardDetails.getCardNumberLastFour());
        }
        else {
            cardTypeView.setText(expandedCaption + decryptString(84, (short) 175, (byte) -obfuscatedBytes[33]) + cardDetails.getCardNumberLastFour());
        }

        Drawable cardNetworkLogo = getResources().getDrawable(R.drawable.v_cc_network_logo);

        Drawable cardCompanyLogo = null;
        Drawable cardFlagLogo = null;

        if (bannerDrawables != null && bannerDrawables.size() != 0) {
            // The three drawable lists are indexed by the saved preference, not by the card passed
            // in, so they must line up with the card list and hold at least as many entries.
            cardFlagLogo = bannerDrawables.get(sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), paymentRequest.getDefaultCardIndex()));
        }

        if (cardArtDrawables != null && cardArtDrawables.size() != 0) {
            cardCompanyLogo = cardArtDrawables.get(sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), paymentRequest.getDefaultCardIndex()));
        }

        if (backgroundDrawables != null && backgroundDrawables.size() != 0) {
            cardNetworkLogo = backgroundDrawables.get(sharedPreferences.getInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), paymentRequest.getDefaultCardIndex()));
        }

        VCardArtMetaData vCardMetaData = new VCardArtMetaData.Builder().primaryLogo(cardFlagLogo).networkLogo(cardNetworkLogo).defaultBgColor(cardDetails.getCardArtColor()).imageLayerResourceId(cardCompanyLogo).build();

        cardArt.setCardLayer(vCardMetaData);
        cardArt.requestLayout();
    }

    public void changeCard(View view) {
        // Changing cards is a no-op with fewer than two cards, matching the arrow hidden in
        // initCardSelection.
        if (cardDetailsList.size() < 2) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), ChangeCardActivity.class);
        CardDetailsList cardsList = new CardDetailsList();
        cardsList.setCardDetails(paymentRequest.getCardDetails());
        // The picker gets the request's default index as its initial selection, with the current
        // selection passed separately under its own key.
        cardsList.setSelectedIndex(paymentRequest.getDefaultCardIndex());
        intent.putExtra(decryptString(obfuscatedBytes[61], (short) 254, obfuscatedBytes[64]), cardsList);

        intent.putExtra(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), selectedCardIndex);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches changeCard; result code -2 carries a new selection, and data must
        // be non-null here.
        if (requestCode == 1 && resultCode == -2) {
            selectedCardIndex = data.getIntExtra(decryptString(obfuscatedBytes[7], (short) 184, obfuscatedBytes[64]),
                    defaultCardIndex);

            // The selection is persisted so that showCardDetails, which reads the preference,
            // picks matching drawables.
            sharedPreferences.edit().putInt(decryptString(obfuscatedBytes[6], (short) -obfuscatedBytes[3], obfuscatedBytes[1]), selectedCardIndex).apply();

            if (selectedCardIndex == defaultCardIndex) {
                findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.selected_card).setVisibility(View.GONE);
            }

            // The card shown comes from the result extra rather than from cardDetailsList at the
            // new index.
            showCardDetails((CardDetails) data.getParcelableExtra(decryptString(obfuscatedBytes[61], (short) obfuscatedBytes[21], obfuscatedBytes[20])));
        }

        // Result code -1 equals Activity.RESULT_OK; it is passed on to the caller and this screen
        // closes, whatever the request code.
        if (resultCode == -1) {
            setResult(-1);
            finish();
        }
    }
}
