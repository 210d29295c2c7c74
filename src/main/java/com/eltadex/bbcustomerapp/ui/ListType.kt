package com.eltadex.bbcustomerapp.ui

/**
 * The row kinds of the app's lists; get() is the RecyclerView view type, distinct for each kind.
 */
enum class ListType {
    ACCOUNT_SERVICES,
    AGENT_LOCATOR,
    BENEFICIAL_OWNER,
    BENEFICIARY,
    BILL_PAYS_CATEGORIES,
    CORE_ACCOUNT,
    FRIEND_FOR_CASHBACK,
    GET_CONTACTS,
    GULAK_LIST,
    INSURANCE,
    INSURANCEPLAN,
    INSURANCE_AVAILED,
    INVITE_INVITATION,
    INVITE_PROGRESS,
    LIFE_STYLE,
    LOGIN_ACTIVITY,
    MINI_STATEMENT,
    MOBILE_RECHARGE_DENOMINATION,
    MOBILE_TOP_UP_BUNDLE,
    MOBILE_TOP_UP_FILTER,
    MOBILE_TOP_UP_HOME,
    NOTIFICATION,
    PURPOSE_OF_ACCOUNT,
    REPEAT,
    SEARCH,
    SEARCH_FROM_SERVER,
    SUBSCRIPTIONS,
    TENURE_LIST,
    WALLET;

    fun get(): Int = ordinal
}
