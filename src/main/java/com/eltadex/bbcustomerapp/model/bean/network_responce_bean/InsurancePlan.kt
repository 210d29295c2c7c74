package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class InsurancePlan : RecyclerViewBaseAdapter.AdapterDataType {
    var InsuranceProduct: InsuranceProduct? = null
    var PremiumAmount: String? = null
    var EndDate: String? = null
    var CustomerDateofBirth: String? = null
    var InquiryId: String? = null
    var SurchargeAmount: String? = null
    var StartDate: String? = null
    var CustomTNC: String? = null
    var SurchargePercentage: String? = null
    /**
     * Unlike the other fields, position starts at 0, not null, and is nullable.
     */
    var position: Int? = 0

    /**
     * Plans use the INSURANCEPLAN row type, separate from categories.
     */
    override fun getItemViewType(): Int {
        return ListType.INSURANCEPLAN.get()
    }
}
