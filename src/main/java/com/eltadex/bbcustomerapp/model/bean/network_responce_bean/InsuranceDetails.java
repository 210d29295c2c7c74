/*
 * Only wraps an array of PurchasedInsurance records.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class InsuranceDetails{
    public PurchasedInsurance[] ArrayOfPurchasedInsurance;
}
