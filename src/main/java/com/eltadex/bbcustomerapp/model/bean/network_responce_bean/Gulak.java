/*
 * Holds one Gulak entry with its claim, tenures, amount and ids, and acts as a list row of the
 * GULAK_LIST type.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter;
import com.eltadex.bbcustomerapp.ui.ListType;

public class Gulak implements RecyclerViewBaseAdapter.AdapterDataType {
    /**
     * The field shares its type's name, so inside this class a bare Claim used as an expression
     * refers to the field, not the class.
     */
    public Claim Claim;
    public int DISPLAY_ORDER;
    public String GULAK_NAME;
    public Tenures TENURES;
    public int IS_FEATURED;
    public int GULAK_CUSTOMER_ID;
    public String GULAK_AMOUNT;
    public int GULAK_ID;

    @Override
    public int getItemViewType() {
        return ListType.GULAK_LIST.get();
    }
}
