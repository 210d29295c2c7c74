/*
 * Holds one saved entry with contact, account, consumer and company fields plus four free
 * attribute strings. It is Serializable, acts as a BENEFICIARY list row, and prints as NICK_TITLE,
 * so a null title prints as null.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter;
import com.eltadex.bbcustomerapp.ui.ListType;

import java.io.Serializable;

public class Nick implements Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    public String IMAGE_URL;
    public String MOBILE_NO;
    public boolean IS_FAVOURITE;
    public String ACCESS_KEY;
    public int ID;
    public String ACCOUNT_NO;

    public String NICK_TYPE;
    public String PARENT_CATEGORY;
    /**
     * ATTR1 to ATTR4 have no fixed meaning in this class; of them, only ATTR1 has a getter.
     */
    public String ATTR3;
    public String ATTR4;
    public String EMAIL;

    public int AGENT_ID;
    public String NICK_TITLE;
    public String CNIC;
    public String DISPLAY_NAME;
    public String CONSUMER_NO;
    public String COMPANY_NAME;
    public String LAST_UPDATED_ON;
    public String ATTR1;
    public String ATTR2;
    public String ACCOUNT_TITLE;

    /**
     * Accessors exist for just AGENT_ID, ATTR1 and CONSUMER_NO; the other fields are read
     * directly.
     */
    public int getAGENT_ID() {
        return AGENT_ID;
    }

    public void setAGENT_ID(int agentId) {
        AGENT_ID = agentId;
    }

    public String getATTR1() {
        return ATTR1;
    }

    public String getCONSUMER_NO() {
        return CONSUMER_NO;
    }

    @Override
    public String toString() {
        return NICK_TITLE;
    }

    @Override
    public int getItemViewType() {
        return ListType.BENEFICIARY.get();
    }
}
