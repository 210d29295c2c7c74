package com.pelvinex.mvisa.sdk.activities;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.models.RecentCurrency;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.util.MVisaUtil;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

/**
 * Activity used for payment processing.
 */
public
class ConfirmPaymentActivity extends BasePayMerchantActivity implements NotifyCurrencyChange , FieldListener
{
	private TextView amountView;
	private Double baseAmount;
	private Double additionalAmount;
	private VProgressButton payButton;
	private ArrayList<Drawable> cardArtDrawables;
	private NumberFormat amountFormat;
	private String currencyCode;
	private char decimalSeparator;
	private char groupingSeparator;
	private int fractionDigits;
	private MVisaListField addTipField;
	private PayMerchantRequest paymentRequest;
	private VCardArt cardArt;
	private double rate;
	private Button cancelButton;
	private GradientDrawable buttonBorder;
	private int selectedCardIndex;
	private Double baseAmount2;
	private String additionalText;
	private String currencyIsoCode;
	private RelativeLayout additionalAmountLayout;
	private boolean backLocked;
	private boolean expandedState;
	private ImageButton backButton;
	private Currency currency;
	private Double lastTip;

	private
	void showStatusMessage(String displayMessage)
	{
		MVisaUtil.showGlobalStatusMessage(this, displayMessage);
	}

	@Override
	public
	void onError(String message)
	{
		// Any reported error leaves Pay disabled until the next valid entry re-enables it.
		payButton.setEnabled(false);
	}

	public
	void pay(View view)
	{
		// The currency is ranked among recent currencies only when not expanded, and always before
		// payment is submitted.
		if ( !expandedState )
		{
			RecentCurrency recentCurrency = new RecentCurrency(this, currencyIsoCode, currencyCode);
			recentCurrency.setCurrencyList(CurrencyEnum.getAlphaCodesWithDisplayNames());
			recentCurrency.rank(currencyCode + decryptString((byte)84,(short)188,(byte)obfuscatedBytes[8]) + CurrencyEnum.getDisplayName(currencyCode));
		}

		submitPayment();
	}

	@Override
	public
	void onTextEntered(String amount)
	{
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setCurrency(currency);

		// This call also sets fractionDigits, so it must run before setMinimumFractionDigits and
		// buildDecimalPattern, which read that field.
		double rounding = getRoundingScale();
		numberFormat.setMinimumFractionDigits(fractionDigits);

		String zeroFormat = buildDecimalPattern();

		if ( amount != null && !amount.trim().isEmpty() )
		{
			// Strip the grouping separator and replace the locale decimal separator so
			// Double.parseDouble can read the text. Any other stray character throws
			// NumberFormatException.
			baseAmount = Double.parseDouble(
					amount.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decryptString((byte) (obfuscatedBytes[199] + 1), (short) ((byte) (obfuscatedBytes[199] + 1) | 0xb9),(byte)obfuscatedBytes[51]))
							  );

			// A multiplier in baseAmount2 takes precedence over rate, and -1 in either means
			// unset. The comparison unboxes baseAmount2, so it must not be null here.
			if (baseAmount2 != -1)
			{
				additionalAmount = baseAmount * baseAmount2;
				// Rounds to the currency's minor unit. With 2 digits, 12.345 becomes 1234.5,
				// rounds to 1235 and gives 12.35.
				additionalAmount = Math.round(additionalAmount * rounding) / rounding;
				((TextView) findViewById(R.id.additional_amount)).setText(numberFormat.format(additionalAmount));
			}
			else if (rate != -1)
			{
				additionalAmount = baseAmount * rate;
				additionalAmount = Math.round(additionalAmount * rounding) / rounding;
				addTipField.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + numberFormat.format(additionalAmount));
				((TextView) findViewById(R.id.additional_amount)).setText(numberFormat.format(additionalAmount));
			}

			// When no additional amount is set, the zero pattern is formatted so the total still
			// adds 0.
			additionalText = (additionalAmount != null)? amountFormat.format(additionalAmount):amountFormat.format(Double.parseDouble(buildDecimalPattern()));

