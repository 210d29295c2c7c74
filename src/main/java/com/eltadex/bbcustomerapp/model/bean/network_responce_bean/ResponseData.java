/*
 * Pairs a voucher code with a list of name and value Data entries.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import java.util.List;

public class ResponseData {
    public String VoucherCode;
    public List<Data> Data;
}
