/*
 * Holds one alias string in a private field, reached only through its getter and setter.
 */
package com.pelvinex.mvisa.sdk.models.facade;

public class PayMerchantAliasData {

    private String aliasData;

    public PayMerchantAliasData(){

    }

    public String getAliasData() {
        return aliasData;
    }

    public void setAliasData(String aliasData) {
        this.aliasData = aliasData;
    }
}
