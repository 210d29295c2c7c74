/*
 * Category node whose unannotated fields keep their uppercase names as JSON keys.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp

class CATEGORY {
    var CATEGORY_CODE: String? = null
    var CATEGORY_DISPLAY_NAME: String? = null
    var DISPLAY_ORDER: String? = null
    /**
     * Holds the same type, so categories can nest to any depth.
     */
    var SUB_CATEGORY: Array<CATEGORY>? = null
    var DESCRIPTION: String? = null
    /**
     * Only this field is renamed, to the JSON key BillCompanies.
     */
    @SerializedName("BillCompanies") var billCompanies: Array<BillComp>? = null
    var CATEGORY_ICON_URL: String? = null
    var WIDGET: Array<WIDGET>? = null
}
