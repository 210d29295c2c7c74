package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

import java.io.Serializable

/**
 * Serializable so it can be passed whole; every field is nullable and stays null when absent.
 */
class Statement : Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType() = ListType.MINI_STATEMENT.get()
    var Account_ID: String? = null
    var Transaction_ID: String? = null
    var Account_Num: String? = null
    var Amount: String? = null
    var AmountType: String? = null
    var Date: String? = null
    var Tran_Type: String? = null
    var Transaction_Time: String? = null

    /**
     * Throws when Account_Num is null, so set it before anything prints or logs this object.
     */
    override fun toString(): String {
        return Account_Num!!
    }
}
