/*
 * Holds one tenure's dates, principal, reward, state and duration as strings, with elapsed and
 * total time as doubles, and acts as a TENURE_LIST list row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter;
import com.eltadex.bbcustomerapp.ui.ListType;

public class Tenure implements RecyclerViewBaseAdapter.AdapterDataType {
    public String TENURE_MATURITY_DATE;
    public String REWARD_AMOUNT;
    public String TENURE_START_DATE;
    public String TENURE_ID;
    public double ELAPSED_TIME;
    public String STATE;
    public double TOTAL_TIME;
    public String DURATION;
    public String PRINCIPAL;

    @Override
    public int getItemViewType() {
        return ListType.TENURE_LIST.get();
    }
}
