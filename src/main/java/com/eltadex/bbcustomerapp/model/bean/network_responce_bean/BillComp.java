/*
 * Describes a billing company and its payment rules: amount limits, multiples and denominations,
 * consumer-number label, length and regex, OTP and password flags, and extra input fields. It
 * serves as a list row through AdapterDataType and prints as its company name.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter;
import com.eltadex.bbcustomerapp.ui.ListType;

public class BillComp implements RecyclerViewBaseAdapter.AdapterDataType {
    public boolean ALLOW_BULK_BILLING;

    public String COMPANY_CODE;
    public boolean IS_PARTIAL_PAYMENT_ALLOWED;

    public String HELP_TEXT;
    public boolean IS_PWD_REQUIRED;
    public double AMOUNT_IN_MULTIPLES;
    public String[] AMOUNT_DENOMINATION_ARRAY;
    public String ICON_URL;
    public boolean IS_EXTRA_PAYMENT_ALLOWED;
    public String CATEGORY_CODE;

    @Override
    public String toString() {
        return COMPANY_NAME;
    }

    /**
     * Each extra field carries its own validation rules, separate from the consumer-number rules
     * below.
     */
    public AdditionalCompInputFields[] ADDITIONAL_INPUT_FIELDS;

    public double MAX_BILL_AMOUNT;
    public String OTHER_AMOUNT;
    public double MIN_BILL_AMOUNT;
    public String SUB_CATEGORY_NAME;
    public String CONSUMER_NO_REGEX;
    public String COMPANY_NAME;
    public String CONSUMER_NO_DATA_TYPE;
    public int AMOUNT_DENOMINATION;
    public int CONSUMER_NO_MAX_LENGTH;
    public String CONSUMER_NO_LABEL;
    public boolean IS_OTP_REQUIRED;
    public boolean IS_RECURRING_PAYMENT;
    public int CONSUMER_NO_MIN_LENGTH;
    public String AMOUNT_TYPE;

    @Override
    public int getItemViewType() {
        return ListType.MOBILE_TOP_UP_HOME.get();
    }
}
