package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Row model for the recycler adapter; every instance renders with the REPEAT view type, whatever
 * its ActivityType.
 */
class Activity : RecyclerViewBaseAdapter.AdapterDataType {
    var ActualAmount: Int? = null
    var DisplayAmount: String? = null
    var ActivityType: String? = null
    var Discription: String? = null
    var ActivityDate: String? = null
    var DisplayName: String? = null
    var TranId: String? = null
    var NickId: Int? = null
    var eventBusType: String? = null
    var CompanyCode: String? = null
    override fun getItemViewType(): Int {
        return ListType.REPEAT.get()
    }
}
