/*
 * Holds one insurance product's provider, account, text and logo fields, all strings;
 * Serializable, so it can be written with Java serialization.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import java.io.Serializable;

public class InsuranceProduct implements Serializable{
    public String ProviderName;
    public String GlAccount;
    public String ProductDescription;
    public String TermsNCondition;
    public String Coverage;
    public String BbAccount;
    public String Disclaimer;
    public String Exclusion;
    public String SubCategoryName;
    public String ProductName;
    public String ProductLogoUrl;
}
