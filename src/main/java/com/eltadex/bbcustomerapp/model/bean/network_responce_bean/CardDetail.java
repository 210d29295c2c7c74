/*
 * Holds the shown details of one card: last four digits, currency, nickname and network.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class CardDetail {
    public String CARD_NUMBER_LAST_FOUR;

    public String CURRENCY_CODE;
    public String CARD_NICK_NAME;
    public String NETWORK_NAME;
}
