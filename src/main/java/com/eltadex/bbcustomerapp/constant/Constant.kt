/*
 * Gathers shared literals in one singleton: string codes for payment, transfer and beneficiary
 * kinds, display labels, fixed web addresses and log key names, plus a few var fields that act as
 * process-wide mutable state. The const val entries are inlined into calling code at compile time,
 * while each var is read and written through the single object instance, so a change made anywhere
 * is seen everywhere.
 */
package com.eltadex.bbcustomerapp.constant

object Constant {

    const val UNPAID = "UNPAID"
    const val PARTIAL = "PARTIAL"
    const val SCAN_CNIC_REQUEST_CODE = 890

    const val TRANSFER_IN: String = "TRANSFER_IN"
    const val TRANSFER_OUT: String = "TRANSFER_OUT"

    const val NUMERIC = "Numeric"
    const val ALPHA_NUMERIC = "Alpha-Numeric"

    const val RAAST = "RAAST"
    const val KONNECT_HBL = "KONNECT_HBL"
    /**
     * Values do not always repeat the name: OTHER_BANK_ACCOUNT holds "OTHER_BANK" and CNIC_ACCOUNT
     * holds "CNIC", so code matching received strings must use the value.
     */
    const val OTHER_BANK_ACCOUNT = "OTHER_BANK"
    const val CNIC_ACCOUNT = "CNIC"
    const val RAAST_LINK = "RAAST_LINK"
    const val RAAST_D_LINK = "RAAST_D_LINK"
    const val RESUBSCRIPTION = "RESUBSCRIPTION"
    const val RAAST_D_LINK_SUCCESS = "RAAST_D_LINK_SUCCESS"
    const val RAAST_LINK_SUCCESS = "RAAST_LINK_SUCCESS"

    const val PAYMENT_BENEFICIARY = "PAYMENT_BENEFICIARY"
    const val VIEW_BENEFICIARY = "VIEW_BENEFICIARY"
    const val BILL_BASED = "BILL_BASED"
    const val NON_BILL_BASED = "NON_BILL_BASED"
    const val ACCOUNT_SCREENING = "ACCOUNT_SCREENING"

    const val CA_RAAST = "CA_RAAST"
    const val MAKE_PAYMENT = "MAKE_PAYMENT"
    const val MAKE_PAYMENT_DISPLAY_NAME = "Make Payments"
    const val PAY_BILLS = "PAY_BILLS"
    const val PAY_BILLS_DISPLAY_NAME = "Pay Bills"

    const val MOBILE_RECHARGE = "MOBILE_RECHARGE"


    /**
     * Unlike the constants, these two are var: any code can change them at runtime, starting from
     * true and 0, and the new value holds for the rest of the process.
     */
    var IS_FACEBOOK_EVENT_ENABLE = true
    var certificateIndex = 0

    /**
     * Held as digit strings, not numbers, so they compare equal only to strings such as "2"; the
     * declared order differs from the numeric order.
     */
    const val MULTIPLES = "2"
    const val ANY = "1"
    const val DENOMINATION = "3"

    const val MOBILE_RECHARGE_DISPLAY_NAME = "Mobile Recharge"
    const val LIFE_STYLE = "life style"

    // Repeat Pay
    const val REPEAT_BILL_PAY = "BILL_PAYMENT"
    /**
     * REPEAT_BILL_PAY, just above, holds "BILL_PAYMENT", not its own name.
     */
    const val REPEAT_SEND_MONEY = "SEND_MONEY"
    const val REPEAT_TASK = "Repeat Payment"

    /**
     * Fixed absolute addresses compiled into callers as const values, so changing one requires
     * rebuilding the code that uses it.
     */
    const val FAQsURL = "https://customer-app.example/faqs.html"
    const val GULAK_URL = "https://customer-app.example/gulak.html"
    const val FIREBASE_URL = "https://customer-app.example/"
    const val KFS_URL = "https://customer-app.example/KFS/KFS.html"
    const val AGENT_LOCATOR = "https://www.bank.example/agent-locator/agent_locator.aspx"
    const val ADD_MONEY = "https://customer-app.example/cash-deposit.html"
    const val MODULE_INFO = "https://customer-app.example/tnc.html"
    const val DISCOUNT_AND_VOUCHERS_URL = "https://vouchers.example/"
    /**
     * A var String, so it can be replaced at runtime, and any numeric use requires the caller to
     * parse it.
     */
    var CHANGE_PIN_COUNT = "4"
    /**
     * The nested objects use plain val and var rather than const val, so their values are read
     * through the object at runtime, and the var ones can be reassigned.
     */
    object FirebaseEventsLogKeys {
        val ACTION_NAME = "action_name"
        val MESSAGE = "message"
        val LOGIN_ID_FIREBASE = "login_id"
        val REQUEST_ACTION = "request_action"
        val SUB_ACTION = "sub_action"
        var isSuccess = "isSuccess"
        var Error = "Error"
    }

    object FacebookEventLogKeys {
        val EVENT_NAME = "event_name"
        val RESPONSE_MESSAGE = "response_message"
        val LOGIN_ID = "login_id"
        var IS_SUCCESS = "isSuccess"
    }

    object NumberAuthCheck {

        val LOGIN = "LOGIN"
        val SET_PIN = "SET_PIN"
        val ACCOUNT_OPEN = "ACCOUNT_OPEN"
    }
}
