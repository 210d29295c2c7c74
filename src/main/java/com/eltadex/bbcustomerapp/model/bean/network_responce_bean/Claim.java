/*
 * Carries maturity data as strings, except the two time amounts, which are doubles.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class Claim {
    public String IS_MATURED;
    public String GULAK_MATURITY_DATE;
    public String TENURE;
    public String REWARD_AMOUNT;
    public String GULAK_START_DATE;
    public double ELAPSED_TIME;
    public double TOTAL_TIME;
}
