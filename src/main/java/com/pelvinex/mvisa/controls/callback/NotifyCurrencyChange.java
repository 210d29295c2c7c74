package com.pelvinex.mvisa.controls.callback;

/**
 * @Class NotifyCurrencyChange is used as spinner callback to notify currency change
 */
public interface NotifyCurrencyChange {

    /**
     * Receives the selected currency's ISO code and its position in the spinner.
     */
    public void notifyCurrencyChange(String iso, int currencyPosition);
    public void nothingSelected();

}
