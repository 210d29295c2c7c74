package com.pelvinex.mvisa.sdk.activities;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VProgressButton;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.MVisaAmountField;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import java.text.NumberFormat;

/**
 * Confirm Payment screen
 */
public class ConfirmPaymentActivity extends BasePayMerchantActivity implements NotifyCurrencyChange, FieldListener {
    private static int flowStateB = 0;
    private static int cursor = 1;
    private ImageButton backButton;
    private Button cancelButton;
    private VProgressButton payButton;
    private TextView amountView;
    private MVisaAmountField amountField;
    private String currencyCode;
    private double rate;
    private MVisaListField addTipField;
    private Double baseAmount;
    private Double additionalAmount;
    private PayMerchantRequest paymentRequest;
    private NumberFormat amountFormat;
    private boolean headerShown;
    private GradientDrawable buttonBorder;

    /**
     * Handles a press on a tip percentage button: highlights it, restyles the previously pressed
     * one and recomputes the tip and total.
     */
    public void tipCalculator(View view) {
        // cancelButton holds the previously pressed tip button (assigned at the end of this
        // method), so its highlight is cleared here before the new one is applied.
        if (this.cancelButton != null) {
            int next = ConfirmPaymentActivity.flowStateB + 119;
            // These static counters stay within 0..127 and never feed into the rate, the amounts
            // or any text shown.
            ConfirmPaymentActivity.cursor = next % 128;
            this.cancelButton.setBackgroundColor(0);
            this.cancelButton.setTextColor(this.getResources().getColor(R.color.mvisa_sdk_text_color));
            this.cancelButton.setBackground(this.buttonBorder);
        }

        Button v4 = (Button) view;
        v4.setTextColor(this.getResources().getColor(R.color.v_edit_text_u_line_focus_dark_ui));
        int v0 = view.getId();
        v4.setBackgroundColor(this.getResources().getColor(R.color.mvisa_sdk_pressed_button_color));
        // Any button id other than the three below keeps this 5% rate.
        this.rate = 0.05;

        // Pick the tip rate from the pressed percentage button
        if (v0 == R.id.percent_10) {
            int next = ConfirmPaymentActivity.cursor + 63;
            ConfirmPaymentActivity.flowStateB = next % 128;
            this.rate = 0.1;
            ConfirmPaymentActivity.cursor = (ConfirmPaymentActivity.flowStateB + 25) % 128;
        } else if (v0 == R.id.percent_15) {
            int next = ConfirmPaymentActivity.flowStateB + 43;
            ConfirmPaymentActivity.cursor = next % 128;
            this.rate = 0.15;
            if (next % 2 != 0) {
                ConfirmPaymentActivity.cursor = (ConfirmPaymentActivity.flowStateB + 33) % 128;
            }
        } else if (v0 == R.id.percent_20) {
            int next = ConfirmPaymentActivity.flowStateB + 91;
            ConfirmPaymentActivity.cursor = next % 128;
            this.rate = 0.2;
            if (next % 2 != 0) {
                ConfirmPaymentActivity.flowStateB = (ConfirmPaymentActivity.cursor + 107) % 128;
            }
        }

        // With no amount entered the tip is forced to zero instead of being derived from
        // baseAmount.
        if (this.amountField.getText() != null && !this.amountField.getText().isEmpty()) {
            this.additionalAmount = this.baseAmount * this.rate;
            // The tip is rounded by scaling, rounding and unscaling. With base 12.34, rate 0.15
            // and scale 100: 1.851 becomes 185.1, rounds to 185, then 1.85.
            double v11 = this.getRoundingScale();
            this.additionalAmount = Math.round(this.additionalAmount.doubleValue() * v11) / v11;
            String v12 = this.currencyCode + this.getString(R.string.space_separator) + this.amountFormat.format(this.baseAmount.doubleValue() + this.additionalAmount.doubleValue());
            // A zero base amount leaves nothing to pay, so the button is disabled and shows the
            // plain label without an amount.
            if (this.baseAmount.doubleValue() == 0.0) {
                this.payButton.setEnabled(false);
                this.payButton.setText(this.getString(R.string.mvisa_sdk_pay));
            } else {
                this.payButton.setText(String.format(this.getString(R.string.mvisa_sdk_pay_amount), this.currencyCode, this.amountFormat.format(this.baseAmount.doubleValue() + this.additionalAmount.doubleValue())));
                int next = ConfirmPaymentActivity.cursor + 39;
                ConfirmPaymentActivity.flowStateB = next % 128;
            }

            ((TextView) this.findViewById(R.id.additional_amount)).setText(this.amountFormat.format(this.additionalAmount));
            this.amountView.setText(v12);
        } else {
            this.additionalAmount = 0.0;
            ((TextView) this.findViewById(R.id.additional_amount)).setText(this.amountFormat.format(this.additionalAmount));
            this.amountView.setText(this.currencyCode + this.getString(R.string.space_separator) + this.amountFormat.format(this.baseAmount.doubleValue() + this.additionalAmount.doubleValue()));
        }

        byte key = (byte) 84;
        this.addTipField.setText(this.currencyCode + decryptString(key, (short) (key | 0xab), (byte) obfuscatedBytes[51]) + this.amountFormat.format(this.additionalAmount));
        // Remember this button so the next press can reset its styling.
        this.cancelButton = v4;
    }

    @Override
    public void finish() {
        // RESULT_OK (-1) is set only when neither headerShown nor onBackPressed is set.
        if (!this.headerShown && !this.onBackPressed) {
            this.setResult(-1);
            this.onBackPressed = false;
        }

        super.finish();
    }
}
