/*
 * Describes a billing company with fewer fields than BillComp and no list-row role; the
 * denominations are an ArrayList, and both getCOMPANY_NAME and toString return COMPANY_NAME.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import java.util.ArrayList;

public class BillCompany {
    public String HELP_TEXT;
    public ArrayList<String> AMOUNT_DENOMINATION_ARRAY;
    public double MAX_BILL_AMOUNT;
    public double MIN_BILL_AMOUNT;
    public String SUB_CATEGORY_NAME;
    public String CONSUMER_NO_REGEX;
    public String COMPANY_NAME;
    public String CONSUMER_NO_DATA_TYPE;
    /**
     * A string here, while BillComp keeps a field of the same name as an int.
     */
    public String AMOUNT_DENOMINATION;
    public int CONSUMER_NO_MAX_LENGTH;
    public String CONSUMER_NO_LABEL;
    public int CONSUMER_NO_MIN_LENGTH;
    public String AMOUNT_TYPE;
    public String COMPANY_CODE;
    public boolean IS_EXTRA_PAYMENT_ALLOWED;
    public boolean IS_PARTIAL_PAYMENT_ALLOWED;
    public double AMOUNT_IN_MULTIPLES;
    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    @Override
    public String toString() {
        return COMPANY_NAME;
    }
}
