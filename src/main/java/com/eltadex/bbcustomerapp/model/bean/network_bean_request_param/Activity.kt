/*
 * Gson-mapped activity record that also acts as a RecyclerViewBaseAdapter row; most properties
 * take a capitalized JSON key through @SerializedName.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class Activity : RecyclerViewBaseAdapter.AdapterDataType {
    @SerializedName("ActualAmount") var actualAmount: Int? = null
    @SerializedName("DisplayAmount") var displayAmount: String? = null
    @SerializedName("ActivityType") var activityType: String? = null
    @SerializedName("Discription") var discription: String? = null
    @SerializedName("ActivityDate") var activityDate: String? = null
    @SerializedName("DisplayName") var displayName: String? = null
    /**
     * Without an annotation, Gson matches this field by its own name, TranId.
     */
    var TranId: String? = null
    @SerializedName("NickId") var nickId: Int? = null
    /**
     * Also unannotated, so it maps under "eventBusType".
     */
    var eventBusType: String? = null
    @SerializedName("CompanyCode") var companyCode: String? = null
    /**
     * Every Activity reports ListType.REPEAT as its row view type.
     */
    override fun getItemViewType(): Int {
        return ListType.REPEAT.get()
    }
}
