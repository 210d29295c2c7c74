/*
 * Holds one purchased insurance record from the server, with every detail kept as nullable text,
 * and reports a fixed view type so a list adapter can show it.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class PurchasedInsurance : RecyclerViewBaseAdapter.AdapterDataType {
    var BENIFICIARY: String? = null
    var CREATED_ON: String? = null
    var PRODUCT_DESCRIPTION: String? = null
    var PRODUCT_ID: String? = null
    var PRODUCT_LOGO_URL: String? = null
    var PROVIDER_NAME: String? = null
    var RRN: String? = null
    var SUB_CATEGORY_NAME: String? = null
    /**
     * Amounts and dates stay raw strings; any parsing or formatting is left to the code that shows
     * them.
     */
    var TRAN_AMOUNT: String? = null
    var TRAN_ID: String? = null
    var INSURANCE_STATUS: String? = null
    var PREMUIM_AMOUNT: String? = null
    var SURCHARGE_AMOUNT: String? = null
    var PRODUCT_NAME: String? = null
    var INSURANCE_START_DATE: String? = null
    var INSURANCE_END_DATE: String? = null
    var TRAVEL_END_DATE: String? = null
    var TRAVEL_START_DATE: String? = null
    var INSURANCE_DESTINATION_PLACE: String? = null
    var TRAVEL_COVERAGE: String? = null
    var INSURANCE_SOURCE_PLACE: String? = null
    var PURPOSE_OF_TRAVEL: String? = null
    @SerializedName("InsurancePlan") var insurancePlan: InsurancePlan? = null
    var COVERAGE: String? = null
    /**
     * Every instance returns the same constant, so all records share one row layout in the
     * adapter.
     */
    override fun getItemViewType(): Int {
        return ListType.INSURANCE_AVAILED.get()
    }

}