			// The total adds the formatted (already rounded) additional text, so the shown total
			// matches the shown tip.
			lastTip = baseAmount + Double.parseDouble(
					additionalText.replace(String.valueOf(groupingSeparator), "").replace(String.valueOf(decimalSeparator), decryptString((byte) (obfuscatedBytes[199] + 1), (short) ((byte) (obfuscatedBytes[199] + 1) | 0xb9),(byte)obfuscatedBytes[51]))
													 );

			amountView.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + numberFormat.format(lastTip));
		}
		else
		{
			// Empty input shows a zero amount and leaves Pay disabled without touching the stored
			// amounts.
			amountView.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + zeroFormat);

			payButton.setText(getString(R.string.mvisa_sdk_pay));
			payButton.setEnabled(false);
			return;
		}

		if (baseAmount + additionalAmount == 0)
		{
			payButton.setText(getString(R.string.mvisa_sdk_pay));
			payButton.setEnabled(false);
			return;
		}

		payButton.setText(String.format(getString(R.string.mvisa_sdk_pay_amount), currencyCode, numberFormat.format(lastTip)));

		// Pay needs a nonzero base amount; a tip alone does not enable it.
		if (baseAmount == 0)
		{
			payButton.setEnabled(false);
		}
		else
		{
			payButton.setEnabled(true);
		}
	}

	private
	String buildDecimalPattern()
	{
		String zeroFormat = decryptString((byte)obfuscatedBytes[205],(short)177,(byte)obfuscatedBytes[28]);
		// Appends one pattern piece per fraction digit. With no fraction digits, the fraction part
		// is replaced entirely.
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

	@Override
	public
	void onBackPressed()
	{
		// While backLocked is set, back presses are ignored.
		if ( !backLocked )
		{
			super.onBackPressed();
		}
	}

	@Override
	public
	void nothingSelected()
	{
	}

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

		// Example: 3 fraction digits give a scale of 1000.
		double scale = Math.pow(10, fractionDigits);
		if (scale == 0)
		{
			return 1.0;
		}
		return scale;
	}

	public
	void refreshAmountDisplay()
	{
		// Reset the base before resetAdditionalAmount so the displayed total is zero.
		baseAmount = Double.valueOf(0);
		resetAdditionalAmount();
		amountView.setText(currencyCode + decryptString((byte)84,(short)(84|171),(byte)obfuscatedBytes[51]) + amountFormat.format(baseAmount + additionalAmount));
	}

	public
	void resetAdditionalAmount()
	{
		additionalAmount = 0.0d;
		// -1 marks both the rate and the multiplier as unset for onTextEntered.
		rate = -1;
		baseAmount2 = -1d;
		addTipField.clear();
		((TextView) findViewById(R.id.additional_amount)).setText(amountFormat.format(additionalAmount));

		// Restores the highlighted button's style once, then drops the reference so a later reset
		// skips it.
		if (cancelButton != null)
		{
			cancelButton.setBackgroundColor(Color.TRANSPARENT);
			cancelButton.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
			cancelButton.setBackground(buttonBorder);
			cancelButton = null;
		}
	}

	@Override
	public
	void notifyCurrencyChange(String currencyCode, int position)
	{
		// Only a different code triggers a rebuild. Currency.getInstance throws
		// IllegalArgumentException for a code it does not know.
		if (!this.currencyCode.equals(currencyCode))
		{
			this.currencyCode = currencyCode;
			this.currency = Currency.getInstance(currencyCode);

			setupCurrencyFormat();
			refreshAmountDisplay();
		}
	}

	private static int flagBits = 227;
	private static int cursor = 0;
	private static int flowStateB = 1;

	// Each character is the previous one plus the next table byte, offset by 6.
	private static String decryptString(final int key,final short keyShort,final byte bytes)
	{
		// The result length is 26 minus bytes, so bytes must be at most 25.
		final byte[] decrypted = new byte[26-bytes];
		final int last = decrypted.length - 1;

		int start= 260-keyShort;
		int end = 116-key;

		int i = 0;
		while (true)
		{
			decrypted[i] = (byte) end;
			if (i == last)
			{
				return new String(decrypted,0).intern();
			}
			i++;
			start++;
			end = end + obfuscatedBytes[start] - 6;
		}
	}

}
