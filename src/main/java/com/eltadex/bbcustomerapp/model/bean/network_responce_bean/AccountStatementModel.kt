/*
 * Gson-mapped holder for an account statement response, with summary figures kept as nullable
 * strings and an array of StatementRecords entries.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName

class AccountStatementModel {
    @SerializedName("Title") var title: String? = null
    @SerializedName("AccountNo") var accountNo: String? = null
    @SerializedName("Balance") var balance: String? = null
    @SerializedName("TotalDebit") var totalDebit: String? = null
    @SerializedName("TotalCredit") var totalCredit: String? = null
    @SerializedName("Opening") var opening: String? = null
    @SerializedName("Closing") var closing: String? = null
    /**
     * This stays null, not empty, when the StatementRecords key is missing from the JSON.
     */
    @SerializedName("StatementRecords") var statementRecords: Array<StatementRecords>? = null
}
