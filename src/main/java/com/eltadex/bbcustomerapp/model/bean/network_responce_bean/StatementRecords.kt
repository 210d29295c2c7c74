/*
 * Pairs a transaction date with an array of account statement records.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class StatementRecords {
    var TRAN_DATE: String? = null
    var RECORDS: Array<AccountStatementRecord>? = null
}
