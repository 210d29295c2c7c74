/*
 * A LinearLayout that inflates a row with a label, an EditText and two divider views, and turns
 * whatever the user types into a formatted currency amount. A TextWatcher handles each change: it
 * strips matches of a built pattern, parses the rest as a number, divides it by ten to the power
 * of the currency's fraction digits and writes the formatted result back. setCurrency must run
 * before any typing, because it creates numberFormat, sets currencyDigits and seeds the field.
 * changeThemeAndCursorColor must set themeColor before focus changes or errors clear. The isError
 * flag is shared by the focus listener, the watcher and setError, and it decides the divider
 * colour, the warning icon and the label text.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.helper.VViewUtils;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

public class MVisaAmountEntryComponent extends LinearLayout {
	private TextView primaryTextView;
	private EditText editText;
	private String amountLabel;
	private String cursorColor;
	private View divider;
	private View dividerDuplicate;
	private FieldListener fieldListener;
	/**
	 * The text last written by the watcher, which is also the value passed to
	 * FieldListener.onTextEntered.
	 */
	public String formatted;
	private RelativeLayout paymentAmountLayout;
	private Context mContext;
	/**
	 * The parsed number before division by the fraction-digit power, so with two digits 1234 is
	 * shown as 12.34.
	 */
	private Double amount = 0d;
	/**
	 * Taken from the default locale once, in initialize; getText relies on these values, but
	 * afterTextChanged and setText read the locale again.
	 */
	private char groupingChar;
	private char decimalSeparator;
	/**
	 * Starts as the currency's default fraction digits; setCurrency may then override it to 2 or
	 * 3.
	 */
	private int currencyDigits;
	private NumberFormat numberFormat;
	private InputMethodManager inputManager;
	private String themeColor;
	/**
	 * Set by setError and by over-long input, and cleared only in afterTextChanged once the input
	 * is short enough again.
	 */
	private boolean isError;
	private String errorLabel;
	// Encoded data for the strings built by decodeString
	private static final byte[] STRING_DATA = {
			69, -62, 50, 30, 11, -10, -2, 10, 1, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8, 9, -4
	};
	
	public MVisaAmountEntryComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The TypedArray is recycled as soon as the label is read, before initialize inflates the
		// layout.
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MVisaAmountEntryComponent, 0, 0);
		amountLabel = a.getString(R.styleable.MVisaAmountEntryComponent_amountEntryLabel);
		if(amountLabel == null){
			amountLabel = context.getString(R.string.mvisa_sdk_payment_amount);
		}
		a.recycle();
		initialize();
	}
	
	private void initialize() {
		// The cast throws ClassCastException if the default NumberFormat is not a DecimalFormat.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		DecimalFormatSymbols decimalFormatSymbol = df.getDecimalFormatSymbols();
		groupingChar = decimalFormatSymbol.getGroupingSeparator();
		decimalSeparator = decimalFormatSymbol.getDecimalSeparator();
		// The system service name comes from decodeString, and the result is cast to
		// InputMethodManager.
		inputManager = (InputMethodManager) mContext.getSystemService(decodeString(STRING_DATA[4], STRING_DATA[4], (byte) (STRING_DATA[4] | 0x30)));
		LinearLayout.inflate(mContext, R.layout.mvisa_sdk_payment_amount_field, this);
		primaryTextView = (TextView) findViewById(R.id.primary_label);
		editText = (EditText) findViewById(R.id.secondaryLabel);
		divider = findViewById(R.id.bottomDivider);
		primaryTextView.setText(amountLabel);
		dividerDuplicate = findViewById(R.id.bottomDividerAnimatorDuplicate);
		paymentAmountLayout = (RelativeLayout) findViewById(R.id.paymentAmountLayout);
		// Tapping the row toggles focus and the soft keyboard, but only while the EditText is
		// enabled.
		paymentAmountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editText.isEnabled()) {
					if(editText.hasFocus()){
						editText.clearFocus();
						inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					} else{
						editText.requestFocus();
						inputManager.showSoftInput(editText, 0);
					}
			     }
		    }
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the hint is hidden and the divider animates in the error or theme
				// colour; on blur it resets to white unless an error should stay visible.
				if (hasFocus) {
					paymentAmountLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
					editText.setHintTextColor(getResources().getColor(android.R.color.transparent));
					if (isError) {
						VViewUtils.changeDividerView(getResources().getColor(R.color.mvisa_sdk_error_color), false, dividerDuplicate, divider.getWidth());
					} else {
						// Color.parseColor needs themeColor to have been set by
						// changeThemeAndCursorColor first.
						VViewUtils.changeDividerView(Color.parseColor(themeColor), false, dividerDuplicate, divider.getWidth());
					}
				} else {
					paymentAmountLayout.setBackgroundColor(getResources().getColor(R.color.mvisa_sdk_light_ui_active));
					if(!isError){
						VViewUtils.changeDividerView(getResources().getColor(android.R.color.white), true, dividerDuplicate, divider.getWidth());
					}
					editText.setHintTextColor(getResources().getColor(R.color.mvisa_amount_hint_color));
				}
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					editText.clearFocus();
					inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				// Returning false leaves the default Done handling in place after focus is
				// cleared.
				return false;
			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			// Encoded data for the pattern built by decodePattern
			private final byte[] PATTERN_DATA = {
					84, 118, 96, 29, -47, 2, 46, 23, -22
			};
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shrink the text size as the amount gets longer
				if (s.length() > 13) {
					// Checks go from longest to shortest, so a 12-character string misses the >13
					// case and gets 30sp, while 9 or fewer characters get 38sp.
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
				} else if (s.length() > 11) {
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				} else if (s.length() > 9) {
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
				} else {
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
				}
				// Text longer than 16 characters is not reformatted, but afterTextChanged still
				// runs and flags the error.
				if (s.length() > 16) {
					return;
				}
				if (s.toString().trim().length() >= 0 && editText.isEnabled()) {
					// The watcher removes itself so that the setText calls below do not trigger
					// onTextChanged again; it re-adds itself at the end.
					editText.removeTextChangedListener(this);
					try {
						String str = s.toString().replaceAll(decodePattern(0, (short) 0, (byte) 0).intern(), "");
						amount = Double.parseDouble(str);
					} catch (NumberFormatException ne) {
						// Text that cannot be parsed, such as an empty string, becomes an amount
						// of zero.
						amount = 0d;
					}
					if (Math.pow(10,currencyDigits) == 0) {
						formatted = numberFormat.format(amount);
					} else {
						// For example, with currencyDigits 2 a parsed 1234 becomes 1234 / 100 =
						// 12.34, which numberFormat renders with at least two decimals.
						formatted = numberFormat.format(amount	/ Math.pow(10,currencyDigits));
					}
					if (fieldListener != null)
						fieldListener.onTextEntered(formatted);
					// Both branches move the cursor to the end so the next digit is appended; the
					// zero branch checks getText first.
					if(amount > 0){
						editText.setText(formatted);
						editText.setSelection(formatted.length());
					} else {
						editText.setText(formatted);
						if (getText() != null) {
							editText.setSelection(editText.getText().length());
						}
					}
					editText.addTextChangedListener(this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The grouping separator is read again from the current default locale instead of
				// using the field captured in initialize.
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
				DecimalFormatSymbols decimalFormatSymbol = df.getDecimalFormatSymbols();
				char groupingChar = decimalFormatSymbol.getGroupingSeparator();
				// After grouping characters are removed, more than 13 characters count as an
				// error; the listener is told only while the field is enabled.
				if (String.valueOf(s.toString().replace(String.valueOf(groupingChar), "")).length() > 13) {
					isError = true;
					setError();
					if ((fieldListener != null) && (editText.isEnabled())) {
						fieldListener.onError(String.format(mContext.getString(R.string.mvisa_sdk_invalid_field), amountLabel));
					}
				} else {
					// The error state is cleared only if it was set: the theme divider comes back,
					// the icon is hidden and the plain label is restored.
					if ((editText.isEnabled()) && 
							(isError)) {
						VViewUtils.changeDividerView(Color.parseColor(themeColor), false, dividerDuplicate, divider.getWidth());
						findViewById(R.id.warning_icon).setVisibility(View.GONE);
						primaryTextView.setText(amountLabel);
						primaryTextView.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
						isError = false;
					}
				}
			}
			
			// Builds a string from PATTERN_DATA by running sums
			private String decodePattern(int seed, short offset, byte size) {
				// With size 0 the result has 6 bytes; each byte after the first adds the next
				// PATTERN_DATA entry, starting at index offset*3+4, so indices 4 to 8 are used.
				// The String(byte[], int) constructor with 0 maps each byte to a char with a zero
				// high byte.
				int value = seed * 3 + 91;
				int index = offset * 3 + 4;
				byte[] result = new byte[6 - size * 4];
				int last = result.length - 1;
				for (int pos = 0; ; pos++) {
					result[pos] = (byte) value;
					if (pos == last) {
						return new String(result, 0);
					}
					value += PATTERN_DATA[index++];
				}
			}
			
		});
	}
	
	public void setError() {
		isError = true;
		// The label shows errorLabel if one was set, otherwise the invalid-field message built
		// from amountLabel.
		VViewUtils.changeDividerView(getResources().getColor(R.color.mvisa_sdk_error_color), false, dividerDuplicate, divider.getWidth());
		findViewById(R.id.warning_icon).setVisibility(View.VISIBLE);
		if (errorLabel == null) {
			primaryTextView.setText(String.format(mContext.getString(R.string.mvisa_sdk_invalid_field), amountLabel));
		} else {
			primaryTextView.setText(errorLabel);
		}
		primaryTextView.setTextColor(getResources().getColor(R.color.mvisa_sdk_error_color));
	}
	
	public boolean getError() {
		return isError;
	}
	
	public void setAmountLabel(String amountLabel) {
		// The stored label is also used in error messages and restored when an error clears.
		this.amountLabel = amountLabel;
		primaryTextView.setText(amountLabel);
	}
	
	public void setErrorLabel(String errorLabel) {
		// The new label takes effect the next time setError runs; it does not change the text
		// already shown.
		this.errorLabel = errorLabel;
	}
	
	public void setCurrency(String currency) {
		numberFormat = NumberFormat.getInstance();
		// Currency.getInstance throws IllegalArgumentException for a code that is not a supported
		// ISO 4217 code.
		Currency current = Currency.getInstance(currency);
		currencyDigits = current.getDefaultFractionDigits();
		numberFormat.setCurrency(current);
		byte secondOffset = (byte) (STRING_DATA[12] - 2);
		byte thirdOffset = (byte) (STRING_DATA[14] - 1);
		// Codes that match built strings override the default fraction digits, to 2 in the first
		// case and 3 in the second.
		if (decodeString(STRING_DATA[12], (byte) (STRING_DATA[12] | 0xc), (byte) 34).equals(currency)
				|| decodeString(STRING_DATA[12], secondOffset, (byte) (secondOffset | 0x26)).equals(currency)) {
			this.currencyDigits = 2;
		} else if (decodeString(STRING_DATA[12], thirdOffset, (byte) (thirdOffset | 0xb)).equals(currency)) {
			this.currencyDigits = 3;
		}
		// A minimum number of fraction digits keeps trailing zeros, so with two digits 12.3 is
		// shown as 12.30.
		numberFormat.setMinimumFractionDigits(currencyDigits);
		// The seed is one built string followed by a second built string repeated currencyDigits
		// times; with zero digits only the second string is used.
		String init = decodeString(STRING_DATA[8], (byte) (1 + STRING_DATA[4]), STRING_DATA[12]);
		byte digitLength = (byte) (STRING_DATA[8] - 1);
		if (currencyDigits > 0){
			for (int i = 0; i < currencyDigits; i++) {
				init += decodeString(digitLength, (byte) (digitLength | 0xe), STRING_DATA[12]);
			}
		} else{
			init = decodeString(digitLength, (byte) (digitLength | 0xe), STRING_DATA[12]);
		}
		if (getText() != null) {
			editText.getText().clear();
		}
		// Setting the seed runs the watcher, which parses and reformats it the same way as typed
		// input.
		editText.setText(init);
	}
	
	public void setListener(FieldListener fieldListener) {
		this.fieldListener = fieldListener;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner EditText is enabled or disabled; the layout itself keeps its own enabled
		// state.
		editText.setEnabled(enabled);
		if(!enabled){
			paymentAmountLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
			VViewUtils.changeDividerView(getResources().getColor(android.R.color.white), false, dividerDuplicate, divider.getWidth());
		}
		// The focus listener is removed on every call, so after any setEnabled call focus changes
		// no longer restyle the row.
		editText.setOnFocusChangeListener(null);
	}
	
	public String getText() {
		String shownText = editText.getText().toString();
		// Grouping characters captured in initialize are removed, then the locale decimal
		// separator is replaced by a built string.
		String removeGrouping = shownText.replace(String.valueOf(groupingChar), "");
		byte separatorLength = (byte) (STRING_DATA[8] - 1);
		String replaceSeparator = removeGrouping.replace(String.valueOf(decimalSeparator), decodeString(separatorLength, (byte) (separatorLength | 0xe), (byte) (STRING_DATA[8] - 1)));
		return replaceSeparator;
	}
	
	public void setText(String text) { 
		DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols();
		char groupingChar = decimalFormatSymbols.getGroupingSeparator();
		char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
		String removeGroupingChar = text.replace(String.valueOf(groupingChar), "");
		byte separatorLength = (byte) (STRING_DATA[8] - 1);
		String replaceSeparator = removeGroupingChar.replace(String.valueOf(decimalSeparator), decodeString(separatorLength, (byte) (separatorLength | 0xe), (byte) (STRING_DATA[8] - 1)));
		// Double.parseDouble throws NumberFormatException if the normalised text is not numeric.
		double number = Double.parseDouble(replaceSeparator);
		if (Math.pow(10,currencyDigits) == 0) {
			String amountValue = numberFormat.format(number);
			editText.setText(amountValue);
		} else {
			String amountValue = numberFormat.format((number * Math.pow(10, currencyDigits)) / (Math.pow(10, currencyDigits)));
			// Multiplying and then dividing by the same power leaves the value unchanged apart
			// from rounding; setText then runs the internal watcher, which reprocesses the text.
			editText.setText(amountValue);
		}
	}
	
	public void addTextChangedListener(TextWatcher watcher) {
		// The watcher is attached to the inner EditText, so it also sees the text the internal
		// watcher writes back.
		editText.addTextChangedListener(watcher);
	}
	
	public void changeThemeAndCursorColor(String themeColor, String cursorColor) {
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		this.themeColor = themeColor;
		MVisaUtil.setCursorColor(editText, Color.parseColor(themeColor));
		MVisaUtil.changeSelectHandle(editText, Color.parseColor(cursorColor));
	}
	
	// Builds a string from STRING_DATA by running sums
	private static String decodeString(byte length, short offset, short seed) {
		// The result has length+1 bytes. The index is raised before use, so the first addition
		// reads STRING_DATA[20 - offset], and each later byte is the previous one plus that entry
		// minus 3. The result is interned.
		int value = seed + 46;
		int index = 19 - offset;
		byte[] result = new byte[length + 1];
		for (int pos = 0; ; pos++) {
			index++;
			result[pos] = (byte) value;
			if (pos == length) {
				return new String(result, 0).intern();
			}
			value = value + STRING_DATA[index] - 3;
		}
	}

}
