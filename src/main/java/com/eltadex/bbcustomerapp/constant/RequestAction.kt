package com.eltadex.bbcustomerapp.constant

/** Below are the values of "requestAction" for API.
 * These SHOULD NOT be changed
 * NOTE: Don't consider CAPITAL/small*/

object RequestAction {
    /** login*/
    const val LOGIN = "LOGIN"
    /**
     * The value sent is "TOUCH_ID", not the constant's name. Callers must use the constant rather
     * than its name.
     */
    const val BIOMETRIC_ACCEPT = "TOUCH_ID"
    const val LOGOUT = "LOGOUT"

    /** Hand shake*/
    const val HANDSHAKE = "HANDSHAKE"
    /**
     * This sits under the hand-shake group but is its own action value, separate from HANDSHAKE.
     */
    const val ACCOUNT_BENEFICIARY_OWNER = "ACCOUNT_BENEFICIARY_OWNER"

    /** Account Registration*/
    const val ACCOUNT_REGISTRATION = "ACCOUNT_REGISTRATION"
    /**
     * ACCOUNT_LINKING is a separate action value from LINK_ACCOUNT and LINK_ACCOUNTS further down.
     * The three strings all differ.
     */
    const val ACCOUNT_LINKING = "ACCOUNT_LINKING"

    /** Account Statement*/
    const val ACCOUNT_STATEMENT = "ACCOUNT_STATEMENT"
    /**
     * Statement retrieval and statement subscription are separate actions. Each sends its own
     * value.
     */
    const val ACCOUNT_STATEMENT_SUBSCRIPTION = "ACCOUNT_STATEMENT_SUBSCRIPTION"

    /** OTP Verification*/
    const val OTP_VERIFICATION = "OTP_VERIFICATION"

    /** PASS CODE*/
    const val PASS_CODE_AUTHENTICATION = "PASS_CODE_AUTHENTICATION"

    /** Setting Pin*/
    const val SET_PIN = "SET_PIN"

    /** Change Forgot Password*/
    const val FORGOT_PASSWORD = "FORGOT_PASSWORD_PDATA"

    /** T&C Registration*/
    const val TNC_LOGIN = "TNC_USER"
    /**
     * Registration terms send only "TNC", while TNC_LOGIN sends "TNC_USER". The two are different
     * actions.
     */
    const val TNC_REGISTRATION = "TNC"
    /**
     * Biometric terms send "BIOMETRIC_TEXT", which does not match the constant's name.
     */
    const val TNC_BIOMETRIC = "BIOMETRIC_TEXT"

    /** Aliasing*/
    const val RAAST_ALIAS_REGISTRATION = "RAAST_ALIAS_REGISTRATION"
    /**
     * Alias registration, customer deletion and alias management each have their own value. None
     * of them is a sub-action of another.
     */
    const val RAAST_DELETE_CUSTOMER = "RAAST_DELETE_CUSTOMER"
    const val ALIAS_MANAGEMENT = "ALIAS_MANAGEMENT"

    /** Quick Balance Registration*/
    const val QUICK_BALANCE = "QUICK_BALANCE"

    /** Mini statement*/
    const val MINI_STATEMENT = "MINI_STATEMENT"

    /** Balance Inquiry*/
    const val BALANCE_INQUIRY = "BALANCE_INQUIRY"

    /** Retail Payment*/
    const val RETAIL_PAYMENT = "RETAIL_PAYMENT"

    /** Cash Withdraw*/
    const val CASH_WITHDRAW = "CASH_WITHDRAW"

    /** Transfer*/
    const val TRANSFER = "TRANSFER"

    /** Repeat*/
    const val REPEAT = "REPEAT"

    /** Remarketing*/
    const val REMARKETING = "REMARKETING"

    /** Mobile Recharge*/
    const val MOBILE_RECHARGE = "MOBILE_RECHARGE"

    /** Bill Payment*/
    const val PAYMENTS = "PAYMENT"

    /** Send Money*/
    const val SEND_MONEY = "SEND_MONEY"

