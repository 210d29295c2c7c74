/*
 * One name and value pair, both strings, as listed in ResponseData.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class Data {
    public String Value;

    public String Name;
}
