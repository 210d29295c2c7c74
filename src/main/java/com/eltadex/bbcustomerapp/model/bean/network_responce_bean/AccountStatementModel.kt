package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

/**
 * All fields are nullable strings, so absent values arrive as null, never zero.
 */
class AccountStatementModel {
    var Title: String? = null
    var AccountNo: String? = null
    var Balance: String? = null
    var TotalDebit: String? = null
    var TotalCredit: String? = null
    var Opening: String? = null
    var Closing: String? = null
    /**
     * Element type is StatementRecords, not AccountStatementRecord.
     */
    var StatementRecords: Array<StatementRecords>? = null
}