    /** Beneficiary*/
    const val ADD_BENEFICIARY = "ADD_BENEFICIARY"
    /**
     * Each beneficiary operation is its own action value, not a sub-action of ADD_BENEFICIARY.
     */
    const val DELETE_BENEFICIARY = "DELETE_BENEFICIARY"
    const val VIEW_BENEFICIARY = "VIEW_BENEFICIARY"
    const val UPDATE_BENEFICIARY = "UPDATE_BENEFICIARY"

    /** Subscription*/
    const val SUBSCRIPTION = "SUBSCRIPTION"

    /** Registration*/
    const val CREATE_ACCOUNT = "REGISTRATION"

    /** Qr Code*/
    const val QR_PAYMENT = "QR_PAYMENT"
    /**
     * Quick pay has its own action value, separate from QR_PAYMENT.
     */
    const val QR_QUICK_PAY = "QR_QUICK_PAY"

    /** Agent Locator*/
    const val AGENT_LOCATOR = "AGENT_LOCATOR"

    /** View Limits*/
    const val VIEW_LIMITS = "VIEW_LIMITS"

    /** Manage Profile*/
    const val MANAGE_PROFILE = "MANAGE_PROFILE"

    /** Remittance Receiving*/
    const val REMITTANCE_RECEIVE = "REMITTANCE_RECEIVE"

    /** Inquiry MSISDN*/
    const val MSISDN_INQUIRY = "MSISDN_INQUIRY"

    /** Change Pass*/
    const val CHANGE_PASSWORD = "CHANGE_PASSWORD"

    /** Add Email*/
    const val UPDATE_EMAIL = "UPDATE_EMAIL"

    /** Automatic Re-Subscription*/
    const val AUTO_RESUBSCRIBTION = "AUTO_RESUBSCRIBTION"

    /** In-app Notification*/
    const val IN_APP_NOTIFICATION = "IN_APP_NOTIFICATION"

    /** Login activity*/
    const val LOGIN_ACTIVITY = "LOGIN_ACTIVITY"

    /** Link account*/
    const val LINK_ACCOUNT = "LINK_ACCOUNT"

    /** Signup*/
    const val SIGNUP = "SIGNUP"

    /** Insurance Category data*/
    const val INSURANCE_GETCATEGORY = "INSURANCE_GETCATEGORY"

    /** Insurance Data List*/
    const val INSURANCE_GETDATALIST = "INSURANCE_GETDATALIST"

    /** Insurance Purchase*/
    const val INSURANCE_PURCHASE = "INSURANCE_PURCHASE"

    /** Insurance inquiry*/
    const val INSURANCE_INQUIRY = "INSURANCE_INQUIRY"

    /** Insurance Avail*/
    const val INSURANCE_AVAIL = "INSURANCE_AVAIL"

    /** Insurance Cancel*/
    const val INSURANCE_CANCEL = "INSURANCE_CANCEL"

    /** Insurance Claim*/
    const val INSURANCE_CLAIM = "INSURANCE_CLAIM"

    /** Link multiple accounts*/
    const val LINK_ACCOUNTS = "LINK_ACCOUNTS"
    /**
     * LINK_ACCOUNTS2 is a distinct value from LINK_ACCOUNTS. One cannot be sent in place of the
     * other.
     */
    const val LINK_ACCOUNTS2 = "LINK_ACCOUNTS2"

    /** CNIC Expiry Date Update*/
    const val CNIC_EXPIRY_UPDATE = "CNIC_EXPIRY_UPDATE"

    /** Feature bundles*/
    const val FEATURED_BUNDLES = "FEATURED_BUNDLES"

    /** Bundle Purchase*/
    const val BUNDLE_PURCHASE = "BUNDLE_PURCHASE"

    /** Rating*/
    const val APP_RATING = "APP_RATING"

    /** Add Feedback*/
    const val CUSTOMER_FEEDBACK = "CUSTOMER_FEEDBACK"

    /** Gulak*/
    const val GET_MY_GULAKS = "GET_MY_GULAKS"
    /**
     * Each gulak operation sends its own action value.
     */
    const val GULAK_CLAIM = "GULAK_CLAIM"
    const val GET_GULAKS = "GET_GULAKS"
    const val PURCHASE_GULAK = "PURCHASE_GULAK"

    /** Invite and Earn*/
    const val INVITE_AND_EARN = "INVITE_AND_EARN"

    /** lifestyle*/
    const val LIFESTYLE = "LIFESTYLE"
}
