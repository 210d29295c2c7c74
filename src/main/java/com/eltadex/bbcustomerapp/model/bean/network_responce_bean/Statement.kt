/*
 * Holds one mini-statement transaction row, which is Serializable and reports the mini-statement
 * view type to RecyclerViewBaseAdapter.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

import java.io.Serializable

class Statement : Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType() = ListType.MINI_STATEMENT.get()
    var Account_ID: String? = null
    var Transaction_ID: String? = null
    /**
     * Each annotated field takes its value from the capitalised JSON key named here.
     */
    @SerializedName("Account_Num") var account_Num: String? = null
    @SerializedName("Amount") var amount: String? = null
    @SerializedName("AmountType") var amountType: String? = null
    @SerializedName("Date") var date: String? = null
    @SerializedName("Tran_Type") var tran_Type: String? = null
    @SerializedName("Transaction_Time") var transaction_Time: String? = null

    /**
     * Returns the account number alone, so account_Num must be set: the !! throws on null.
     */
    override fun toString(): String {
        return account_Num!!
    }
}
