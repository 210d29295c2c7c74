/*
 * Combines an amount entry component and a currency component from an inflated layout into one
 * field, and forwards most calls to one or both. It registers itself as the currency component's
 * change listener. A new selection first updates the entry component's currency and is then passed
 * to the listener given to setNotify. setCurrency and setThemeColorAndCursorColor update both
 * parts, while the error, text, enabled and label calls affect only the amount entry.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.listeners.FieldListener;

import java.util.List;

public class MVisaAmountField extends LinearLayout implements NotifyCurrencyChange {
    private Context mContext;
    private MVisaAmountEntryComponent paymentLayout;
    private MVisaCurrencyComponent currencyLayout;
    private NotifyCurrencyChange notifyCurrencyChange;
    public MVisaAmountField(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    private void initialize() {
        inflate(mContext, R.layout.mvisa_sdk_amount_field,this);
        paymentLayout = findViewById(R.id.paymentLayout);
        currencyLayout = findViewById(R.id.currencySelect);
        // Registered here so every currency pick reaches notifyCurrencyChange below.
        currencyLayout.setNotifyChanged(MVisaAmountField.this);
    }

    public void setError() {
        paymentLayout.setError();
    }

    public boolean getError() { return paymentLayout.getError(); }

    public void setErrorLabel(String label) {
        paymentLayout.setErrorLabel(label);
    }

    public void setCurrency(String currency) {
        paymentLayout.setCurrency(currency);
        // Both parts are set so the entry component's currency matches the code shown.
        currencyLayout.setCurrencyCode(currency);
    }

    public void setListener(FieldListener listener) {
        paymentLayout.setListener(listener);
    }

    @Override
    public void setEnabled(boolean status) {
        paymentLayout.setEnabled(status);
    }

    public String getText() {
        return paymentLayout.getText();
    }

    public void setText(String val) { paymentLayout.setText(val); }

    public void setCurrencyLockState() {
        currencyLayout.setLockState();
    }

    public void addTextChangedListener(TextWatcher listener) {
        paymentLayout.addTextChangedListener(listener);
    }

    public void enableDropDown() {
        // Zero size with weight 0.3 lets the LinearLayout size the currency part by its weight
        // share instead of its content.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(0,  LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        currencyLayout.setLayoutParams(params);
        currencyLayout.enableDropDown();
    }

    public void setTitleColorForCurrencyDialog(int color) {currencyLayout.setTitleColor(color);}

    public void setFontColorForCurrencyDialog(int color) {currencyLayout.setFontColor(color);}

    @Override
    public void notifyCurrencyChange(String title, int position) {
        paymentLayout.setCurrency(title);
        // This forward has no null check, so setNotify must be called before the currency
        // component can report a selection.
        notifyCurrencyChange.notifyCurrencyChange(title, position);
    }

    /**
     * An empty selection is ignored and not forwarded.
     */
    @Override
    public void nothingSelected() {

    }

    public void setNotify(NotifyCurrencyChange notifyCurrencyChange) {
        this.notifyCurrencyChange = notifyCurrencyChange;
    }

    public void setCurrencyList(List<String> currencyList) {
        currencyLayout.setCurrencyList(currencyList);
    }

    public void setAmountLabel(String label) {
        paymentLayout.setAmountLabel(label);
    }

    public void setThemeColorAndCursorColor(String themeColor, String cursorColor) {
        paymentLayout.changeThemeAndCursorColor(themeColor, cursorColor);
        // Colours are passed as strings, and the cursor colour goes only to the entry component.
        currencyLayout.changeThemeColor(themeColor);
    }
}
