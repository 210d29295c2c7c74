package com.eltadex.bbcustomerapp.model

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * A core-banking account offered for linking; position 1 marks the selected row.
 */
class CoreAccount : RecyclerViewBaseAdapter.AdapterDataType {
    @SerializedName("AccountNumber") var accountNumber: String = ""
    var position: Int = 0

    override fun getItemViewType(): Int = ListType.CORE_ACCOUNT.get()
}
