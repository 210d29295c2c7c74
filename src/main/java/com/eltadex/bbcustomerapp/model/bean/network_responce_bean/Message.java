/*
 * Groups a customer's address, CNIC and mobile number with arrays of insurance parameters and
 * plans.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class Message {
    public String Address;
    public String CNIC;
    public InsuranceParameter[] ArrayOfInsuranceParameter;
    public InsurancePlan[] ArrayOfInsurancePlan;
    public String MobileNumber;
}
