/*
 * Insurance plan item for RecyclerViewBaseAdapter lists under the INSURANCEPLAN view type. It
 * holds the product, premium, dates, surcharge values and custom terms as strings from the server.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class InsurancePlan : RecyclerViewBaseAdapter.AdapterDataType {
    @SerializedName("InsuranceProduct") var insuranceProduct: InsuranceProduct? = null
    @SerializedName("PremiumAmount") var premiumAmount: String? = null
    var EndDate: String? = null
    var CustomerDateofBirth: String? = null
    @SerializedName("InquiryId") var inquiryId: String? = null
    var SurchargeAmount: String? = null
    var StartDate: String? = null
    @SerializedName("CustomTNC") var customTNC: String? = null
    var SurchargePercentage: String? = null
    /**
     * Not annotated, so Gson fills it only from a key named exactly "position"; otherwise it keeps
     * 0.
     */
    var position: Int? = 0

    override fun getItemViewType(): Int {
        return ListType.INSURANCEPLAN.get()
    }
}
