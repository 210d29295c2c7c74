/*
 * Gson target for one mobile top-up bundle: texts, colours, operator, company, validity and extra
 * GenericDataHolder entries, shown as a MOBILE_TOP_UP_BUNDLE row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.ui.ListType

class MobileBundles : RecyclerViewBaseAdapter.AdapterDataType {
    var bundlID: String? = null
    var title: String? = null
    var description: String? = null
    var amount: String? = null
    var bannerText: String? = null
    var bannerColor: String? = null
    var networkOperator: String? = null
    var startColor: String? = null
    /**
     * This is a String rather than a Boolean, so callers have to compare text to test it.
     */
    var isDefault: String? = null
    var startButtonColor: String? = null
    var bundleType: String? = null
    var endColor: String? = null
    var endButtonColor: String? = null
    var iconURL: String? = null
    var companyCode: String? = null
    var validity: String? = null
    var billCompany_SUB_CATEGORY_NAME: String? = null
    @SerializedName("GenericDataHolder") var genericDataHolder: Array<GenericDataHolder>? = null

    override fun getItemViewType(): Int {
        return ListType.MOBILE_TOP_UP_BUNDLE.get()
    }
}
