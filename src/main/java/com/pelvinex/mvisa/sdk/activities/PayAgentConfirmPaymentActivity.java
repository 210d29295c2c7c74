/*
 * Shows a confirmation screen for paying an agent: it reads a PayAgentRequest and the agent's
 * TransactionRecord from the launching intent, shows the chosen card, the payee, the service fee
 * and a running total, and on pay builds a PayAgentResponse that it passes to submitResponse. The
 * selected card index is kept in private SharedPreferences so it carries over from the change-card
 * screen; it is seeded from the request's default, updated in onActivityResult and removed after
 * paying and in onDestroy. onCreate must run bindViews first, since it sets prefs, the views and
 * the separators that the later steps use, and updateAmountDisplay must build amountFormat before
 * populateAgentDetails formats amounts. The pay button starts disabled and is enabled only by a
 * preset agent amount or a nonzero typed amount. While a payment is in progress, back navigation
 * and card art clicks are ignored. Intent keys, the preferences name and literal strings come from
 * decodeString over a static byte table.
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
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentResponse;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.util.MVisaUtil;
import com.pelvinex.mvisa.validation.AgentIdCodec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

/**
 * This activity is shown when the user wants to confirm and pay an agent.
 */
public class PayAgentConfirmPaymentActivity extends BasePayAgentActivity implements
		FieldListener {
	static {
        // The table and offset are assigned in the static initializer, so they exist before any
        // instance method calls decodeString.
        byte[] encodedBytes = {35, 102, 56, -78, 5, -14, 17, 27, -26, -7, 2, -6, 16, -7, 21, 16, -21, -7, 26, -16, -7, 21, 68, 4, -1, 13, -8, 14, -3, 4, -11, 3, 3, 18, -21, 59, -35, 5, -6, -3, 37, -16, -9, -1, 19, -11, 2, 17, -4, 10, 5, -14, 18, 4, 36, -27, -14, 17, -9, 5, 66, -69, 16, -7, 21, 54, -60, -6, 16, -7, 21, 54, -59, 0, 15, 5, -8, 16, -14, 1, 16, 2, -10, 5, -14, 17, 35, -30, -12, 22, -5, 0, -4};
        ENCODED_BYTES = encodedBytes;
        KEY_OFFSET = 70;
        jumpState = 0;
        toggleState = 1;
	}
	/**
	 * Kept after onCreate because pay, changeCard and showSelectedCard read its currency code,
	 * card list and default card index.
	 */
	private PayAgentRequest request;
	private String currencyCode;
	private VCardArt cardArt;
	private TextView cardLastFour;
	private TextView cardChangeLabel;
	private TextView payeeName;
	private TextView payeeLastFour;

	private VProgressButton payButton;
	private ImageButton backButton;

	/**
	 * Position in cardDetails of the card to pay with, mirrored in prefs so the change-card round
	 * trip can update it.
	 */
	private int selectedCardIndex;
	/**
	 * Set once pay starts and never cleared in this class, so back navigation stays blocked for
	 * the rest of this activity.
	 */
	private boolean payInProgress;
	private ArrayList<CardDetails> cardDetails;

	private ArrayList<Drawable> imageLayers;
	private ArrayList<Drawable> primaryLogos;
	private ArrayList<Drawable> networkLogos;

	/**
	 * Request's default index; the selected_card marker is visible only when the selected index
	 * equals it.
	 */
	private int defaultCardIndex;
	private NumberFormat amountFormat;

	private TextView totalAmountView;
	private TextView additionalAmountView;

	/**
	 * Base amount without the fee; it stays 0 until preset or typed, so the total first shows the
	 * fee alone.
	 */
	private double amount = 0;
	private char decimalSeparator;
	private char groupingSeparator;
	private SharedPreferences prefs;
	/**
	 * Set true by the header back button so that finish() does not report RESULT_OK.
	 */
	private boolean finishedFlag;
	/**
	 * Parsed from the request and added to the amount in every total and pay label.
	 */
	private double serviceFee;
	private TransactionRecord agentDetails;

	private MVisaAmountField amountField;
	
	private RelativeLayout headerLayout;

	/**
	 * Static accessors used by the anonymous listeners below; setFinishedFlag returns the value it
	 * stores.
	 */
	public static boolean setFinishedFlag(PayAgentConfirmPaymentActivity activity, boolean finished){
		activity.finishedFlag = finished;
		return finished;
	}

	public static boolean isPayInProgress(PayAgentConfirmPaymentActivity activity){
		
				return activity.payInProgress;
				}

	public static VCardArt getCardArt(PayAgentConfirmPaymentActivity activity){
		
				return activity.cardArt;
				}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mvisa_sdk_activity_pay_agent_confirm_payment);

		// Must run before applyRequest, which reads prefs and writes to the card views bound here.
		bindViews();

		final Intent intent = getIntent();
		
		// The request and agent record come from intent extras under decoded keys; applyRequest
		// reads the record's currency code, so the intent must carry it.
		PayAgentRequest payAgentRequest = (PayAgentRequest) intent.getParcelableExtra(decodeString((byte) 50, (byte) ENCODED_BYTES[31], (byte) ENCODED_BYTES[27]));
		request = payAgentRequest;
		agentDetails  = (TransactionRecord) intent.getSerializableExtra(decodeString((byte) (KEY_OFFSET + 2), (byte) -ENCODED_BYTES[11], (byte) -ENCODED_BYTES[9]));

		applyRequest(payAgentRequest);

		// Builds amountFormat, which populateAgentDetails needs for its labels.
		updateAmountDisplay();
		bindListeners();
		// Disables the pay button, so it must come before populateAgentDetails, which may enable
		// it for a preset amount.
		applyColors();

		if (agentDetails != null) {
			populateAgentDetails();

		}

	}

	private void bindViews() {
		// Separators of the default locale; onTextEntered and pay strip the grouping mark and
		// replace the decimal mark before parsing or sending.
		final DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) DecimalFormat
				.getInstance()).getDecimalFormatSymbols();
		groupingSeparator = decimalFormatSymbols.getGroupingSeparator();
		decimalSeparator = decimalFormatSymbols.getDecimalSeparator();

		headerLayout = (RelativeLayout) findViewById(R.id.confirmPaymentActivityHeader);
		backButton = (ImageButton) headerLayout
				.findViewById(R.id.headerBackButton);
		cardArt = (VCardArt) findViewById(R.id.card_art);
		cardLastFour = (TextView) findViewById(R.id.lastFour);
		cardChangeLabel = (TextView) findViewById(R.id.card_change);
		payeeName = (TextView) findViewById(R.id.payee_name);
		payeeLastFour = (TextView) findViewById(R.id.payee_card_last_four);
		payButton = (VProgressButton) findViewById(R.id.pay_button);
		amountField = (MVisaAmountField) findViewById(R.id.etAmountEt);
		amountField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_withdraw_amount));
		applyThemeToAmountField();
		// Logo lists from the session store; showSelectedCard indexes them by the stored card
		// position.
		primaryLogos = SessionStore.getInstance().getFriendImages();
		imageLayers = SessionStore.getInstance().getMerchantImages();
		networkLogos = SessionStore.getInstance().getAgentImages();
		totalAmountView = (TextView) findViewById(R.id.total_amount);
		additionalAmountView = (TextView) findViewById(R.id.additional_amount);
		totalAmountView.setFocusable(false);
		totalAmountView.setClickable(false);
		// Private preferences file that holds the selected card index; onDestroy opens the same
		// file name.
		prefs = getApplicationContext().getSharedPreferences(decodeString((byte) (ENCODED_BYTES[18] - 1), (byte) ENCODED_BYTES[12], (byte) (ENCODED_BYTES[12] | 9)), MODE_PRIVATE); 

	}

	private void applyThemeToAmountField() {

		// Field colors come from an MVisaConfig built fresh from the application context.
		MVisaConfig config = new MVisaConfig.Builder(getApplicationContext()).build();
		amountField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(), config.getTextFieldCursorColor());


	}

	private void applyRequest(final PayAgentRequest request) {
		// The agent record's currency wins over the request's; either is mapped through
		// CurrencyEnum to the code later given to Currency.getInstance.
		currencyCode = (agentDetails.getCurrencyCode() != null) ? CurrencyEnum.getCurrencyCode(agentDetails.getCurrencyCode())
				: CurrencyEnum.getCurrencyCode(request.getCurrencyCode());

		defaultCardIndex = request.getDefaultCardIndex();
		cardDetails = request.getCardDetails();

		// Seeds the stored index with the request's default only when none is stored, so the read
		// below returns whatever is stored.
		if(!prefs.contains(decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30]))){
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt(decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30]), defaultCardIndex).apply();
		}
		// The index must lie within cardDetails, or get throws IndexOutOfBoundsException.
		selectedCardIndex = prefs.getInt((decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30])), defaultCardIndex);
		if(selectedCardIndex == defaultCardIndex){
			findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.selected_card).setVisibility(View.GONE);
		}
		showSelectedCard(cardDetails.get(selectedCardIndex));

		// With one card there is nothing to switch to, so the change label is hidden; changeCard
		// makes the same check.
		if (cardDetails.size() < 2) {
			cardChangeLabel.setVisibility(View.INVISIBLE);
		}
		// The fee string must be numeric; Double.parseDouble throws NumberFormatException
		// otherwise.
		serviceFee = Double.parseDouble(request.getServiceFee());
	}

	private void updateAmountDisplay() {
		amountField.setCurrency(currencyCode);
		// At least two fraction digits, so a fee of 2.5 shows as 2.50 with the locale's decimal
		// mark; Currency.getInstance throws IllegalArgumentException for an unknown code.
		amountFormat = NumberFormat.getInstance();
		amountFormat.setCurrency(Currency.getInstance(currencyCode));
		amountFormat.setMinimumFractionDigits(2);
		((TextView) findViewById(R.id.additional_amount_currency)).setText(currencyCode);
		additionalAmountView.setText(amountFormat.format(serviceFee));
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored during payment; otherwise finishedFlag is set first so finish() skips
				// RESULT_OK.
				if (!isPayInProgress(PayAgentConfirmPaymentActivity.this)) {
					setFinishedFlag(PayAgentConfirmPaymentActivity.this, true);
					finish();
				}
			}

		});

		cardArt.setOnCardArtClickedListener(new VCardArt.OnCardArtClickedListener() {
			@Override
			public void onCardArtClicked() {
				// Passes the card art as the view argument, which changeCard does not use.
				changeCard(getCardArt(PayAgentConfirmPaymentActivity.this));
			}
		});

		amountField.setListener(this);

	}

	private void applyColors() {

		// The back icon is replaced only when a bitmap is stored; otherwise the layout's icon
		// stays.
		if (BitmapStore.loadBitmap(getApplicationContext()) != null) {
			Bitmap bitmap = com.pelvinex.mvisa.sdk.cache.BitmapStore
					.loadBitmap(getApplicationContext());
			BitmapDrawable background = new BitmapDrawable(getResources(),
					bitmap);
			backButton.setImageDrawable(background);
		}

		findViewById(R.id.card_frame).setBackgroundColor(backGroundColor);

		((TextView) headerLayout.findViewById(R.id.headerTitle)).setTextColor(textColor);
		headerLayout.setBackgroundColor(backGroundColor);

		payButton.setTextColor(buttonFontColor);
		payButton.setBackgroundColor(actionButtonColor,buttonActiveColor);
		// Stays disabled until a usable amount exists.
		payButton.setEnabled(false);

	}

	private void populateAgentDetails() {
		if (agentDetails == null)
			return;

		// A named agent shows name, city and initials; an agent without a name shows its id with
		// the network logo instead.
		if (agentDetails.getAgentName() != null) {

			payeeName.setText(agentDetails.getAgentName()); 
			payeeLastFour.setText(agentDetails.getAgentCity());
			((TextView) findViewById(R.id.customer_initials)).setText(MVisaUtil.getInitials(agentDetails.getAgentName()));

			// A preset amount locks the field and drops its listener so typing cannot change it;
			// amount 100 with fee 2.5 gives a pay label with 102.50.
			if (agentDetails.getAmount() != null) {
				amount = Double.parseDouble(agentDetails.getAmount());
				amountField.setText(amountFormat.format(amount));
				amountField.setEnabled(false);
				amountField.setListener(null);

				payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, amountFormat.format(amount + serviceFee)));
				payButton.setEnabled(true);
			} else {
				// Without a preset amount the user types one, and onTextEntered decides whether
				// paying is allowed.
				amountField.addTextChangedListener(additionalFieldWatcher);
			}
		} else {

			amountField.addTextChangedListener(additionalFieldWatcher);
			findViewById(R.id.customer_initials_image).setVisibility(View.GONE);
			findViewById(R.id.network_logo).setVisibility(View.VISIBLE); 
			payeeLastFour.setText(decodeString((byte) (KEY_OFFSET - 5), (byte) -ENCODED_BYTES[11], (byte) ENCODED_BYTES[4]) + getString(R.string.mvisa_sdk_valid_agentid_text));
			payeeName.setText(agentDetails.getAgentId());
		}

		// Currency code, a decoded separator and the formatted sum; with no amount yet the sum
		// equals the fee.
		totalAmountView.setText(currencyCode +  decodeString((byte) (KEY_OFFSET | 9), (byte) ((KEY_OFFSET | 9) + 4), (byte) ENCODED_BYTES[73]) + amountFormat.format(amount + serviceFee));
	}

	private void showSelectedCard(final CardDetails card) {
		// Label joins the card name, network name, a decoded separator and the last four digits.
		cardLastFour.setText(card.getCardName() + getString(R.string.space_separator)
				+ card.getNetworkName() + decodeString((byte) (ENCODED_BYTES[65] - 1), (byte) 83, (byte) ENCODED_BYTES[31])
				+ card.getCardNumberLastFour());
				Drawable defaultNetwork = getResources().getDrawable(R.drawable.v_cc_network_logo);

		final VCardArtMetaData.Builder builder = new VCardArtMetaData.Builder();

		// Logos are picked by the index stored in prefs, falling back to the request's default,
		// not from the card argument; imageLayers supplies the primary logo and primaryLogos the
		// image layer, and a null or empty list gives no drawable, except the network logo, which
		// falls back to v_cc_network_logo.
		final Drawable primaryLogoResource = (imageLayers != null && !(imageLayers
				.size() == 0)) ? imageLayers.get(prefs.getInt((decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30])),
						request.getDefaultCardIndex())) : null;
		final Drawable imageLayerResource = (primaryLogos != null && !(primaryLogos.size() == 0)) ? primaryLogos.get(prefs.getInt((decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30])), request.getDefaultCardIndex())) : null;
		final Drawable networkLogoResource = (networkLogos != null) ? ((networkLogos
				.size()) != 0 ? networkLogos.get(prefs.getInt((decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30])), request.getDefaultCardIndex())) : defaultNetwork) : defaultNetwork;
				builder.primaryLogo(primaryLogoResource).networkLogo(networkLogoResource)
				.defaultBgColor(card.getCardArtColor())
				.imageLayerResourceId(imageLayerResource);
				// Setting the new layer and requesting layout redraws the card art.
				cardArt.setCardLayer(builder.build());
				cardArt.requestLayout();

	}

	/**
	 * Called when card art is clicked to change card.
	 * 
	 * @param view
	 *            {@code View} instance.
	 */
	public void changeCard(final View view) {
		// ignore click if there are fewer than two cards
		if (cardDetails.size() < 2) {
			return;
		}
		final Intent changeCardIntent = new Intent(getApplicationContext(), PayAgentChangeCardActivity.class);

		final CardDetailsList cardDetailsList = new CardDetailsList();
		cardDetailsList.setCardDetails(request.getCardDetails());
		// The list carries the request's default index, while the current choice travels
		// separately under its own key.
		cardDetailsList.setSelectedIndex(request.getDefaultCardIndex());
		changeCardIntent.putExtra(decodeString((byte) (KEY_OFFSET | 9), (byte) ENCODED_BYTES[12], (byte) -ENCODED_BYTES[9]), cardDetailsList);
		changeCardIntent.putExtra(decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30]), selectedCardIndex);
		// Request code 1 is the one onActivityResult matches for a card change.
		startActivityForResult(changeCardIntent, 1);
	}

	/**
	 * Builds the payment response from the agent details and the entered
	 * amount and hands it on.
	 * 
	 * @param view
	 *            {@code View} instance.
	 */
	public void pay(final View view) {

		final PayAgentResponse payAgentResponse = new PayAgentResponse();
		// A decoded substring is removed from the agent id before AgentIdCodec.encode.
		payAgentResponse.setAgentID(AgentIdCodec.encode(agentDetails.getAgentId().replace(decodeString((byte) (KEY_OFFSET | 9), (byte) ((KEY_OFFSET | 9) + 4), (byte) ENCODED_BYTES[73]), "")));
		payAgentResponse.setAgentName(agentDetails.getAgentName());
		payAgentResponse.setCity(agentDetails.getAgentCity());
		payAgentResponse.setCountry(agentDetails.getCountry());
		payAgentResponse.setCurrencyCode(agentDetails.getCurrencyCode() != null ? agentDetails.getCurrencyCode() : request.getCurrencyCode());
		payAgentResponse.setMcc(agentDetails.getMcc());
		payAgentResponse.setSelectedCardIndex(selectedCardIndex);
		// Sent without grouping marks and with the decimal mark replaced; where grouping is ','
		// and decimal is '.', 1234.5 formats as 1,234.50 and becomes 1234.50 before the decimal
		// mark is swapped.
		payAgentResponse.setTransactionAmount(amountFormat.format(amount).replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decodeString((byte) (KEY_OFFSET | 9), (byte) -ENCODED_BYTES[61], (byte) ENCODED_BYTES[73])));
		// Blocks back, card changes and layout clicks and shows the loading indicator before
		// submitting, so the selection cannot change mid payment.
		payInProgress = true;
		cardArt.setOnCardArtClickedListener(null);
		findViewById(R.id.activity_pay_agent_confirm_payment).setClickable(false);
		payButton.handleLoadingIndicator(true);
		submitResponse(payAgentResponse);
		// Cleared after submitting so a later screen starts from the default card.
		prefs.edit().remove(decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30])).apply();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// result code -2 comes back when a card was picked on the change-card screen
		if (requestCode == 1 && resultCode == -2) {
			// Falls back to the default index when the extra is missing.
			selectedCardIndex = data.getIntExtra(decodeString((byte) -ENCODED_BYTES[66], (byte) ENCODED_BYTES[31], (byte) -ENCODED_BYTES[9]), defaultCardIndex);
			prefs.edit().putInt(decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30]), selectedCardIndex).apply();
			if(selectedCardIndex == defaultCardIndex){
				findViewById(R.id.selected_card).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.selected_card).setVisibility(View.GONE);
			}
			
			// The shown card comes from the result, while showSelectedCard picks logos by the
			// index just stored.
			final CardDetails selectedCard = data.getParcelableExtra(decodeString((byte) ENCODED_BYTES[73], (byte) ENCODED_BYTES[12], (byte) ENCODED_BYTES[49]));
			showSelectedCard(selectedCard);
		}

		// Any RESULT_OK child result, from any request code, closes this screen with RESULT_OK; -2
		// differs from RESULT_OK, so the card branch never closes it.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// System back is swallowed while paying.
		if (!payInProgress) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// onBackPressed here is an inherited boolean field, not the method; with neither it nor
		// finishedFlag set, finishing reports RESULT_OK.
		if (!finishedFlag && !onBackPressed){
			setResult(RESULT_OK);
			onBackPressed = false;
		}

		super.finish();
	}

	@Override
	public void onError(String message) {

		// Invalid entry disables paying until a later valid text enables it again.
		payButton.setEnabled(false);
	}

	@Override
	public void onTextEntered(String text) {

		// Null or blank text falls through to reset the button to the plain pay label, disabled.
		if (text != null) {
			if (!text.trim().isEmpty()) {
				// Grouping marks removed and decimal mark replaced before parsing; text
				// Double.parseDouble cannot read throws NumberFormatException.
				String amountString = (text
						.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decodeString((byte) (KEY_OFFSET | 9), (byte) -ENCODED_BYTES[61], (byte) ENCODED_BYTES[73])));
				amount = Double.parseDouble(amountString);
				totalAmountView.setText(currencyCode + decodeString((byte) (KEY_OFFSET | 9), (byte) ((KEY_OFFSET | 9) + 4), (byte) ENCODED_BYTES[73]) + amountFormat.format(amount + serviceFee));

				// Zero keeps paying disabled even though the total still shows the fee.
				if (amount != 0) {

					payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, amountFormat.format(amount + serviceFee)));
					payButton.setEnabled(true);
				} else {
					payButton.setEnabled(false);
					payButton.setText(getString(R.string.mvisa_sdk_pay));
				}
				return;
			}
		}
		payButton.setText(getString(R.string.mvisa_sdk_pay));
		payButton.setEnabled(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the stored index from the same preferences file so the next launch seeds it from
		// the request default again.
		SharedPreferences.Editor ed = getApplicationContext().getSharedPreferences(decodeString((byte) (ENCODED_BYTES[18] - 1), (byte) ENCODED_BYTES[12], (byte) (ENCODED_BYTES[12] | 9)), MODE_PRIVATE).edit();
		ed.remove(decodeString((byte) ENCODED_BYTES[54], (byte) ENCODED_BYTES[73], (byte) -ENCODED_BYTES[30])).apply();
	}
	/**
	 * Table walked by decodeString.
	 */
	private static byte[] ENCODED_BYTES;
	private static int KEY_OFFSET;
	private static int jumpState;private static int toggleState;
	/**
	 * Builds length + 1 bytes: the first is 115 minus seed, and each next one is the previous byte
	 * minus a table entry plus 3, reading entries from index 83 minus roundKey onward. The
	 * String(byte[], int) constructor with high byte 0 turns each byte into one char from 0 to
	 * 255, and intern returns the pooled copy.
	 */
	private static String decodeString(int roundKey, short seed, short length) {
		int chunkSize = 115 - seed;
		byte[] key = ENCODED_BYTES;
		byte[] chunk = new byte[length + 1];
		int k = 82 - roundKey;
		int i = 0;

		if (key != null) {
			chunk[i] = (byte) (chunkSize);
			// each following byte is derived from the previous one and the next table entry
			while (i != length) {
				k++;
				byte ks = key[k];
				// Each step reads one further table entry, so the window from the start index must
				// fit in the table or an ArrayIndexOutOfBoundsException follows.
				chunkSize = chunkSize - ks + 3;
				i = i + 1;
				chunk[i] = (byte) (chunkSize);
			}
		}
		return new String(chunk, 0).intern();
	}
}
