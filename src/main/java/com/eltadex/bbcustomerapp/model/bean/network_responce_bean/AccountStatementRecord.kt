/*
 * Holds one statement transaction as nullable strings. With no @SerializedName, Gson mapping needs
 * JSON keys that match these upper-case names exactly.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class AccountStatementRecord {
    var TRAN_DATE: String? = null
    var TRAN_AMOUNT: String? = null
    var TRAN_ID: String? = null
    var TRAN_TYPE: String? = null
    var CHANNEL_ID: String? = null
    var ACTION: String? = null
    var NARRATION: String? = null
    var AVAILABLE_BALANCE: String? = null
    var LAST_BALANCE: String? = null
}
