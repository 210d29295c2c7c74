/*
 * Describes one bank with its account format, length limits and regex; toString returns NAME, so
 * string displays show the bank name.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class Bank {
    public String NAME;

    public String BANK_ACCRONYM;
    public String ACCOUNT_FORMAT;
    public String IMD;
    public int MAX_LENGTH;

    @Override
    public String toString() {
        return NAME;
    }

    public int MIN_LENGTH;
    public String REGEX;

}
