/*
 * One operator filter entry for mobile top-up lists, holding its label, selection flag and
 * operator.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class MobileRechargeFilterModel : RecyclerViewBaseAdapter.AdapterDataType {
    var filterText: String = ""
    /**
     * Inferred as Int from the 0 default.
     */
    var isSelected = 0
    var networkOperator: String? =null

    override fun getItemViewType(): Int {
        return ListType.MOBILE_TOP_UP_FILTER.get()
    }
}
