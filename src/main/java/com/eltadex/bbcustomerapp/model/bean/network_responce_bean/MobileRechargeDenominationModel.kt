/*
 * One selectable recharge amount tied to its BillComp, shown as a MOBILE_RECHARGE_DENOMINATION
 * row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * isSelected is an Int flag that starts at 0.
 */
class MobileRechargeDenominationModel(var amount: String = "", var billComp: BillComp? = null, var isSelected: Int = 0) : RecyclerViewBaseAdapter.AdapterDataType {

    override fun getItemViewType(): Int {
        return ListType.MOBILE_RECHARGE_DENOMINATION.get()
    }
}
